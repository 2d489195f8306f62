package ru.talrolor.survey.base.variants;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.talrolor.survey.base.SurveyContext;

/**
 * A plain option: its caption. The choice mark belongs to the row.
 */
public class RadioVariant extends Variant {

    public RadioVariant(long id, String variantId, String title) {
        super(id, variantId, title);
    }

    @Override
    public View createView(Context context, SurveyContext survey) {
        TextView textView = new TextView(context);
        textView.setText(getTitle());
        return textView;
    }
}
