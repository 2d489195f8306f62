/*
 * Defines the screen showing the summary of one survey, given a survey id, a title and a code held
 * in SurveySummaryParams. The content is a SummarySurveyFragment built from the id and the code,
 * with a shadow fragment alongside. The code also picks the drawable: close when the code is
 * present, arrow otherwise. ScreenFactoryImpl passes its survey_results argument in as this code.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.gui.fragments.survey.SummarySurveyFragment;
import ru.garralia.lib.util2.StringUtils;

public class SurveySummaryScreen extends me.ilich.juggler.c.a_2<SurveySummaryScreen.SurveySummaryParams> {

    public SurveySummaryScreen(long surveyId, String title, String code) {
        super(new SurveySummaryParams(surveyId, title, code));
    }

    @Override
    public String d() {
        return "Survey_Summary";
    }

    @Override
    public String a(Context context, SurveySummaryParams params) {
        return params.title;
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(SurveySummaryParams params, me.ilich.juggler.gui.a_2 parentFragment) {
        return SummarySurveyFragment.newInstance(params.surveyId, params.code);
    }

    @Override
    public Drawable b(Context context, SurveySummaryParams params) {
        // For example, code "abc" makes shouldCloseScreen true and selects ic_nav_close. A null or
        // "" code makes it false and selects ic_nav_arrow.
        boolean shouldCloseScreen = !StringUtils.isNullOrEmpty(params.code);
        return context.getResources().getDrawable(shouldCloseScreen ? LibResources.Drawables.ic_nav_close : LibResources.Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(SurveySummaryParams params, me.ilich.juggler.gui.a_2 parentFragment) {
        return ShadowFragment.createShadowFragment();
    }

    public static class SurveySummaryParams extends me.ilich.juggler.c.e_2.a_2 {
        public final long surveyId;
        public final String title, code;

        public SurveySummaryParams(long surveyId, String title, String code) {
            super();
            this.surveyId = surveyId;
            this.title = title;
            this.code = code;
        }
    }
}
