/*
 * Stand-in for the Facebook SDK's HttpMethod under its obfuscated name com.facebook.s.
 */
package com.facebook;

public enum s {
    GET,
    POST,
    DELETE
}
