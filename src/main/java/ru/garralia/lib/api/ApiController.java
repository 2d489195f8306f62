package ru.garralia.lib.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import ru.talrolor.survey.cache.RequestQueueHolder;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.ApiRequestBuilder;
import ru.garralia.lib.http.request.RequestManager;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.util2.ViewUtils;

/**
 * Контроллер для создания запросов с требуемой обработкой результата запроса
 */
public abstract class ApiController {
    //логгировать ли запросы
    private static boolean debugLogging;

    /**
     * The application context is held strongly. The caller's context is held only weakly, so a
     * controller that outlives its screen does not keep that Activity alive. Dialogs are shown
     * only while it is still reachable.
     */
    public final android.content.Context appContext;
    private WeakReference<Context> contextRef;

    /**
     * Используемая политика индикации прогресса
     */
    protected LoadingIndicator cachePolicy = LoadingIndicator.NO_OP;
    /**
     * Нагалие фрагемнта для оповещения о событиях
     */
    @Deprecated
    protected ProgressableFragment fragment;

    public ApiController(Context context) {
        this(context, null);
    }

    /**
     * A null policy becomes NO_OP, so cachePolicy is never null.
     */
    public ApiController(Context context, LoadingIndicator policy) {
        contextRef = new WeakReference<>(context);
        appContext = context.getApplicationContext();
        setCachePolicy(policy);
    }

    /**
     * Прекратить выполнение запросов с указанным тегом
     */
    public static void cancelRequests(String tag) {
        RequestManager.getInstance().cancelRequests(tag);
    }

    /**
     * Включить/выключить логгирование запросов
     */
    public static void setDebugLogging(boolean debug) {
        ApiController.debugLogging = debug;
    }

    /**
     * Добавить запрос в очередь запросов
     *
     * @param request запрос для отправки
     */
    @Deprecated
    public void send(final JsonObjectRequest request) {
        sendRequest(request, false);
    }

    /**
     * Добавить запрос в очередь запросов
     *
     * @param request запрос для отправки
     */
    @Deprecated
    public void sendRequest(JsonObjectRequest request, boolean useExternalQueue) {
        // This tag is never empty, so requests sent with useExternalQueue false always go through
        // addTaggedRequest, and cancelRequests with this class's simple name cancels all of them.
        sendRequestTagged(request, useExternalQueue, ApiController.class.getSimpleName());
    }

