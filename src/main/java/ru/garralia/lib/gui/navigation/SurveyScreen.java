/*
 * Defines the screen for one survey, carrying the survey id, user id and title in an immutable
 * SurveyParams. When the content fragment is built, these values go to SurveyFragment.newInstance.
 * A SurveyPoll stored earlier through setSurvey is handed to the fragment if present, and the
 * parent fragment becomes its target. setSurvey must be called before the fragment is built for
 * the poll to reach it.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.talrolor.survey.base.SurveyPoll;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.ShadowFragment;
import ru.garralia.lib.gui.fragments.survey.SurveyFragment;

public class SurveyScreen extends me.ilich.juggler.c.a_2<SurveyScreen.SurveyParams> {

    /**
     * This field is optional and may stay null. Because it is transient, Java serialization of the
     * screen drops it, and it comes back as null.
     */
    protected transient SurveyPoll survey;

    public SurveyScreen(long surveyId, long userId, String title) {
        super(new SurveyParams(surveyId, userId, title));
    }

    @Override
    public String a(Context context, SurveyParams params) {
        return null;
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(SurveyParams params, me.ilich.juggler.gui.a_2 parentFragment) {
        SurveyFragment surveyFragment = SurveyFragment.newInstance(params.surveyId, params.userId, params.title);
        // Without a poll set beforehand, the fragment gets only the ids and the title.
        if (survey != null) {
            surveyFragment.setSurvey(survey);
        }
        // request code for the result delivered to the parent fragment
        surveyFragment.setTargetFragment(parentFragment, 1101);
        return surveyFragment;
    }

    public void setSurvey(SurveyPoll survey) {
        this.survey = survey;
    }

    @Override
    public Drawable b(Context context, SurveyParams params) {
        return context.getResources().getDrawable(LibResources.Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(SurveyParams params, me.ilich.juggler.gui.a_2 parentFragment) {
        return ShadowFragment.createShadowFragment();
    }

    /**
     * All three fields are final and are set once, in the constructor.
     */
    public static class SurveyParams extends me.ilich.juggler.c.e_2.a_2 {
        public final long surveyId;
        public final long userId;
        public final String title;

        public SurveyParams(long surveyId, long userId, String title) {
            super();
            this.surveyId = surveyId;
            this.userId = userId;
            this.title = title;
        }

    }
}
