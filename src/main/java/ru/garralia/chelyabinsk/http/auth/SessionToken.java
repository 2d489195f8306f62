/*
 * Serializable token whose access token, lifetime and refresh token map from JSON through Gson
 * names, with creation time and lifetime both in seconds so they can be summed.
 */
package ru.garralia.chelyabinsk.http.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.garralia.lib.util2.StringUtils;

public class SessionToken implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    private long creationTime;

    public SessionToken(String accessToken, String refreshToken, long expiresIn, long creationTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.creationTime = creationTime;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public boolean isExpired() {
        // Example: created at 1000 with expiresIn 3600 gives 4600; the token is still valid at
        // exactly 4600 and expired from 4601 seconds on.
        long expiryMoment = creationTime + expiresIn;
        long now = System.currentTimeMillis() / 1000L;
        return expiryMoment < now;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean hasRefreshToken() {
        return !StringUtils.isNullOrEmpty(refreshToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void updateCreationTime() {
        setCreationTime(System.currentTimeMillis() / 1000L);
    }
}
