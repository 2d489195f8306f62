/*
 * Wires FeedbackFragment's email field, message field and send button to its handlers. The
 * constructor first runs super(target, source) for the base bindings. For each view it then looks
 * up the required view in source, stores it on the fragment, and attaches a TextWatcher or a
 * debounced click listener that forwards to the fragment's method. The views and watchers are kept
 * here so unbind() can detach exactly those listeners. unbind() works only once; it releases this
 * class's bindings before delegating to the superclass.
 */
package ru.garralia.lib.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class FeedbackFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private FeedbackFragment target;

  private View emailView;
  /**
   * Kept so unbind() can remove this exact watcher instance from emailView.
   */
  private TextWatcher emailWatcher;
  private View messageView;
  private TextWatcher messageWatcher;
  private View sendView;

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id fails here instead of yielding null; the description names the field and method
    // that need the view, for the resulting error message.
    view = Utils.findRequiredView(source, LibResources.Ids.et_email, "field 'et_email' and method 'onEmailTextChanged'");
    target.et_email = Utils.castView(view, LibResources.Ids.et_email, "field 'et_email'", EditText.class);
    emailView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, and it passes just the new text; the start, before and
        // count arguments are dropped.
        target.onEmailTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    view = Utils.findRequiredView(source, LibResources.Ids.et_message, "field 'et_message' and method 'onMessageTextChanged'");
    target.et_message = Utils.castView(view, LibResources.Ids.et_message, "field 'et_message'", EditText.class);
    messageView = view;
    messageWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMessageTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(messageWatcher);
    view = Utils.findRequiredView(source, LibResources.Ids.b_send, "field 'send' and method 'onSend'");
    target.send = Utils.castView(view, LibResources.Ids.b_send, "field 'send'", Button.class);
    sendView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // onSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind() throws here rather than repeating the teardown on already cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.et_message = null;
    target.send = null;

    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;
    ((TextView) messageView).removeTextChangedListener(messageWatcher);
    messageWatcher = null;
    messageView = null;
    // Clearing the listener releases the anonymous listener, which captures the fragment.
    sendView.setOnClickListener(null);
    sendView = null;

    // The superclass bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
