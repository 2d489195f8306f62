/*
 * An option whose answer is a value held by a value.Variant. Checking the option opens that
 * value's dialog, and the check sticks only while a value is present. commit refuses a checked
 * option without a value. restoreAnswer and getValue move the value through the "value" key, next
 * to "variant_id".
 */
package ru.talrolor.survey.base.variants;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyContext;

/**
 * An option whose answer is a number or a date entered in a dialog (value.IntVariant,
 * DoubleVariant, DateVariant). Choosing it opens the dialog; the entered value goes out as "value".
 */
public class ValueVariant extends Variant {

    private final ru.talrolor.survey.base.variants.value.Variant value;

    public ValueVariant(long id, String variantId, String title, ru.talrolor.survey.base.variants.value.Variant value) {
        super(id, variantId, title);
        this.value = value;
        // The dialog uses the option's caption as its title.
        value.setTitle(title);
    }

    @Override
    public View createView(Context context, SurveyContext survey) {
        TextView textView = new TextView(context);
        // With no value only the title is shown; otherwise it shows "title: " followed by the
        // value's display text.
        textView.setText(value.isEmpty() ? getTitle() : getTitle() + ": " + value.getDisplayText());
        return textView;
    }

    /**
     * Checking the option opens the dialog; it stays checked once a value is entered.
     */
    @Override
    public void applyChecked(final Activity activity, final Fragment fragment, boolean checked) {
        // Unchecking skips the dialog and keeps any entered value.
        if (!checked) {
            super.applyChecked(activity, fragment, false);
            return;
        }

        // The checked state is decided here, not by the click. Both confirm and cancel check the
        // option only if a value exists, so cancelling after an earlier entry keeps it checked.
        value.showDialog(activity, new ru.talrolor.survey.base.variants.value.Variant.ResultCallback() {
            @Override
            public void onConfirm() {
                // ValueVariant.super reaches Variant.applyChecked directly; calling this class's
                // override would open the dialog again.
                ValueVariant.super.applyChecked(activity, fragment, !value.isEmpty());
            }

            @Override
            public void onCancel() {
                ValueVariant.super.applyChecked(activity, fragment, !value.isEmpty());
            }
        });
    }

    @Override
    public void commit() throws PollException {
        // Blocks a checked option that has no value, so a submit cannot send a bare variant_id.
        if (isChecked() && value.isEmpty())
            throw new PollException("Введите значение");
    }

    @Override
    public void restoreAnswer(JSONObject json) throws JSONException {
        if (json.has("value")) {
            value.readJson("value", json);
        }
    }

    @Override
    public JSONObject getValue() throws JSONException {
        JSONObject json = super.getValue();
        // With an empty value, only "variant_id" is sent.
        if (!value.isEmpty()) {
            value.writeJson("value", json);
        }
        return json;
    }
}
