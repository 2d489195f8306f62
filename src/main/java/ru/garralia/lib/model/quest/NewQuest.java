/*
 * News quest that adds a link, an image and a share URL to the base Quest fields. It is built
 * either from JSON or by Quest.asNewsQuest, which copies the fields of an existing Quest,
 * including its stored type.
 */
package ru.garralia.lib.model.quest;

import java.io.Serializable;

import org.json.JSONObject;

public class NewQuest extends Quest implements Serializable {

    NewQuest(int id, Type type, String description, int priority, long date, String urlScheme, String link, String img, String shareUrl) {
        super(id, type, description, priority, date, urlScheme);
        this.linkUrl = link;
        this.img = img;
        this.shareUrl = shareUrl;
    }

    /**
     * Reads the base Quest fields, then the link and the image of the news item.
     */
    public NewQuest(JSONObject quest) throws Exception {
        super(quest);
        // shareUrl is not read here because Quest(JSONObject) already sets it; optString gives ""
        // for a missing key.
        linkUrl = quest.optString("link_url");
        img = quest.optString("img");
    }

    public String getImg() {
        return img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
