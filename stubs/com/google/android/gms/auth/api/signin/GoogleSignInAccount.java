/*
 * Stand-in for Google Sign-In's GoogleSignInAccount
 * (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the local Google account.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String serverAuthCode;

    public GoogleSignInAccount(String id, String displayName, String serverAuthCode) {
        this.id = id;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    /**
     * Always null here; the SDK gives the profile photo URL when one is set.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
