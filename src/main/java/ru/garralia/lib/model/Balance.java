/*
 * Point balance of all, spent and current points, loaded from a JSONObject and cached as JSON text
 * in private shared preferences. save writes the three counts under one key. get reads that key
 * back and rebuilds an instance through the JSONObject constructor. Both sides use the same keys
 * as the Gson annotations.
 */
package ru.garralia.lib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Balance implements Serializable {
    public static final String PREFS = "balance_prefs";
    public static final String BALANCE = "balance_value";
    @SerializedName("all_points")
    private int all;
    @SerializedName("spent_points")
    private int spent;
    @SerializedName("current_points")
    private int current;
    private String state;

    public Balance(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt yields 0 for a missing or non-numeric key, and a null object leaves all three
            // counts at 0.
            all = jsonObject.optInt("all_points");
            spent = jsonObject.optInt("spent_points");
            current = jsonObject.optInt("current_points");
        }
    }

    private JSONObject asJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("all_points", all);
            object.put("spent_points", spent);
            object.put("current_points", current);
        } catch (JSONException ignored) {
        }
        return object;
    }

    public static Balance get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        String json = prefs.getString(BALANCE, "");
        Balance result = null;
        try {
            // If the stored text does not parse as a JSON object, the exception is swallowed and
            // null is returned.
            JSONObject object = new JSONObject(json);
            result = new Balance(object);
        } catch (JSONException ignored) {
        }
        return result;
    }

    public int getAll() {
        return all;
    }

    public int getCurrent() {
        return current;
    }

    public int getSpent() {
        return spent;
    }

    public String getState() {
        return state;
    }

    public void save(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        prefs.edit().putString(Balance.BALANCE, asJson().toString()).commit();
    }
}
