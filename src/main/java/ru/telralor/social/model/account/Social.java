/*
 * Base account record for one network id, holding the Token, the signed-in user profile and, once
 * created, the Poster that publishes for it. Accounts round-trip through toJson and the JSON
 * constructor, where the id decides which user class parses the nested "user" object.
 * createApiClient uses the same id to choose the Poster. A logged-in account needs an unexpired
 * Token whose access string is not empty.
 */
package ru.telralor.social.model.account;

import android.app.Activity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.action.JsonHelper;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.client.FacebookPoster;
import ru.telralor.social.model.client.GooglePlusPoster;
import ru.telralor.social.model.client.InstagramPoster;
import ru.telralor.social.model.client.OkApiClient;
import ru.telralor.social.model.client.Poster;
import ru.telralor.social.model.client.TwitterApiClient;
import ru.telralor.social.model.client.VkPublisher;
import ru.telralor.social.model.user.FacebookUser;
import ru.telralor.social.model.user.GooglePlusUser;
import ru.telralor.social.model.user.InstagramUser;
import ru.telralor.social.model.user.OkUser;
import ru.telralor.social.model.user.SocialUser;
import ru.telralor.social.model.user.TwitterUser;
import ru.telralor.social.model.user.VkUser;

/**
 * Страница в соц.сети
 */
public class Social implements Serializable {
    protected int id;
    protected String name;
    protected int icon;
    protected Token token;
    protected Poster apiClient;
    protected SocialUser socialUser;

    public Social(int id, String name, int icon, Token token) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.token = token;
    }

    /**
     * A missing "token" gives Token(null), whose zero expiry makes the account read as logged out.
     * A "user" object is parsed only for ids 1 to 6; for any other id, or when there is no "user",
     * socialUser stays null.
     */
    public Social(JSONObject json) {
        if(json != null){
            this.id = json.optInt("id");
            this.name = JsonHelper.optStringOrEmpty(json, "name");
            this.icon = json.optInt("icon");
            this.token = new Token(json.optJSONObject("token"));
            JSONObject userJson = json.optJSONObject("user");
            if(userJson != null) {
                switch (this.id) {
                    case 1:
                        this.socialUser = new FacebookUser(userJson);
                        break;
                    case 2:
                        this.socialUser = new VkUser(userJson);
                        break;
                    case 3:
                        this.socialUser = new TwitterUser(userJson);
                        break;
                    case 4:
                        this.socialUser = new OkUser(userJson);
                        break;
                    case 5:
                        this.socialUser = new GooglePlusUser(userJson);
                        break;
                    case 6:
                        this.socialUser = new InstagramUser(userJson);
                        break;
                }
            }
        }
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("icon", icon);
            // A null token is written as an empty string. When read back, optJSONObject("token")
            // yields null, so the account comes back with a fresh, expired Token.
            json.put("token", token != null ? token.toJson() : "");
            // Without a user the "user" key is left out, which matches the constructor: it then
            // leaves socialUser null.
            if(socialUser != null){
                json.put("user", socialUser.toJson());
            }
        } catch (JSONException e) {
            if(PostController.getDebug()) e.printStackTrace();
        }
        return json;
    }

    /**
     * The new client is also stored in apiClient. For an id outside 1 to 6 the switch assigns
     * nothing, and the earlier client, or null, is returned.
     */
    public Poster createApiClient(Activity activity){
        switch (id){
            case 1:
                apiClient = new FacebookPoster(activity);
                break;
            case 2:
                apiClient = new VkPublisher(activity);
                break;
            case 3:
                apiClient = new TwitterApiClient(activity);
                break;
            case 4:
                apiClient = new OkApiClient(activity);
                break;
            case 5:
                apiClient = new GooglePlusPoster(activity);
                break;
            case 6:
                apiClient = new InstagramPoster(activity);
                break;
        }
        return apiClient;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public void setSocialUser(SocialUser socialUser) {
        this.socialUser = socialUser;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Token getToken() {
        return token;
    }

    /**
     * A null token counts as not expired here.
     */
    public boolean isTokenExpired(){
        return token != null && token.isExpired();
    }

    public SocialUser getSocialUser() {
        return socialUser;
    }

    /**
     * Both checks are needed, because an unexpired token can still have an empty access string.
     */
    public boolean isLoggedIn(){
        return !isTokenExpired() && !token.isAccessTokenEmpty();
    }

    @Override
    public String toString() {
        return "Social{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", token=" + token +
                ", apiClient=" + apiClient +
                ", socialUser=" + socialUser +
                '}';
    }
}
