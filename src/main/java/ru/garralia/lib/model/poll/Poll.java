/*
 * Holds one poll read from a JSON object. from turns a JSON array into a list: it reads each
 * entry's status first, builds a PassedPoll for PASSED and a plain Poll for ACTIVE, INTERRUPTED
 * and OLD, and skips the rest. A null JSON object leaves every field at its default.
 */
package ru.garralia.lib.model.poll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.model.Status;

public class Poll implements Serializable {

    private int id;
    private Status status;
    private String title;
    private int points;
    private long beginDate;
    private long endDate;

    /**
     * Missing keys give 0 for numbers and an empty string for the title. The dates are kept in
     * seconds, as read.
     */
    public Poll(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            title = StringUtils.getStringOrEmpty(jsonObject, "title");
            points = jsonObject.optInt("points");
            status = Status.parse(StringUtils.getStringOrEmpty(jsonObject, "status"));
            beginDate = jsonObject.optLong("begin_date");
            endDate = jsonObject.optLong("end_date");
        }
    }

    public static List<Poll> from(JSONArray jsonArray) {
        List<Poll> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // The status is read before any object is built, so the right subclass can be
                // chosen for the entry.
                Status status = Status.parse(StringUtils.getStringOrEmpty(jsonObject, "status"));
                // parse gives null for a missing or unknown status; such an entry is skipped.
                if (status == null) continue;
                switch (status) {
                    case ACTIVE:
                    // These statuses fall through to the same case, so all three become a plain
                    // Poll.
                    case INTERRUPTED:
                    case OLD:
                        list.add(new Poll(jsonObject));
                        break;
                    case PASSED:
                        // PASSED entries need the subclass because DefaultPollViewHolder casts
                        // them to read the passed date.
                        list.add(new PassedPoll(jsonObject));
                }
            }
        }
        return list;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public Status getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changing a poll to PASSED here does not make it a PassedPoll.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

}
