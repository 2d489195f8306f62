/*
 * Stand-in for the VK SDK's VKParameters (com.vk.sdk.api.VKParameters): the request's named
 * parameters.
 */
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {

    public VKParameters() {
    }

    public static VKParameters from(Object... args) {
        VKParameters params = new VKParameters();
        params.fill(args);
        return params;
    }

    void fill(Object... args) {
        for (int i = 0; i + 1 < args.length; i += 2) {
            put(String.valueOf(args[i]), args[i + 1]);
        }
    }
}
