/*
 * Tests how apply converts a custom property's text and passes it to a setter, and how it handles
 * a setter that rejects the value. Setters append each value they receive to received before
 * failing, so the assertions check the exact attempts as well as the outcome.
 */
package com.mineza.endpoint.jms.connection.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mineza.endpoint.jms.configuration.connection.CustomProperty;

import jakarta.jms.JMSException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class IbmMqCustomPropertiesTest {

    private final List<Object> received = new ArrayList<>();

    /**
     * Records the value, then throws error; with onlyTyped set, String values pass, so only the
     * converted first attempt fails. Throwing a plain Exception here compiles only because
     * PropertySetter declares checked exceptions.
     */
    private IbmMqCustomProperties.PropertySetter failingWith(Exception error, boolean onlyTyped) {
        return (key, value) -> {
            received.add(value);
            if (!onlyTyped || !(value instanceof String)) {
                throw error;
            }
        };
    }

    @Test
    void appliesIntegerAndBooleanTypedAndOtherTextAsString() {
        // "42" and "true" become Integer and Boolean, while "007", "+5", "TRUE" and "9999999999",
        // which is beyond the int range, stay Strings.
        for (String value : List.of("42", "true", "007", "+5", "TRUE", "9999999999")) {
            IbmMqCustomProperties.apply(new CustomProperty("key", value), (key, v) -> received.add(v));
        }
        assertEquals(Arrays.asList(42, true, "007", "+5", "TRUE", "9999999999"), received);
    }

    @Test
    void retriesRejectedTypedValueOnceWithRawString() {
        // Each of the four rejection types, from both JMS packages, must cause exactly one retry,
        // giving the attempts [42, "42"].
        for (Exception rejection : List.of(new ClassCastException(), new IllegalArgumentException(),
                new JMSException("no"), new javax.jms.JMSException("legacy"))) {
            received.clear();
            IbmMqCustomProperties.apply(new CustomProperty("key", "42"), failingWith(rejection, true));
            assertEquals(List.of(42, "42"), received, rejection.toString());
        }
    }

    @Test
    void reportsRejectionNamingKeyWithCauseUnlessKeyIsSensitive() {
        JMSException rejection = new JMSException("no");
        // Both attempts fail here, so received is [1, "1"] and the caller gets one
        // IllegalArgumentException that names the key and has the JMS error as its cause.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> IbmMqCustomProperties.apply(new CustomProperty("channel", "1"), failingWith(rejection, false)));
        assertEquals("Unable to set custom property 'channel'", error.getMessage());
        assertSame(rejection, error.getCause());
        assertEquals(List.of(1, "1"), received);

        // For the key sslKeyPassword, the same rejection is reported without a cause.
        error = assertThrows(IllegalArgumentException.class,
                () -> IbmMqCustomProperties.apply(new CustomProperty("sslKeyPassword", "x"), failingWith(rejection, false)));
        assertNull(error.getCause());
    }

    @Test
    void doesNotRetryRejectedStringOrNull() {
        // A String or null value is already raw, so a rejection is reported at once after a single
        // attempt each.
        Arrays.asList("text", null).forEach(value -> assertThrows(IllegalArgumentException.class,
                () -> IbmMqCustomProperties.apply(new CustomProperty("key", value), failingWith(new ClassCastException(), false))));
        assertEquals(Arrays.asList("text", null), received);
    }

    @Test
    void passesOtherFailuresOnWithoutRetry() {
        // Failures outside the rejection types get no retry: an unchecked one propagates as the
        // same object, and a checked one arrives wrapped in IllegalStateException as its cause.
        IllegalStateException runtime = new IllegalStateException("down");
        assertSame(runtime, assertThrows(IllegalStateException.class,
                () -> IbmMqCustomProperties.apply(new CustomProperty("key", "1"), failingWith(runtime, false))));

        Exception checked = new Exception("checked");
        assertSame(checked, assertThrows(IllegalStateException.class,
                () -> IbmMqCustomProperties.apply(new CustomProperty("key", "1"), failingWith(checked, false))).getCause());
        assertEquals(List.of(1, 1), received);
    }
}
