/*
 * Stand-in for the VK SDK's VKError (com.vk.sdk.api.VKError).
 */
package com.vk.sdk.api;

public class VKError {
    /** errorMessage */
    public String errorMessage;

    public VKError(String message) {
        this.errorMessage = message;
    }

    @Override
    public String toString() {
        return "VKError{" + errorMessage + "}";
    }
}
