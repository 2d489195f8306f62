/*
 * Stand-in for the Facebook SDK's LoginBehavior (com.facebook.login.LoginBehavior).
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    NATIVE_ONLY,
    WEB_ONLY
}
