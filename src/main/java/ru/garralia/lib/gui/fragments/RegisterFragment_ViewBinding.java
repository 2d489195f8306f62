/*
 * Connects RegisterFragment's annotated fields and handlers to the views of its inflated layout.
 * The constructor finds each required view by id, casts it to the field's type and stores it. It
 * routes register button clicks to onRegisterClick and checkbox changes to onCheckClick, and keeps
 * those two views so unbind can detach their listeners. unbind clears the fields and listeners;
 * after the first call it throws IllegalStateException.
 */
package ru.garralia.lib.gui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class RegisterFragment_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private RegisterFragment target;
    /**
     * Kept so unbind can remove the listeners after the target's fields are cleared.
     */
    private View registerView;
    private View confirmedCheckBoxView;

    public RegisterFragment_ViewBinding(RegisterFragment target, View source)
    {
        this.target = target;

        // Each required lookup throws, naming the quoted field, when the view is missing or has
        // the wrong type.
        target.loginEditText = Utils.findRequiredViewAsType(source, LibResources.Ids.et_login,

                "field 'loginEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, LibResources.Ids.et_password, "field 'passwordEditText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, LibResources.Ids.b_register, "field 'register' and method 'onRegisterClick'");
        target.register = Utils.castView(view, LibResources.Ids.b_register, "field 'register'", Button.class);
        registerView = view;
        // The debouncing listener ignores clicks that come right after another one, so a double
        // tap does not start two registrations.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onRegisterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, LibResources.Ids.cb_confirmed,
                "field 'confirmedCheckBox' and method 'onCheckClick'");
        target.confirmedCheckBox = Utils.castView(view, LibResources.Ids.cb_confirmed, "field 'confirmedCheckBox'", CheckBox.class);
        confirmedCheckBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override public void onCheckedChanged(CompoundButton p0, boolean p1)
            {
                // castParam turns the CompoundButton into the CheckBox that onCheckClick expects.
                // The checked flag itself is not passed on.
                target.onCheckClick(Utils
                        .castParam(p0, "onCheckedChanged", 0, "onCheckClick", 0, CheckBox.class));
            }
        });
        target.confirmationText = Utils.findRequiredViewAsType(source, LibResources.Ids.tv_confirmation_text, "field 'confirmationText'", TextView.class);
    }

    @Override public void unbind()
    {
        RegisterFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginEditText = null;
        target.passwordEditText = null;
        target.register = null;
        target.confirmedCheckBox = null;
        target.confirmationText = null;

        registerView.setOnClickListener(null);
        registerView = null;
        ((CompoundButton) confirmedCheckBoxView).setOnCheckedChangeListener(null);
        confirmedCheckBoxView = null;
    }
}
