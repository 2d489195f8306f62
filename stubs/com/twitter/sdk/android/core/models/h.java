/*
 * Stand-in for Twitter Kit's Media model (com.twitter.sdk.android.core.models.Media, obfuscated
 * models.h): field a is mediaIdString.
 */
package com.twitter.sdk.android.core.models;

public class h {
    /** mediaIdString */
    public final String a;

    public h(String mediaIdString) {
        this.a = mediaIdString;
    }
}
