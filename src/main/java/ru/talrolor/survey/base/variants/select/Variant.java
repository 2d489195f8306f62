/*
 * Base type for one survey answer. It holds the fixed id, parent id, caption, hint and tag plus a
 * changeable filled flag, and subclasses supply the value text, the screen that collects the
 * answer and the JSON storage. Each subclass shown nests a VariantFactory that builds it from a
 * JSON definition.
 */
package ru.talrolor.survey.base.variants.select;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Variant {

    private final long id;
    private final long parentId;
    private final String caption;
    /**
     * Starts false and changes only through setFilled, which the subclasses shown call from
     * readFrom after restoring their data.
     */
    private boolean filled = false;
    private final String hint;
    private final String tag;

    protected Variant(long id, long parentId, String caption, String hint, String tag) {
        this.id = id;
        this.parentId = parentId;
        this.caption = caption;
        this.hint = hint;
        this.tag = tag;
    }

    public abstract String getValue();

    /**
     * Both are passed because the subclasses shown build the intent with the activity as its
     * context but start it from the fragment, so the result returns to that fragment's
     * onActivityResult.
     */
    public abstract void launch(Activity activity, Fragment fragment);

    public abstract void writeTo(JSONObject json) throws JSONException;

    protected void setFilled(boolean filled) {
        this.filled = filled;
    }

    protected long getId() {
        return id;
    }

    public abstract void readFrom(JSONObject json);

    protected long getParentId() {
        return parentId;
    }

    protected String getCaption() {
        return caption;
    }

    public boolean isFilled() {
        return filled;
    }

    public String getHint() {
        return hint;
    }

    public String getTag() {
        return tag;
    }

    abstract public static class VariantFactory {
        /**
         * Receives the definition's JSON so each factory can read its own keys, such as
         * "category", alongside the common fields.
         */
        abstract public Variant createVariant(long id, long parentId, String caption, JSONObject json, String hint, String tag);
    }
}
