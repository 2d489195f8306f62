package ru.talrolor.survey.base.variants.select;

import android.content.Intent;

/**
 * Carries a select variant's identity to the picker screen and back in the result.
 */
public class VariantIntentBuilder {

    private static final String EXTRA_HINT = "extra_variant_hint";
    private static final String EXTRA_TAG = "extra_variant_tag";
    private static final String EXTRA_ID = "extra_variant_id";
    private static final String EXTRA_PARENT_ID = "extra_variant_parent_id";
    private static final String EXTRA_CAPTION = "extra_variant_caption";

    private String hint;
    private String tag;
    private long id;
    private long parentId;
    private String caption;

    public Intent build(Intent intent, String hint, String tag, long id, long parentId, String caption) {
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_PARENT_ID, parentId);
        intent.putExtra(EXTRA_CAPTION, caption);
        return intent;
    }

    public void load(Intent intent) {
        hint = intent.getStringExtra(EXTRA_HINT);
        tag = intent.getStringExtra(EXTRA_TAG);
        id = intent.getLongExtra(EXTRA_ID, 0);
        parentId = intent.getLongExtra(EXTRA_PARENT_ID, 0);
        caption = intent.getStringExtra(EXTRA_CAPTION);
    }

    public String getTitle() {
        return caption;
    }

    public String getHint() {
        return hint;
    }

    /**
     * A result intent with the loaded variant's identity, so the caller can tell which variant
     * it answers.
     */
    public Intent build() {
        return build(new Intent(), hint, tag, id, parentId, caption);
    }
}
