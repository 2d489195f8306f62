/*
 * Stand-in for the VK SDK's VKResponse (com.vk.sdk.api.VKResponse).
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    /** json */
    public JSONObject json;
    /** parsedModel */
    public Object parsedModel;

    public VKResponse(JSONObject json, Object parsedModel) {
        this.json = json;
        this.parsedModel = parsedModel;
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
