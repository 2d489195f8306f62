/*
 * Stand-in for the VK SDK's VKError under its obfuscated name com.vk.sdk.api.c_2 (the same class
 * as the plain VKError).
 */
package com.vk.sdk.api;

public class c_2 extends VKError {
    public c_2(String message) {
        super(message);
    }
}
