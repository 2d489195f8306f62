/*
 * Survey answer for choosing a service. It starts with id -1 and no title, and launch opens
 * ServiceSelectActivity with the common extras, the current title and the category. writeTo and
 * readFrom store and restore the id, title and description as JSON, and getValue reports the
 * title. The factory takes the category from the definition's "category" key.
 */
package ru.talrolor.survey.base.variants.select;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSelectVariant extends Variant {
    private long id;
    private String title;
    private String description;
    private final String category;

    public ServiceSelectVariant(long id, long parentId, String caption, String category, String hint, String tag) {
        super(id, parentId, caption, hint, tag);
        // -1 means nothing has been chosen yet; readFrom marks the answer filled only for an id
        // above 0.
        this.id = -1;
        this.title = null;
        this.description = null;
        this.category = category;
    }

    @Override
    public String getValue() {
        return title;
    }

    @Override
    public void launch(Activity fragmentActivity, Fragment fragment) {
        VariantIntentBuilder intentBuilder = new VariantIntentBuilder();
        Intent intent = intentBuilder.build(new Intent(fragmentActivity, ServiceSelectActivity.class), getHint(), getTag(), getId(), getParentId(), getCaption());
        // Passes the current answer's title to the picker; it is null until a choice has been made
        // or read.
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        fragment.startActivityForResult(intent, 355);
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put("id", this.id);
        json.put("title", this.title);
        json.put("description", this.description);
    }

    @Override
    public void readFrom(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        description = json.optString("description");
        // Only ids above 0 set the flag, and it is never cleared here, so reading id 0 or a
        // missing id leaves an earlier state as it was; e.g. a saved id of 7 marks the answer
        // filled, but an id of 0 does not.
        if (id > 0) {
            setFilled(true);
        }
    }

    public static class ServiceSelectVariantFactory extends VariantFactory {
        @Override
        public Variant createVariant(long id, long parentId, String caption, JSONObject json, String hint, String tag) {
            String category = json.optString("category");
            return new ServiceSelectVariant(id, parentId, caption, category, hint, tag);
        }
    }
}
