/*
 * Stand-in for Twitter Kit's Media model (com.twitter.sdk.android.core.models.Media): field a is
 * mediaIdString.
 */
package com.twitter.sdk.android.core.models;

public class Media {
    /** mediaIdString */
    public final String a;

    public Media(String mediaIdString) {
        this.a = mediaIdString;
    }
}
