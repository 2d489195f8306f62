/*
 * Stand-in for Twitter Kit's Tweet model (com.twitter.sdk.android.core.models.Tweet).
 */
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;
    /**
     * Twitter Kit's Tweet keeps media in entities, not this field.
     */
    public final String mediaIds;
    public final Long retweetedId;

    public Tweet(long id, String text, String mediaIds, Long retweetedId) {
        this.id = id;
        this.text = text;
        this.mediaIds = mediaIds;
        this.retweetedId = retweetedId;
    }

    @Override
    public String toString() {
        return "Tweet{" + id + ": " + text + "}";
    }
}
