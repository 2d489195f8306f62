/*
 * Fills the fragment's view fields from the inflated layout by id and sends clicks on tv_reload to
 * reload through a debouncing listener. unbind clears those fields and the listener, and a second
 * unbind throws. The superclass binding runs first in the constructor and last in unbind.
 */
package ru.garralia.lib.gui.fragments.innovation;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talrolor.survey.base.summary.HtmlTitleView;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;
import ru.garralia.lib.gui.view.ChartsView;

public class InnovationDetailsFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  /**
   * Null after unbind; the check in unbind relies on this to detect a repeated call.
   */
  private InnovationDetailsFragment target;

  private View reloadView;

  public InnovationDetailsFragment_ViewBinding(final InnovationDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, and the message names the field
    // it was meant for.
    target.innovationContainer = Utils.findRequiredViewAsType(source, Ids.container, "field 'innovationContainer'", ScrollView.class);
    target.htmlTitleView = Utils.findRequiredViewAsType(source, Ids.htmlTitleView, "field 'htmlTitleView'", HtmlTitleView.class);
    target.chartsView = Utils.findRequiredViewAsType(source, Ids.chartsView, "field 'chartsView'", ChartsView.class);
    target.enableRating = Utils.findRequiredViewAsType(source, Ids.enableRating, "field 'enableRating'", RatingBar.class);
    target.disableRating = Utils.findRequiredViewAsType(source, Ids.disableRating, "field 'disableRating'", RatingBar.class);
    target.hint = Utils.findRequiredViewAsType(source, Ids.hint, "field 'hint'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, Ids.send, "field 'action'", Button.class);
    target.endidDate = Utils.findRequiredViewAsType(source, Ids.endid_date, "field 'endidDate'", TextView.class);
    target.awardMark = Utils.findRequiredViewAsType(source, Ids.awardMarkTV, "field 'awardMark'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, Ids.priceTV, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, Ids.tv_reload, "method 'reload'");
    // Kept so unbind can detach the click listener.
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload(v);
      }
    });
  }

  @Override
  public void unbind() {
    InnovationDetailsFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.innovationContainer = null;
    target.htmlTitleView = null;
    target.chartsView = null;
    target.enableRating = null;
    target.disableRating = null;
    target.hint = null;
    target.action = null;
    target.endidDate = null;
    target.awardMark = null;
    target.price = null;

    // Detaching the listener stops the reload view from holding the fragment after unbinding.
    reloadView.setOnClickListener(null);
    reloadView = null;

    super.unbind();
  }
}
