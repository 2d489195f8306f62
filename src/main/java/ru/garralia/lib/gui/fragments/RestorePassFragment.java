/*
 * Shows the password recovery form: a login field prefilled with the phone from the arguments, a
 * second field whose text is sent as the account number, and a confirm button. Each field gets its
 * own watcher from createWatcher, and every edit enables or disables the button through
 * ViewUtils.setButtonEnabledForFields. Confirm sends the unmasked, prefixed phone and that account
 * number to AccountApi.recoverPassword and, on success, opens ConfirmPhonePage in recovery mode.
 * The watchers are attached in onCreateView, before the prefill in onViewCreated, so the prefill
 * already sets the button state.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import pub.devrel.easypermissions.AfterPermissionGranted;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.gui.navigation.ConfirmPhonePage;
import ru.garralia.lib.gui.view.maskedettext.MaskedEditText;
import ru.garralia.lib.http.rxapi.dialog.ProgressLoader;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.PermissionGroup;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.ViewUtils;

public class RestorePassFragment extends me.ilich.juggler.gui.a_2
{
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.tv_restore_password_title)
    protected TextView restorePasswordTitle;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.et_login)
    protected EditText loginEditText;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.et_password)
    protected EditText passwordEditText;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.b_confirm)
    protected Button confirm;

    /**
     * Comes from the "bundle_phone" argument, or is an empty string when the fragment has no
     * arguments.
     */
    protected String phone;

    public static RestorePassFragment newInstance(String phone)
    {
        final RestorePassFragment f = new RestorePassFragment();
        Bundle b = new Bundle();
        b.putString("bundle_phone", phone);
        f.setArguments(b);
        return f;
    }

    /**
     * EasyPermissions calls this again after request 13 is granted. The check keeps that repeat
     * call from asking again.
     */
    @AfterPermissionGranted (13)
    private void requestSmsPermissions()
    {
        if (!PermissionGroup.SMS.hasPermissions(getContext()))
            PermissionGroup.SMS.requestPermissions(this, 13);
    }

    /**
     * Runs after the watchers are attached, so setting the text also updates the confirm button.
     */
    protected void fillLoginField()
    {
        loginEditText.setText(phone);
    }

    /**
     * Two separate watcher instances. Each one reads both fields, so an edit to either field gives
     * the same result.
     */
    protected void addFieldWatchers()
    {
        loginEditText.addTextChangedListener(createWatcher());
        passwordEditText.addTextChangedListener(createWatcher());
    }

    /**
     * Each call returns a new watcher that, after every change, enables or disables confirm from
     * the contents of both fields.
     */
    public TextWatcher createWatcher()
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                ViewUtils.setButtonEnabledForFields(loginEditText, passwordEditText, confirm);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Requests SMS permissions once the activity exists.
        requestSmsPermissions();
    }

    @OnClick (R.id.b_confirm)
    public void onConfirmClick(View view)
    {
        ViewUtils.hideKeyboard(getView());

        // A new AccountApi for each click, given a ProgressLoader that shows the recovery message.
        final AccountApi accountApi = new AccountApi(getContext());
        ProgressLoader progress = new ProgressLoader(getContext());
        progress.setMessage(getString(LibResources.LibStrings.progressable_restore_password));
        accountApi.setCachePolicy(progress);

        // Requires et_login to be a MaskedEditText. The unmasked digits get the seven prefix, and
        // the result goes both to the request and to the confirmation page.
        final String phone = ScoreMessages.addSevenPrefix(((MaskedEditText) loginEditText).getUnmaskedText());
        // The text of passwordEditText is sent as the account number argument.
        final String accountNumber = passwordEditText.getText().toString();

        accountApi.recoverPassword(phone, accountNumber, new ApiController.SuccessCallback<Void>()
        {
            @Override
            public void onOtherError(int code, String message)
            {
            }

            @Override
            public void onSuccess(Void result)
            {
                showCodeSent(result);
            }

            @Override
            public void onVolleyError(VolleyError error)
            {
                // A network failure shows the generic error dialog and leaves the user on this
                // form.
                ViewUtils.showErrorDialog(RestorePassFragment.this.getContext());
            }

            // Shows a long toast, logs the recovery event and opens ConfirmPhonePage with the same
            // phone and the CONFIRM_RECOVERY_PASSWORD type.
            void showCodeSent(Void result)
            {
                Toast.makeText(RestorePassFragment.this.getContext(), RestorePassFragment.this.getString(LibResources.LibStrings.confirm_code_send), Toast.LENGTH_LONG).show();
                AnalyticsUtils.sendGroupEvent("Восстановить пароль", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
                final ConfirmPhonePage.ConfirmPhoneArgs confirmPhoneArgs = new ConfirmPhonePage
                        .ConfirmPhoneArgs(phone, ConfirmPhoneFragment.ConfirmationType.CONFIRM_RECOVERY_PASSWORD);

                RestorePassFragment.this.f_().a(me.ilich.juggler.a.b_2.a(new ConfirmPhonePage(confirmPhoneArgs)));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // A fragment created without newInstance falls back to an empty phone.
        if (args != null)
            phone = args.getString("bundle_phone");
        else
            phone = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(LibResources.LayoutRes.fragment_restore_password, container, false);
        ButterKnife.bind(this, view);
        // Must follow the binding, because the watchers read the bound fields on each change.
        addFieldWatchers();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sets the analytics screen name on every resume.
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.RECOVERY_PASSWORD);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.RECOVERY_PASSWORD);
        // Runs after the watchers exist, so the prefilled phone updates the confirm button at
        // once.
        fillLoginField();
    }
}
