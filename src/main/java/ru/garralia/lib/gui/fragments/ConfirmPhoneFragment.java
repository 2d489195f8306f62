/*
 * Shows a screen where the user enters a confirmation code for a phone number, either after
 * registration or during password recovery, and submits it through AccountApi. newInstance stores
 * the phone and confirmation type in the arguments, and onCreate reads them back. onViewCreated
 * binds the views, enables confirm only while the code field has text, and starts the resend
 * countdown. While the receiver is registered, a local broadcast carrying "extra_code" fills the
 * code field. A successful confirmation shows a dialog whose button opens the login screen, and
 * "send again" restarts the countdown and requests a new code.
 */
package ru.garralia.lib.gui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import java.util.Timer;
import java.util.TimerTask;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources.LayoutRes;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.AccountApi;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.http.rxapi.dialog.ProgressLoader;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ViewUtils;

public class ConfirmPhoneFragment extends me.ilich.juggler.gui.a_2 {
  @BindView(R.id.b_confirm) protected Button confirm;
  @BindView(2131493451) protected EditText confirmationCode;
  protected ProgressLoader progressView;
  protected String phone;
  /**
   * Writing the broadcast code into the field also fires the field's text watcher, which enables
   * the confirm button when the code is non-empty.
   */
  private BroadcastReceiver codeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String code = intent.getStringExtra("extra_code");
      confirmationCode.setText(code);
    }
  };
  @BindView(2131493468) protected View sendCodeAgain;
  private ConfirmPhoneFragment.ConfirmationType confirmType;
  @BindView(2131493457) protected TextView timerSendCode;
  protected AccountApi authService;

  /**
   * The phone and type go into the arguments so they survive the fragment being recreated, and
   * onCreate reads them back under the same "phone" and "type" keys.
   */
  public static ConfirmPhoneFragment newInstance(String phone, ConfirmPhoneFragment.ConfirmationType action) {
    ConfirmPhoneFragment fragment = new ConfirmPhoneFragment();
    Bundle args = new Bundle();
    args.putString("phone", phone);
    args.putSerializable("type", action);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * This override hides the keyboard and then returns whatever the superclass returns.
   */
  @Override
  public boolean c() {
    ViewUtils.hideKeyboard(getView());
    return super.c();
  }

  protected void showRegistrationSuccess() {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The first character of phone is dropped, and the shortened value is stored back into the
        // field before the login screen is built from it.
        phone = phone.substring(1);
        f_().a(me.ilich.juggler.a.g.a(), me.ilich.juggler.a.b_2.b(OpenCityApplication.getUiHelper().createLoginScreen(phone)));
      }
    };
    // Only the two enum values show a dialog; if confirmType is null, no dialog appears and no
    // navigation happens.
    if (confirmType == ConfirmPhoneFragment.ConfirmationType.CONFIRM_REGISTRATION) {
      ViewUtils.showMessageDialogWithListener(getContext(), LibStrings.message_success_registration, listener);
    } else if (confirmType == ConfirmPhoneFragment.ConfirmationType.CONFIRM_RECOVERY_PASSWORD) {
      ViewUtils.showMessageDialogWithListener(getContext(), LibStrings.message_success_recovery, listener);
    }
  }

  // Counts down 60 seconds, then lets the user request a new code.
  protected void startResendTimer() {
    sendCodeAgain.setVisibility(View.GONE);
    timerSendCode.setVisibility(View.VISIBLE);
    // Elapsed time is read from the clock rather than counted in ticks, so a late tick does not
    // slow the countdown. At 7.4 s elapsed, currentTimeSec is 7 and "52" is shown. At 55.2 s it is
    // 55, sec is 4, and "04" is shown.
    final long startTime = System.currentTimeMillis();
    // The Handler is tied to the calling thread's looper, so ticks from the Timer's background
    // thread post their view updates back to that thread.
    final Handler handler = new Handler();
    final Timer timer = new Timer();
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            final long currentTimeSec = (System.currentTimeMillis() - startTime) / 1000;
            // A null context means the fragment is detached, so the timer cancels itself instead
            // of touching views or calling getString.
            if (getContext() != null) {
              if (currentTimeSec < 60) {
                final long sec = 59 - currentTimeSec;
                timerSendCode.setText(String.format(getString(LibStrings.timer_send_code), sec < 10 ? "0" + String.valueOf(sec) : String.valueOf(sec)));
              } else {
                timer.cancel();
                sendCodeAgain.setVisibility(View.VISIBLE);
                timerSendCode.setVisibility(View.GONE);
              }
            } else {
              timer.cancel();
            }
          }
        });
      }
    };
    // The first tick runs immediately and later ticks run every 1000 ms. Each call creates its own
    // Timer, which stops at 60 seconds or on detach.
    timer.schedule(task, 0, 1000);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The click handlers below use both objects, so they depend on onActivityCreated having run
    // first.
    authService = new AccountApi(getContext());
    progressView = new ProgressLoader(getActivity());
  }

  @OnClick({2131492915}) public void onConfirmClick(View view) {
    AnalyticsUtils.sendGroupEvent("Подтвердить телефон", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
    ViewUtils.hideKeyboard(getView());
    progressView.setMessage(this.getString(LibStrings.progressable_check_confirmation_code));
    this.authService.setCachePolicy(progressView);
    // The code is sent exactly as typed. A success result is cast to Void and leads to the success
    // dialog, and a network error shows a generic error dialog.
    this.authService.confirmPhoneNumber(this.phone, this.confirmationCode.getText().toString(), new ApiController.SuccessCallback() {
      public void handleSuccess(Void result) {
        ConfirmPhoneFragment.this.showRegistrationSuccess();
      }

      @Override
      public void onOtherError(int code, String message) {
      }

      @Override
      public void onSuccess(Object result) {
        handleSuccess((Void) result);
      }

      @Override
      public void onVolleyError(VolleyError error) {
        ViewUtils.showErrorDialog(ConfirmPhoneFragment.this.getActivity());
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    phone = getArguments().getString("phone");
    confirmType = (ConfirmPhoneFragment.ConfirmationType) getArguments().getSerializable("type");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutRes.fragment_confirm_registration, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.CONFIRM_CODE);
    // The receiver listens only for the local action "ACTION_CODE_CONFIRMATION_RECEIVED".
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(codeReceiver, new IntentFilter("ACTION_CODE_CONFIRMATION_RECEIVED"));
  }

  @OnClick({2131493468}) public void onSendAgainClick(View view) {
    AnalyticsUtils.sendGroupEvent("Получить код повторно", AnalyticsUtils.EventCategory.PROFILE, AnalyticsUtils.ScreenGroup.OTHER);
    progressView.setMessage(this.getString(LibStrings.progressable_request_confirmation_code));
    // The countdown starts before the request is made, so the resend link is hidden again whatever
    // the request's outcome.
    startResendTimer();
    this.authService.setCachePolicy(progressView);
    authService.requestConfirmationCode(this.phone, new ApiController.SuccessCallback() {
      public void handleSuccess(Void result) {
        // The response can arrive after the view is gone, and Snackbar needs a view, so in that
        // case nothing is shown.
        if (ConfirmPhoneFragment.this.getView() != null) {
          Snackbar.make(ConfirmPhoneFragment.this.getView(), LibStrings.message_success_request_new_code_confirmation, Snackbar.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onOtherError(int code, String message) {
      }

      @Override
      public void onSuccess(Object result) {
        handleSuccess((Void) result);
      }

      @Override
      public void onVolleyError(VolleyError error) {
        ViewUtils.showErrorDialog(ConfirmPhoneFragment.this.getContext());
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(codeReceiver);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // Confirm is enabled for any non-empty code; no length or format check is made here.
    confirmationCode.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        confirm.setEnabled(s.toString().length() > 0);
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    // Starting the countdown here keeps the resend option hidden for the first minute after the
    // screen appears.
    startResendTimer();
    AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.CONFIRM_CODE);
  }

  public enum ConfirmationType {
    CONFIRM_REGISTRATION,
    CONFIRM_RECOVERY_PASSWORD
  }
}
