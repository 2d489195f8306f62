/*
 * Shows one novelty whose id comes from the fragment arguments, lets the user rate it while its
 * status is ACTIVE, and offers sharing once it has PASSED. onCreate reads the id;
 * onActivityCreated and reload call loadDetails, which fetches on an io thread, stores the result
 * in the shared details field on the main thread and calls bindDetails. bindDetails then runs
 * updateChart, updateRatings and updateActionButton, which assume details is non-null.
 * submitRating posts the chosen rating, marks details as PASSED, broadcasts the new state through
 * updateContentState, rebinds and asks whether to share.
 */
package ru.garralia.lib.gui.fragments.innovation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

import me.ilich.juggler.a.g;

import ru.talrolor.survey.base.summary.HtmlTitleView;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LayoutRes;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.gui.view.ChartsView;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.model.novelty.InnovationDetails;
import ru.garralia.lib.http.rxapi.model.novelty.Status;
import ru.garralia.lib.http.rxapi.model.novelty.service.NoveltyFill;
import ru.garralia.lib.http.rxapi.model.novelty.service.NoveltyGet;
import ru.garralia.lib.http.rxapi.subscribers.error.ErrorSubscriber;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.DateTimeUtils;
import ru.garralia.lib.util2.ScoreMessages;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InnovationDetailsFragment extends ProgressableFragment {

  /**
   * Read from the "arg_id" argument in onCreate and sent with every loadDetails request.
   */
  private int noveltyId;
  /**
   * Null until the first successful load, then changed in place by submitRating and sent in
   * broadcasts. Only bindDetails checks for null, so the update methods it calls must not run
   * before it.
   */
  protected InnovationDetails details;

  @BindView(Ids.container)
  protected ScrollView innovationContainer;
  @BindView(Ids.htmlTitleView)
  protected HtmlTitleView htmlTitleView;
  @BindView(Ids.chartsView)
  protected ChartsView chartsView;
  @BindView(Ids.enableRating)
  protected RatingBar enableRating;
  @BindView(Ids.disableRating)
  protected RatingBar disableRating;
  @BindView(Ids.hint)
  protected TextView hint;
  @BindView(Ids.send)
  protected Button action;
  @BindView(Ids.endid_date)
  protected TextView endidDate;
  @BindView(Ids.awardMarkTV)
  protected TextView awardMark;
  @BindView(Ids.priceTV)
  protected TextView price;

  public static me.ilich.juggler.gui.a_2 newInstance(int noveltyId) {
    me.ilich.juggler.gui.a_2 fragment = new InnovationDetailsFragment();
    Bundle args = new Bundle(1);
    // The key must match the one onCreate reads, or onCreate gets the Bundle default of 0 instead
    // of the id.
    args.putInt("arg_id", noveltyId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Sends a local "action_status_changed" broadcast. With no details loaded the intent carries no
   * extras, so receivers must handle missing extras. It runs after a rating is saved (on an io
   * thread inside fromCallable), when sharing is cancelled and when the share offer is declined.
   */
  protected void updateContentState() {
    Intent intent = new Intent("action_status_changed");
    if (details != null) {
      intent.putExtra("novelty_id", details.getId());
      intent.putExtra("status", details.getStatus());
      intent.putExtra("novelty_serializable", details);
    }
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }

  @Override
  public boolean c() {
    // The superclass result is kept unless details are ACTIVE. In that case the method returns
    // true at once, without waiting for the dialog, while the yes/no dialog stays open.
    boolean shouldProcess = super.c();
    if (details != null && details.getStatus() == Status.ACTIVE) {
      shouldProcess = true;
      new AlertDialog.Builder(getActivity())//
          .setTitle(LibResources.LibStrings.message_innovation_has_not_mark)//
          .setPositiveButton(LibResources.LibStrings.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface self, int which) {
              // Only the positive button does anything: it logs the event and then makes its
              // further call. The negative button just dismisses the dialog.
              AnalyticsUtils.sendEvent("Оценка не поставлена",
                  AnalyticsUtils.EventCategory.NOVELTY, String.format("%s:%s", details.getId(), details.getTitle()));
              InnovationDetailsFragment.this.f_().a(g.c());
            }
          })//
          .setNegativeButton(LibStrings.ag_no_only, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface self, int which) {
            }
          })//
          .show();
    }
    return shouldProcess;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Loading starts here, once the view fields are bound, because the result callbacks write to
    // those views.
    loadDetails();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments() is non-null only when the fragment was built through newInstance; any other
    // creation path fails here.
    noveltyId = getArguments().getInt("arg_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Initialises analytics before the screen view in onResume and the events sent from listeners.
    AnalyticsUtils.init(getContext());
    return inflater.inflate(LayoutRes.fragment_innovation_details_progressable, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.NOVELTY);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // On expand the container scrolls to the top, and the expand is logged only once details
    // exist. On collapse it scrolls to the bottom.
    htmlTitleView.setStateListener(new HtmlTitleView.StateListener() {
      @Override
      public void onExpanded() {
        if (details != null) {
          AnalyticsUtils.sendEvent("Подробнее", AnalyticsUtils.EventCategory.NOVELTY, details.getId() + ":" + details.getTitle());
        }
        htmlTitleView.scrollViewToTop(innovationContainer);
      }

      @Override
      public void onCollapsed() {
        htmlTitleView.scrollViewToBottom(innovationContainer);
      }
    });
    AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.NOVELTY);
  }

  @OnClick(Ids.tv_reload)
  @Override
  public void reload(View view) {
    // Hides the error panel before requesting again, so the progress callback is not shown behind
    // a stale error.
    rootError.setVisibility(View.GONE);
    loadDetails();
  }

  private void loadDetails() {
    // Every error path shows a dialog whose button finishes the host activity if it is still
    // attached. A failed load therefore closes the screen instead of leaving it empty.
    ErrorSubscriber errorSubscriber = new ErrorSubscriber(getContext()) {

      private DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          final Activity activity = getActivity();
          if (activity != null) {
            activity.finish();
          }
        }
      };

      @Override public void onServerError(int code, String message) {
        // A null or empty server message is replaced by a generic fallback text.
        final String usedMessage = StringUtils.isNullOrEmpty(message)
            ? "Произошла непредвиденная ошибка. Попробуйте повторить операцию позже."
            : message;
        ViewUtils.showDialogWithMessage(context, usedMessage, closeListener);
      }

      @Override public void onError(Throwable rawError) {
        // No host resolution gets a connectivity message, and both timeout types get the
        // timeout_exception resource. Anything else gets the generic text.
        if (rawError instanceof UnknownHostException) {
          ViewUtils.showDialogWithMessage(context,
              "Отсутствует соединение. Проверьте настройки подключения к интернету", closeListener);
        } else if (rawError instanceof TimeoutException || rawError instanceof SocketTimeoutException) {
          ViewUtils.showMessageDialogWithListener(context, LibStrings.timeout_exception, closeListener);
        } else {
          ViewUtils.showDialogWithMessage(context,
              "Произошла непредвиденная ошибка. Попробуйте повторить операцию позже.", closeListener);
        }
      }
    };

    BaseSubscriber<NoveltyGet.Response.Result> subscriber = new BaseSubscriber<NoveltyGet.Response.Result>(errorSubscriber, findProgressCallback()) {

      @Override
      public void onError(Throwable raw) {
        // After the base handling, both the error and content panels are hidden, so only the
        // closing dialog remains.
        super.onError(raw);

        // Прячем контент окна.
        rootError.setVisibility(View.GONE);
        rootContent.setVisibility(View.GONE);
      }

      @Override
      public void onResult(NoveltyGet.Response.Result result) {
        details = result.getDetails();
        // The title is replaced only when the activity still shows that exact placeholder title.
        // The same case also logs an analytics event.
        if (details != null && getActivity() != null && getActivity().getTitle() != null && getActivity().getTitle().equals("Новинка")) {
          getActivity().setTitle(details.getTitle());
          AnalyticsUtils.sendEvent("Открылся пуш", AnalyticsUtils.EventCategory.NOVELTY, String.valueOf(details.getId()) + ":" + details.getTitle());
        }

        bindDetails();
      }
    };

    // ResponseMapper turns the raw response into a result or an error. The request runs on io,
    // callbacks run on the main thread, and addSubscription registers the subscription.
    addSubscription(OpenCityApplication.apiClient.noveltyGet(new NoveltyGet.Request(noveltyId)).flatMap(new ResponseMapper<NoveltyGet.Response.Result>().mapper())
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
  }

  protected void bindDetails() {
    if (details != null) {
      // The award mark shows only for PASSED with non-zero points: a PASSED novelty with -5 points
      // gives abs 5 > 0, so it is visible. The price hides for OLD or zero points, so ACTIVE with
      // 10 points shows the ScoreMessages text.
      awardMark.setVisibility(details.getStatus() == Status.PASSED && Math.abs(details.getPoints()) > 0? View.VISIBLE : View.GONE);
      price.setText(ScoreMessages.getBallsMessage(getContext(), details.getPoints()));
      price.setVisibility(
          details.getStatus() == Status.OLD || Math.abs(details.getPoints()) <= 0 ? View.GONE : View.VISIBLE);
      htmlTitleView.setContent(details.getTitle(), details.getShortHtml(), details.getFullHtml(), true);
      TextView collapseSides = htmlTitleView.findViewById(Ids.details);
      // The details view is clicked twice in a row right after setContent. The two calls belong
      // together; dropping one leaves an extra click applied.
      collapseSides.callOnClick();
      collapseSides.callOnClick();
      updateChart();
      updateRatings();
      updateActionButton();
    }
    // Runs even when details is null, so a result without details still clears the error panel.
    setErrorVisible(false);
  }

  protected void updateChart() {
    // The chart is visible for every status except ACTIVE, but it receives the details in all
    // cases.
    chartsView.setVisibility(details.getStatus() != Status.ACTIVE ? View.VISIBLE : View.GONE);
    chartsView.setDetails(details);
  }

  protected void updateRatings() {
    // updateRatings runs before updateActionButton in bindDetails. The enabled state this listener
    // derives from a rating change is overwritten by updateActionButton.
    hint.setVisibility(View.VISIBLE);
    enableRating.setIsIndicator(details.getStatus() != Status.ACTIVE);
    enableRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        action.setEnabled(rating > 0);
      }
    });
    // Both bars reset to 0 first, so a rebind after submitRating does not keep values from the
    // previous state.
    enableRating.setRating(0);
    disableRating.setRating(0);
    // For OLD, the interactive bar shows the aggregate full rating and the other bar is hidden.
    // Every other status shows the user's own rating on both bars.
    if (details.getStatus() == Status.OLD) {
      enableRating.setVisibility(View.VISIBLE);
      disableRating.setVisibility(View.GONE);
      hint.setText(LibStrings.title_abs_mark);
      if (details.getRating() != null) {
        disableRating.setRating((float) details.getRating().getFullRating());
        enableRating.setRating((float) details.getRating().getFullRating());
      }
    }
    if (details.getRating() != null && details.getStatus() != Status.OLD) {
      enableRating.setRating(details.getRating().getUserRating());
      disableRating.setRating(details.getRating().getUserRating());
    }
  }

  protected void updateActionButton() {
    switch (details.getStatus()) {
    case ACTIVE:
      action.setText(LibStrings.innovation_set_mark);
      // Submitting is enabled only if a user rating above 0 already exists. Otherwise the rating
      // listener enables it once the user picks a value.
      action.setEnabled(details.getRating() != null && details.getRating().getUserRating() > 0);
      action.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AnalyticsUtils.sendEvent("Оценка поставлена", AnalyticsUtils.EventCategory.NOVELTY, String.format("%s:%s", details.getId(), details.getTitle()));
          submitRating();
        }
      });
      break;
    case PASSED:
      endidDate.setVisibility(View.VISIBLE);
      // Dates are stored in seconds and multiplied by 1000L into milliseconds as a long. For
      // example, 1,700,000,000 s becomes 1,700,000,000,000 ms, with no int overflow.
      endidDate.setText(getString(LibStrings.hint_innovation_passed) + " " + DateTimeUtils.formatDate(details.getPassedDate() * 1000L));
      action.setText(LibStrings.share);
      action.setEnabled(true);
      action.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          shareNovelty();
        }
      });
      break;
    case OLD:
      endidDate.setVisibility(View.VISIBLE);
      endidDate.setText( getString(LibStrings.hint_innovation_old) + " " + DateTimeUtils.formatDate(details.getEndDate() * 1000L));
      action.setVisibility(View.GONE);
      break;
    }
  }

  protected void submitRating() {
    NoveltyFill.Request request = new NoveltyFill.Request();
    // The float rating is cast to int, which drops any fraction (3.5 becomes 3).
    request.setNoveltyId(details.getId()).setUserRating((int) enableRating.getRating());
    BaseSubscriber<NoveltyFill.Response.Result> subscriber = new BaseSubscriber<NoveltyFill.Response.Result>(getContext(), findProgressCallback()) {

      @Override
      public void onError(Throwable raw) {
        super.onError(raw);
      }

      @Override
      public void onResult(final NoveltyFill.Response.Result result) {
        // The in-memory details are updated on an io thread to PASSED, with the returned rating,
        // full rating, balance and a passed date in seconds. The update is broadcast before the
        // main thread rebinds, which turns the button into Share, and then offers sharing.
        Observable.fromCallable(new Callable<InnovationDetails>() {
          @Override
          public InnovationDetails call() throws Exception {
            // Seconds here match the *1000L conversion in updateActionButton.
            details.setStatus(Status.PASSED);
            details.setRating(result.getRating());
            details.setFullRating(result.getRating().getFullRating());
            details.setPassedDate(System.currentTimeMillis() / 1000);
            details.setBalance(result.getBalance());
            updateContentState();
            return details;
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())//
            .subscribe(new Action1<InnovationDetails>() {
              @Override
              public void call(InnovationDetails innovationDetails) {
                bindDetails();
                showShareDialog();
              }
            });
      }
    };
    // Unlike loadDetails, observeOn comes before flatMap here, so the mapper runs on the main
    // thread.
    addSubscription(OpenCityApplication.apiClient.noveltyFill(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .flatMap(new ResponseMapper<NoveltyFill.Response.Result>().mapper()).subscribe(subscriber));
  }

  protected void shareNovelty() {
    // The cast requires the host activity to be a BaseActivity.
    final SocialPoster poster = new SocialPoster((BaseActivity) getActivity());
    // Maps the poster's loading state onto this fragment's progress dialog.
    LoadingIndicator postingLoadingIndicator = new LoadingIndicator() {
      @Override
      public void show() {
        showProgressDialog(getString(LibStrings.progress_dialog_loading_data_for_posting));
      }

      @Override
      public void hide() {
        dismissProgressDialog();
      }
    };
    SocialPoster.PostListener postListener = new SocialPoster.PostListener() {
      @Override
      public void onCancel() {
        // Cancelling a post still broadcasts the current state, as declining to share does.
        updateContentState();
      }

      @Override
      public void onPostReady(Context context, Dialog dialog, AppPostValue postValue) {
        poster.post(postValue, accountManager, details.getTitle());
      }
    };

    // Posting is started by novelty id. When the post is ready, it is sent with accountManager and
    // the novelty title.
    poster.startPosting(details.getId(), postListener, postingLoadingIndicator);
  }

  protected void showShareDialog() {
    // The dialog cannot be cancelled, so the user must pick share or decline, and each choice
    // leads to a broadcast or a share.
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setCancelable(false);
    builder.setPositiveButton(LibStrings.app_yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        shareNovelty();
      }
    });
    builder.setNegativeButton(LibStrings.app_no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtils.sendEvent("Не делиться оцененной новинкой", AnalyticsUtils.EventCategory.NOVELTY, String.format("%s:%s", details.getId(), details.getTitle()));
        updateContentState();
      }
    });
    View view = getActivity().getLayoutInflater().inflate(LayoutRes.view_success_finish_innovation, null);
    ((TextView) view.findViewById(Ids.message_share)).setText(ScoreMessages.getNoveltyFinishMessage(getContext(), details.getPoints(), details.getBalance().getAll()));
    builder.setView(view);
    builder.show();
  }
}
