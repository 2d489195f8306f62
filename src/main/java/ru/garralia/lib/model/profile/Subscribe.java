/*
 * Converts notification subscriptions between a JSON "subscriptions" array and Subscribe objects,
 * each made of a type and a list of named on/off channels such as email and push. fromJson builds
 * the list and toJson writes it back in the same shape. clone and isSubscribesEquals let a caller
 * edit a copy and compare it with the original. Only the "poll_new" type is mapped in either
 * direction; any other type raises IllegalArgumentException.
 */
package ru.garralia.lib.model.profile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subscribe {
    private SubscribeTypes subscriptionType;
    /**
     * Channels keep the order in which their keys were read from JSON, and isSubscribesEquals
     * compares them by position, so this order matters.
     */
    private ArrayList<Channel> channels = new ArrayList<>();
    public static final String CHANNEL_EMAIL = "email";
    public static final String CHANNEL_PUSH = "push";

    private void addChannel(String name, boolean state) {
        channels.add(new Channel(name, state));
    }

    /**
     * Expects a "subscriptions" array whose elements each hold a subscription_type and a
     * "channels" object. If either is absent, optJSONArray or optJSONObject returns null and the
     * next call on it throws NullPointerException.
     */
    public static ArrayList<Subscribe> fromJson(JSONObject response) {
        JSONArray subscriptions = response.optJSONArray("subscriptions");
        ArrayList<Subscribe> subscribes = new ArrayList<>();

        for (int i = 0; i < subscriptions.length(); i++) {
            Subscribe result = new Subscribe();
            JSONObject subscription = subscriptions.optJSONObject(i);
            // The exception from an unknown type leaves the method, so the entries already parsed
            // are lost along with the rest.
            switch (subscription.optString("subscription_type")) {
                case "poll_new":
                    result.subscriptionType = SubscribeTypes.NEW_POLLS;
                    JSONObject channels = subscription.optJSONObject("channels");
                    // Each key becomes one channel. optBoolean gives false for a value that is
                    // neither a boolean nor the string "true" or "false".
                    Iterator<String> iter = channels.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        boolean value = channels.optBoolean(key);
                        result.addChannel(key, value);
                    }
                    subscribes.add(result);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
        return subscribes;
    }

    private String getSubscriptionTypeStringValue(SubscribeTypes subscriptionType) {
        switch (subscriptionType) {
            case NEW_POLLS:
                return "poll_new";
            default:
                throw new IllegalArgumentException();
        }
    }

    private void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    /**
     * Produces, for example,
     * {"subscription_type":"poll_new","channels":{"email":true,"push":false}}. A JSONException is
     * only printed, so a partly filled object can be returned.
     */
    private JSONObject toJSON() {
        JSONObject object = new JSONObject();
        JSONObject channels = new JSONObject();
        try {
            object.put("subscription_type", getSubscriptionTypeStringValue(subscriptionType));
            for (Channel channel : this.channels) {
                channels.put(channel.name, channel.state);
            }
            object.put("channels", channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Wraps the items as {"subscriptions":[...]}, which is the shape fromJson reads back.
     */
    public static JSONObject toJson(List<Subscribe> subscribes) {
        JSONObject object = new JSONObject();
        JSONArray subscribesJsonArray = new JSONArray();
        try {
            for (Subscribe subscribe : subscribes) {
                subscribesJsonArray.put(subscribe.toJSON());
            }
            object.put("subscriptions", subscribesJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Copies each Channel as well, so setChannel on the clone leaves the original's states
     * unchanged.
     */
    @Override
    public Subscribe clone() {
        Subscribe sub = new Subscribe();
        sub.setSubscriptionType(subscriptionType);

        ArrayList<Channel> channels = new ArrayList<>();
        for (int i = 0; i < this.channels.size(); i++) {
            channels.add(this.channels.get(i).clone());
        }
        sub.setChannels(channels);

        return sub;
    }

    /**
     * Returns the state of the first channel with this name. A missing channel also gives false,
     * so "absent" and "off" look the same.
     */
    public boolean getChannel(String name) {
        for (Channel channel : channels) {
            if (channel.name.equals(name)) {
                return channel.state;
            }
        }
        return false;
    }

    public boolean getChannelEmail() {
        return getChannel(CHANNEL_EMAIL);
    }

    public boolean getChannelPush() {
        return getChannel(CHANNEL_PUSH);
    }

    /**
     * Compares the type, then the channels pair by pair by index. The loop runs over this object's
     * list, so extra channels in the other object are ignored. Example: [email:true] against
     * [email:true, push:false] gives true.
     */
    public boolean isSubscribesEquals(Subscribe subscribe) {
        boolean isEquals = subscriptionType == subscribe.subscriptionType;
        for (int i = 0; i < channels.size(); i++) {
            isEquals = isEquals && channels.get(i).isChannelEquals(subscribe.channels.get(i));
        }
        return isEquals;
    }

    /**
     * Updates only the first channel with this name; an unknown name changes nothing and adds no
     * channel.
     */
    public void setChannel(String name, boolean state) {
        for (Channel channel : channels) {
            if (channel.name.equals(name)) {
                channel.state = state;
                break;
            }
        }
    }

    public void setChannelEmail(boolean state) {
        setChannel(CHANNEL_EMAIL, state);
    }

    public void setChannelPush(boolean state) {
        setChannel(CHANNEL_PUSH, state);
    }

    public void setSubscriptionType(SubscribeTypes subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    /**
     * A named on/off flag; names are compared with equals.
     */
    public static class Channel {
        private String name;
        private boolean state;

        public Channel(String name, boolean state) {
            this.name = name;
            this.state = state;
        }

        @Override
        public Channel clone() {
            return new Channel(name, state);
        }

        public boolean isChannelEquals(Channel channel) {
            return name.equals(channel.name) && state == channel.state;
        }
    }
}
