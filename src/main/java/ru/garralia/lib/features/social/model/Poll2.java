/*
 * Turns the "posts" array of a server reply into a list of Poll2 wrappers. Each wrapper holds an
 * AppPostValue tagged with the same target type and id, and getValue hands that value on for
 * posting.
 */
package ru.garralia.lib.features.social.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One post offered by polltask/getSocialInfo: result {"posts": [{"title", "text", "link"}]}.
 */
public class Poll2 {
    private final AppPostValue value;

    public Poll2(AppPostValue value) {
        this.value = value;
    }

    /**
     * A missing "posts" array yields an empty list. Entries that are not objects are skipped, so
     * the list can be shorter than the array. optString gives an empty string for an absent title,
     * text or link.
     */
    public static List<Poll2> parseList(Context context, JSONObject json, AppPostValue.PostType type, Object id) {
        List<Poll2> list = new ArrayList<>();
        JSONArray posts = json.optJSONArray("posts");
        if (posts != null) {
            for (int i = 0; i < posts.length(); i++) {
                JSONObject item = posts.optJSONObject(i);
                if (item == null) continue;
                // Each post gets its own AppPostValue, so choosing a network for one later does
                // not change the others.
                AppPostValue value = new AppPostValue(type, id);
                value.setTitle(item.optString("title"))
                        .setText(item.optString("text"))
                        .setLink(item.optString("link"));
                list.add(new Poll2(value));
            }
        }
        return list;
    }

    public AppPostValue getValue() {
        return value;
    }
}
