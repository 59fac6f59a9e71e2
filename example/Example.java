/*
 * Builds a connector configuration with three custom properties and two lines of JNDI text, then
 * runs it through the provider helpers in order: the lookup-name check, JNDI parsing, server
 * metadata from the provider URL, and per-property application that prints each key with its
 * converted value and runtime type.
 */
import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.connection.CustomProperty;
import com.mineza.endpoint.jms.connection.provider.IbmMqCustomProperties;
import com.mineza.endpoint.jms.connection.provider.JmsConnectionFactoryProviderUtils;

import java.util.List;
import java.util.Properties;

/** A caller's configuration run through the helpers: see the README for the command. */
public class Example {

    public static void main(String[] args) {
        JmsEndpointConnectorConfiguration configuration = new JmsEndpointConnectorConfiguration(
                List.of(new CustomProperty("XMSC_WMQ_CCSID", "1208"),
                        new CustomProperty("XMSC_WMQ_SHARE_CONV_ALLOWED", "true"),
                        new CustomProperty("XMSC_WMQ_CHANNEL", "DEV.APP.SVRCONN")),
                "java.naming.factory.initial=com.example.InitialContextFactory\n"
                        + "java.naming.provider.url=tcp://mq.example.com:1414\n");

        String lookupName = "jms/OrdersConnectionFactory";
        // A rejected name throws IllegalArgumentException, which ends main before anything below
        // prints.
        JmsConnectionFactoryProviderUtils.validateJndiLookupName(lookupName);
        System.out.println("lookup name accepted: " + lookupName);

        Properties jndi = JmsConnectionFactoryProviderUtils.parseJndiProperties(configuration);
        System.out.println("JNDI properties: " + jndi);
        // The provider URL line yields the host and port 1414 of its tcp address.
        System.out.println("server: " + JmsConnectionFactoryProviderUtils.createMetadataFromJndiProperties(jndi));

        for (CustomProperty property : configuration.getCustomProperties()) {
            // The setter receives converted values, so "1208" prints as Integer, "true" as Boolean
            // and the channel name as String.
            IbmMqCustomProperties.apply(property, (key, value) ->
                    System.out.println("set " + key + " = " + value + " (" + value.getClass().getSimpleName() + ")"));
        }
    }
}
