/*
 * Stand-in for the VK SDK's VKCallback<T> (com.vk.sdk.VKCallback, obfuscated com.vk.sdk.d_2).
 */
package com.vk.sdk;

public interface d_2<T> {
    /** onResult(T) */
    void a(T result);

    /** onError(VKError) */
    void a(com.vk.sdk.api.c_2 error);
}
