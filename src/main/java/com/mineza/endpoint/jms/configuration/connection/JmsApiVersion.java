/*
 * Declares an enum type that, as written, has no constants.
 */
package com.mineza.endpoint.jms.configuration.connection;

public enum JmsApiVersion {
}
