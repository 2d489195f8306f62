/*
 * Loads two kinds of list from the server, Task items and paged Quest items, and delivers them to
 * a listener or callback. Each request is built by the application's HTTP queue and sent with
 * sendRequestTagged under the caller's tag. In both, the "tasks" array of the response is parsed
 * by the item class's from method. Server errors go to onOtherError and transport failures go to
 * onVolleyError. Every use of a listener or callback is null-checked, so null makes the call
 * fire-and-forget.
 */
package ru.garralia.lib.api;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.quest.Quest;
import ru.garralia.lib.model.task.Task;

/**
 * ApiController для заданий
 */
public class QuestApi extends ApiController {

    public QuestApi(Context mContext) {
        super(mContext);
    }

    public void loadTasks(final TaskListener listener, final String tag) {
        // The listeners are passed inline to getTasks, so the request is built with them and then
        // sent under the caller's tag.
        sendRequestTagged(OpenCityApplication.getApiManager().getHttpQueue().getTasks(new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                if (listener != null) {
                    listener.onOtherError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(JSONObject response) {
                // Starts as an empty list so a null response still delivers an empty list. A
                // non-null response without a "tasks" array makes optJSONArray return null, and
                // that null is passed to Task.from.
                List<Task> items = new ArrayList<>();
                if (response != null) {
                    JSONArray rawItems = response.optJSONArray("tasks");
                    items = Task.from(rawItems);
                }
                if (listener != null) {
                    listener.onTasksLoaded(items);
                }
            }
        }, new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onVolleyError(error);
                }
            }

            // Only the task list turns off shouldShowTimeout. loadQuests keeps the default.
            @Override
            protected boolean shouldShowTimeout() {
                return false;
            }
        }), false, tag);
    }

    /**
     * page is passed to the queue's getPollTask request unchanged. hideProgress is returned from
     * shouldHideProgress, the same way loadCurrentUser in AccountApi handles it.
     */
    public void loadQuests(final Page page, final boolean hideProgress, final SuccessCallback<List<Quest>> callback, final String tag) {
        sendRequestTagged(OpenCityApplication.getApiManager().getHttpQueue().getPollTask(page, new ResponseListener() {
            @Override
            public void onError2(int statusCode, String errorMsg) {
                if (callback != null) {
                    callback.onOtherError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess2(JSONObject response) {
                List<Quest> items = new ArrayList<>();
                if (response != null) {
                    // Quests are read from the same "tasks" key as in loadTasks. Null handling is
                    // the same: an empty list for a null response, and a null array passed to
                    // Quest.from.
                    JSONArray rawItems = response.optJSONArray("tasks");
                    items = Quest.from(rawItems);
                }
                if (callback != null) {
                    callback.onSuccess(items);
                }
            }

            @Override
            protected boolean shouldHideProgress() {
                return hideProgress;
            }
        }, new VolleyErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onVolleyError(error);
                }
            }
        }), false, tag);
    }

    /**
     * Extends ErrorCallback, so an implementer also receives the onOtherError and onVolleyError
     * calls made by loadTasks.
     */
    public interface TaskListener extends ErrorCallback {
        /**
         * Вызывается при удачной загрузке списка заданий
         */
        void onTasksLoaded(List<Task> tasks);
    }

}
