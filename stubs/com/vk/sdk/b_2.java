/*
 * Stand-in for the VK SDK's VKAccessToken (com.vk.sdk.VKAccessToken, obfuscated com.vk.sdk.b_2):
 * the access token of the local VK account in field a.
 */
package com.vk.sdk;

public class b_2 {
    /** accessToken */
    public final String a;

    public b_2(String accessToken) {
        this.a = accessToken;
    }

    @Override
    public String toString() {
        return "VKAccessToken{" + a + "}";
    }
}
