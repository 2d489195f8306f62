/*
 * On each Firebase token refresh, asks PushNotifications to trigger a reward claim with the new
 * token.
 */
package ru.garralia.lib.features.push.fcm.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

import ru.garralia.lib.util2.PushNotifications;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        PushNotifications.sendPushBroadcast();
    }



}
