/*
 * Binds the change-password fragment's old and new password fields and their two input layouts
 * from an inflated view tree, and forwards focus changes and text edits on each field to the
 * fragment. The constructor runs the parent binding first and then fills the fragment's fields.
 * unbind works in the reverse order: it clears the fragment's fields, detaches the listeners using
 * the views and watchers it saved, and only then calls the parent unbind. Because target is nulled
 * on the first unbind, a second call throws.
 */
package ru.garralia.lib.gui.fragments;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment_ViewBinding;

public class ChangePassFragment_ViewBinding extends ProgressableFragment_ViewBinding {
  private ChangePassFragment target;

  /**
   * The view and its watcher are kept so unbind can remove exactly the listeners added here, since
   * removeTextChangedListener needs the same watcher instance.
   */
  private android.view.View oldPassView;
  private TextWatcher oldPassTextWatcher;
  private android.view.View newPassView;
  private TextWatcher newPassTextWatcher;

  public ChangePassFragment_ViewBinding(final ChangePassFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the message lists every member that
    // depends on this view so the error names all of them.
    view = Utils.findRequiredView(source, LibResources.Ids.et_old_pass, "field 'oldPass', method 'onFocusChangeOld', and method 'onTextChangedOld'");
    target.oldPass = Utils.castView(view, LibResources.Ids.et_old_pass, "field 'oldPass'", EditText.class);
    oldPassView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChangeOld(v, hasFocus);
      }
    });
    // Only onTextChanged is forwarded to the fragment, and the before and after hooks do nothing.
    oldPassTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedOld(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(oldPassTextWatcher);
    // The new password field is wired the same way as the old one, with its own view and watcher
    // saved for unbind.
    view = Utils.findRequiredView(source, LibResources.Ids.et_new_pass, "field 'newPass', method 'onFocusChangeNew', and method 'onTextChangedNew'");
    target.newPass = Utils.castView(view, LibResources.Ids.et_new_pass, "field 'newPass'", EditText.class);
    newPassView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChangeNew(v, hasFocus);
      }
    });
    newPassTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedNew(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPassTextWatcher);
    // The input layouts get no listeners, so unbind only has to null them.
    target.inputLayoutOldPass = Utils.findRequiredViewAsType(source, LibResources.Ids.input_layout_old_pass, "field 'inputLayoutOldPass'", TextInputLayout.class);
    target.inputLayoutNewPass = Utils.findRequiredViewAsType(source, LibResources.Ids.input_layout_new_pass, "field 'inputLayoutNewPass'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChangePassFragment target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPass = null;
    target.newPass = null;
    target.inputLayoutOldPass = null;
    target.inputLayoutNewPass = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // released fragment.
    oldPassView.setOnFocusChangeListener(null);
    ((TextView) oldPassView).removeTextChangedListener(oldPassTextWatcher);
    oldPassTextWatcher = null;
    oldPassView = null;
    newPassView.setOnFocusChangeListener(null);
    ((TextView) newPassView).removeTextChangedListener(newPassTextWatcher);
    newPassTextWatcher = null;
    newPassView = null;

    // The parent unbind runs last, after this class's own bindings are cleared.
    super.unbind();
  }
}
