package ru.talrolor.survey.base.variants;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import ru.talrolor.survey.base.SurveyContext;

/**
 * An option drawn as a check box with its caption. The box only shows the state; the row takes
 * the click.
 */
public class CheckboxVariant extends Variant {

    public CheckboxVariant(long id, String variantId, String title) {
        super(id, variantId, title);
    }

    @Override
    public View createView(Context context, SurveyContext survey) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(getTitle());
        checkBox.setChecked(isChecked());
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        return checkBox;
    }
}
