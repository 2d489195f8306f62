/*
 * Fixed set of notification channels, each pairing the channel id string used by the system with a
 * string resource for the name users see; PushNotifications.createChannels builds system channels
 * from these.
 */
package ru.garralia.lib.features.push;

import ru.garralia.lib.R;

public enum PushChannel {

    NEWS("news_push_channel", R.string.push_channel_name_news),
    NOVELTY("novelty_push_channel", R.string.push_channel_name_novelties),
    POLLS("polls_push_channel",R.string.push_channel_name_polls);

    /**
     * The id is what notifications are posted to, so changing it creates a separate channel.
     */
    private String channelId;
    private int nameResId;

    PushChannel(String channelId, int nameResId) {
        this.channelId = channelId;
        this.nameResId = nameResId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
