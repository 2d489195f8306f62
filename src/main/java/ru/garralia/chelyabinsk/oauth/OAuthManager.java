/*
 * Runs an OAuth 2 authorization-code login against the SSO server and turns the token it yields
 * into a backend session. createWebViewArgs builds the authorize URL with a fresh random state for
 * a WebView. extractCode checks that state on the redirect URL and pulls out the code.
 * requestTokenWithCode exchanges the code, sending the same state, and requestTokenByRefresh
 * renews a token; both go through the app's API and report to an AuthCallback. fetchSession then
 * trades an access token for a session string through the shared RxJava client. The state field is
 * the only per-login state, so createWebViewArgs must run before extractCode and
 * requestTokenWithCode.
 */
package ru.garralia.chelyabinsk.oauth;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.UUID;

import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.chelyabinsk.http.auth.Session;
import ru.garralia.chelyabinsk.http.auth.SessionStorage;
import ru.garralia.chelyabinsk.http.auth.SessionToken;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.http.rxapi.error.ApiException;
import ru.garralia.lib.http.rxapi.model.oauth.service.OAuthWithToken;
import ru.garralia.lib.http.rxapi.transform.BaseSubscriber;

public class OAuthManager {

    /**
     * The client settings below are read once from string resources and reused in every URL and
     * token request.
     */
    private String scope;
    private String responseType;
    private String refreshResponseType;
    private String redirectUrl;
    private String clientId;
    private String grantTypeAuthorizationCode;
    private String grantTypeRefreshToken;
    private String clientSecret;
    private String ssoHost;
    private String ssoScheme;


    /**
     * Set by buildAuthUrl and null until then; while it is null, extractCode rejects every URL and
     * createCodeTokenCall throws a NullPointerException.
     */
    private UUID state;

    public OAuthManager(Context context) {

        scope = context.getString(R.string.scope);
        responseType = context.getString(R.string.responseType_authorization_code);
        refreshResponseType = context.getString(R.string.responseType_refresh_token);

        redirectUrl = context.getString(R.string.redirectUrl);
        clientId = context.getString(R.string.clientId);

        grantTypeAuthorizationCode = context.getString(R.string.grantType_authorization_code);
        grantTypeRefreshToken = context.getString(R.string.grantType_refresh_token);

        clientSecret = context.getString(R.string.clientSecret);

        ssoHost = "sso.portal.example";
        ssoScheme = "https";
        // For runs and tests the identity provider can be the stand-in server on this machine.
        String localServer = OpenCityApplication.ServerConfig.localServer();
        if (localServer != null) {
            ssoScheme = Uri.parse(localServer).getScheme();
            ssoHost = Uri.parse(localServer).getEncodedAuthority();
        }

        Session.init(context);
    }

    /**
     * Asynchronous: the call is enqueued and its outcome reaches callback through createCallback.
     */
    public void requestTokenByRefresh(String refreshToken, AuthCallback callback) {
        Log.d("OAuthManager", "getAccessTokenWithCode with refresh token");
        createRefreshTokenCall(refreshToken).enqueue(createCallback(callback));
    }

    /**
     * Expects the code returned by extractCode; the request reuses the state from the last
     * buildAuthUrl.
     */
    public void requestTokenWithCode(String code, AuthCallback callback) {
        Log.d("OAuthManager", "getAccessTokenWithCode with code");
        createCodeTokenCall(code).enqueue(createCallback(callback));
    }

    public void storeToken(SessionToken token) {
        Session.getStorage().saveToken(token);
    }

    public void storeCredentials(String login, String password) {
        ((SessionStorage) Session.getStorage()).saveRefreshToken(login, password);
    }

    public void fetchSession(final Context context, final SessionToken token, final SessionCallback callback) {
        Log.d("OAuthManager", "getSessionWithToken token expiresIn= "
                + token.getExpiresIn() + " "
                + token.getCreationTime());

        // An anonymous BaseSubscriber bound to context; its error handling runs first, and the
        // error is then logged.
        BaseSubscriber subscriber = new BaseSubscriber(context) {

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                Log.d("OAuthManager", "error : " + error.getMessage());
            }

            @Override
            public void onResult(Object response) {
                handleSessionResponse((OAuthWithToken.Response) response);
            }

            public void handleSessionResponse(OAuthWithToken.Response response) {
                Log.d("OAuthManager", "getSessionWithToken response session received");
                // With a null callback the session is received but not passed on.
                if (callback != null) {
                    callback.onSessionReceived(response.getSession());
                }
            }
        };

