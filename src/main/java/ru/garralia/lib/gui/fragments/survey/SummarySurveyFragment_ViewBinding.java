/*
 * Copies the summary views from the inflated layout into the fragment's fields after the parent
 * binding has bound its own, and unbind nulls those fields before the parent clears its share.
 */
package ru.garralia.lib.gui.fragments.survey;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.talrolor.survey.base.summary.ExpertsView;
import ru.talrolor.survey.base.summary.QuestionsView;
import ru.talrolor.survey.base.summary.SurveyHeader;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class SummarySurveyFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  private SummarySurveyFragment fragment;

  /**
   * Each lookup throws if the id is missing from the layout or the view has the wrong type; the
   * quoted field name appears in that error.
   */
  public SummarySurveyFragment_ViewBinding(SummarySurveyFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.container = Utils.findRequiredView(source, LibResources.Ids.container, "field 'container'");
    fragment.questions = Utils.findRequiredViewAsType(source, LibResources.Ids.questions, "field 'questions'", QuestionsView.class);
    fragment.experts = Utils.findRequiredViewAsType(source, LibResources.Ids.experts, "field 'experts'", ExpertsView.class);
    fragment.header = Utils.findRequiredViewAsType(source, LibResources.Ids.header, "field 'header'", SurveyHeader.class);
    fragment.send = Utils.findRequiredViewAsType(source, LibResources.Ids.send, "field 'send'", Button.class);
    fragment.endDateTv = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_end_date, "field 'endDateTv'", TextView.class);
    fragment.root = Utils.findRequiredViewAsType(source, LibResources.Ids.root, "field 'root'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SummarySurveyFragment fragment = this.fragment;
    // The fragment reference is cleared first, so a second unbind throws instead of clearing
    // again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.container = null;
    fragment.questions = null;
    fragment.experts = null;
    fragment.header = null;
    fragment.send = null;
    fragment.endDateTv = null;
    fragment.root = null;

    // The parent's bindings are released only after this class's own fields are nulled.
    super.unbind();
  }
}
