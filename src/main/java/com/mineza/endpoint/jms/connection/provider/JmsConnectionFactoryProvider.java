/*
 * Contract for providers that build a JMS ConnectionFactory, paired with server host and port
 * metadata, from endpoint and shared configuration. Each provider also reports getFQCN and its
 * supported API versions.
 */
package com.mineza.endpoint.jms.connection.provider;

import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorConfiguration;
import com.mineza.endpoint.jms.configuration.JmsEndpointConnectorSharedConfiguration;
import com.mineza.endpoint.jms.configuration.connection.JmsApiVersion;

public interface JmsConnectionFactoryProvider {

    String getFQCN();

    JmsConnectionFactoryWithMetadata createConnectionFactory(JmsEndpointConnectorConfiguration jmsEndpointConnectorConfiguration, JmsEndpointConnectorSharedConfiguration jmsEndpointConnectorSharedConfiguration);

    JmsApiVersion[] getApiVersions();

}