        // The request runs on the io scheduler and its result is delivered on the main thread; the
        // flatMap turns a response that carries an error code into an ApiException, so it reaches
        // onError instead of onResult.
        OpenCityApplication.apiClient.oAuthWithToken(new OAuthWithToken.Request(token.getAccessToken(), "android"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<OAuthWithToken.Response, Observable<OAuthWithToken.Response>>() {
                    @Override
                    public Observable<OAuthWithToken.Response> call(OAuthWithToken.Response response) {
                        return response.hasError()
                                ? Observable.error(new ApiException(response.getErrorCode(), response.getErrorMessage()))
                                : Observable.just(response);
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Maps Retrofit outcomes onto AuthCallback: a 2xx with a body is stamped with
     * updateCreationTime, logged and passed to onSuccess. A non-2xx passes the server's error
     * text, or a fixed fallback message when the text is unreadable, to onError as an
     * IllegalStateException. A transport failure passes its Throwable straight through. A null
     * callback leaves only the log.
     */
    private Callback<SessionToken> createCallback(AuthCallback callback) {
        return new Callback<SessionToken>() {
            @Override
            public void onResponse(Call<SessionToken> call, Response<SessionToken> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        // A successful response with no body reaches neither onSuccess nor
                        // onError.
                        if (response.body() != null) {
                            response.body().updateCreationTime();

                            logToken(response.body());

                            if (callback != null) {
                                callback.onSuccess(response.body());
                            }
                        }
                    } else {
                        // The error body can be read only once, so its text is kept for both the
                        // log and the callback.
                        String errorText = logErrorResponse(response);

                        if (callback != null) {
                            String errorMessage = "не удалось выполнить запрос";
                            if (errorText != null) {
                                errorMessage = errorText;
                            }
                            callback.onError(new IllegalStateException(errorMessage));
                        }
                    }
                } else {
                    if (callback != null) {
                        Log.d("OAuthManager", "response = null");
                        callback.onError(new IllegalStateException("не удалось выполнить запрос"));
                    }
                }
            }

            @Override
            public void onFailure(Call<SessionToken> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        };
    }

    private void logToken(SessionToken response) {
        if (response != null) {
            Log.d("OAuthManager", "getAccessTokenWithCode response access token expiresIn = "
                    + response.getExpiresIn() + " "
                    + response.getCreationTime());
        }

    }

    /**
     * The error body may be null or unreadable; then null is returned. Exceptions are swallowed so
     * logging never stops the caller's onError.
     */
    private String logErrorResponse(Response response) {
        String errorText = null;
        try {
            errorText = response.errorBody().string();
        } catch (Exception ignore) {
        }
        Log.d("OAuthManager", "getAccessTokenWithCode error = " + errorText);
        return errorText;
    }

    /**
     * Each refresh sends a new random state that is not stored, unlike the code exchange.
     */
    private Call<SessionToken> createRefreshTokenCall(String refreshToken) {
        return ChelyabinskApp.getApi()
                .getTokenByRefresh(grantTypeRefreshToken,
                        clientId,
                        clientSecret,
                        redirectUrl,
                        refreshToken,
                        UUID.randomUUID().toString());
    }

    /**
     * Sends the same state that went into the authorize URL and was checked by extractCode.
     */
    private Call<SessionToken> createCodeTokenCall(String code) {
        return ChelyabinskApp.getApi()
                .getToken(grantTypeAuthorizationCode,
                        clientId,
                        clientSecret,
                        redirectUrl,
                        code,
                        state.toString());
    }

    private String buildAuthUrl() {
        Uri.Builder builder = new Uri.Builder();

        // A new state on every call means a redirect from an earlier authorize page no longer
        // matches.
        state = UUID.randomUUID();
        builder
                .scheme(ssoScheme)
                .encodedAuthority(ssoHost)
                .appendPath("oauth")
                .appendPath("auth")
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("response_type", responseType)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("state", state.toString())
                .appendQueryParameter("client_id", clientId);

        Uri uri = builder.build();
        return uri.toString();
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Returns null when no authorize URL has been built yet or the state parameter is missing or
     * different; otherwise returns the code parameter, which is itself null if absent.
     */
    public String extractCode(String url) {
        Uri uri = Uri.parse(url);
        if (state == null || !state.toString().equals(uri.getQueryParameter("state"))) {
            return null;
        }
        return uri.getQueryParameter("code");
    }

    public WebViewFragment.WebViewSettings createWebViewArgs() {
        WebViewFragment.WebViewSettings args = new WebViewFragment.WebViewSettings();
        args.setCacheEnabled(false);
        // Building the URL here replaces state, so only the redirect from the latest WebView
        // passes extractCode.
        args.setUrl(buildAuthUrl());
        return args;
    }

    public interface AuthCallback {
        void onError(Throwable e);

        void onSuccess(SessionToken token);
    }

    /**
     * Invoked by fetchSession only when the session request succeeds.
     */
    public interface SessionCallback {
        void onSessionReceived(String session);
    }
}
