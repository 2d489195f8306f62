/*
 * Base fragment that, once its view is created, binds a progress bar, error panel, content panel
 * and reload button. It shows either the error or the content depending on network availability
 * and builds a ProgressDisplay for its loading indicator. It also owns per-screen resources
 * released in onDestroy: Rx subscriptions, a progress dialog and network requests tagged with the
 * concrete class's simple name. Anything that touches the bound views or progressDisplay must run
 * after onViewCreated, because before that these fields are null.
 */
package ru.garralia.lib.gui.fragments.progressable;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import me.ilich.juggler.gui.a_2;

import ru.telralor.social.controller.PostController;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.R2;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.util2.NetworkUtils;
import ru.garralia.lib.util2.ViewUtils;

@Deprecated
public abstract class ProgressableFragment extends a_2 implements ProgressHost {
    private ProgressDisplay progressDisplay;

    @BindView(R2.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R2.id.rootConnectionError)
    protected View rootError;
    @BindView(R2.id.rootContent)
    protected View rootContent;
    /**
     * Taken from the host activity in onActivityCreated, so null before then.
     */
    protected PostController accountManager;
    @BindView(R2.id.tv_empty_text)
    protected TextView emptyText;
    @BindView(R2.id.tv_reload)
    protected TextView reload;
    protected ProgressDialog progressDialog;
    /**
     * Created in onCreate and unsubscribed in onDestroy; after that, RxJava unsubscribes any
     * subscription added to it right away.
     */
    private CompositeSubscription subscriptions;

    public void onContentShown() {

    }

    /**
     * Shows the error panel and hides the content when no network is available, and the reverse
     * otherwise; unlike reloadContent it does not call onContentShown.
     */
    private void updateContentState() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            rootError.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);

        } else {
            rootError.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
        }
    }

    protected void setErrorVisible(boolean visible) {
        rootError.setVisibility(visible ? View.VISIBLE : View.GONE);
        rootContent.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean hasProgressViews() {
        return progressDisplay.hasProgressViews();
    }

    protected void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog(String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setMessage(text);
        alert.setPositiveButton(LibResources.LibStrings.app_ok, null);
        alert.show();
    }

    protected void showMessage(int resId) {
        showDialog(getString(resId));
    }

    @Override
    public LoadingIndicator getLoadingCallback() {
        return progressDisplay.getLoadingCallback();
    }

    /**
     * Returns the activity cast to BaseActivity, so it is null while the fragment is not attached;
     * the toast, dialog and network checks here all use it.
     */
    @Override
    public Context getContext() {
        return getBaseActivity();
    }

    public LoadingIndicator findProgressCallback() {
        return progressDisplay.getProgressCallback();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the hosting activity is a BaseActivity; any other activity makes the cast throw
        // ClassCastException.
        accountManager = getBaseActivity().getSocialManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the container already exists for anything that runs
        // during the superclass's creation.
        subscriptions = new CompositeSubscription();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        dismissProgressDialog();
        if (getView() != null) {
            ViewUtils.hideKeyboard(getView());
        }

        // Uses the same tag as postEvent, the concrete subclass's simple name, which every
        // instance of that subclass shares.
        OpenCityApplication.getApiManager().cancelAll(this.getClass().getSimpleName());
    }

    public void postEvent(JsonObjectRequest event) {
        OpenCityApplication.getApiManager().enqueueTagged(this.getClass().getSimpleName(), event);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because ProgressDisplay keeps the view references as they
        // are at construction.
        progressDisplay = new ProgressDisplay(this, rootContent, progressBar, rootError);
        updateContentState();
    }

    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @OnClick(R2.id.tv_reload)
    public void reload(View v) {
        reloadContent();
    }

    /**
     * Final, so subclasses change reload behaviour through onContentShown, which is called only
     * when the network is available.
     */
    public final void reloadContent() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            rootError.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);

            onContentShown();
        } else {
            rootError.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
        }
    }

    public void dismissProgressDialog() {
        // The dialog's window may already be gone, in which case dismiss throws BadTokenException
        // or IllegalArgumentException and it is ignored.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (WindowManager.BadTokenException e) {
            // if was dialog is already destroyed
        } catch (IllegalArgumentException e) {
            // if was dialog is already detached from the window
        }
    }

    public void showDefaultLoading() {
        showProgressDialog(getString(LibResources.LibStrings.progress_dialog_default_loading));
    }

    public void showProgressDialog(String text) {
        // No dialog is shown when the fragment has no activity or the activity is finishing;
        // otherwise the previous dialog is dismissed first so only one is referenced.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissProgressDialog();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }
}
