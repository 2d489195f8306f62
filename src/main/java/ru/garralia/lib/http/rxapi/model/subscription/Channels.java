/*
 * Pair of email and push flags for a subscription, serialized under the keys email and push.
 * Equality and hashing use both flags, and the setters let the flags change in place.
 */
package ru.garralia.lib.http.rxapi.model.subscription;

import com.google.gson.annotations.SerializedName;

public class Channels {
    @SerializedName("email")
    private boolean email;
    @SerializedName("push")
    private boolean push;

    public Channels(boolean email, boolean push) {
        this.email = email;
        this.push = push;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Channels channels = (Channels) o;

        if (email != channels.email) return false;
        return push == channels.push;

    }

    @Override
    public int hashCode() {
        // Each flag maps to 0 or 1, so email alone hashes to 31, push alone to 1, both to 32 and
        // neither to 0.
        int result = (email ? 1 : 0);
        result = 31 * result + (push ? 1 : 0);
        return result;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isPush() {
        return push;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setPush(boolean push) {
        this.push = push;
    }
}
