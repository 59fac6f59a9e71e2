/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.mineza.endpoint.jms.configuration;

public class JmsEndpointConnectorSharedConfiguration {
}
