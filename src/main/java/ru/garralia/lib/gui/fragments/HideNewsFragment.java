/*
 * Web view screen that, once its view is created, reads a news id from the id query parameter of
 * its settings URL and asks NewsController to load that news item. On success it sends a local
 * "hide_news" broadcast carrying the id; failures are only logged and send nothing.
 */
package ru.garralia.lib.gui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.api.NewsController;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

public class HideNewsFragment extends WebViewFragment {

    private static String TAG = "HideNewsTag";

    /**
     * Reads the id query parameter as a decimal int, so a URL ending in ?id=42 gives 42. A missing
     * or non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    private int parseNewsId(Uri intentUri ){
        return Integer.parseInt(intentUri.getQueryParameter("id"));
    }
    /**
     * Uses the same argument key as WebViewFragment.newInstance, so the parent's onContentShown
     * reads these settings.
     */
    public static WebViewFragment newInstance(WebViewFragment.WebViewSettings settings) {
        HideNewsFragment fragment = new HideNewsFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("arg_web_view_customizer", settings);
        Log.d("DN WEB VIEW go to",settings.getUrl());
        fragment.setArguments(arg);
        return fragment;
    }
    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app process for the
     * "hide_news" action get it.
     */
    private void broadcastHideNews(int news_id) {
        Intent hideIntent = new Intent();
        hideIntent.setAction("hide_news");
        hideIntent.putExtra("extra_news_id", news_id);
        //Broadcast the completion

        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(hideIntent);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsController newsController = new NewsController(getContext());
        // settings is assigned in WebViewFragment.onContentShown; while it is null no request is
        // made.
        if(settings != null) {
            Uri hideUri = Uri.parse(settings.getUrl());
            final int newsId = parseNewsId(hideUri);
            newsController.loadNewsById(newsId,
                    new ApiController.SuccessCallback() {
                        public void handleSuccess(JSONObject json) {
                            Log.d("Hidden", "Successfully");
                            broadcastHideNews(newsId);
                        }

                        @Override
                        public void onOtherError(int i, String s) {
                            Log.e("FAILED TO HIDE ", ""+i + s);
                        }

                        // Casts the result to JSONObject before handleSuccess; a result of any
                        // other type throws ClassCastException.
                        @Override
                        public void onSuccess(Object o) {
                            handleSuccess((JSONObject) o);
                        }

                        @Override
                        public void onVolleyError(VolleyError volleyError) {
                            Log.e("FAILED TO HIDE", String.valueOf(volleyError.getLocalizedMessage()));
                        }
                    }, LoadingIndicator.NO_OP, TAG);
        }
    }
}
