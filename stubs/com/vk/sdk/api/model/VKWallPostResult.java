/*
 * Stand-in for the VK SDK's VKWallPostResult (com.vk.sdk.api.model.VKWallPostResult).
 */
package com.vk.sdk.api.model;

public class VKWallPostResult {
    public int post_id;
}
