/*
 * Stand-in for the VK SDK's VKParameters under its obfuscated name com.vk.sdk.api.d_2 (the same
 * class as the plain VKParameters).
 */
package com.vk.sdk.api;

public class d_2 extends VKParameters {

    /** VKParameters.from(Object...) */
    public static d_2 a(Object... args) {
        d_2 params = new d_2();
        params.fill(args);
        return params;
    }
}
