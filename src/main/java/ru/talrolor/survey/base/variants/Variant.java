package ru.talrolor.survey.base.variants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyContext;

/**
 * One answer option of a question. getId() is the row id in a list, getVariantId() the id sent to
 * and read from the server as "variant_id".
 */
public abstract class Variant implements Serializable {

    public interface VariantCallback {
        void onChecked();

        void onUnchecked();

        void onClick();

        void onRefresh();
    }

    private final long id;
    private final String variantId;
    private final String title;
    private boolean checked;
    private transient VariantCallback callback;

    public Variant(long id, String variantId, String title) {
        this.id = id;
        this.variantId = variantId;
        this.title = title;
    }

    public abstract View createView(Context context, SurveyContext survey);

    public long getId() {
        return id;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCallback(VariantCallback callback) {
        this.callback = callback;
    }

    protected VariantCallback getCallback() {
        return callback;
    }

    /**
     * Called after a click has set the checked state; tells the question through the callback.
     */
    public void applyChecked(Activity activity, Fragment fragment, boolean checked) {
        setChecked(checked);

        if (callback != null) {
            if (checked) {
                callback.onChecked();
            } else {
                callback.onUnchecked();
            }
        }
    }

    /**
     * A result of a screen the variant started for result (see SelectVariant).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Takes over what the user entered in the variant's view.
     */
    public void commit() throws PollException {
    }

    /**
     * Reads back one entry written by toJson or getValue.
     */
    public void restoreAnswer(JSONObject json) throws JSONException {
    }

    /**
     * The entry saved locally for this variant: the value when checked, an empty object otherwise,
     * so that restoring by position checks only the variants that were checked.
     */
    public JSONObject toJson(boolean checked) throws JSONException {
        return checked ? getValue() : new JSONObject();
    }

    /**
     * The entry sent to the server for a checked variant.
     */
    public JSONObject getValue() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("variant_id", variantId);
        return json;
    }
}
