/*
 * Tests the static provider helpers: lookup-name validation, the credential proxy around a
 * ConnectionFactory, custom-property mapping, JNDI text parsing and host-and-port extraction. The
 * proxy test uses a Mockito mock as its target, so the calls that reach it can be verified.
 */
package com.mineza.endpoint.jms.connection.provider;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.connection.CustomProperty;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration;

import jakarta.jms.ConnectionFactory;
import jakarta.jms.JMSRuntimeException;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class JmsConnectionFactoryProviderUtilsTest {

    @Test
    void validatesJndiLookupName() {
        assertThrows(IllegalArgumentException.class, () -> JmsConnectionFactoryProviderUtils.validateJndiLookupName(null));
        assertThrows(IllegalArgumentException.class, () -> JmsConnectionFactoryProviderUtils.validateJndiLookupName(" "));
        assertDoesNotThrow(() -> JmsConnectionFactoryProviderUtils.validateJndiLookupName("jms/ConnectionFactory"));
        assertDoesNotThrow(() -> JmsConnectionFactoryProviderUtils.validateJndiLookupName("TCP://host:1414"));
        assertThrows(IllegalArgumentException.class, () -> JmsConnectionFactoryProviderUtils.validateJndiLookupName("LDAP://host/cf"));
    }

    @Test
    void authProxyConnectsWithConfiguredCredentialsAndPassesOtherCallsOn() throws Exception {
        ConnectionFactory target = mock(ConnectionFactory.class);
        JMSRuntimeException failure = new JMSRuntimeException("down");
        // Stubbed so this one call throws, letting the test see how the proxy surfaces a target
        // failure.
        when(target.createContext("other", "pw")).thenThrow(failure);
        ConnectionFactory proxy = JmsConnectionFactoryProviderUtils.createAuthProxy(target,
                new SecurityConfiguration.Authentication("alice", "s3cret"));

        // Both createConnection calls reach the target with the configured credentials, even the
        // one that passes its own, hence times(2).
        proxy.createConnection();
        proxy.createConnection("other", "pw");
        proxy.createContext();

        verify(target, times(2)).createConnection("alice", "s3cret");
        verify(target).createContext();
        // createContext with other credentials reaches the target as given, and the stubbed
        // failure comes back as the same object, not wrapped.
        assertEquals(failure, assertThrows(JMSRuntimeException.class, () -> proxy.createContext("other", "pw")));
    }

    @Test
    void mapsCustomPropertiesAndParsesJndiText() {
        JmsEndpointConnectorConfiguration configuration = new JmsEndpointConnectorConfiguration(
                List.of(new CustomProperty("channel", "DEV.APP.SVRCONN"), new CustomProperty("ccsid", "1208")),
                "java.naming.provider.url = tcp://mq.local:1414\njava.naming.security.principal=app\n");

        // Mapping keeps values as text, so "1208" stays a String here, unlike the conversion done
        // by apply.
        assertEquals(Map.of("channel", "DEV.APP.SVRCONN", "ccsid", "1208"),
                JmsConnectionFactoryProviderUtils.mapCustomProperties(configuration));
        // The spaces around "=" in the first line are dropped, so the URL value starts at its
        // scheme.
        Properties jndi = JmsConnectionFactoryProviderUtils.parseJndiProperties(configuration);
        assertEquals(Map.of("java.naming.provider.url", "tcp://mq.local:1414", "java.naming.security.principal", "app"), jndi);
        // Metadata comes from the provider URL: its host and port 1414.
        assertEquals(new JmsConnectionMetadata("mq.local", 1414), JmsConnectionFactoryProviderUtils.createMetadataFromJndiProperties(jndi));

        // Null and empty JNDI text both yield empty Properties rather than an error.
        for (String text : new String[]{null, ""}) {
            assertTrue(JmsConnectionFactoryProviderUtils.parseJndiProperties(new JmsEndpointConnectorConfiguration(List.of(), text)).isEmpty());
        }
    }

    @Test
    void findsHostAndPort() {
        // The scheme and path are cut away; a bare name without a port gets port 0, and null or
        // empty input gives null instead of metadata.
        assertEquals(new JmsConnectionMetadata("broker", 5672), JmsConnectionFactoryProviderUtils.parseUrlToMetadata("amqp://broker:5672/vhost"));
        assertEquals(new JmsConnectionMetadata("broker", 0), JmsConnectionFactoryProviderUtils.parseUrlToMetadata("broker"));
        assertNull(JmsConnectionFactoryProviderUtils.parseUrlToMetadata(null));
        assertNull(JmsConnectionFactoryProviderUtils.parseUrlToMetadata(""));
        // A null host becomes the empty string while the port is kept.
        assertEquals(new JmsConnectionMetadata("", 1414), JmsConnectionFactoryProviderUtils.createMetadataFromHostAndPort(null, 1414));
    }
}
