/*
 * Stand-in for the VK SDK's VKRequest under its obfuscated name com.vk.sdk.api.f (the same class
 * as the plain VKRequest), with its listener f.a_2.
 */
package com.vk.sdk.api;

public class f extends VKRequest {

    public f(String method, d_2 parameters) {
        super(method, parameters);
    }

    /**
     * VKRequest.VKRequestListener under its obfuscated name: a(VKResponse) is onComplete,
     * a(VKError) onError.
     */
    public abstract static class a_2 extends VKRequestListener {
        public void a(c_2 error) {
        }

        public void a(g response) {
        }

        @Override
        public void onComplete(VKResponse response) {
            a((g) response);
        }

        @Override
        public void onError(VKError error) {
            a(error instanceof c_2 ? (c_2) error : new c_2(error.e));
        }
    }
}
