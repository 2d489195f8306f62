/*
 * Binds RestorePassFragment's four annotated fields to views of its layout and routes confirm
 * button clicks to onConfirmClick through a debouncing listener. confirmView is kept so unbind can
 * detach that listener after clearing the fields. Any unbind call after the first throws
 * IllegalStateException.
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

public class RestorePassFragment_ViewBinding implements Unbinder
{
    private RestorePassFragment target;
    /**
     * Kept so unbind can remove the click listener after the target's fields are cleared.
     */
    private View confirmView;

    public RestorePassFragment_ViewBinding(RestorePassFragment target, View source)
    {
        this.target = target;

        target.loginEditText = Utils.findRequiredViewAsType(source, LibResources.Ids.et_login, "field 'loginEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, LibResources.Ids.et_password, "field 'passwordEditText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, LibResources.Ids.b_confirm, "field 'confirm' and method 'onConfirmClick'");
        target.confirm = Utils.castView(view, LibResources.Ids.b_confirm, "field 'confirm'", Button.class);
        confirmView = view;
        // Debouncing ignores clicks that come right after another one, so a double tap does not
        // send two recovery requests.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onConfirmClick(p0);
            }
        });
        target.restorePasswordTitle = Utils
                .findRequiredViewAsType(source, LibResources.Ids.tv_restore_password_title, "field 'restorePasswordTitle'", TextView.class);
    }

    @Override public void unbind()
    {
        RestorePassFragment target = this.target;
        // target is null after the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginEditText = null;
        target.passwordEditText = null;
        target.confirm = null;
        target.restorePasswordTitle = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
