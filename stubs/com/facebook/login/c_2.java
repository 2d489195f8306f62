/*
 * Stand-in for the Facebook SDK's LoginBehavior (com.facebook.login.LoginBehavior, obfuscated
 * com.facebook.login.c_2).
 */
package com.facebook.login;

public enum c_2 {
    NATIVE_WITH_FALLBACK,
    NATIVE_ONLY,
    WEB_ONLY
}
