/*
 * One subscription entry made of a type string, a title and a Channels object that holds its email
 * and push flags. The flag getters and setters read and write that nested Channels directly. clone
 * builds a copy with its own Channels, so toggling a flag on one copy leaves the other unchanged,
 * while the immutable strings are shared.
 */
package ru.garralia.lib.http.rxapi.model.subscription;

import com.google.gson.annotations.SerializedName;

public class Subscription {
    @SerializedName("channels")
    private Channels channels;
    @SerializedName("subscription_type")
    private String subscryption_type;
    @SerializedName("title")
    private String title;

    /**
     * The only constructor is private, and within this class only clone calls it.
     */
    private Subscription(Channels channels, String subscryption_type, String title) {
        this.channels = channels;
        this.subscryption_type = subscryption_type;
        this.title = title;
    }

    @Override
    public Subscription clone(){
        Channels clone_channels = new Channels(channels.isEmail(), channels.isPush()) ;
        return new Subscription(clone_channels, subscryption_type, title);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Subscription that = (Subscription) o;

        // Calls equals on channels and subscryption_type directly, so both must be non-null; only
        // title is null-checked.
        return channels.equals(that.channels) &&
                subscryption_type.equals(that.subscryption_type) &&
                (title != null ? title.equals(that.title) : that.title == null);

    }

    public boolean getEmailSubscription() {
        return channels.isEmail();
    }

    public boolean getPushSubscription() {
        return channels.isPush();
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return subscryption_type;
    }

    @Override
    public int hashCode() {
        int result = channels.hashCode();
        result = 31 * result + subscryption_type.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    /**
     * Mutates the nested Channels in place, which also changes what equals and hashCode return for
     * this subscription.
     */
    public void setEmailSubscription(boolean subscription) {
        channels.setEmail(subscription);
    }

    public void setPushSubscription(boolean subscription) {
        channels.setPush(subscription);
    }
}
