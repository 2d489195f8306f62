/*
 * Stand-in for the VK SDK's VKApiWall (com.vk.sdk.api.methods.VKApiWall).
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiWall {

    /** post(VKParameters) */
    public VKRequest post(VKParameters params) {
        return new VKRequest("wall.post", params);
    }

    /** repost(VKParameters) */
    public VKRequest repost(VKParameters params) {
        return new VKRequest("wall.repost", params);
    }
}
