/*
 * Lets the user change the account password using an old and a new password field, each of which
 * needs at least five characters. Text and focus listeners keep the field errors and the save menu
 * in step with those lengths. The save item, or confirmExit, calls changePassword, which hides the
 * menu during the request and shows it again on failure. hasUnsavedChanges starts true and becomes
 * false only after a successful change; it decides whether confirmExit asks before running the
 * f_().a(...) call.
 */
package ru.garralia.lib.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.android.volley.VolleyError;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ViewUtils;

public class ChangePassFragment extends ProgressableFragment {

    @BindView(R.id.et_old_pass)
    protected EditText oldPass;
    @BindView(R.id.et_new_pass)
    protected EditText newPass;
    @BindView(R.id.input_layout_old_pass)
    protected TextInputLayout inputLayoutOldPass;
    @BindView(R.id.input_layout_new_pass)
    protected TextInputLayout inputLayoutNewPass;

    /**
     * Starts true, so the first exit attempt with both fields filled asks first. Only the success
     * callback sets it to false.
     */
    protected boolean hasUnsavedChanges = true;

    public static ChangePassFragment newInstance() {
        return new ChangePassFragment();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button. Yes saves, and runs the
     * exit call only after success. No runs the exit call directly without saving.
     */
    private void confirmExit() {
        if (hasUnsavedChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setCancelable(false);

            builder.setMessage(R.string.save_change_password);

            builder.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changePassword(true);
                }
            });

            builder.setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    f_().a(me.ilich.juggler.a.g.c());
                }
            });

            builder.show();
        } else {
            f_().a(me.ilich.juggler.a.g.c());
        }
    }

    protected void changePassword(final boolean goBack) {

        ViewUtils.hideKeyboard(oldPass);

        // The menu is withdrawn while the request is pending, so a second save cannot start. Only
        // the error callbacks put it back, so after success it stays hidden.
        setHasOptionsMenu(false);

        AccountApi api = new AccountApi(getContext());
        api.setCachePolicy(findProgressCallback());
        api.attachFragment(this);
        api.updatePassword(
                oldPass.getText().toString(),
                newPass.getText().toString(),
                new ApiController.SuccessCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        AnalyticsUtils.sendGroupEvent("Сменить пароль", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setMessage(R.string.message_change_pass_success)
                                .setPositiveButton(getContext().getString(R.string.app_ok), new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       // The OK button and cancelling the dialog do the same
                                       // thing, so the exit call runs only when goBack is true.
                                       // Saving from the menu passes false, and the screen stays.
                                       if (goBack) {
                                           f_().a(me.ilich.juggler.a.g.c());
                                       }
                                   }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (goBack) {
                                            f_().a(me.ilich.juggler.a.g.c());
                                        }
                                    }
                                });

                        builder.show();
                        // This is set after the dialog is shown, so later c() or d() calls skip
                        // the question and run the exit call directly.
                        ChangePassFragment.this.hasUnsavedChanges = false;
                    }

                    @Override
                    public void onOtherError(int errorCode, String errorMessage) {
                        setHasOptionsMenu(true);
                    }

                    @Override
                    public void onVolleyError(VolleyError volleyError) {
                        setHasOptionsMenu(true);
                        ViewUtils.showErrorDialog(getContext());
                    }
                });
    }

    @Override
    public boolean c() {

        boolean res = false;

        if (oldPass.length() >= 5 && newPass.length() >= 5) {
            confirmExit();
            res = true;
        }

        return res;

    }

    @Override
    public boolean d() {

        boolean res = false;

        if (oldPass.length() >= 5 && newPass.length() >= 5) {
            confirmExit();
            res = true;
        }

        return res;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle data) {
        return inf.inflate(R.layout.fragment_change_pass_progressable, parent, false);
    }

    /**
     * Errors are set only when focus leaves a field shorter than five characters. While the user
     * types, the text watchers below only clear them.
     */
    @OnFocusChange(R.id.et_new_pass)
    void onFocusChangeNew(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (((TextView) v).length() < 5) {
                inputLayoutNewPass.setError(getString(R.string.pass_attention));
            } else {
                inputLayoutNewPass.setError(null);
            }
        }
    }

    @OnFocusChange(R.id.et_old_pass)
    void onFocusChangeOld(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (((TextView) v).length() < 5) {
                inputLayoutOldPass.setError(getString(R.string.pass_attention));
            } else {
                inputLayoutOldPass.setError(null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        switch (item.getItemId()) {
            case R.id.menu_save:
                changePassword(false);
                res = true;
                break;
        }
        return res;
    }

    @OnTextChanged(R.id.et_new_pass)
    void onTextChangedNew(CharSequence s, int start, int before, int count) {
        // The save item appears only when both fields reach five characters. For example, 5 old
        // and 4 new characters hide it, and one more character in the new field shows it.
        if (oldPass.length() >= 5 && newPass.length() >= 5) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
        if(newPass.length() >= 5) {
            inputLayoutNewPass.setError(null);
        }
    }

    @OnTextChanged(R.id.et_old_pass)
    void onTextChangedOld(CharSequence s, int start, int before, int count) {
        if (oldPass.length() >= 5 && newPass.length() >= 5) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
        if(oldPass.length() >= 5) {
            inputLayoutOldPass.setError(null);
        }
    }


    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        // The annotated text and focus listeners attach here, once the view exists. The fields are
        // null before this call.
        ButterKnife.bind(this, v);
    }

}
