/*
 * Wraps the Odnoklassniki SDK behind the BasePoster interface so the app can publish posts and
 * read the current user's profile. The constructor loads the account stored under key 4, copies
 * its tokens into the SDK's preferences and only then creates the SDK instance, which every other
 * method uses. Posting goes two ways: post2 and postWithShare hand a media JSON body to the SDK's
 * posting flow, while PostTask calls the mediatopic.post API method directly. The two AsyncTask
 * classes run their requests off the main thread and report the outcome through BroadcastHelper
 * and, for the profile, the caller's listener.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.action.BroadcastHelper;
import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.OkUser;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;

public class OkApiClient extends BasePoster {
    /**
     * SDK instance built in the constructor; every request and posting call goes through it.
     */
    private Odnoklassniki okClient;

    /**
     * Account loaded once from storage in the constructor; later profile fetches update and
     * re-save this same object.
     */
    private Social account;

    public OkApiClient(Activity activity) {
        super(activity);

        String okAppId = activity.getString(AppResources.StringRes.ok_app_id);
        String okAppKey = activity.getString(AppResources.StringRes.ok_app_key);
        account = socialManager.getStorage().get(4);
        // Runs before createInstance, so the prefs already hold the stored tokens when the SDK
        // instance is made.
        saveSession(activity);

        okClient = Odnoklassniki.createInstance(activity, okAppId, okAppKey);
    }

    /**
     * Writes nothing when the stored access token is empty. Otherwise it puts the access token
     * under "acctkn" and the refresh token under "ssk" in the private "oksdkprefs" file. apply()
     * updates the in-memory prefs at once and writes to disk in the background.
     */
    private void saveSession(Context context) {
        if (!account.getToken().isAccessTokenEmpty()) {
            SharedPreferences sharedPref;
            SharedPreferences.Editor prefsEditor;
            sharedPref = context.getSharedPreferences("oksdkprefs", Context.MODE_PRIVATE);

            prefsEditor = sharedPref.edit();
            prefsEditor.putString("acctkn", account.getToken().getAccessToken());
            prefsEditor.putString("ssk", account.getToken().getRefreshToken());
            prefsEditor.apply();
        }
    }

    @Override
    public void postImage(Uri uri, PostValue postValue, LegacyPostCallback callback) {
        try {
            // Only the post value is forwarded; post2 builds the SDK payload from its media JSON.
            post2(postValue);
        } catch (Exception e_1) {
            //do nothing
        }
    }

    @Override
    public void postImageUrl(String imageUrl, PostValue postValue, LegacyPostCallback callback) {
        try {
            // Same path as postImage: the image URL goes nowhere but post2.
            post2(postValue);
        } catch (Exception e_1) {
            //do nothing
        }
    }

    @Override
    public void requestProfile(final PostController.PostListener listener) {
        // Work runs in FetchUserTask; only the first listener passed to execute is ever notified.
        new FetchUserTask().execute(listener);
    }

    @Override
    public void post2(final PostValue postValue) throws Exception {
        // Set before the posting flow starts, so the shared static field already holds this value
        // when performPosting is called.
        BroadcastHelper.fallbackValue = postValue;
        if (PostController.getDebug()) {
            Log.d("OkApiClient", "post : " + postValue.toMediaJson() + ", activity " + activity);
        }
        okClient.performPosting(activity, postValue.toMediaJson(), false, null);
    }

    @Override
    public boolean canPost(PostValue postValue) {
        // Accepts a post only when its link string contains the service's domain text.
        return postValue.getLink().contains("ok.ru");
    }

    @Override
    public void postWithShare(PostValue postValue) throws Exception {
        // Builds a body with two media items, a text item and a topic item pointing at an existing
        // topic. The topic id is everything after the last "/" in the link: a link ending in
        // /profile/12/statuses/345 gives topicId 345 and group false. A link with no "/" gives the
        // whole link as the id, because lastIndexOf returns -1.
        String link = postValue.getLink();
        JSONObject body = new JSONObject();
        JSONObject musicAttachment = new JSONObject();
        musicAttachment.put("type","text");
        musicAttachment.put("text", postValue.getText());
        JSONObject trackAttachment = new JSONObject();
        boolean isGroup = !link.contains("profile"); //if link contains profile then this is user's account
        trackAttachment.put("type","topic");
        trackAttachment.put("topicId", postValue.getLink().substring(link.lastIndexOf("/") + 1,link.length()));
        trackAttachment.put("group", isGroup);
        JSONArray mediaArray = new JSONArray();
        mediaArray.put(musicAttachment);
        mediaArray.put(trackAttachment);
        body.put("media", mediaArray);
        // Passes true as the third argument, where post2 passes false for a plain post.
        okClient.performPosting(activity, body.toString(), true, null);
    }

    /**
     * Asks users.getCurrentUser for the fields uid, name and pic128x128. Every outcome broadcasts
     * a refresh result with id 4 and calls the first listener: onPosted on success, onRepostFailed
     * on an SDK error or a thrown exception.
     */
    protected final class FetchUserTask extends AsyncTask<PostController.PostListener, Void, Void> {
        @Override
        protected Void doInBackground(final PostController.PostListener... listeners) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fields", "pic128x128,uid,name");
            try {
                okClient.request("users.getCurrentUser", params, null, new OkListener() {
                    @Override
                    public void onError(String json) {
                        BroadcastHelper.broadcastRefreshFailure(4, new Exception(json), activity);
                        if (PostController.getDebug()) {
                            Log.d("OK_ERROR", json);
                        }
                        listeners[0].onRepostFailed(account, new Exception(json));
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        // optString yields an empty string for a missing field, so a partial reply
                        // still builds a user.
                        OkUser hyperUser = new OkUser();
                        hyperUser.setId(json.optString("uid"));
                        hyperUser.setName(json.optString("name"));
                        hyperUser.setAvatar(json.optString("pic128x128"));
                        hyperUser.saveToPreferences(activity);

                        account.setSocialUser(hyperUser);
                        // The user is saved to preferences and the account to storage before the
                        // success broadcast, so receivers see the updated data.
                        SocialManager.getInstance(activity).getStorage().save(account);

                        BroadcastHelper.broadcastRefreshSuccess(4, activity);
                        if (PostController.getDebug()) {
                            Log.d("OK_SUCCESS", json.toString());
                        }
                        listeners[0].onPosted(account);
                    }
                });
            }  catch (Exception e) {
                e.printStackTrace();
                BroadcastHelper.broadcastRefreshFailure(4, e, activity);
                listeners[0].onRepostFailed(account, e);
            }

            return null;
        }
    }

    public void postAttachment(final PostValue postValue) {
        new PostTask().execute(postValue);
    }

    /**
     * Posts the value's media JSON through mediatopic.post with type USER. The result is reported
     * only through post broadcasts keyed by the account id, not through any callback.
     */
    protected final class PostTask extends AsyncTask<PostValue, Void, Void> {
        @Override
        protected Void doInBackground(final PostValue... values) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("format", "json");
            params.put("type", "USER");
            params.put("attachment", values[0].toMediaJson());
            {
                try {
                    okClient.request("mediatopic.post", params, null, new OkListener() {
                        @Override
                        public void onError(String json) {
                            if (PostController.getDebug()) {
                                Log.d("OK_ERROR", json);
                            }
                            BroadcastHelper.broadcastPostFailure(account.getId(), values[0], new Exception(json), activity);
                        }

                        @Override
                        public void onSuccess(JSONObject json) {
                            if (PostController.getDebug()) {
                                Log.d("OK_SUCCESS", json.toString());
                            }
                            BroadcastHelper.broadcastPostSuccess(account.getId(), values[0], activity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    BroadcastHelper.broadcastPostFailure(account.getId(), values[0], e, activity);
                }

                return null;
            }
        }
    }
}
