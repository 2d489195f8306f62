/*
 * Connects LoginFragment's views to its fields and handlers. The login and password fields get
 * TextWatchers that forward to onLoginTextChanged and onPasswordTextChanged. The login, register,
 * restore and need-help buttons get debounced click listeners that call the matching fragment
 * methods. Only the two fields and the login button are stored on the fragment; the other three
 * buttons are looked up just to attach listeners. Each view touched is remembered so unbind() can
 * detach the same listeners, and unbind() throws if called a second time.
 */
package ru.garralia.lib.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound flag: it is non-null from construction until the first unbind().
   */
  private LoginFragment target;

  private View loginView;
  private TextWatcher loginWatcher;
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View loginButtonView;
  private View registerView;
  private View restoreView;
  private View needHelpView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A missing view id fails here, with a message naming the field and method that needed it.
    view = Utils.findRequiredView(source, LibResources.Ids.et_login, "field 'loginEditText' and method 'onLoginTextChanged'");
    target.loginEditText = Utils.castView(view, LibResources.Ids.et_login, "field 'loginEditText'", EditText.class);
    loginView = view;
    loginWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the current text is forwarded; start, before and count are discarded, and the
        // before and after callbacks do nothing.
        target.onLoginTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(loginWatcher);
    view = Utils.findRequiredView(source, LibResources.Ids.et_password, "field 'passwordEditText' and method 'onPasswordTextChanged'");
    target.passwordEditText = Utils.castView(view, LibResources.Ids.et_password, "field 'passwordEditText'", EditText.class);
    passwordView = view;
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, LibResources.Ids.b_login, "field 'loginButton' and method 'onLoginClick'");
    target.loginButton = Utils.castView(view, LibResources.Ids.b_login, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // Debounced, so a rapid double tap does not start two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    // Register has no fragment field, so only the view reference is kept, for unbind().
    view = Utils.findRequiredView(source, LibResources.Ids.b_register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, LibResources.Ids.b_restore, "method 'onRestoreClick'");
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, LibResources.Ids.need_help, "method 'onNeedHelpClicked'");
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeedHelpClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind(). The target is nulled before the teardown, so the bindings
    // count as cleared even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;

    ((TextView) loginView).removeTextChangedListener(loginWatcher);
    // Each watcher was removed from the same view it was added to; both references are now
    // dropped.
    loginWatcher = null;
    loginView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    // Click listeners are cleared because their closures capture the fragment, and the views would
    // otherwise keep referencing it.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
  }
}
