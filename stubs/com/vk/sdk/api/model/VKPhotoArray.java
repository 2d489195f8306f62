/*
 * Stand-in for the VK SDK's VKPhotoArray (com.vk.sdk.api.model.VKPhotoArray).
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Not a VKList subclass, unlike the SDK's.
 */
public class VKPhotoArray {
    private final List<VKApiPhoto> photos = new ArrayList<>();

    public VKPhotoArray(VKApiPhoto... photos) {
        this.photos.addAll(Arrays.asList(photos));
    }

    /** get(int) */
    public VKApiPhoto get(int index) {
        return photos.get(index);
    }
}
