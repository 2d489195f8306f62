/*
 * Stand-in for the VK SDK's VKCallback<T> (com.vk.sdk.VKCallback).
 */
package com.vk.sdk;

public interface VKCallback<T> {
    /** onResult(T) */
    void onResult(T result);

    /** onError(VKError) */
    void onError(com.vk.sdk.api.VKError error);
}
