/*
 * Pairs a custom property key with a value that may be null.
 */
package com.mineza.endpoint.jms.configuration.connection;

import org.jspecify.annotations.Nullable;

public record CustomProperty(
        String key,
        @Nullable String value
) {
}
