/*
 * Returned by providers: a connection factory together with its server metadata.
 */
package com.mineza.endpoint.jms.connection.provider;

import jakarta.jms.ConnectionFactory;

public record JmsConnectionFactoryWithMetadata(
        ConnectionFactory connectionFactory,
        JmsConnectionMetadata connectionMetadata
) {
}
