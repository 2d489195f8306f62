/*
 * Variant that its factory builds from the common fields only, ignoring the JSON definition.
 * getValue, launch, writeTo and readFrom each throw UnsupportedOperationException, so callers must
 * not invoke them on it.
 */
package ru.talrolor.survey.base.variants.select;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsupportedVariant extends Variant {
    public UnsupportedVariant(long id, long parentId, String caption, String hint, String tag) {
        super(id, parentId, caption, hint, tag);
    }

    @Override
    public String getValue() {
        // setFilled is never called here, so isFilled stays false, and only the inherited getters
        // and isFilled are usable on this type.
        throw new UnsupportedOperationException();
    }

    @Override
    public void launch(Activity fragmentActivity, Fragment fragment) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void readFrom(JSONObject json) {
        throw new UnsupportedOperationException();
    }

    public static class UnsupportedVariantFactory extends VariantFactory {

        @Override
        public Variant createVariant(long id, long parentId, String caption, JSONObject json, String hint, String tag) {
            return new UnsupportedVariant(id, parentId, caption, hint, tag);
        }
    }
}
