package ru.garralia.lib.features.social.model;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.SocialUser;

/**
 * A social network account as the app keeps it: the stored account plus whether it is bound to
 * the user's profile on the app server. The server section of polltask/profileGetSocial
 * ({"access_token", "secret", "expires_in" (seconds, 0 = none), "user_id", "user_name", "photo"}) is read by
 * the (code, json) constructor; toAuthJson writes the same fields back.
 */
public class SocialAccount extends Social {
    private boolean bound;
    private boolean empty;

    public SocialAccount(int id, String name, int icon, Token token) {
        super(id, name, icon, token);
    }

    /**
     * Reads an account saved by the storage (Social.toJson plus "bound").
     */
    public SocialAccount(JSONObject json) {
        super(json);
        if (json != null) {
            bound = json.optBoolean("bound");
        }
    }

    /**
     * Reads the server section for network code 1..4; json may be null when the server has none.
     */
    public SocialAccount(int code, JSONObject json) {
        this(SocialManager.createSocial(code).toJson());
        empty = json == null || json.length() == 0;
        if (!empty) {
            long expiresIn = json.optLong("expires_in");
            // 0 or absent: a token without expiry (VK, OK and Twitter tokens never expire).
            token = new Token(json.optString("access_token"), json.optString("secret"), -1)
                    .setExpiresIn(expiresIn > 0 ? expiresIn * 1000 : Long.MAX_VALUE / 2);
            if (socialUser != null) {
                socialUser.setId(json.optString("user_id"));
                socialUser.setName(json.optString("user_name"));
                socialUser.setAvatar(json.optString("photo"));
            }
            bound = true;
        }
    }

    /**
     * JSON key of the network's section in the server reply.
     */
    public static String getKey(int code) {
        switch (code) {
            case 1:
                return "facebook";
            case 2:
                return "vk";
            case 3:
                return "twitter";
            case 4:
                return "ok";
            default:
                return "";
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("type", getKey(id));
            json.put("bound", bound);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * The account with its token, sent when binding it to the profile.
     */
    public JSONObject toAuthJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getKey(id));
            if (token != null) {
                json.put("access_token", token.getAccessToken());
                json.put("secret", token.getRefreshToken());
                json.put("expires_in", token.getExpireTime() >= Long.MAX_VALUE / 2
                        ? 0 : Math.max(0, (token.getExpireTime() - System.currentTimeMillis()) / 1000));
            }
            SocialUser user = getSocialUser();
            if (user != null) {
                json.put("user_id", user.getId());
                json.put("user_name", user.getName());
                json.put("photo", user.getAvatar());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
