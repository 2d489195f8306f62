/*
 * An answer option that holds free text typed into an EditText under an optional caption. The
 * typed text is kept in the text field on every keystroke and again on commit. It is written by
 * both toJson and getValue, and read back by restoreAnswer. Checking happens only in commit, and
 * only when the text is non-empty.
 */
package ru.talrolor.survey.base.variants;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyContext;

/**
 * An option with a text field. The text goes out as "value" beside "variant_id".
 */
public class FreeTextVariant extends Variant {

    private final String hint;
    /**
     * Starts as an empty string rather than null, so toJson and getValue write "value": "" until
     * something is typed.
     */
    private String text = "";
    /**
     * Transient and set only by createView, so it is null after deserialization or before the view
     * is built; commit checks for that.
     */
    private transient EditText editText;

    public FreeTextVariant(long id, String variantId, String title, String hint) {
        super(id, variantId, title);
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    @Override
    public View createView(Context context, SurveyContext survey) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // With an empty title only the field is shown, with no empty caption line above it.
        if (!TextUtils.isEmpty(getTitle())) {
            TextView caption = new TextView(context);
            caption.setText(getTitle());
            layout.addView(caption);
        }

        editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        // A context whose isEnabled is false, such as a passed or read-only poll, shows the text
        // but blocks editing.
        editText.setEnabled(survey.isEnabled());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps text current as the user types, so a save before commit still stores the
                // typed answer.
                text = s.toString();
            }
        });
        layout.addView(editText);

        return layout;
    }

    /**
     * Takes the text from the field; a non-empty text checks the variant.
     */
    @Override
    public void commit() throws PollException {
        if (editText != null) {
            text = editText.getText().toString();
        }
        // Empty text leaves the checked state as it was; it does not uncheck an option that was
        // checked before.
        if (!TextUtils.isEmpty(text)) {
            setChecked(true);
        }
    }

    @Override
    public void restoreAnswer(JSONObject json) throws JSONException {
        // An entry without "value" keeps the current text instead of clearing it.
        if (json.has("value")) {
            text = json.getString("value");
        }
    }

    /**
     * The text is kept even while unchecked, so a typed answer survives a restore.
     */
    @Override
    public JSONObject toJson(boolean checked) throws JSONException {
        JSONObject json = super.toJson(checked);
        json.put("value", text);
        return json;
    }

    @Override
    public JSONObject getValue() throws JSONException {
        JSONObject json = super.getValue();
        json.put("value", text);
        return json;
    }
}
