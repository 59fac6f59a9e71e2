/*
 * Holds a connector's custom property list and optional JNDI text, both stored as passed and
 * returned by the getters without change.
 */
package com.mineza.endpoint.jms.configuration;

import com.mineza.endpoint.jms.configuration.connection.CustomProperty;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class JmsEndpointConnectorConfiguration {

    private final List<CustomProperty> customProperties;
    /**
     * May be null; parsing treats null like empty text and yields no properties.
     */
    private final @Nullable String jndiConfig;

    public JmsEndpointConnectorConfiguration(List<CustomProperty> customProperties, @Nullable String jndiConfig) {
        this.customProperties = customProperties;
        this.jndiConfig = jndiConfig;
    }

    public List<CustomProperty> getCustomProperties() {
        return customProperties;
    }

    public @Nullable String getJndiConfig() {
        return jndiConfig;
    }
}
