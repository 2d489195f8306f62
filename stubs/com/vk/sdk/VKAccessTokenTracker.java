/*
 * Stand-in for the VK SDK's VKAccessTokenTracker (com.vk.sdk.VKAccessTokenTracker):
 * onVKAccessTokenChanged(old, new) is called when the local account's token changes, once
 * startTracking() started tracking.
 */
package com.vk.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class VKAccessTokenTracker {
    private static final List<VKAccessTokenTracker> trackers = new ArrayList<>();

    /** onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) */
    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    /** startTracking() */
    public void startTracking() {
        if (!trackers.contains(this)) {
            trackers.add(this);
        }
    }

    static void notifyChanged(VKAccessToken oldToken, VKAccessToken newToken) {
        for (VKAccessTokenTracker tracker : new ArrayList<>(trackers)) {
            tracker.onVKAccessTokenChanged(oldToken, newToken);
        }
    }
}
