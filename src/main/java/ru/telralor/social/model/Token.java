/*
 * Access credentials for one social account: access and refresh strings plus an absolute expiry
 * time in the same epoch milliseconds as System.currentTimeMillis. A Token converts to and from a
 * JSON object under the keys "access", "refresh" and "expire_time", and Social nests that object
 * under "token" when it stores an account. expiresIn survives only in memory and through Java
 * serialization; toJson and toString leave it out.
 */
package ru.telralor.social.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.action.JsonHelper;
import ru.telralor.social.controller.PostController;

/**
 * Токен доступа к соц.сетям
 */
public class Token implements Serializable {
    /**
     * Строка доступа
     */
    private String accessToken;

    /**
     * Refresh token
     */
    private String refreshToken;

    /**
     * Время, когда истечет токен
     */
    private long expireTime;

    /**
     * Lifetime in ms as the app server reports it, turned into expireTime by the caller.
     */
    private long expiresIn;

    /**
     * expireTime stays at 0, so a new token counts as expired until setExpireTime is called.
     */
    public Token(){

    }

    public Token(String access, String refresh, long expireTime) {
        this.accessToken = access;
        this.refreshToken = refresh;
        this.expireTime = expireTime;
    }

    /**
     * A missing "expire_time" becomes -1, and a null json keeps the defaults; either way the token
     * reads as expired.
     */
    public Token(JSONObject json) {
        if(json != null){
            this.accessToken = JsonHelper.optStringOrEmpty(json, "access");
            this.refreshToken = JsonHelper.optStringOrEmpty(json, "refresh");
            this.expireTime = json.optLong("expire_time", -1);
        }
    }

    /**
     * org.json drops a key whose value is null, so an unset access or refresh token is absent from
     * the result.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("access", accessToken);
            json.put("refresh", refreshToken);
            json.put("expire_time", expireTime);
        } catch (JSONException e) {
            if(PostController.getDebug()) e.printStackTrace();
        }
        return json;
    }

    public Token setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Token setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Token setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public Token setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
        return this;
    }

    /**
     * The comparison is strict: with expireTime 1000 the token is still valid at time 1000 and
     * expired from 1001 onward.
     */
    public boolean isExpired(){
        return System.currentTimeMillis() > expireTime;
    }

    public boolean isAccessTokenEmpty(){
        return TextUtils.isEmpty(accessToken);
    }


    @Override
    public String toString() {
        return "Token{" +
                "access='" + accessToken + '\'' +
                ", refresh='" + refreshToken + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
