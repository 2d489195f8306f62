package ru.garralia.lib.features.social.model;

import org.json.JSONObject;

/**
 * The server's message after a post was reported (polltask/notifySocialPosted "message"):
 * {"title", "text"}; empty when the server sent none.
 */
public class PostResult {
    private String title;
    private String text;

    public PostResult(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            text = json.optString("text");
        }
    }

    public boolean isEmpty() {
        return (title == null || title.isEmpty()) && (text == null || text.isEmpty());
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
