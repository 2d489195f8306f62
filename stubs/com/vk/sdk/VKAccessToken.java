/*
 * Stand-in for the VK SDK's VKAccessToken (com.vk.sdk.VKAccessToken): the access token of the
 * local VK account in field accessToken.
 */
package com.vk.sdk;

public class VKAccessToken {
    /** accessToken */
    public final String accessToken;

    public VKAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "VKAccessToken{" + accessToken + "}";
    }
}
