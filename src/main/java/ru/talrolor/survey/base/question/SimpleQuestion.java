/*
 * Shows a question built on the first variant only, without a list. createView inflates a
 * container and renderVariant fills it with the variant's view plus optional header and footer. A
 * click, when the survey is enabled, marks the variant checked, installs a callback that
 * re-renders on check and forwards events to the answer listener, then applies the check. commit
 * and getSelectedIds also act on the first variant, so the variant list must not be empty.
 */
package ru.talrolor.survey.base.question;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyContext;
import ru.talrolor.survey.base.variants.Variant;

public class SimpleQuestion extends BaseQuestion {
    public SimpleQuestion(long questionId, Endpoint endpoint, String title, List<Variant> variants, long answerKey) {
        super(questionId, endpoint, title, variants, answerKey);
    }

    @Override
    protected void validate() throws PollException {
        // do nothing
    }

    private int toPixels(Context context, int paddingDp) {
        // Converts dp to pixels using the screen density. For example, 16 dp at density 2.0 gives
        // 32 px, and the cast truncates any fraction.
        return (int) (paddingDp * context.getResources().getDisplayMetrics().density);
    }


    @Override
    protected void commit() throws PollException {
        // Only the first variant is committed, whether or not it is checked.
        Variant variant = getVariants().get(0);

        variant.commit();
    }

    final Variant renderVariant(final Activity context, final Fragment fragment, final SurveyContext survey, final ViewGroup container, HeaderFooterProvider headerFooterProvider) {

        // Clearing first means that re-rendering from onChecked replaces the views instead of
        // stacking them.
        container.removeAllViews();

        final Variant variant = getVariants().get(0);
        View v = variant.createView(context, survey);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (survey.isEnabled()) {
                    // The checked flag is set directly here because there is no list holding
                    // choice state.
                    variant.setChecked(true);

                    variant.setCallback(new Variant.VariantCallback() {
                        @Override
                        public void onChecked() {
                            // Rebuilds the container so the variant's view reflects its new state,
                            // then notifies the listener.
                            renderVariant(context, fragment, survey, container, headerFooterProvider);
                            getAnswerListener().onVariantChecked(variant);
                            getAnswerListener().onVariantRefreshed(variant);

                        }

                        @Override
                        public void onUnchecked() {
                            getAnswerListener().onVariantUnchecked(variant);
                            getAnswerListener().onVariantRefreshed(variant);
                        }

                        @Override
                        public void onClick() {
                            container.performClick();
                        }

                        @Override
                        public void onRefresh() {
                            getAnswerListener().onVariantRefreshed(variant);
                        }
                    });

                    getAnswerListener().onVariantSelected(variant);
                    variant.applyChecked(context, fragment, true);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Applies a 16 dp margin on every side of the variant view.
        int padding = toPixels(v.getContext(), 16);
        params.setMargins(padding, padding, padding, padding);

        v.setLayoutParams(params);

        container.addView(v);

        if (headerFooterProvider != null) {
            View viewHeader = headerFooterProvider.createHeader(context);

            if (viewHeader != null) {
                // The header is inserted at index 0, above the variant view, and the footer is
                // appended after it.
                container.addView(viewHeader, 0);
            }

            View viewFooter = headerFooterProvider.createFooter(context);

            if (viewFooter != null) {
                container.addView(viewFooter);
            }
        }

        return variant;
    }

    @Override
    protected View createView(final Activity context, final Fragment fragment, final SurveyContext survey, HeaderFooterProvider headerFooterProvider) {
        ViewGroup container = (ViewGroup) View.inflate(context, ResourceIds.Layout.survey_question_container_simple, null);

        final ViewGroup adapterContainer = container.findViewById(ResourceIds.Id2.container);

        renderVariant(context, fragment, survey, adapterContainer, headerFooterProvider);


        return container;
    }


    @Override
    public String[] getSelectedIds() {
        Variant variant = getVariants().get(0);

        // Always returns the first variant's id, even when it is not checked.
        return new String[]{variant.getVariantId()};
    }
}
