/*
 * Snapshot of client details attached to feedback requests: region, a fixed version string, device
 * kind, an OS description, and the session id if one exists at construction.
 */
package ru.garralia.lib.http.rxapi.model.feedback;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.auth.SessionStorage;

public class UserInfo {

    @SerializedName("session_id")
    private String sessionId;
    private String region = Params.REGION;
    private String version = "0.1.288";
    private String device = Params.DEVICE;
    private String os = Params.OS;

    public UserInfo() {
        // When no session is stored, sessionId stays null.
        SessionStorage sstorage = SessionManager.getSessionStorage();
        if (sstorage.hasSession()) {
            this.sessionId = sstorage.getSession();
        }
    }

    public String getDevice() {
        return device;
    }

    public String getOs() {
        return os;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVersion() {
        return version;
    }

    interface Params {

        String REGION = "smr";
        String DEVICE = "android";
        /**
         * Evaluated once when the interface is initialised, in the form model (manufacturer)
         * release (SDK level); e.g. a device on release 11 with SDK 30 ends in "11 (SDK 30)".
         */
        String OS = Build.MODEL + " (" + Build.MANUFACTURER + ") "

                + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT
                + ")";

    }
}
