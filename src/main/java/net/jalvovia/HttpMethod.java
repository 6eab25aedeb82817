/*
 * Lists the HTTP verbs a request builder can send, by constant name.
 */
package net.jalvovia;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
