/*
 * Survey answer for picking an address. launch opens GorodSelectActivity with the variant's common
 * extras plus its category, and the chosen address and object id are saved through writeTo and
 * restored through readFrom, which also recomputes the filled flag. The nested factory builds one
 * from a JSON definition, taking the category from its "category" key.
 */
package ru.talrolor.survey.base.variants.select;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectVariant extends Variant {

    private final String category;
    private String address;
    private String objectId;

    public CitySelectVariant(long id, long parentId, String caption, String category, String hint, String tag) {
        super(id, parentId, caption, hint, tag);
        this.category = category;
    }

    /**
     * The answer counts as filled only when both values are non-empty; e.g. an address of "X" with
     * an empty object id leaves it unfilled.
     */
    private void updateFilled() {
        setFilled(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(objectId));
    }

    @Override
    public String getValue() {
        return address;
    }

    @Override
    public void launch(Activity fragmentActivity, Fragment fragment) {
        VariantIntentBuilder intentBuilder = new VariantIntentBuilder();
        Intent intent = intentBuilder.build(new Intent(fragmentActivity, GorodSelectActivity.class), getHint(), getTag(), getId(), getParentId(), getCaption());
        intent.putExtra("category", category);
        fragment.startActivityForResult(intent, 355);
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put("address", address);
        json.put("object_id", objectId);
    }

    @Override
    public void readFrom(JSONObject json) {
        // A missing "address" becomes an empty string, and optString also gives "" for a missing
        // "object_id", so a blank JSON object reads back as unfilled.
        this.address = json.optString("address", "");
        this.objectId = json.optString("object_id");
        updateFilled();
    }

    public static class CitySelectVariantFactory extends VariantFactory {
        @Override
        public Variant createVariant(long id, long parentId, String caption, JSONObject json, String hint, String tag) {
            String category = json.optString("category");
            return new CitySelectVariant(id, parentId, caption, category, hint, tag);
        }
    }
}
