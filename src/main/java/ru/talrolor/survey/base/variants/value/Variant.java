/*
 * Defines a survey answer that is edited through a dialog, reports the outcome through a confirm
 * or cancel callback, and moves its value to and from a JSON key. Factories build variants from an
 * optional constraints object.
 */
package ru.talrolor.survey.base.variants.value;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public interface Variant extends Comparable<Variant> {
    interface ResultCallback {
        void onConfirm();
        void onCancel();
    }
    void showDialog(Context context, ResultCallback callback);
    void setTitle(String s);
    void writeJson(String s, JSONObject object) throws JSONException;
    boolean isEmpty();
    String getDisplayText();
    void readJson(String s, JSONObject object) throws JSONException;

    static abstract class VariantFactory {
        protected abstract Variant create(String name, JSONObject constraints);
        public Variant loadVariant(String name, JSONObject json) {
            // optJSONObject yields null when constraints are absent, and each factory shown then
            // builds an instance with its default range.
            return create(name, json.optJSONObject("constraints"));
        }
    }
}
