/*
 * Fetches dictionary entries for a department name and parent id, and hands them to a callback as
 * DictionaryItem objects parsed from the "list" array of the reply. The request goes through
 * sendRequest with the external flag set, so it is added to the RequestQueueHolder queue instead
 * of RequestManager, and no tag applies. Both listeners are told to stay silent, which leaves
 * every error to the callback.
 */
package ru.garralia.lib.api;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.model.DictionaryItem;

public class DictionaryController extends ApiController {
    /**
     * Create DictionaryController
     *
     * @param context - context to operate UI and progressbar
     */
    public DictionaryController(Context context) {
        super(context);
    }

    public void loadDictionary(String depName, long parentId, final DictionaryCallback callback) {
        sendRequest( // use external queue for requests
                OpenCityApplication.getApiManager().getHttpQueue().getDictionary(depName, parentId, new ResponseListener() {
                            @Override
                            protected boolean shouldHandleErrors() {
                                // Returning false skips the error dialog, so errors other than 401
                                // reach the caller only through onError2.
                                return false;
                            }

                            @Override
                            public void onSuccess2(JSONObject response) {
                                // With a null response the callback is not called at all, so the
                                // caller gets neither items nor an error.
                                if (callback != null && response != null) {
                                    List<DictionaryItem> items = DictionaryItem.from(response.optJSONArray("list"));
                                    callback.onItemsLoaded(items);
                                }
                            }

                            @Override
                            public void onError2(int code, String message) {
                                if (callback != null) {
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

                            @Override
                            protected boolean shouldShowTimeout() {
                                // No timeout dialog is shown, but a TimeoutError still reaches
                                // onVolleyError.
                                return false;
                            }
                        }), true // use external queue for requests
        );
    }

    public interface DictionaryCallback extends ErrorCallback {
        void onItemsLoaded(List<DictionaryItem> items);
    }
}
