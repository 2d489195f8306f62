/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk, obfuscated
 * com.facebook.m): a(Context) is sdkInitialize.
 */
package com.facebook;

import android.content.Context;

public class m {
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