    /**
     * Добавить запрос в очередь запросов
     *
     * @param request запрос для отправки
     */
    public void sendRequestTagged(final JsonObjectRequest request, boolean useExternalQueue, String tag) {
        if (ApiController.debugLogging) {
            // logging before the request: 0 - GET, 1 - POST
            switch (request.getMethod()) {
                case 0:
                    Log.d("ApiController.Request", "GET");
                    break;
                case 1:
                    Log.d("ApiController.Request", "POST");
                    break;
            }

            Log.d("ApiController.Request", request.getUrl());
            // The body bytes are decoded with the platform default charset, for the log only.
            Log.d("ApiController.Request", request.getBody() != null
                    ? new String(request.getBody()) : "");
            Log.d("ApiController.Request", request.getBodyContentType());
            try {
                // A failure while reading headers only skips the header lines. The request is
                // still sent.
                for (Map.Entry<String, String> stringStringEntry : request.getHeaders().entrySet()) {
                    Log.d("ApiController.Request", "header " + stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
                }
            } catch (AuthFailureError e) {
            }
        }

        // отобразить индикатор прогресса
        cachePolicy.show();

        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 3.0F));
        // With an empty or null tag, the request goes to the fragment if one is set, otherwise to
        // the application's ApiRequestManager. attachFragment does not set fragment, so that
        // branch is reached only if a subclass assigns it.
        if (!useExternalQueue) {
            if (!TextUtils.isEmpty(tag)) {
                RequestManager.getInstance().addTaggedRequest(tag, request);
            } else if (fragment != null) {
                fragment.postEvent(request);
            } else {
                OpenCityApplication.getApiManager().enqueue(request);
            }
        } else {
            // The holder is initialized with appContext on every call, before getInstance is used.
            RequestQueueHolder.initialize(appContext);
            RequestQueueHolder.getInstance().addToRequestQueue(request);
        }
    }

    @Deprecated
    public void attachFragment(ProgressableFragment fragment) {
    }

    /**
     * Использовать полученную политику индикации
     *
     * @param loadingIndicator политика индикации
     */
    public void setCachePolicy(LoadingIndicator loadingIndicator) {
        this.cachePolicy = (loadingIndicator == null) ? LoadingIndicator.NO_OP : loadingIndicator;
    }

    /**
     * One object receives the success result and both kinds of error.
     */
    public interface SuccessCallback<T> extends ErrorCallback {
        void onSuccess(T result);
    }

    /**
     * Делегат при возникновении ошибки соединения с сервером
     */
    @Deprecated
    public interface ErrorCallback {
        /**
         * Ошибка работы с Volley
         *
         * @param volleyError ошибка
         */
        void onVolleyError(VolleyError volleyError);

        /**
         * Ошибка при вызове метода API
         *
         * @param errorCode    код ошибки
         * @param errorMessage сообщение об ошибке
         */
        void onOtherError(int errorCode, String errorMessage);
    }

    /**
     * Стандартный callback для обработки ответа
     */
    public abstract class ResponseListener extends ApiRequestBuilder.ApiResponseHandler {
        protected void logout() {
            SessionManager.broadcastUnauthorized(appContext);
        }

        /**
         * A 401 only broadcasts the unauthorized event. It shows no dialog and skips onError2.
         * Every other code reaches onError2, with or without a dialog.
         */
        @Override
        public final void onError(int code, String message) {
            switch (code) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    logout();
                    break;
                default:
                    if (shouldHandleErrors()) {
                        try {
                            if (contextRef.get() != null) {
                                ViewUtils.showDialogWithMessage(contextRef.get(), message, null);
                            }
                        } catch (Exception e) {
                            // If the dialog cannot be shown, the message is broadcast under this
                            // action and extra so another receiver can report it.
                            final Intent intent = new Intent("ru.garralia.lib.controller.api.action_update_profile_error");
                            intent.putExtra("ru.garralia.lib.controller.api.arg_action_string", message);
                            android.support.v4.content.LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                        }
                    }

                    onError2(code, message);
                    break;
            }
            // Hiding here pairs with the show in sendRequestTagged. Overriding shouldHideProgress
            // to false leaves the indicator visible.
            if (shouldHideProgress()) {
                cachePolicy.hide();
            }
            // Log error message
            if (ApiController.debugLogging) {
                Log.d("ApiController.Response", message + " " + String.valueOf(code));
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            super.onResponse(response);
            // Progress is hidden only after the parent handler has returned.
            if (shouldHideProgress()) {
                cachePolicy.hide();
            }
            // Log response
            if (ApiController.debugLogging) {
                Log.d("ApiController.Response", response == null ? "" : response.toString());
            }
        }

        public abstract void onError2(int code, String message);

        /**
         * Флаг необходимости обработки ошибок (отображения окон с ошибками). <br>
         * Для некоторых запросов ошибка должна "утечь" в контроллер.<br>
         * При данном поведении сообщение об ошибке будет "спрятано" в методе {@link #onError(int, String)} и может быть обработано в дочернем методе {@link #onError2(int, String)}
         */
        protected boolean shouldHandleErrors() {
            return true;
        }

        /**
         * Флаг отображения текущей политики индикации
         */
        protected boolean shouldHideProgress() {
            return true;
        }
    }

    /**
     * Стандартный callback для обработки ошибок отсутствия соединения с сервером
     */
    public abstract class VolleyErrorListener implements Response.ErrorListener {
        public abstract void onError(VolleyError error);

        @Override
        public void onErrorResponse(VolleyError error) {
            // Unlike ResponseListener, this always hides progress, whatever the subclass returns.
            cachePolicy.hide();
            // Exceptions from the dialog or from the subclass onError are swallowed, so the
            // logging below still runs.
            try {
                if (error instanceof TimeoutError && shouldShowTimeout() && contextRef.get() != null) {
                    ViewUtils.showMessageDialog(contextRef.get(), LibResources.LibStrings.timeout_exception);
                }
                onError(error);
            } catch (Exception e) {
            }
            if (debugLogging) {
                Log.e("ApiController.VolleyErr", (error != null && error.getMessage() != null) ? error.getMessage() : "");
            }
        }

        /**
         * Флаг отображения сообщения о превышении времени ожидания
         */
        protected boolean shouldShowTimeout() {
            return true;
        }
    }

}
