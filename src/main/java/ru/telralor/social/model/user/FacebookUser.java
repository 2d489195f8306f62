/*
 * A base user with no extra fields; its saveToPreferences writes id, avatar and name under the
 * base keys into the private preferences file FacebookUser_shared_prefs, applied asynchronously.
 */
package ru.telralor.social.model.user;

import android.content.Context;

import org.json.JSONObject;

public class FacebookUser extends SocialUser {

    public FacebookUser(){}

    public FacebookUser(JSONObject object) {
        super(object);
    }

    public void saveToPreferences(Context context) {
        context.getSharedPreferences("FacebookUser_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString(SOCIAL_USER_ID, id)
                .putString(SOCIAL_USER_AVATAR, avatar)
                .putString(SOCIAL_USER_NAME, name)
                .apply();
    }

}
