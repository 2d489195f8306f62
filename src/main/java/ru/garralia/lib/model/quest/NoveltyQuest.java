/*
 * Novelty quest that adds only a points getter. Points come from Quest(JSONObject) when parsed, or
 * from the constructor used by Quest.asNoveltyQuest.
 */
package ru.garralia.lib.model.quest;

import java.io.Serializable;

import org.json.JSONObject;

public class NoveltyQuest extends Quest implements Serializable {

    NoveltyQuest(int id, Type type, String description, int priority, long date, String urlScheme, int points) {
        super(id, type, description, priority, date, urlScheme);
        this.points = points;
    }

    public NoveltyQuest(JSONObject questItem) throws Exception {
        super(questItem);
    }

    public int getPoints() {
        return points;
    }

}
