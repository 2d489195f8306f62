/*
 * Stores the feedback contact fields in a private SharedPreferences file, one string key per
 * field. Getters fall back to an empty string, the has checks treat null or empty as absent, and
 * each write uses a fresh editor committed with apply().
 */
package ru.garralia.lib.http.rxapi.model.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import ru.garralia.lib.util2.StringUtils;

public class SharedPrefsFeedbackStorage implements FeedBackStorage {

    private static final String PREFS = "feedback_storage_prefs";
    private static final String EMAIL = "email";
    private static final String FIO = "fio";
    private static final String PHONE = "phone";

    private Context context;

    public SharedPrefsFeedbackStorage(Context context) {
        this.context = context;
    }

    /**
     * Looked up on every call instead of being cached in a field; MODE_PRIVATE keeps the file
     * readable only by this app.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void clearEmail() {
        getPrefs().edit().remove(EMAIL).apply();
    }

    @Override
    public void clearFIO() {
        getPrefs().edit().remove(FIO).apply();
    }

    @Override
    public void clearPhone() {
        getPrefs().edit().remove(PHONE).apply();
    }

    @Override
    public String getEmail() {
        // An absent key yields an empty string rather than null, e.g. after clearEmail() this
        // returns "" and hasEmail() returns false.
        return getPrefs().getString(EMAIL, "");
    }

    @Override
    public String getFIO() {
        return getPrefs().getString(FIO, "");
    }

    @Override
    public String getPhone() {
        return getPrefs().getString(PHONE, "");
    }

    @Override
    public boolean hasEmail() {
        return !StringUtils.isNullOrEmpty(getEmail());
    }

    @Override
    public boolean hasFio() {
        return !StringUtils.isNullOrEmpty(getFIO());
    }

    @Override
    public boolean hasPhone() {
        return !StringUtils.isNullOrEmpty(getPhone());
    }

    @Override
    public void setEmail(String email) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getEmail() that follows sees the new value.
        getPrefs().edit().putString(EMAIL, email).apply();
    }

    @Override
    public void setFIO(String fio) {
        getPrefs().edit().putString(FIO, fio).apply();
    }

    @Override
    public void setPhone(String phone) {
        getPrefs().edit().putString(PHONE, phone).apply();
    }
}
