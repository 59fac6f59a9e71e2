/*
 * Server host and port; the port is 0 when none was given.
 */
package com.mineza.endpoint.jms.connection.provider;

public record JmsConnectionMetadata(
        String serverHost,
        int serverPort
) {
}
