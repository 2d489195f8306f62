/*
 * Id and title pair for dictionary lists, built by hand, from a JSONObject, or in bulk from a
 * JSONArray. Type names the dictionary kinds, and getNameFromType turns one into a name string.
 * The getNothingSelectedElement methods make a placeholder entry with id -1.
 */
package ru.garralia.lib.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.garralia.lib.util2.StringUtils;

public class DictionaryItem implements Serializable {
    private long id;
    private String title;

    public DictionaryItem() {
    }

    public DictionaryItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public DictionaryItem(JSONObject serializedItem) {
        if (serializedItem != null) {
            // A null object leaves id 0 and title null; optLong also yields 0 for a missing or
            // non-numeric id.
            title = StringUtils.getStringOrEmpty(serializedItem, "title");
            id = serializedItem.optLong("id");
        }
    }

    public static List<DictionaryItem> from(JSONArray items) {
        List<DictionaryItem> result = new ArrayList<>();

        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // optJSONObject gives null for entries that are not objects, so such entries still
                // add an item with id 0 and a null title.
                result.add(new DictionaryItem(items.optJSONObject(i)));
            }
        }

        return result;
    }

    public static String getNameFromType(DictionaryItem.Type dictionaryItemType) {
        String result = null;
        // Each case returns the constant's own name, so SUPPORT_SUBJECTS yields
        // "SUPPORT_SUBJECTS"; a null type throws when the switch reads it.
        switch (dictionaryItemType) {
            case SOCIAL_STATUSES:
                result = "SOCIAL_STATUSES";
                break;
            case SUPPORT_SUBJECTS:
                result = "SUPPORT_SUBJECTS";
                break;
            case ADDRESS_LEVEL_HIGH:
                result = "ADDRESS_LEVEL_HIGH";
                break;
            case ADDRESS_LEVEL_MIDDLE:
                result = "ADDRESS_LEVEL_MIDDLE";
                break;
            case ADDRESS_LEVEL_LOW:
                result = "ADDRESS_LEVEL_LOW";
                break;
        }

        return result;
    }

    public static DictionaryItem getNothingSelectedElement(Context ctx) {
        DictionaryItem reference = new DictionaryItem();
        reference.setId(-1);
        reference.setTitle("Не выбрано");
        return reference;
    }

    public static DictionaryItem getNothingSelectedElement(Context ctx, String sNothingSelectedTitle) {
        DictionaryItem reference = new DictionaryItem();
        reference.setId(-1);
        // A null or empty custom title falls back to the default placeholder text.
        reference.setTitle(TextUtils.isEmpty(sNothingSelectedTitle) ? "Не выбрано" : sNothingSelectedTitle);
        return reference;
    }

    /**
     * The long id is boxed into a Long on return.
     */
    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Returns the title alone, so anything that renders items through toString shows just the
        // title.
        return title;
    }

    public enum Type {
        SOCIAL_STATUSES, SUPPORT_SUBJECTS,
        ADDRESS_LEVEL_HIGH, ADDRESS_LEVEL_MIDDLE, ADDRESS_LEVEL_LOW
    }
}
