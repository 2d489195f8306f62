/*
 * Stand-in for the VK SDK's VKResponse under its obfuscated name com.vk.sdk.api.g (the same class
 * as the plain VKResponse).
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class g extends VKResponse {
    public g(JSONObject json, Object parsedModel) {
        super(json, parsedModel);
    }
}
