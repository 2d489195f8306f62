/*
 * Stand-in for the VK SDK's VKAttachments (com.vk.sdk.api.model.VKAttachments); toString gives
 * the "attachments" parameter value.
 */
package com.vk.sdk.api.model;

import android.text.TextUtils;

import java.util.Arrays;

public class VKAttachments {
    private final VKApiPhoto[] photos;

    public VKAttachments(VKApiPhoto... photos) {
        this.photos = photos;
    }

    @Override
    public String toString() {
        return TextUtils.join(",", Arrays.asList(photos));
    }
}
