/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk).
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        AccessToken.load(applicationContext);
    }

    public static Context getApplicationContext() {
        // Gives null before sdkInitialize, where the SDK throws.
        return applicationContext;
    }
}
