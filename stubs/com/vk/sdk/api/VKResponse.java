/*
 * Stand-in for the VK SDK's VKResponse (com.vk.sdk.api.VKResponse): json is field b, the parsed
 * model field d.
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    /** json */
    public JSONObject b;
    /** parsedModel */
    public Object d;

    public VKResponse(JSONObject json, Object parsedModel) {
        this.b = json;
        this.d = parsedModel;
    }

    @Override
    public String toString() {
        return String.valueOf(b);
    }
}
