/*
 * Stand-in for the Facebook SDK's FacebookException under its obfuscated name com.facebook.j
 * (the same class as the plain FacebookException).
 */
package com.facebook;

public class j extends FacebookException {
    public j(String message) {
        super(message);
    }
}
