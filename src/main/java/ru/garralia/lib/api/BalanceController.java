/*
 * Loads the user's points balance and a paged history of actions through requests built by the
 * shared ApiRequestBuilder, and turns each JSON reply into model objects for a caller's callback.
 * Both methods go through send, which tags every request with the ApiController simple name and
 * queues it on RequestManager. The ResponseListener and VolleyErrorListener bases hide the
 * progress indicator, show error dialogs and turn a 401 into an unauthorized broadcast before the
 * code here runs.
 */
package ru.garralia.lib.api;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.base.request.PageRequestCallback;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.ActionType;
import ru.garralia.lib.model.Balance;
import ru.garralia.lib.model.HistoryItem;
import ru.garralia.lib.model.Page;

public class BalanceController extends ApiController {

    /**
     * Create BalanceController
     *
     * @param context - context to operate UI and progressbar
     */
    public BalanceController(Context context) {
        super(context);
    }


    public void loadBalance(final BalanceCallback callback) {
        // loadBalance sets no policy of its own, so send shows whatever indicator the last
        // loadHistory call on this controller left, or NO_OP on a fresh controller.
        send(OpenCityApplication.getApiManager().getHttpQueue().getPoints(new ResponseListener() {
                    @Override
                    public void onSuccess2(JSONObject response) {
                        // optJSONObject returns null when "status" is missing or is not an object,
                        // and that null is what the Balance constructor then receives.
                        JSONObject info = response.optJSONObject("status");
                        Balance balance = new Balance(info);
                        if (callback != null) {
                            callback.onBalanceLoaded(balance);
                        }
                    }

                    @Override
                    public void onError2(int code, String message) {
                        if (callback != null) {
                            // A 401 reply never reaches this point, because onError logs out
                            // instead of calling onError2.
                            callback.onOtherError(code, message);
                        }
                    }
                },
                new VolleyErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onVolleyError(error);
                        }
                    }
                }));
    }

    public void loadHistory(ActionType filter, final Page page, final PageRequestCallback<List<HistoryItem>> callback, LoadingIndicator showProgress) {
        // The policy is stored on the controller, so it also applies to later loadBalance calls,
        // and null becomes NO_OP. It must be set before send, which calls show on it.
        setCachePolicy(showProgress);
        send(OpenCityApplication.getApiManager().getHttpQueue().getHistory(filter, page,
                new ResponseListener() {

                    @Override
                    public void onSuccess2(JSONObject response) {
                        List<HistoryItem> list = HistoryItem.from(response.optJSONArray("history"));
                        if (callback != null) {
                            // The requested page object is passed back with the list.
                            callback.onPageSuccess(list, page);
                        }
                    }

                    @Override
                    public void onError2(int code, String message) {
                        if (callback != null) {
                            // The code and message are joined into one text: for example, 500 and
                            // "Server error" give "500, Server error".
                            callback.onError(code + ", " + message);
                        }
                    }
                },
                new VolleyErrorListener() {

                    @Override
                    public void onError(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error.getLocalizedMessage());
                        }
                    }
                }));

    }

    public interface BalanceCallback extends ErrorCallback {
        void onBalanceLoaded(Balance balance);
    }
}
