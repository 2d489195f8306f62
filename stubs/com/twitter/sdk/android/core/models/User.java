/*
 * Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models.User).
 */
package com.twitter.sdk.android.core.models;

/**
 * Seven fields only; Twitter Kit's User has many more, like followersCount.
 */
public class User {
    public final String createdAt;
    public final String description;
    public final long id;
    public final String location;
    public final String name;
    public final String profileImageUrl;
    public final String screenName;

    public User(String createdAt, String description, long id, String location, String name, String profileImageUrl, String screenName) {
        this.createdAt = createdAt;
        this.description = description;
        this.id = id;
        this.location = location;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
        this.screenName = screenName;
    }
}
