/*
 * Web page screen configured by a serializable WebViewSettings passed in the arguments.
 * newInstance stores the settings, and onViewCreated binds the views and calls reloadContent.
 * onContentShown reads the settings, configures the WebView and loads the URL. UrlWebViewClient
 * drives the progress indicator, shows the empty panel on load errors and hands external links to
 * other apps; the reload button swaps the panels back and repeats onContentShown.
 */
package ru.garralia.lib.gui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.util2.StringUtils;

public class WebViewFragment extends ProgressableFragment {
    @BindView(R.id.webView)
    protected WebView webView;
    @BindView(R.id.empty)
    protected LinearLayout empty;

    protected WebViewSettings settings;

    /**
     * Calls settings.getUrl for logging, so settings must not be null.
     */
    public static WebViewFragment newInstance(WebViewSettings settings) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("arg_web_view_customizer", settings);
        Log.d("WEB VIEW go to",settings.getUrl());
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public boolean c() {
        // Steps back through WebView history first and consumes back. Only when there is none does
        // this return the result of super.c().
        boolean isBackPressed = false;
        if (webView.canGoBack()) {
            webView.goBack();
            isBackPressed = true;
        } else {
            isBackPressed = super.c();
        }
        return isBackPressed;
    }

    /**
     * Re-reads settings from the arguments on every call, so a reload starts again from the
     * original URL. With no arguments or no settings, nothing is configured or loaded.
     */
    @Override
    public void onContentShown() {
        Bundle arg = getArguments();
        if (arg != null) {
            settings = (WebViewSettings) arg.getSerializable("arg_web_view_customizer");
            if (settings != null) {
                // JavaScript, file access and DOM storage are turned on for every page; zoom
                // controls are added only when the settings ask for them.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setDomStorageEnabled(true);
                if (settings.isZoomEnabled()) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.invokeZoomPicker();
                }

                webView.getSettings().setSerifFontFamily("sans-serif-light");
                // Caching stays at the WebView default unless the settings turn it off.
                if (!settings.isCacheEnabled()) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                }

                // A new client is set on each call, tying its progress indicator and error
                // handling to this load.
                webView.setWebViewClient(new UrlWebViewClient());
                webView.loadUrl(settings.getUrl());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.LayoutRes.fragment_webview_progressable, container, false);
    }

    /**
     * Reverses the panel swap made by onReceivedError, then loads again.
     */
    @OnClick(R.id.reloadButton)
    public void onReloadClick() {
        empty.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        onContentShown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // webView and empty stay null until ButterKnife.bind runs, so it must come before
        // reloadContent.
        ButterKnife.bind(this, view);
        reloadContent();
    }

    /**
     * Ties a LoadingIndicator to page loads: it is shown at each page start and hidden at each
     * page finish.
     */
    public static abstract class BaseWebViewClient extends WebViewClient {
        protected final LoadingIndicator loadingIndicator;

        protected BaseWebViewClient(LoadingIndicator indicator) {
            this.loadingIndicator = indicator;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            loadingIndicator.hide();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            loadingIndicator.show();
        }

    }

    /**
     * Fluent options for the screen: each setter returns this so calls can be chained. Being
     * Serializable lets it travel in a Bundle, so any added field must be serializable too.
     * Defaults are an empty url and title, external links, sharing and caching on, and zoom and
     * the deep-link flag off.
     */
    public static class WebViewSettings implements Serializable {
        private String url = "";
        private String title = "";
        private boolean externalLinksEnabled = true;
        private boolean zoomEnabled;
        private boolean shareEnabled = true;
        private boolean cacheEnabled = true;
        private boolean fromDeepLink;

        public String getUrl() {
            return url;
        }

        public WebViewSettings setUrl(String url) {
            this.url = url;
            return this;
        }

        public WebViewSettings setExternalLinks(boolean externalLinks) {
            this.externalLinksEnabled = externalLinks;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public WebViewSettings setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebViewSettings setZoomEnabled(boolean zoomEnabled) {
            this.zoomEnabled = zoomEnabled;
            return this;
        }

        public boolean isExternalLinks() {
            return externalLinksEnabled;
        }

        public boolean isZoomEnabled() {
            return zoomEnabled;
        }

        public WebViewSettings setShareEnabled(boolean shareEnabled) {
            this.shareEnabled = shareEnabled;
            return this;
        }

        public WebViewSettings setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public boolean isCacheEnabled() {
            return cacheEnabled;
        }

        public WebViewSettings setFromDeepLink(boolean fromDeepLink) {
            this.fromDeepLink = fromDeepLink;
            return this;
        }
    }

    /**
     * Inner rather than static so it can read the fragment's settings and views and call
     * startActivity; its indicator comes from findProgressCallback.
     */
    protected class UrlWebViewClient extends BaseWebViewClient {
        public UrlWebViewClient() {
            super(findProgressCallback());
        }

        /**
         * A URL opens externally only when external links are on and StringUtils.isSameUrl does
         * not match it to the configured URL, so the start page stays in the WebView.
         */
        private boolean shouldOpenExternally(String url) {
            return settings.isExternalLinks() && !StringUtils.isSameUrl(url, settings.getUrl());
        }

        /**
         * Replaces the WebView with the empty panel that holds the reload button.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overriding;
            if (shouldOpenExternally(url)) {
                // Hands the URL to another app and returns true so the WebView does not load it
                // too. If no app handles the intent, the link is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("WEB VIEW", "No app for " + url, e);
                }
                overriding = true;
            } else {
                // Otherwise returns the default WebViewClient answer, which lets the WebView load
                // the URL itself.
                overriding = super.shouldOverrideUrlLoading(view, url);
            }
            return overriding;
        }

    }

}
