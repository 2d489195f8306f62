/*
 * Stand-in for the VK SDK's VKError (com.vk.sdk.api.VKError); errorMessage is field e.
 */
package com.vk.sdk.api;

public class VKError {
    /** errorMessage */
    public String e;

    public VKError(String message) {
        this.e = message;
    }

    @Override
    public String toString() {
        return "VKError{" + e + "}";
    }
}
