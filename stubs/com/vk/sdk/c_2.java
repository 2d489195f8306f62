/*
 * Stand-in for the VK SDK's VKAccessTokenTracker (com.vk.sdk.VKAccessTokenTracker, obfuscated
 * com.vk.sdk.c_2): a(old, new) is called when the local account's token changes, once a() started
 * tracking.
 */
package com.vk.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2 {
    private static final List<c_2> trackers = new ArrayList<>();

    /** onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) */
    public abstract void a(b_2 oldToken, b_2 newToken);

    /** startTracking() */
    public void a() {
        if (!trackers.contains(this)) {
            trackers.add(this);
        }
    }

    static void notifyChanged(b_2 oldToken, b_2 newToken) {
        for (c_2 tracker : new ArrayList<>(trackers)) {
            tracker.a(oldToken, newToken);
        }
    }
}
