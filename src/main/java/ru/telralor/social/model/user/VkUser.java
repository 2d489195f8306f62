/*
 * A base user with no extra fields, filled and saved by VkPublisher.requestProfile; its
 * saveToPreferences writes id, avatar and name into the private preferences file
 * VkUser_shared_prefs.
 */
package ru.telralor.social.model.user;

import android.content.Context;

import org.json.JSONObject;

public class VkUser extends SocialUser {

    public VkUser(){}

    public VkUser(JSONObject object) {
        super(object);
    }

    public void saveToPreferences(Context context) {
        context.getSharedPreferences("VkUser_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString(SOCIAL_USER_ID, id)
                .putString(SOCIAL_USER_AVATAR, avatar)
                .putString(SOCIAL_USER_NAME, name)
                .apply();
    }

}
