/*
 * Support-feedback form that checks the entered contact data and message and sends them to the
 * API. newInstance stores a session id. onCreate opens the SharedPreferences feedback storage and
 * sets the authorized flag from that id. onViewCreated binds the views and pre-fills them, and the
 * text-change callbacks keep the name, email and message fields current. onSend checks the fields,
 * saves the contact data, swaps in a request component that carries the entered values and reloads
 * it. The shared callback then shows either a success dialog or an error dialog.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.request.Request2;
import ru.garralia.lib.gui.base.request.RequestCallback;
import ru.garralia.lib.gui.base.request.SingleRequest;
import ru.garralia.lib.gui.base.request.component.RequestableComponent;
import ru.garralia.lib.gui.view.maskedettext.MaskedEditText;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.feedback.FeedBackStorage;
import ru.garralia.lib.http.rxapi.model.feedback.SendExtendedFeedback;
import ru.garralia.lib.http.rxapi.model.feedback.SharedPrefsFeedbackStorage;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.EmailValidator;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

public class FeedBackFragment extends ComponentScreen {

    @BindView(R.id.b_send)
    Button send;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_email)
    EditText et_email;

    @BindView(R.id.et_message)
    EditText et_message;

    /**
     * Name, email and message follow the bound text callbacks; phone is set only by fillPhone or
     * from the unmasked field in onSend.
     */
    private String name;
    private String email;
    private String phone;
    private String message;

    /**
     * Null in the authorized branch of fillUserData; otherwise it is the AgUser id sent with the
     * request.
     */
    private String userId;

    /**
     * True when the "session_id" argument is null or empty; it selects which source pre-fills the
     * form.
     */
    private boolean authorized;

    private FeedBackStorage storage;

    // Profile parts holding the "not selected" placeholder are skipped
    private static String buildFullName(AgUser user) {
        // Example: surname "S", first name set to the placeholder and middle name "M" gives "S M".
        // If only the middle name is the placeholder, the result keeps a trailing space ("S F ").
        // If all three are placeholders, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        if (!"Не выбрано".equals(user.getSurname()))
            sb.append(user.getSurname() + " ");
        if (!"Не выбрано".equals(user.getFirstname()))
            sb.append(user.getFirstname() + " ");
        if (!"Не выбрано".equals(user.getMiddlename()))
            sb.append(user.getMiddlename());

        return sb.toString();
    }

    public static FeedBackFragment newInstance(String sessionId) {
        FeedBackFragment fragment = new FeedBackFragment();
        Bundle args = new Bundle();
        // Read back in onCreate, which requires these arguments to be set.
        args.putString("session_id", sessionId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The values are captured when the request is built, and apiClient is only called once
     * createObservable runs.
     */
    private Request2<SendExtendedFeedback.Response> sendRequest(final String userId, final String email, final String phone,
                                                                final String message, final String name) {
        return new SingleRequest<SendExtendedFeedback.Response>() {
            @Override
            protected rx.Observable<? extends GeneralResponse<SendExtendedFeedback.Response>> createObservable() {
                return ChelyabinskApp.apiClient.sendExtendedFeedback(new SendExtendedFeedback.Request(userId, email, phone, message, name));
            }
        };
    }

    private void showEmailError(boolean isEmpty) {
        int str = isEmpty ? R.string.empty_email_message : R.string.invalid_email_message;
        ViewUtils.showMessageDialog(getContext(), str);
    }

    private void fillUserData() {
        // Stored values are applied one by one, and only those present; each setText also updates
        // the matching field through its text callback.
        if (authorized) {
            et_name.setEnabled(true);
            if (storage.hasFio()) {
                name = storage.getFIO();
                et_name.setText(name);
            }
            fillPhone();
            if (storage.hasEmail()) {
                email = storage.getEmail();
                et_email.setText(email);
            }
            userId = null;
        } else {
            // Profile values equal to the placeholder are not shown; the phone then falls back to
            // the stored phone.
            AgUser user = new AgUser(getContext());
            name = buildFullName(user);
            userId = user.getId();
            et_name.setText(name);
            if (!"Не выбрано".equals(user.getEmail()))
                et_email.setText(user.getEmail());

            if (!"Не выбрано".equals(user.getPhone()))
                et_phone.setText(user.getPhone());
            else {
                fillPhone();
            }
        }
    }

    private void fillPhone() {
        if (storage.hasPhone()) {
            phone = storage.getPhone();
            et_phone.setText(phone);
        }
    }

    private void saveFields() {
        // The full name is stored only for authorized users; email and phone are always written,
        // replacing earlier values.
        if (authorized)
            storage.setFIO(name);
        storage.setEmail(email);
        storage.setPhone(phone);
    }

    private void showNameError() {
        ViewUtils.showMessageDialog(getContext(), R.string.invalid_name_message);
    }

    private void showPhoneError() {
        ViewUtils.showMessageDialog(getContext(), R.string.invalid_phone_message);
    }

    private void showMessageError() {
        ViewUtils.showMessageDialog(getContext(), R.string.message_is_empty);
    }

    private void showSuccess() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                f_().a(me.ilich.juggler.a.g.c());
            }
        };
        ViewUtils.showDialogWithMessage(getContext(), getString(R.string.feedback_toast_result), onClickListener);
        // The event value is 1 when the session storage holds a session and 0 otherwise.
        AnalyticsUtils.sendGroupEventWithValue("Сообщить в службу поддержки", AnalyticsUtils.EventCategory.OTHER,
                AnalyticsUtils.ScreenGroup.OTHER, SessionManager.getSessionStorage().hasSession() ? 1L : 0L);
    }

    @Override
    protected ComponentManager createManager() {
        ComponentManager.ComponentManagerBuilder builder = new ComponentManager.ComponentManagerBuilder();
        // The first request has all-null arguments; onSend replaces this component before any
        // reload that carries user data.
        builder.addComponent(new RequestableComponent(sendRequest(null, null, null, null, null), sendCallback));
        return builder.build();
    }

    private RequestCallback<SendExtendedFeedback.Response> sendCallback = new RequestCallback<SendExtendedFeedback.Response>() {
        @Override
        public void onError(String errorMessage) {
            // The server message is only logged; the user sees the generic error string.
            findComponent(RequestableComponent.class).hide();
            Log.d("FeedBackFragment ", errorMessage);
            ViewUtils.showMessageDialog(getContext(), R.string.error_message);
        }

        @Override
        public void onSuccess(SendExtendedFeedback.Response item) {
            showSuccess();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storage = new SharedPrefsFeedbackStorage(getContext());
        //noinspection ConstantConditions
        authorized = StringUtils.isNullOrEmpty(getArguments().getString("session_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_progressable, container, false);
    }

    /**
     * The text callbacks fire on every edit, including setText calls from fillUserData, so the
     * fields match what is on screen.
     */
    @OnTextChanged(R.id.et_email)
    public void onEmailTextChanged(CharSequence text) {
        email = text.toString();
    }

    @OnTextChanged(R.id.et_message)
    public void onMessageTextChanged(CharSequence text) {
        message = text.toString();
    }

    @OnTextChanged(R.id.et_name)
    public void onNameTextChanged(CharSequence text) {
        name = text.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.FEEDBACK);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.b_send)
    public void onSend(View v) {
        // Checks run in this order: name (authorized only), phone, empty email, email format,
        // message. The first failure shows its dialog and stops the send.
        if (authorized && StringUtils.isNullOrEmpty(name)) {
            showNameError();
            return;
        }
        // This assumes the layout's et_phone is a MaskedEditText. For example, unmasked
        // "912345678" (9 digits) fails the check, while "9123456789" passes.
        phone = ((MaskedEditText) et_phone).getUnmaskedText();
        if (phone.length() != 10) {
            showPhoneError();
            return;
        }
        if (StringUtils.isNullOrEmpty(email)) {
            showEmailError(true);
            return;
        }
        if (!EmailValidator.isEmailStrict(email)) {
            showEmailError(false);
            return;
        }
        if (StringUtils.isNullOrEmpty(message)) {
            showMessageError();
            return;
        }
        // The fields are saved before sending, so they persist even if the request fails.
        saveFields();
        getManager().replaceComponent(getContext(), getView(), new RequestableComponent(sendRequest(userId, email, phone, message, name),
                sendCallback));
        // This must come after replaceComponent so that findComponent returns the new component,
        // which holds the real values.
        findComponent(RequestableComponent.class).reload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.FEEDBACK);
        // Binding must come before fillUserData, which writes into the bound views.
        ButterKnife.bind(this, view);

        fillUserData();
    }


}
