package ru.talrolor.survey.base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An expert's opinion shown for a poll or a question: name, position, text, photo and avatar.
 */
public class Condition implements Serializable {

    private final String title;
    private final String subtitle;
    private final String body;
    private final String imageUrl;
    private final String avatarUrl;

    public Condition(String title, String subtitle, String body, String imageUrl, String avatarUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.imageUrl = imageUrl;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads one expert record: title, subtitle, body, image_url, avatar_url. Missing keys give "".
     */
    public static Condition fromJson(JSONObject json) {
        return new Condition(json.optString("title"), json.optString("subtitle"), json.optString("body"),
                json.optString("image_url"), json.optString("avatar_url"));
    }

    /**
     * A null array gives an empty list, never null.
     */
    public static List<Condition> fromJson(JSONArray array) {
        List<Condition> list = new ArrayList<Condition>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    list.add(fromJson(json));
                }
            }
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
