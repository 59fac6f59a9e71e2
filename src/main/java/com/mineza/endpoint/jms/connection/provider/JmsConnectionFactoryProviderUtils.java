/*
 * Static helpers for connection factory providers: checking JNDI lookup names against a protocol
 * allow-list, wrapping a factory so connections use configured credentials, copying configuration
 * into Properties, and deriving host and port metadata. parseJndiProperties reads the JNDI config
 * text, and createMetadataFromJndiProperties takes the provider URL from that result and hands it
 * to parseUrlToMetadata. Only constants are shared.
 */
package com.mineza.endpoint.jms.connection.provider;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.security.SecurityConfiguration;

import jakarta.jms.ConnectionFactory;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public class JmsConnectionFactoryProviderUtils {
    private static final Set<String> ALLOWED_PROTOCOLS = Set.of("tcp", "ssl", "tls", "smf", "smfs", "amqp", "amqps");
    /**
     * DOTALL lets the text after "://" span line breaks, so a newline cannot stop the whole-string
     * match.
     */
    private static final Pattern PROTOCOL_PATTERN = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*)://.*", Pattern.DOTALL);

    public static void validateJndiLookupName(String lookupName) {
        if (lookupName == null || lookupName.isBlank()) {
            throw new IllegalArgumentException("JNDI lookup name cannot be null or blank");
        }

        Matcher matcher = PROTOCOL_PATTERN.matcher(lookupName);
        if (matcher.matches()) {
            String protocol = matcher.group(1).toLowerCase();
            if (!ALLOWED_PROTOCOLS.contains(protocol)) {
                throw new IllegalArgumentException("JNDI lookup name contains disallowed protocol: " + lookupName);
            }
        }
    }

    /**
     * Credentials are read once here, so later changes to auth do not reach the proxy.
     */
    public static ConnectionFactory createAuthProxy(ConnectionFactory target, SecurityConfiguration.Authentication auth) {
        String username = auth.getUsername();
        String password = auth.getPassword();

        // Every createConnection call uses the configured credentials; other calls go to the target as is
        return (ConnectionFactory) Proxy.newProxyInstance(
                target.getClass().getClassLoader(),
                new Class[]{ConnectionFactory.class},
                (proxy, method, args) -> {
                    // Matched by name only, so both createConnection overloads use the configured
                    // credentials and any caller-given ones are ignored.
                    if ("createConnection".equals(method.getName())) {
                        return target.createConnection(username, password);
                    }
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        // Rethrow what the target threw, not the reflection wrapper
                        throw e.getCause();
                    }
                });
    }

    /**
     * A later entry with the same key overwrites an earlier one; a null key or value makes
     * setProperty throw NullPointerException.
     */
    public static Properties mapCustomProperties(JmsEndpointConnectorConfiguration configuration) {
        return configuration.getCustomProperties().stream()
                .collect(Properties::new,
                        (p, cp) -> p.setProperty(cp.key(), cp.value()),
                        Properties::putAll);
    }

    public static Properties parseJndiProperties(JmsEndpointConnectorConfiguration configuration) {
        try {
            Properties jndiProps = new Properties();
            // Null or empty config gives empty Properties; otherwise the text is read in key=value
            // Properties format.
            if (configuration.getJndiConfig() != null && !configuration.getJndiConfig().isEmpty()) {
                jndiProps.load(new StringReader(configuration.getJndiConfig()));
            }
            return jndiProps;
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked exception for callers.
            throw new RuntimeException("Failed to parse JNDI properties", e);
        }
    }

    private static final Pattern URL_PATTERN = Pattern.compile(
            "^(?:[a-zA-Z][a-zA-Z0-9+.-]*://)?([^/:?]+)(?::(\\d+))?"
    );

    public static @Nullable JmsConnectionMetadata parseUrlToMetadata(@Nullable String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(url);
        // Because of the ^ anchor, input such as ":61616" finds no host and yields null.
        if (matcher.find()) {
            String host = matcher.group(1);
            String portStr = matcher.group(2);
            // A missing port becomes 0; digits beyond int range make parseInt throw
            // NumberFormatException.
            int port = portStr != null ? Integer.parseInt(portStr) : 0;
            return new JmsConnectionMetadata(host, port);
        }
        return null;
    }

    /**
     * Never returns null: a null host becomes an empty string.
     */
    public static @NonNull JmsConnectionMetadata createMetadataFromHostAndPort(@Nullable String host, int port) {
        return new JmsConnectionMetadata(host != null ? host : "", port);
    }

    /**
     * Returns null when the provider URL key is absent or empty.
     */
    public static @Nullable JmsConnectionMetadata createMetadataFromJndiProperties(Properties jndiProps) {
        String providerUrl = jndiProps.getProperty("java.naming.provider.url");
        return parseUrlToMetadata(providerUrl);
    }
}
