/*
 * Stand-in for Twitter Kit's User model (com.twitter.sdk.android.core.models.User): a createdAt,
 * b description, c id, d location, e name, f profileImageUrl, h screenName.
 */
package com.twitter.sdk.android.core.models;

public class User {
    public final String a;
    public final String b;
    public final long c;
    public final String d;
    public final String e;
    public final String f;
    public final String h;

    public User(String createdAt, String description, long id, String location, String name, String profileImageUrl, String screenName) {
        this.a = createdAt;
        this.b = description;
        this.c = id;
        this.d = location;
        this.e = name;
        this.f = profileImageUrl;
        this.h = screenName;
    }
}
