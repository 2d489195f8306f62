/*
 * Base model for quest feed items: it holds the fields shared by all kinds and a type string that
 * selects the subclass. from turns a JSON array into PollQuest, NewQuest and NoveltyQuest objects
 * and skips any item that fails. The as... methods copy this quest's fields into a chosen
 * subclass. The @SerializedName annotations give Gson the same keys that the JSON constructor
 * reads.
 */
package ru.garralia.lib.model.quest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;

public class Quest implements Serializable {

    /**
     * Kept as the raw string so that unknown types survive parsing; getType converts it on demand.
     */
    protected String type;
    protected int id;
    protected int priority;
    protected String title;
    protected int points;
    protected long date;
    @SerializedName("url_scheme")
    protected String urlScheme;

    @SerializedName("link_url")
    protected String linkUrl;
    protected String img;
    @SerializedName("share_url")
    protected String shareUrl;

    protected String status;

    public Quest() {

    }

    protected Quest(int id, Type type, String title, int priority, long date, String urlScheme) {
        this.id = id;
        this.type = type.getValue();
        this.title = title;
        this.priority = priority;
        this.date = date;
        this.urlScheme = urlScheme;
    }

    public Quest(JSONObject quest) throws Exception {
        // A null object leaves every field at its default.
        if (quest == null) return;
        type = StringUtils.getStringOrEmpty(quest, "type");
        id = quest.optInt("id");
        title = StringUtils.getStringOrEmpty(quest, "title");
        points = quest.optInt("points");
        priority = quest.optInt("priority");
        // The date arrives in seconds and is stored in milliseconds: 12 becomes 12000.
        date = quest.optLong("date") * 1000;
        urlScheme = quest.optString("url_scheme");
        shareUrl = quest.optString("share_url");

    }

    /**
     * A null array gives an empty list.
     */
    public static List<Quest> from(JSONArray items) {
        List<Quest> questList = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // Any exception for a single item drops only that item: an unknown type from
                // Type.parse, a null element, or a failing subclass constructor.
                try {
                    JSONObject item = items.optJSONObject(i);
                    Type type = Type.parse(item.optString("type"));
                    // Type.parse never returns EMPTY, so these three cases cover every value it
                    // can produce.
                    switch (type) {
                        case POLL:
                            questList.add(new PollQuest(item));
                            break;
                        case NEWS:
                            questList.add(new NewQuest(item));
                            break;
                        case NOVELTY:
                            questList.add(new NoveltyQuest(item));
                            break;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return questList;
    }

    /**
     * Only the last element is checked, so an EmptyQuest elsewhere in the list stays. A null or
     * empty list is left untouched.
     */
    public static void removeEmptyQuest(List<Quest> questList) {
        if (questList != null && questList.size() > 0) {
            Quest lastItem = questList.get(questList.size() - 1);
            if (lastItem instanceof EmptyQuest) {
                questList.remove(lastItem);
            }
        }
    }

    /**
     * Returns a new EmptyQuest and copies nothing from this quest.
     */
    public EmptyQuest asEmptyQuest() {
        return new EmptyQuest();
    }

    public NewQuest asNewsQuest() {
        // The stored type must be parseable. For an unknown type, getType gives null, and the
        // Quest constructor's type.getValue() throws NullPointerException.
        return new NewQuest(id, getType(), title, priority, date, urlScheme, linkUrl, img, shareUrl);
    }

    public NoveltyQuest asNoveltyQuest() {
        return new NoveltyQuest(id, getType(), title, priority, date, urlScheme, points);
    }

    public PollQuest asPollQuest() {
        return new PollQuest(id, getType(), title, priority, date, urlScheme, points, status);
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return null, если пришел неизвестный тип опроса
     */
    public Type getType() {
        // Unknown strings, null and "empty" all yield null here because Type.parse throws for
        // them.
        Type _type = null;
        try {
            _type = Type.parse(type);
        } catch (Exception ignore) {
        }
        return _type;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

}
