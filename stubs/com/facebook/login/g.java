/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.login.LoginResult, obfuscated
 * com.facebook.login.g): a() is getAccessToken.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class g {
    private final AccessToken accessToken;

    public g(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** getAccessToken() */
    public AccessToken a() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{" + accessToken + "}";
    }
}
