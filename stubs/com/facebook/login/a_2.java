/*
 * Stand-in for the Facebook SDK's DefaultAudience (com.facebook.login.DefaultAudience, obfuscated
 * com.facebook.login.a_2).
 */
package com.facebook.login;

public enum a_2 {
    NONE,
    ONLY_ME,
    FRIENDS,
    EVERYONE
}
