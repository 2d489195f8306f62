/*
 * Sends an email address and message to support through the RxJava API client, keeping the send
 * button enabled only while both are non-empty. Each text callback copies its field into email or
 * message and recomputes the button state. onSend builds the request from those copies, runs it on
 * the IO scheduler, maps the response on the main thread and shows a success dialog. When the
 * fragment is created with a non-empty session id, the email field is prefilled from the stored
 * user profile.
 */
package ru.garralia.lib.gui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.garralia.lib.LibResources.LayoutRes;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.http.rxapi.model.feedback.SendFeedback;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

public class FeedbackFragment extends ProgressableFragment {
  @BindView(ru.garralia.chelyabinsk.R.id.et_email) protected EditText et_email;
  @BindView(ru.garralia.chelyabinsk.R.id.et_message) protected EditText et_message;
  /**
   * These copies are updated by the text callbacks, and onSend reads them rather than the
   * EditTexts.
   */
  protected String email;
  protected String message;
  @BindView(ru.garralia.chelyabinsk.R.id.b_send) protected Button send;

  public static FeedbackFragment newInstance(String sessionId) {
    FeedbackFragment fragment = new FeedbackFragment();

    Bundle args = new Bundle();
    args.putString("session_id", sessionId);
    fragment.setArguments(args);

    return fragment;
  }

  protected void showSendSuccess() {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        f_().a(me.ilich.juggler.a.g.c());
      }
    };
    ViewUtils.showDialogWithMessage(getContext(), getString(LibStrings.feedback_toast_result), listener);
    // The event carries 1 when a session exists and 0 otherwise.
    AnalyticsUtils.sendGroupEventWithValue("Сообщить в службу поддержки", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER, SessionManager.getSessionStorage().hasSession() ? 1L : 0L);
  }

  protected void updateSendState() {
    // Both fields must be non-empty: an email of "a@b" with an empty message leaves the button
    // disabled.
    this.send.setEnabled(!StringUtils.isNullOrEmpty(this.message) && !StringUtils.isNullOrEmpty(this.email));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutRes.fragment_feedback_progressable, container, false);
  }

  /**
   * Programmatic text, such as the prefilled email, also passes through here, so the copy and the
   * button state stay in step.
   */
  @OnTextChanged({2131493085}) public void onEmailTextChanged(CharSequence text) {
    this.email = text.toString();
    this.updateSendState();
  }

  @OnTextChanged({2131493087}) public void onMessageTextChanged(CharSequence text) {
    this.message = text.toString();
    this.updateSendState();
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.FEEDBACK);
  }

  @OnClick({2131492919}) public void onSend(View view) {
    BaseSubscriber subscriber = new BaseSubscriber(getContext(), findProgressCallback()) {
      public void handleResponse(SendFeedback.Response response) {
        FeedbackFragment.this.showSendSuccess();
      }

      @Override
      public void onResult(Object result) {
        handleResponse((SendFeedback.Response) result);
      }
    };
    // The network call runs on the IO scheduler, and everything after observeOn, including
    // ResponseMapper and the subscriber, runs on the main thread.
    this.addSubscription(OpenCityApplication.apiClient.sendFeedback(new SendFeedback.Request(this.email, this.message)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new ResponseMapper().mapper()).subscribe(subscriber));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.FEEDBACK);
    // Missing arguments are treated like an empty session id, so the email is not prefilled.
    String sessionId = getArguments() != null ? getArguments().getString("session_id") : "";
    if (!StringUtils.isNullOrEmpty(sessionId)) {
      String email = new AgUser(this.getContext()).getEmail();
      // Skip the placeholder shown for an unset email.
      if (!StringUtils.isNullOrEmpty(email) && !"Не выбрано".equals(email)) {
        this.et_email.setText(email);
      }
    }
  }
}
