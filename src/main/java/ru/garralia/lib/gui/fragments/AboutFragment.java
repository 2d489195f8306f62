/*
 * Shows an about screen: a version label and a list of menu entries that open server-provided web
 * pages, start app sharing, or open a feedback screen. onViewCreated binds the views first, then
 * builds the list adapter with a callback that switches on the selected item's id. Three of the
 * ids go through openWebPage, which asks the API for a page value on an IO thread and, back on the
 * main thread, turns it into web-view settings. Each entry sends a grouped analytics event before
 * it acts.
 */
package ru.garralia.lib.gui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.navigation.WebViewScreen;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.ConnectionStack;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.http.rxapi.model.utils.HtmlGet;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;
import ru.garralia.lib.http.rxapi.transform.ResponseMapper;
import ru.garralia.lib.model.BaseMenuItem;
import ru.garralia.lib.model.RecyclerAdapterUtils;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.AnalyticsUtils;

public class AboutFragment extends ProgressableFragment {

    /**
     * Both views are assigned by ButterKnife.bind in onViewCreated and are null before that call,
     * so only code that runs after it may use them.
     */
    @BindView(android.R.id.list)
    protected RecyclerView list;

    @BindView(R.id.version)
    TextView version;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    /**
     * Fetches a page descriptor for the given type and key, then opens a web view with the given
     * title. The URL comes from the response value, not from the arguments. For example, id 1001
     * passes type "url" and key "about", with the item's own title text.
     */
    protected void openWebPage(final String type, String what, final String title) {

        BaseSubscriber<HtmlGet.Response.Result> subscriber = new BaseSubscriber<HtmlGet.Response.Result>(getContext()) {
            @Override
            public void onResult(HtmlGet.Response.Result result) {
                WebViewFragment.WebViewSettings webViewSettings = new WebViewFragment.WebViewSettings()
                        .setUrl(result.getValue())
                        .setTitle(title);
                // Sharing is turned off on the settings object before it is wrapped in the screen.
                webViewSettings.setShareEnabled(false);

                WebViewScreen webViewScreen = new WebViewScreen(webViewSettings);
                f_().a(me.ilich.juggler.a.b_2.a(webViewScreen, BaseActivity.class));
            }
        };
        // The order matters. The request subscribes on the IO scheduler, results switch to the
        // main thread, and only then does ResponseMapper unwrap the response, so onResult runs on
        // the main thread where it can start a screen. A response slower than 60 units of
        // ConnectionStack.TIMEOUT_UNIT ends in a timeout error instead of a result.
        addSubscription(OpenCityApplication.apiClient.htmlGet(new HtmlGet.Request(getContext(), type, what))
                .timeout(60L, ConnectionStack.TIMEOUT_UNIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new ResponseMapper().<HtmlGet.Response.Result>mapper())
                .subscribe(subscriber));
    }

    /**
     * Builds a post through SocialPoster and publishes it once it is ready. The host activity must
     * be a BaseActivity, because the cast throws ClassCastException otherwise.
     */
    protected void shareApp() {

        final SocialPoster poster = new SocialPoster((BaseActivity) getActivity());

        poster.preparePost(new SocialPoster.PostListener() {
                     // A cancelled post takes no action here.
                     @Override
                     public void onCancel() {

                     }

                     @Override
                     public void onPostReady(Context context, Dialog di, AppPostValue value) {
                         // The ready value is posted with the fragment's accountManager, and the
                         // third argument is passed as null.
                         poster.post(value, accountManager, null);
                     }
                 },
                new LoadingIndicator() {
                    // The poster drives this indicator, so the progress dialog opened in show is
                    // the one closed in hide.
                    @Override
                    public void show() {
                        showProgressDialog(getString(R.string.progress_dialog_loading_data_for_posting));
                    }

                    @Override
                    public void hide() {
                        dismissProgressDialog();
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle data) {
        return inf.inflate(R.layout.fragment_about_progressable, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.ABOUT);
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        // This must run before any use of list or version, which are null until bound.
        ButterKnife.bind(this, v);

        // The version label is fixed text set here, not read from the package.
        version.setText("0.1.288");

        AgUser profile = new AgUser(getContext());
        // Each selection is routed by the item's numeric id. The titles passed to openWebPage come
        // from the item's own string resource.
        RecyclerView.Adapter adapter = RecyclerAdapterUtils.getAboutAdapter(getContext(), new BaseMenuItem.Adapter.Callback() {
            @Override
            public void onSelected(BaseMenuItem item) {
                // There is no default case, so ids other than 1001 to 1005 are ignored.
                switch (item.getId()) {
                    case 1001:
                        AnalyticsUtils.sendGroupEvent("О проекте", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
                        openWebPage("url", "about", getString(item.getResIdTitle()));
                        break;
                    case 1002:
                        AnalyticsUtils.sendGroupEvent("Руководство пользователя", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
                        openWebPage("url", "user_guide", getString(item.getResIdTitle()));
                        break;
                    case 1003:
                        AnalyticsUtils.sendGroupEvent("Договор оферты", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
                        openWebPage("url", "offer", getString(item.getResIdTitle()));
                        break;
                    case 1004:
                        AnalyticsUtils.sendGroupEvent("Поделиться с друзьями", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
                        shareApp();
                        break;
                    case 1005:
                        AnalyticsUtils.sendGroupEvent("Обратная связь", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
                        // The feedback screen gets the current session; FeedbackFragment then
                        // prefills the stored profile email.
                        String sessionId = SessionManager.getSessionStorage().getSession();

                        // The session id is passed to the UI helper's feedback screen factory, and
                        // the resulting screen goes through the same f_().a call used for the web
                        // pages.
                        f_().a(me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createFeedbackScreen(sessionId), BaseActivity.class));

                        break;
                }
            }
        });

        // A RecyclerView shows nothing without a layout manager. A LinearLayoutManager with
        // default settings stacks the items vertically.
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // The screen view is reported once per view creation, while onResume sets the screen name
        // on every resume.
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.ABOUT);
    }

}
