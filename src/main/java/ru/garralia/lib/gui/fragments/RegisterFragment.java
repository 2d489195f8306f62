/*
 * Shows the sign-up form: a login field prefilled with the phone passed to newInstance, a password
 * field, an agreement checkbox and a text that opens the offer page. onCreate reads the phone from
 * the arguments, and onCreateView binds the views and builds the shared textWatcher. onViewCreated
 * then attaches that watcher to both fields, so the watcher must exist before setupLoginField and
 * addPasswordWatcher run. Every edit and every checkbox change decides again whether the register
 * button is enabled, through ViewUtils.setButtonEnabledWithCheckbox. Pressing register sends the
 * unmasked, prefixed phone and the password to AccountApi.register, and on success opens the phone
 * confirmation page.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import pub.devrel.easypermissions.AfterPermissionGranted;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.navigation.ConfirmPhonePage;
import ru.garralia.lib.gui.navigation.WebViewScreen;
import ru.garralia.lib.gui.view.maskedettext.MaskedEditText;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.http.rxapi.dialog.ProgressLoader;
import ru.garralia.lib.http.rxapi.model.utils.HtmlGet;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.PermissionGroup;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.ViewUtils;

public class RegisterFragment extends me.ilich.juggler.gui.a_2
{
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.tv_confirmation_text)
    protected TextView confirmationText;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.et_login)
    protected EditText loginEditText;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.et_password)
    protected EditText passwordEditText;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.b_register)
    protected Button register;
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.cb_confirmed)
    protected CheckBox confirmedCheckBox;

    /**
     * Phone taken from the "bundle_phone" argument, or an empty string when the fragment has no
     * arguments. It is read only by setupLoginField, because onRegisterClick uses its own local
     * phone.
     */
    protected String phone;
    /**
     * Single watcher shared by the login and password fields. It is created in onCreateView and
     * attached in onViewCreated, so it is null until the view has been built.
     */
    protected TextWatcher textWatcher;

    /**
     * Stores the phone under the "bundle_phone" key that onCreate reads back. Fragment arguments
     * are restored when the system recreates the fragment.
     */
    public static RegisterFragment newInstance(String phone)
    {
        RegisterFragment f = new RegisterFragment();
        Bundle b = new Bundle();
        b.putString("bundle_phone", phone);
        f.setArguments(b);
        return f;
    }

    /**
     * EasyPermissions calls this method again once the request with code 13 is granted. The
     * hasPermissions check keeps that repeat call from asking a second time.
     */
    @AfterPermissionGranted (13)
    private void requestSmsPermissions()
    {
        if (!PermissionGroup.SMS.hasPermissions(getContext()))
            PermissionGroup.SMS.requestPermissions(this, 13);
    }

    @Override
    public boolean c()
    {
        // Hides the keyboard tied to this fragment's view before deferring to the superclass c.
        ViewUtils.hideKeyboard(getView());
        return super.c();
    }

    /**
     * Relies on textWatcher having been built in onCreateView.
     */
    protected void addPasswordWatcher()
    {
        passwordEditText.addTextChangedListener(textWatcher);
    }

    /**
     * The text is set before the watcher is attached, so the prefilled phone does not run the
     * button check. The check first runs on the first edit or on the first checkbox change.
     */
    protected void setupLoginField()
    {
        loginEditText.setText(phone);
        loginEditText.addTextChangedListener(textWatcher);
    }

    protected void setupConfirmationText()
    {
        // LinkMovementMethod makes the anchors in the HTML string clickable. The click listener
        // below also reacts to taps on the view by fetching the offer address from the server.
        confirmationText.setMovementMethod(LinkMovementMethod.getInstance());
        confirmationText.setText(Html.fromHtml(getString(LibResources.LibStrings.confirmed_text)));

        confirmationText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Receives the HtmlGet result on the main thread and opens the returned value as
                // the URL of a WebViewFragment screen titled with title_offer.
                BaseSubscriber<HtmlGet.Response.Result> subscriber = new BaseSubscriber<HtmlGet.Response.Result>(getContext())
                {
                    @Override
                    public void onResult(HtmlGet.Response.Result data)
                    {
                        showOffer(data);
                    }

                    void showOffer(HtmlGet.Response.Result result)
                    {
                        WebViewFragment.WebViewSettings setting = new WebViewFragment.WebViewSettings()
                                .setUrl(result.getValue())
                                .setTitle(RegisterFragment.this.getString(LibResources.LibStrings.title_offer));

                        // Wraps the screen for BaseActivity, hands it to f_().a and then logs an
                        // analytics group event.
                        RegisterFragment.this.f_().a(me.ilich.juggler.a.b_2.a(new WebViewScreen(setting), BaseActivity.class));

                        AnalyticsUtils.sendGroupEvent("Договор оферты", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
                    }
                };

                // Requests the "offer" value under the "url" key on an IO thread, switches to the
                // main thread and passes the response through ResponseMapper's mapper in flatMap
                // before the subscriber sees it.
                OpenCityApplication.apiClient.htmlGet(new HtmlGet.Request(getContext(), "url", "offer"))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .flatMap(new ResponseMapper().mapper())
                                        .subscribe(subscriber);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Asks for SMS permissions once the activity exists, since the permission request goes
        // through this attached fragment.
        requestSmsPermissions();
    }

    /**
     * RegisterFragment_ViewBinding connects this method to the checkbox's checked-change listener.
     * It uses the same helper and arguments as the text watcher, so both paths give the same
     * button state.
     */
    @OnCheckedChanged (R.id.cb_confirmed)
    public void onCheckClick(CheckBox checkBox)
    {
        ViewUtils.setButtonEnabledWithCheckbox(checkBox, loginEditText, passwordEditText, register);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // A fragment created without newInstance has no arguments, and phone then defaults to an
        // empty string.
        if (args != null)
            phone = args.getString("bundle_phone");
        else
            phone = "";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The system calls this only because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(LibResources.MenuRes.feedback, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(LibResources.LayoutRes.fragment_register, container, false);

        // Fills the @BindView fields through RegisterFragment_ViewBinding. The watcher below reads
        // those fields whenever the text changes.
        ButterKnife.bind(this, view);

        textWatcher = new TextWatcher()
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
                // Runs after each edit to either field and sets the button state from the checkbox
                // and both fields.
                ViewUtils.setButtonEnabledWithCheckbox(confirmedCheckBox, loginEditText, passwordEditText, register);
            }
        };

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Switches back to pan mode, undoing the resize mode set in onViewCreated. The null check
        // skips this when the fragment is no longer attached to an activity.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts as true so the feedback item is reported as consumed. Any other item defers to
        // the superclass.
        boolean handled = true;

        if (item.getItemId() == LibResources.Ids.menu_feedback)
        {
            // Opens the feedback screen, built with an empty argument, inside BaseActivity and
            // logs an analytics group event.
            f_().a(me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createFeedbackScreen(""), BaseActivity.class));
            AnalyticsUtils.sendGroupEvent("Обратная связь", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
        }
        else
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    @OnClick (R.id.b_register)
    public void onRegisterClick(View view)
    {
        ViewUtils.hideKeyboard(getView());
        final AccountApi accountApi = new AccountApi(getContext());
        // The ProgressLoader carries the registration message and is handed to setCachePolicy
        // before the request is sent.
        ProgressLoader progress = new ProgressLoader(getContext());
        progress.setMessage(getString(LibResources.LibStrings.progressable_registeration));
        accountApi.setCachePolicy(progress);

        // Casting to MaskedEditText requires the layout's et_login to be that type, or the click
        // throws ClassCastException. The unmasked text goes through addSevenPrefix, and this local
        // value is what both the request and the confirmation page receive.
        final String phone = ScoreMessages.addSevenPrefix(((MaskedEditText) loginEditText).getUnmaskedText());

        accountApi.register(phone, passwordEditText.getText().toString(), new ApiController.SuccessCallback<Void>()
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
                ViewUtils.showErrorDialog(RegisterFragment.this.getContext());
            }

            // Shows a long toast, logs the sign-up event and opens ConfirmPhonePage with the
            // registered phone and the CONFIRM_REGISTRATION type.
            void showCodeSent(Void result)
            {
                Toast.makeText(RegisterFragment.this.getContext(), RegisterFragment.this.getString(LibResources.LibStrings.confirm_code_send), Toast.LENGTH_LONG).show();
                AnalyticsUtils.sendGroupEvent("Зарегистрироваться", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
                final ConfirmPhonePage.ConfirmPhoneArgs confirmPhoneArgs = new ConfirmPhonePage
                        .ConfirmPhoneArgs(phone, ConfirmPhoneFragment.ConfirmationType.CONFIRM_REGISTRATION);

                RegisterFragment.this.f_().a(me.ilich.juggler.a.b_2.a(new ConfirmPhonePage(confirmPhoneArgs)));
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sets the analytics screen name on every resume, while onViewCreated sends the screen
        // view once each time the view is created.
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.SIGN_UP);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: the login field is filled before any watcher is attached, and both
        // steps need the views bound in onCreateView.
        setupLoginField();
        addPasswordWatcher();
        setupConfirmationText();

        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.SIGN_UP);

        // Resize mode lets the form shrink above the keyboard while it is shown. onDestroyView
        // switches back to pan.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
