/*
 * Stand-in for the VK SDK's VKApiPhoto (com.vk.sdk.api.model.VKApiPhoto).
 */
package com.vk.sdk.api.model;

public class VKApiPhoto {
    public int id;
    public long owner_id;

    public VKApiPhoto(int id, long ownerId) {
        this.id = id;
        this.owner_id = ownerId;
    }

    @Override
    public String toString() {
        return "photo" + owner_id + "_" + id;
    }
}
