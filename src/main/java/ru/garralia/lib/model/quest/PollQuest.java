/*
 * Poll quest with points and a status. The status is stored as a raw string and converted to and
 * from Status only when it is read or set.
 */
package ru.garralia.lib.model.quest;

import java.io.Serializable;

import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.model.Status;

public class PollQuest extends Quest implements Serializable {

    /**
     * Package-private constructor, used by Quest.asPollQuest to copy fields, including the raw
     * status string.
     */
    PollQuest(int id, Type type, String description, int priority, long date, String urlScheme, int points, String status) {
        super(id, type, description, priority, date, urlScheme);
        this.points = points;
        this.status = status;
    }

    public PollQuest(JSONObject questItem) throws Exception {
        super(questItem);
        status = StringUtils.getStringOrEmpty(questItem, "status");
        points = questItem.optInt("points");
    }

    public int getPoints() {
        return points;
    }

    /**
     * The stored string is parsed on every call, so a status from JSON or a copy is only
     * interpreted here.
     */
    public Status getStatus() {
        return Status.parse(status);
    }

    /**
     * Stores status.getValue(), the form that getStatus hands back to Status.parse.
     */
    public void setStatus(Status status) {
        this.status = status.getValue();
    }
}
