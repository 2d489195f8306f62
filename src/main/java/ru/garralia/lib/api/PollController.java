/*
 * Loads pages of polls filtered by a list of Filter values, and passes them to a SuccessCallback
 * as Poll objects parsed from the "polls" array of the reply. loadAvailablePolls and loadOldPolls
 * only build the filter list and delegate to loadPolls. loadPolls builds the request first, then
 * sets the policy and sends the request under the caller's tag.
 */
package ru.garralia.lib.api;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.poll.Filter;
import ru.garralia.lib.model.poll.Poll;

public class PollController extends ApiController {

    /**
     * Create PollController
     *
     * @param context - context to operate UI and progressbar
     */
    public PollController(Context context) {
        super(context);
    }

    public void loadPolls(List<Filter> filters, Page page, final SuccessCallback<List<Poll>> callback, LoadingIndicator policy, String tag) {
        JsonObjectRequest request = OpenCityApplication.getApiManager().getHttpQueue().selectPolls(page, filters,
                new ResponseListener() {

                    @Override
                    public void onSuccess2(JSONObject response) {
                        List<Poll> list = new ArrayList<>();
                        if (response != null) {
                            // A null response leaves the empty list in place, so the callback
                            // still gets a list.
                            list = Poll.from(response.optJSONArray("polls"));
                        }
                        if (callback != null) {
                            callback.onSuccess(list);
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
                });
        // Here, unlike in NewsController, a null policy resets the indicator to NO_OP. It must
        // come before sendRequestTagged, which calls show on the current policy. The listeners
        // read the field when the reply arrives, so a later call on the same controller changes
        // which indicator they hide.
        setCachePolicy(policy);
        sendRequestTagged(request, false, tag);
    }

    public void loadAvailablePolls(Page page, SuccessCallback<List<Poll>> callback, LoadingIndicator policy, String tag) {
        List<Filter> filters = new ArrayList<>();
        filters.add(Filter.AVAILABLE);
        loadPolls(filters, page, callback, policy, tag);
    }

    public void loadOldPolls(Page page, SuccessCallback<List<Poll>> callback, LoadingIndicator policy, String tag) {
        List<Filter> filters = new ArrayList<>();
        filters.add(Filter.OLD);
        // The old-polls view combines two filters, OLD and PASSED, in one request.
        filters.add(Filter.PASSED);
        loadPolls(filters, page, callback, policy, tag);
    }
}
