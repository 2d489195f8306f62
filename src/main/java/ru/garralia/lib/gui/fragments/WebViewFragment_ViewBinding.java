/*
 * Connects WebViewFragment to its layout. The constructor finds the WebView, the empty panel and
 * the reload button in the source view, stores them on the target and routes debounced reload
 * clicks to onReloadClick. unbind reverses each step and then the parent's bindings.
 */
package ru.garralia.lib.gui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class WebViewFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  private WebViewFragment target;

  /**
   * Keeps the reload button so unbind can detach its listener.
   */
  private View view2131493311;

  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, putting the quoted
    // field name in its message.
    target.webView = Utils.findRequiredViewAsType(source, LibResources.Ids.webView, "field 'webView'", WebView.class);
    target.empty = Utils.findRequiredViewAsType(source, LibResources.Ids.empty, "field 'empty'", LinearLayout.class);
    view2131493311 = Utils.findRequiredView(source, LibResources.Ids.reloadButton, "method 'onReloadClick'");
    view2131493311.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // target doubles as the bound flag; unbind clears it first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.empty = null;

    view2131493311.setOnClickListener(null);
    view2131493311 = null;

    super.unbind();
  }
}
