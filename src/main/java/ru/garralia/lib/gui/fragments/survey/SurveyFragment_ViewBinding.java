/*
 * Fills SurveyFragment's view fields from the inflated layout after the parent binding has filled
 * the inherited ones, and clears them again on unbind. Each lookup is required, so a missing view
 * or one of the wrong type fails at bind time rather than later.
 */
package ru.garralia.lib.gui.fragments.survey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;
import ru.garralia.lib.gui.view.SurveyNavigationView;

public class SurveyFragment_ViewBinding extends ProgressableFragment_ViewBinding {
    private SurveyFragment target;

    public SurveyFragment_ViewBinding(SurveyFragment target, View source) {
        // The parent binding runs first on the same root view, so the inherited fields are set
        // before this class's own.
        super(target, source);
        this.target = target;

        target.questionContainer = Utils.findRequiredViewAsType(source,
                LibResources.Ids.questionContainer, "field 'questionContainer'",
                ViewGroup.class);
        target.resultButton = Utils.findRequiredViewAsType(source, LibResources.Ids.result,
                "field 'resultButton'", Button.class);
        target.surveyNavigationView = Utils.findRequiredViewAsType(source,
                LibResources.Ids.buttonContainer, "field 'surveyNavigationView'",
                SurveyNavigationView.class);
        target.info = Utils.findRequiredViewAsType(source,
                LibResources.Ids.info, "field 'info'", TextView.class);
        target.nextQuestion =
                Utils.findRequiredViewAsType(source, LibResources.Ids.nextQuestion, "field 'nextQuestion'",
                        Button.class);
        target.prevQuestion =
                Utils.findRequiredViewAsType(source, LibResources.Ids.prevQuestion, "field 'prevQuestion'",
                        Button.class);
    }

    @Override
    public void unbind() {
        SurveyFragment target = this.target;
        // target is cleared before the fields are nulled, so a second unbind call throws
        // IllegalStateException instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionContainer = null;
        target.resultButton = null;
        target.surveyNavigationView = null;
        target.info = null;
        target.nextQuestion = null;
        target.prevQuestion = null;

        // The parent unbind runs last, after this class's own fields are released.
        super.unbind();
    }
}
