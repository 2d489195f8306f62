/*
 * A base user with no extra fields; its saveToPreferences writes id, name and avatar under the
 * base keys into the private preferences file OkUser_shared_prefs, applied asynchronously.
 */
package ru.telralor.social.model.user;

import android.content.Context;

import org.json.JSONObject;

public class OkUser extends SocialUser {

    public OkUser(){}

    public OkUser(JSONObject object) {
        super(object);
    }

    public void saveToPreferences(Context context) {
        context.getSharedPreferences("OkUser_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString(SOCIAL_USER_ID, id)
                .putString(SOCIAL_USER_NAME, name)
                .putString(SOCIAL_USER_AVATAR, avatar)
                .apply();
    }

}
