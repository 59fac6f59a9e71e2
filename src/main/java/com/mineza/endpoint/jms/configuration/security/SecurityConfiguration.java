/*
 * Nests an Authentication holder whose username and password are fixed at construction and
 * returned unchanged; the authenticating proxy uses them when opening connections.
 */
package com.mineza.endpoint.jms.configuration.security;

public class SecurityConfiguration {

    public static class Authentication {

        private final String username;
        private final String password;

        public Authentication(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
