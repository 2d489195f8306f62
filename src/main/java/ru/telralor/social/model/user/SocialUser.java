/*
 * Base user record holding id, name and avatar. It reads and writes JSON with the same three keys,
 * so output from toJson fed back to the JSON constructor rebuilds the user, and subclasses store
 * these values in preferences under the same keys.
 */
package ru.telralor.social.model.user;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.controller.PostController;

public abstract class SocialUser {

    /** user id */
    protected String id;
    /** user name */
    protected String name;
    /** user avatar link */
    protected String avatar;

    public SocialUser(){}

    /**
     * Missing keys become empty strings through optString, never null.
     */
    public SocialUser(JSONObject object) {
        this.id = object.optString(SOCIAL_USER_ID);
        this.name = object.optString(SOCIAL_USER_NAME);
        this.avatar = object.optString(SOCIAL_USER_AVATAR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * A null field is left out of the object because JSONObject.put with null removes the key, so
     * reading that object back yields an empty string.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(SOCIAL_USER_ID, id);
            object.put(SOCIAL_USER_NAME, name);
            object.put(SOCIAL_USER_AVATAR, avatar);
        } catch (JSONException e) {
            if(PostController.getDebug())
                e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return super.toString() + ": " + name + ", id=" + id + ", avatar= " + avatar;
    }

    /**
     * Keys shared by the JSON methods and by the subclasses' preference files.
     */
    public static final String SOCIAL_USER_ID = "user_id";
    public static final String SOCIAL_USER_NAME = "user_name";
    public static final String SOCIAL_USER_AVATAR = "user_avatar";
}
