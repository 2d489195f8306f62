/*
 * A single-choice list question. configureListView sets single choice mode with focusable items,
 * and each row wraps the variant's own view in a radio layout. validate requires that at least one
 * variant is marked checked.
 */
package ru.talrolor.survey.base.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.ReadOnlyContext;
import ru.talrolor.survey.base.SurveyContext;
import ru.talrolor.survey.base.variants.Variant;

public class RadioQuestion extends AbstractListViewQuestion {
    public RadioQuestion(long questionId, Endpoint endpoint, String title, List<Variant> variants, long answerKey) {
        super(questionId, endpoint, title, variants, answerKey);
    }


    private boolean hasCheckedVariant() {
        boolean hasChecked = false;

        for (Variant variant : getVariants()) {
            if (variant.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        return hasChecked;
    }

    @Override
    protected View createItemView(Context context, View convertView, Variant variant, SurveyContext survey) {
        // A recycled row is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(context, ResourceIds.Layout.survey_question_radiobox, null);
        }

        // In a read-only context the button container is hidden, if the layout has one.
        if (survey instanceof ReadOnlyContext) {
            View buttonContainer = convertView.findViewById(ResourceIds.Id2.buttonContainer);

            if (buttonContainer != null) {
                buttonContainer.setVisibility(View.GONE);
            }
        }

        ViewGroup container = convertView.findViewById(ResourceIds.Id2.container);

        // The container is cleared first so that a recycled row does not keep the previous
        // variant's view.
        container.removeAllViews();
        container.addView(variant.createView(context, survey));

        return convertView;
    }

    @Override
    protected void validate() throws PollException {
        // Relies on the variants' checked flags, which the click handler copies from the list, not
        // on the list itself.
        boolean hasChecked = hasCheckedVariant();

        if (!hasChecked)
            throw new PollException("Выберите вариант ответа");
    }

    @Override
    protected void configureListView(ListView listView) {
        // setItemsCanFocus(true) lets widgets inside variant views take focus and input within a
        // row.
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }
}
