/*
 * Connects the feedback layout to FeedBackFragment. The constructor looks up each required view
 * and stores it in the fragment's field. It attaches text watchers that forward the name, email
 * and message edits to the fragment's handlers, and it routes send clicks through a debouncing
 * listener to onSend. unbind undoes all of this; after it runs, the fragment's view fields are
 * null.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.chelyabinsk.R;

public class FeedBackFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FeedBackFragment target;

  /**
   * Each view is kept with its watcher so that unbind can remove exactly that watcher.
   */
  private View nameView;
  private TextWatcher nameWatcher;
  private View emailView;
  private TextWatcher emailWatcher;
  private View messageView;
  private TextWatcher messageWatcher;
  private View sendView;

  public FeedBackFragment_ViewBinding(final FeedBackFragment target, View source) {
    this.target = target;

    View view;
    // The phone field gets no watcher, so the fragment reads it only when send is clicked.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onNameTextChanged'");
    target.et_name = Utils.castView(view, R.id.et_name, "field 'et_name'", EditText.class);
    nameView = view;
    // Only onTextChanged forwards the text; the before and after hooks are empty.
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.et_email, "field 'et_email' and method 'onEmailTextChanged'");
    target.et_email = Utils.castView(view, R.id.et_email, "field 'et_email'", EditText.class);
    emailView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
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
    view = Utils.findRequiredView(source, R.id.et_message, "field 'et_message' and method 'onMessageTextChanged'");
    target.et_message = Utils.castView(view, R.id.et_message, "field 'et_message'", EditText.class);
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
    // Utils.findRequiredView throws if the id is missing from the layout, with the quoted
    // description in its message.
    view = Utils.findRequiredView(source, R.id.b_send, "field 'send' and method 'onSend'");
    target.send = Utils.castView(view, R.id.b_send, "field 'send'", Button.class);
    sendView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
    // start two sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackFragment target = this.target;
    // Calling unbind twice fails here instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_name = null;
    target.et_email = null;
    target.et_message = null;
    target.send = null;

    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;
    ((TextView) messageView).removeTextChangedListener(messageWatcher);
    messageWatcher = null;
    messageView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
