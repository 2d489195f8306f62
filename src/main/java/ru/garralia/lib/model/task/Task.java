/*
 * Models one task read from a JSON object: the id and type are parsed into enums, and the task
 * also holds points, title, details and an Android URL scheme taken from the nested url_schemes
 * object. Tasks are Serializable so they can travel in an intent or bundle under EXTRA_TASK. They
 * compare and hash by id alone.
 */
package ru.garralia.lib.model.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;

public class Task
        implements Serializable {
    public static final String ACTION_CHOOSE_TASK = "action choose task";
    public static final String EXTRA_TASK = "extra task";
    private Id id;
    private Type type;
    private int points;
    private String title;
    private String details;
    private String urlScheme;

    /**
     * A null object leaves every field null and points at 0. A missing points value gives 0,
     * because optInt is used. An id or type string that does not parse leaves that field null.
     */
    public Task(JSONObject object) {
        if (object != null) {
            this.id = Id.parse(StringUtils.getStringOrEmpty(object, "id"));
            this.type = Type.parse(StringUtils.getStringOrEmpty(object, "type"));
            this.points = object.optInt("points");
            this.title = StringUtils.getStringOrEmpty(object, "title");
            this.details = StringUtils.getStringOrEmpty(object, "details");
            // The empty default stays in place when url_schemes is absent, so getUrlScheme returns
            // "" rather than null for any task built from a non-null object.
            this.urlScheme = "";
            JSONObject urlSchemes = object.optJSONObject("url_schemes");
            if (urlSchemes != null) {
                this.urlScheme = StringUtils.getStringOrEmpty(urlSchemes, "android");
            }
        }
    }

    @Deprecated
    public static List<Task> from(JSONArray tasksRawFromJson) {
        List<Task> tasks = new ArrayList<>();
        if (tasksRawFromJson != null) {
            for (int i = 0; i < tasksRawFromJson.length(); i++) {
                tasks.add(new Task(tasksRawFromJson.optJSONObject(i)));
            }
        }
        return tasks;
    }

    @Override
    public boolean equals(Object o) {
        // Id is an enum with one value per constant, so equal constants mean equal values.
        return (o instanceof Task) && (this.id == ((Task) o).id);
    }

    public String getDetails() {
        return this.details;
    }

    public Id getId() {
        return this.id;
    }

    public int getPoints() {
        return this.points;
    }

    public String getTitle() {
        return this.title;
    }

    public Type getType() {
        return this.type;
    }

    public String getUrlScheme() {
        return this.urlScheme;
    }

    @Override
    public int hashCode() {
        return this.id == null ? 0 : this.id.getValue().hashCode();
    }
}
