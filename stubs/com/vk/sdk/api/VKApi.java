/*
 * Stand-in for the VK SDK's VKApi (com.vk.sdk.api.VKApi).
 */
package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiWall;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKApi {

    /** uploadWallPhotoRequest(VKUploadImage, long userId, int groupId) */
    public static VKRequest uploadWallPhotoRequest(VKUploadImage image, int userId, int groupId) {
        return new VKRequest("photos.saveWallPhoto", VKParameters.from("user_id", userId, "group_id", groupId));
    }

    /** wall() */
    public static VKApiWall wall() {
        return new VKApiWall();
    }
}
