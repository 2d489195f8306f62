/*
 * Binds the code field, confirm button, resend view and countdown text of the phone-confirmation
 * fragment, and routes clicks on the button and the resend view to onConfirmClick and
 * onSendAgainClick. The constructor fills the fragment's fields and keeps the two clickable views.
 * unbind nulls those fields and detaches the click listeners, and it throws if called a second
 * time.
 */
package ru.garralia.lib.gui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ConfirmPhoneFragment_ViewBinding implements Unbinder {
  private ConfirmPhoneFragment target;

  private View confirmView;
  private View sendCodeAgainView;

  public ConfirmPhoneFragment_ViewBinding(final ConfirmPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.confirmationCode = Utils.findRequiredViewAsType(source, LibResources.Ids.tvConfirmCode, "field 'confirmationCode'", EditText.class);
    view = Utils.findRequiredView(source, LibResources.Ids.b_confirm, "field 'confirm' and method 'onConfirmClick'");
    target.confirm = Utils.castView(view, LibResources.Ids.b_confirm, "field 'confirm'", Button.class);
    confirmView = view;
    // ButterKnife's debouncing listener keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
    view = Utils.findRequiredView(source, LibResources.Ids.tv_send_code_again, "field 'sendCodeAgain' and method 'onSendAgainClick'");
    // sendCodeAgain is a plain View, so it is assigned without a cast.
    target.sendCodeAgain = view;
    sendCodeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendAgainClick(v);
      }
    });
    target.timerSendCode = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_block_send_code, "field 'timerSendCode'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmPhoneFragment target = this.target;
    // The first unbind nulls target, so this check makes any repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmationCode = null;
    target.confirm = null;
    target.sendCodeAgain = null;
    target.timerSendCode = null;

    // The click listeners are detached so the views no longer call into the released fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
    sendCodeAgainView.setOnClickListener(null);
    sendCodeAgainView = null;
  }
}
