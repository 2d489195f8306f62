/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk): a(Context) is
 * sdkInitialize.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    /** sdkInitialize(Context) */
    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
        AccessToken.load(applicationContext);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
