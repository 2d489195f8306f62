/*
 * Static hub that links Firebase token refreshes to a reward claim and creates notification
 * channels. An activity calls register to store itself and listen for a local broadcast;
 * sendPushBroadcast, called on token refresh, sends that broadcast only while an activity is
 * registered and a session exists. The receiver then sends the current FCM token to
 * RewardApi.claimReward. unregister clears the hook only when called by the activity that
 * registered last.
 */
package ru.garralia.lib.util2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;

import ru.garralia.lib.api.RewardApi;
import ru.garralia.lib.features.push.PushChannel;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.http.auth.SessionManager;

public class PushNotifications {

    private static BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked again because the activity may be unregistered between sending the broadcast
            // and its delivery. All claim callbacks are empty, so the outcome is ignored and a
            // failed claim is not repeated here.
            if (activity != null) {
                RewardApi rewardApi = new RewardApi(context);
                String token = FirebaseInstanceId.getInstance().getToken();
                rewardApi.claimReward(token, new RewardApi.ClaimListener() {
                    @Override
                    public void onClaimed() {

                    }

                    @Override
                    public void onVolleyError(VolleyError error) {

                    }

                    @Override
                    public void onOtherError(int errorCode, String errorMessage) {

                    }
                });
            }
        }
    };
    /**
     * Last registered activity, held statically until unregister; null disables both sending and
     * handling the broadcast.
     */
    private static BaseActivity activity;

    public static void sendPushBroadcast() {
        if (activity != null) {
            // Without a session no broadcast is sent, so nothing is claimed for that refresh.
            if (SessionManager.getSessionStorage().hasSession()) {
                Intent intent = new Intent("ru.garralia.lib.utils.BROADCAST_PUSH_FILTER");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        }
    }

    /**
     * Only reached through createChannels after its API level check, since NotificationChannel
     * exists from Android O.
     */
    private static void createChannel(Context context, PushChannel type) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                String CHANNEL_ID = type.getChannelId();
                CharSequence name = context.getString(type.getNameResId());

                // Creating a channel whose id already exists does not change its importance, so
                // this setting only takes effect the first time a channel is created.
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.enableLights(true);
                mChannel.enableVibration(true);

                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    public static void createChannels(Context context, PushChannel... push) {
        // Below Android O this does nothing, because notifications there have no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (PushChannel p : push) {
                createChannel(context, p);
            }
        }
    }

    public static void register(BaseActivity a) {
        activity = a;
        // Removing the receiver first keeps repeated register calls from adding it twice.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(pushReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(pushReceiver, new IntentFilter("ru.garralia.lib.utils.BROADCAST_PUSH_FILTER"));
    }

    public static void unregister(BaseActivity a) {
        // If A registers, then B, and A later unregisters, nothing changes, so B keeps receiving
        // broadcasts.
        if (a == activity) {
            LocalBroadcastManager.getInstance(a).unregisterReceiver(pushReceiver);
            activity = null;
        }
    }

}
