/*
 * Extends the base user with screen name, location, description and creation date, which are read,
 * written and printed under four extra keys alongside the base three. saveToPreferences writes all
 * seven values into the private preferences file TwitterUser_shared_prefs, applied in the
 * background.
 */
package ru.telralor.social.model.user;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.controller.PostController;

public class TwitterUser extends SocialUser {

    /** user screenName */
    private String screenName;

    /** user location */
    private String location;

    /** user description */
    private String description;

    /** user account creation date */
    private String createAt;

    public TwitterUser(){}

    /**
     * Base fields load first, and each missing extra key becomes an empty string.
     */
    public TwitterUser(JSONObject object) {
        super(object);
        this.description = object.optString(SOCIAL_USER_DESCRIPTION);
        this.location = object.optString(SOCIAL_USER_LOCATION);
        this.screenName = object.optString(SOCIAL_USER_SCREEN_NAME);
        this.createAt = object.optString(SOCIAL_USER_CREATE_AT);
    }

    /**
     * createAt goes through String.valueOf, so a null creation date is stored as the text null,
     * while the other null fields are stored as null.
     */
    public void saveToPreferences(Context context) {
        context.getSharedPreferences("TwitterUser_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString(SOCIAL_USER_ID, id)
                .putString(SOCIAL_USER_AVATAR, avatar)
                .putString(SOCIAL_USER_NAME, name)
                .putString(SOCIAL_USER_CREATE_AT, String.valueOf(createAt))
                .putString(SOCIAL_USER_DESCRIPTION, description)
                .putString(SOCIAL_USER_LOCATION, location)
                .putString(SOCIAL_USER_SCREEN_NAME, screenName)
                .apply();
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base object so the three base keys stay present; null extra fields are
        // left out, as in the base class.
        JSONObject object = super.toJson();
        try {
            object.put(SOCIAL_USER_SCREEN_NAME, screenName);
            object.put(SOCIAL_USER_LOCATION, this.location);
            object.put(SOCIAL_USER_DESCRIPTION, description);
            object.put(SOCIAL_USER_CREATE_AT, createAt);
        } catch (JSONException e) {
            if(PostController.getDebug())
                e.printStackTrace();
        }
        return object;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    @Override
    public String toString() {
        return super.toString()
                + ", createAt=" + createAt
                + ", description=" + description
                + ", location=" + location
                + ", screenName=" + screenName;
    }

    /**
     * Keys private to this class; the JSON constructor and toJson must use the same ones for a
     * round trip.
     */
    private static final String SOCIAL_USER_LOCATION = "user_location";
    private static final String SOCIAL_USER_DESCRIPTION = "user_description";
    private static final String SOCIAL_USER_CREATE_AT = "user_create_at";
    private static final String SOCIAL_USER_SCREEN_NAME = "user_screen_name";
}
