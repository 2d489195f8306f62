/*
 * Fills ExpertActivity's view fields with the views found under the given root by their library
 * ids, and makes both reload views call loadDetailsExperts on click. unbind reverses this by
 * nulling the fields and removing the click listeners, and it may run only once.
 */
package ru.garralia.lib.gui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ExpertActivity_ViewBinding implements Unbinder {
  private ExpertActivity target;

  /**
   * Both reload views are kept so unbind can remove their click listeners.
   */
  private View reloadOtherView;

  private View reloadView;

  public ExpertActivity_ViewBinding(final ExpertActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout and names the field in its message,
    // so a layout missing any of these views fails here at bind time.
    target.noNetworkView = Utils.findRequiredView(source, LibResources.LibIds.rootConnectionError, "field 'noNetworkView'");
    target.otherErrorView = Utils.findRequiredView(source, LibResources.LibIds.rootOtherError, "field 'otherErrorView'");
    target.pager = Utils.findRequiredViewAsType(source, LibResources.LibIds.pager, "field 'pager'", ViewPager.class);
    target.rootContent = Utils.findRequiredView(source, LibResources.LibIds.layout_main, "field 'rootContent'");
    target.pagerContainer = Utils.findRequiredView(source, LibResources.LibIds.pagerContainer, "field 'pagerContainer'");
    target.list = Utils.findRequiredView(source, android.R.id.list, "field 'list'");
    target.scrollView2 = Utils.findRequiredView(source, LibResources.LibIds.scrollView2, "field 'scrollView2'");
    target.progressBar = Utils.findRequiredView(source, LibResources.LibIds.progressBar, "field 'progressBar'");
    target.body = Utils.findRequiredViewAsType(source, LibResources.LibIds.body, "field 'body'", TextView.class);
    target.rightArrow = Utils.findRequiredView(source, LibResources.LibIds.rightArrow, "field 'rightArrow'");
    target.leftArrow = Utils.findRequiredView(source, LibResources.LibIds.leftArrow, "field 'leftArrow'");
    target.title = Utils.findRequiredViewAsType(source, LibResources.LibIds.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, LibResources.LibIds.subTitle, "field 'subtitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, LibResources.LibIds.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, LibResources.LibIds.tv_reload_other, "method 'loadDetailsExperts'");
    reloadOtherView = view;
    // The debouncing listener drops a tap that lands before the previous one has been handled, so
    // a double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadDetailsExperts();
      }
    });
    view = Utils.findRequiredView(source, LibResources.LibIds.tv_reload, "method 'loadDetailsExperts'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadDetailsExperts();
      }
    });
  }

  @Override
  public void unbind() {
    ExpertActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbind.
    target.noNetworkView = null;
    target.otherErrorView = null;
    target.pager = null;
    target.rootContent = null;
    target.pagerContainer = null;
    target.list = null;
    target.scrollView2 = null;
    target.progressBar = null;
    target.body = null;
    target.rightArrow = null;
    target.leftArrow = null;
    target.title = null;
    target.subtitle = null;
    target.toolbar = null;

    reloadOtherView.setOnClickListener(null);
    reloadOtherView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
