/*
 * Sets one configured key/value pair on a connection factory through a caller-supplied setter,
 * first as an integer or boolean where the string converts back to itself exactly, otherwise as
 * the raw string. Only rejection-type exceptions lead to the single retry with the raw string. Any
 * other exception ends the call without a retry.
 */
package com.mineza.endpoint.jms.connection.provider;

import com.mineza.endpoint.jms.configuration.connection.CustomProperty;

import jakarta.jms.JMSException;

import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;

/**
 * Applies operator-supplied {@code CustomProperty key/value} pairs to an IBM MQ connection factory
 * through a caller-supplied {@link PropertySetter}.
 *
 * <p>The configuration model surfaces values as {@link String}, so this helper coerces the value to
 * the most specific scalar it can represent ({@link Integer}, {@link Boolean}, then {@link String})
 * and hands it to the setter. A {@link ClassCastException}, {@link IllegalArgumentException} or JMS
 * exception raised on the coerced value falls back to the raw {@link String}; a further rejection
 * surfaces as an {@link IllegalArgumentException} naming the key, which does not wrap the cause when
 * the key looks sensitive.
 */
public final class IbmMqCustomProperties {

    /**
     * The match uses find() and ignores case, so any key containing one of these words counts, for
     * example "sslKeyPassword".
     */
    private static final Pattern SENSITIVE_KEY = Pattern.compile(
        "password|secret|passphrase|credential",
        Pattern.CASE_INSENSITIVE
    );

    private IbmMqCustomProperties() {}

    /**
     * Applies a single custom property through the supplied setter.
     *
     * @param customProperty the operator-supplied {@code key/value} pair.
     * @param setter         binds the value onto the IBM connection factory.
     * @throws IllegalArgumentException if the setter rejects the property.
     */
    public static void apply(CustomProperty customProperty, PropertySetter setter) {
        Object coercedValue = coerceValue(customProperty.value());
        try {
            setter.set(customProperty.key(), coercedValue);
        } catch (Exception e) {
            if (!isPropertyRejection(e)) {
                // Exceptions that are not rejections skip the retry: a runtime exception is
                // rethrown as it is, and a checked one is wrapped in IllegalStateException.
                throw asUnexpectedFailure(e);
            }
            // A String or null value already is the raw form, so a retry would repeat the same
            // call and the failure is reported at once.
            if (coercedValue instanceof String || coercedValue == null) {
                throw invalidCustomProperty(customProperty, e);
            }
            try {
                setter.set(customProperty.key(), customProperty.value());
            } catch (Exception retryError) {
                if (!isPropertyRejection(retryError)) {
                    throw asUnexpectedFailure(retryError);
                }
                throw invalidCustomProperty(customProperty, retryError);
            }
        }
    }

    private static @Nullable Object coerceValue(@Nullable String value) {
        if (value == null) {
            return null;
        }
        Object coerced = tryParse(value);
        // The parsed value is kept only if it converts back to the exact input, so "007" (7
        // becomes "7"), "+5" and "TRUE" (true becomes "true") all stay strings.
        return (coerced != null && String.valueOf(coerced).equals(value)) ? coerced : value;
    }

    private static @Nullable Object tryParse(String value) {
        try {
            // Values outside the int range throw NumberFormatException here and go on to the
            // boolean check.
            return Integer.valueOf(value);
        } catch (NumberFormatException ignored) {
            // fall through
        }
        // Any text other than true or false in any case returns null, which keeps the value as a
        // string.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.valueOf(value);
        }
        return null;
    }

    @FunctionalInterface
    public interface PropertySetter {
        void set(String key, Object value) throws Exception;
    }

    private static boolean isPropertyRejection(Exception e) {
        if (e instanceof ClassCastException || e instanceof IllegalArgumentException || e instanceof JMSException) {
            return true;
        }
        // Also accept the legacy javax JMS exception without depending on its class
        for (Class<?> type = e.getClass(); type != null; type = type.getSuperclass()) {
            if ("javax.jms.JMSException".equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    private static RuntimeException asUnexpectedFailure(Exception e) {
        // A checked exception is wrapped, so apply never throws a checked exception.
        return e instanceof RuntimeException runtimeException ? runtimeException : new IllegalStateException(e);
    }

    private static IllegalArgumentException invalidCustomProperty(CustomProperty customProperty, Exception cause) {
        String message = "Unable to set custom property '%s'".formatted(customProperty.key());
        if (SENSITIVE_KEY.matcher(customProperty.key()).find()) {
            return new IllegalArgumentException(message);
        }
        return new IllegalArgumentException(message, cause);
    }
}
