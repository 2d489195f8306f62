/*
 * Runs the web login. create packs the WebViewSettings into the arguments, and onContentShown
 * reads them back, wipes cache and cookies and loads the start URL through LoginWebViewClient.
 * When that client meets the OAuth redirect URL it extracts the code, and loginWithCode exchanges
 * it for a SessionToken while the progress indicator is shown. onLoginSuccess stores the token and
 * opens the PIN-editing screen with the refresh token, where setPin saves it under the new PIN.
 * Callbacks that arrive after the fragment is detached are dropped by the isAdded checks.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import me.ilich.juggler.a.b_2;
import me.ilich.juggler.a.g;
import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.chelyabinsk.http.auth.SessionToken;
import ru.garralia.chelyabinsk.oauth.OAuthManager;
import ru.garralia.lib.features.social.posting.SocialPostManager;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ErrorLogger;
import ru.garralia.lib.util2.ViewUtils;

public class LoginWebViewFragment extends WebViewFragment {

    /**
     * The settings travel under the argument key that onContentShown reads, so the two must change
     * together. WebViewSettings has to stay Serializable for putSerializable.
     */
    public static WebViewFragment create(final WebViewSettings settings) {
        LoginWebViewFragment f = new LoginWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_web_view_customizer", settings);
        Log.d("LOGIN WEB VIEW go to",settings.getUrl());
        f.setArguments(args);
        return f;
    }

    private SocialPostManager socialService;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        socialService = new SocialPostManager(ChelyabinskApp.instance);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs from onCreate, before onContentShown starts any page load, so on old API levels the
        // security provider is updated before the first request.
        updateContentState();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.feedback, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The feedback item opens the feedback screen with an empty argument, records an analytics
        // event and reports the item as handled. Any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_feedback) {
            f_().a(b_2.a(ChelyabinskApp.getScreens().createFeedbackScreen(""), BaseActivity.class));
            AnalyticsUtils.sendGroupEvent("Обратная связь", AnalyticsUtils.EventCategory.OTHER, AnalyticsUtils.ScreenGroup.OTHER);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showAuthError(){
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                f_().a(g.c());
            }
        };

        ViewUtils.showDialogWithMessage(getContext(), "Не удалось выполнить авторизацию, попробуйте повторить операцию позже", retryListener);
    }

    public void loginWithCode(String code) {

        final OAuthManager.AuthCallback callback = new OAuthManager.AuthCallback() {
            @Override
            public void onError(Throwable error) {
                // The request may finish after the fragment is detached. At that point
                // getContext() returns null, and without this check it would be handed to the
                // dialog.
                if (isAdded()) {
                    findProgressCallback().hide();
                    showAuthError();
                }
            }

            @Override
            public void onSuccess(SessionToken token) {
                if (isAdded()) onLoginSuccess(token);
            }
        };

        // The indicator stays up through the request and is hidden in onLoginSuccess or onError.
        findProgressCallback().show();
        ChelyabinskApp.getOAuthManager().requestTokenWithCode(code, callback);
    }

    /**
     * Stores the token first, then hides the indicator. The refresh token then goes to the
     * PIN-editing screen, where setPin saves it keyed by the chosen PIN.
     */
    public void onLoginSuccess(SessionToken token) {
        ChelyabinskApp.getOAuthManager().storeToken(token);
        findProgressCallback().hide();
        f_().a(g.d(), b_2.a(PinAuthFragment.editPinScreen(token.getRefreshToken()), BaseActivity.class));
    }


    @Override
    public boolean c() {
        // Steps back through the web view's own history while it has any, returning true.
        // super.c() is consulted only when that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else return super.c();
    }

    /**
     * Обновляет провайдер безопасности на старых версиях Android
     */
    protected void updateContentState(){
        try {
            // Only API 19 and lower get the provider update. Failures of either Play services kind
            // are only logged, and the login page still loads.
            if (android.os.Build.VERSION.SDK_INT <= 19) {
                ProviderInstaller.installIfNeeded(getContext());
            }
        }catch (GooglePlayServicesRepairableException gpse) {
            ErrorLogger.logError("LoginFragment", gpse);
        } catch (GooglePlayServicesNotAvailableException gpse) {
            ErrorLogger.logError("LoginFragment", gpse);
        }
    }

    @Override
    public void onContentShown() {

        // When the arguments or the settings are missing, nothing is loaded and the web view stays
        // blank.
        if(getArguments() != null) {
            settings = (WebViewSettings) getArguments().getSerializable("arg_web_view_customizer");
            if (settings != null) {

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                 webView.getSettings().setDomStorageEnabled(true);

                if (settings.isZoomEnabled()) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.invokeZoomPicker();
                }

                // Cache and cookies are wiped before the first load, so the login page starts with
                // no session left from an earlier sign-in.
                webView.clearCache(true);
                CookieSyncManager.createInstance(getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                // The client is set before loadUrl, so redirects from the first page already pass
                // through its URL handling.
                webView.setWebViewClient(new LoginWebViewClient());
                webView.loadUrl(settings.getUrl());
            }
        }
    }

    private class LoginWebViewClient extends BaseWebViewClient {

        LoginWebViewClient() {
            super(findProgressCallback());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.scrollTo(0,0);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error replaces the web view with the empty view.
            webView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    f_().a(g.d());
                }
            };

            ViewUtils.showDialogWithMessage(getContext(), "Авторизация временно недоступна (проблема связана с сертификатом SSL), обратитесь в службу технической поддержки, повторите операцию позже", buttonListener);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wV, String url) {
            // Returning true stops the web view from loading the URL itself. The result is true
            // only when a code was extracted and handed to loginWithCode; every other URL returns
            // false.
            boolean result = true;


            String code = null;
            // Reaching the portal login page resets the web view: cache and cookies are cleared
            // and the start URL from settings is loaded again.
            if(url.contains("gosuslugi.ru/profile/login")){
                webView.clearCache(true);
                CookieManager cm = CookieManager.getInstance();
                cm.removeAllCookie();
                webView.loadUrl(settings.getUrl());
            }

            // Only a URL containing the OAuth manager's redirect URL is searched for a code. A
            // redirect carrying a code gives a non-null code and login starts, while any other URL
            // leaves code null.
            if(url.contains(ChelyabinskApp.getOAuthManager().getRedirectUrl())) {

                code = ChelyabinskApp.getOAuthManager().extractCode(url);
            }
            if(code!=null){
                loginWithCode(code);
            }else{
                result = false;
            }

                return result;
        }
    }
}
