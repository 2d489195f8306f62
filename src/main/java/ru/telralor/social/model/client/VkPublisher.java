/*
 * Publishes to a VK wall through the VK SDK on behalf of the account loaded from storage in the
 * constructor. Image posts run as two chained async requests: the bitmap is uploaded as a wall
 * photo, then a wall entry is posted that attaches the first returned photo with the built
 * message. At every failing step the code logs, broadcasts a share failure and calls the
 * callback's onError; success broadcasts and then calls onSuccess. requestProfile fetches the
 * user's profile, stores it on the shared account, persists it and notifies the listener on the
 * main thread. post2 and postWithShare send a plain wall post or a repost and report only to the
 * listener given at construction.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKAttachments;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.model.VKWallPostResult;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.social.action.BroadcastHelper;
import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.VkUser;

public class VkPublisher extends BasePoster {
    /**
     * The VK account read from storage at construction. Its user id is both the upload target and
     * the wall owner, and requestProfile replaces its user and saves it back.
     */
    private Social account;
    /**
     * Receives results only from post2 and postWithShare; it is null when the one-argument
     * constructor is used.
     */
    private VKRequest.VKRequestListener requestListener;

    public VkPublisher(Activity activity) {
        this(activity, null);
    }

    public VkPublisher(Activity activity, VKRequest.VKRequestListener l) {
        super(activity);
        this.requestListener = l;
        // 2 is the id of the VK social network
        account = socialManager.getStorage().get(2);
    }

    /**
     * Reads the bitmap from the content URI and uploads it as a JPEG at quality 0.9 to the wall of
     * the account's user, whose id must parse as an int. The message is built before the upload so
     * the nested listeners use that text.
     */
    @Override
    public void postImage(final Uri uri, final PostValue value, final LegacyPostCallback callback) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            VKRequest vkRequest = VKApi.uploadWallPhotoRequest(new VKUploadImage(bitmap, VKImageParameters.jpgImage(0.9f)), Integer.parseInt(account.getSocialUser().getId()), 0);
            final String message = value.buildMessage();
            vkRequest.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {

                    // The upload response is a photo array, and only its first photo is attached.
                    VKApiPhoto photo = ((VKPhotoArray) response.parsedModel).get(0);

                    VKParameters params = new VKParameters();

                    // The entry goes to the account's own wall, using the same id the upload
                    // targeted.
                    params.put("owner_id", account.getSocialUser().getId());
                    params.put("attachments", new VKAttachments(photo));
                    params.put("message", message);

                    VKRequest postRequest = VKApi.wall().post(params);
                    // Sets the parsed model for the wall post result; the success path only logs
                    // the response.
                    postRequest.setModelClass(VKWallPostResult.class);
                    postRequest.executeWithListener(new VKRequest.VKRequestListener() {
                        @Override
                        public void onError(VKError error) {
                            Log.e("VK_POST_ERROR", error.toString());
                            BroadcastHelper.broadcastShareFailure(2, value, uri, new Exception(error.errorMessage), activity);
                            callback.onError(account, new Exception(error.toString()));
                        }

                        @Override
                        public void onComplete(VKResponse response) {
                            BroadcastHelper.broadcastShareSuccess(2, value, uri, activity);
                            callback.onSuccess(account, value);
                            Log.i("VK_POST_COMPLETE", response.toString());
                        }
                    });

                }

                @Override
                public void onError(VKError error) {
                    Log.e("VK_POST_ERROR", error.toString());
                    BroadcastHelper.broadcastShareFailure(2, value, uri, new Exception(error.errorMessage), activity);
                    callback.onError(account, new Exception(error.toString()));
                }
            });
        } catch (final Exception e) {
            // Catches synchronous failures such as an unreadable URI or a non-numeric user id.
            // Errors reported by VK arrive through the listeners' onError methods instead.
            callback.onError(account, e);
            BroadcastHelper.broadcastShareFailure(2, value, uri, e, activity);
        }
    }

    /**
     * Runs the same upload-then-post sequence as postImage, but first downloads the bitmap from
     * the URL with Universal Image Loader. Broadcasts use the ByUrl variants keyed by the URL, and
     * the loader is initialised with a default configuration on every call.
     */
    @Override
    public void postImageUrl(final String url, final PostValue value, final LegacyPostCallback callback) {

        try {
            final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(activity));

            // loadImage returns at once, and the upload starts only in onLoadingComplete with the
            // decoded bitmap.
            imageLoader.loadImage(url, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                    // This try covers building the upload request, because the outer try cannot
                    // catch exceptions thrown later inside the loader's callback.
                    try {
                        VKRequest vkRequest = VKApi.uploadWallPhotoRequest(new VKUploadImage(bitmap, VKImageParameters.jpgImage(0.9f)), Integer.parseInt(account.getSocialUser().getId()), 0);

                        final String message = value.buildMessage();
                        vkRequest.executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onError(final VKError error) {
                                Log.e("VK_POST_ERROR", error.toString());
                                BroadcastHelper.broadcastShareFailureByUrl(2, value, url, new Exception(error.errorMessage), activity);
                                callback.onError(account, new Exception(error.toString()));
                            }

                            @Override
                            public void onComplete(VKResponse response) {

                                VKApiPhoto photo = ((VKPhotoArray) response.parsedModel).get(0);

                                VKParameters params = new VKParameters();

                                params.put("owner_id", account.getSocialUser().getId());
                                params.put("attachments", new VKAttachments(photo));
                                params.put("message", message);

                                VKRequest postRequest = VKApi.wall().post(params);
                                postRequest.setModelClass(VKWallPostResult.class);
                                postRequest.executeWithListener(new VKRequest.VKRequestListener() {
                                    @Override
                                    public void onError(VKError error) {
                                        Log.e("VK_POST_ERROR", error.toString());
                                        BroadcastHelper.broadcastShareFailureByUrl(2, value, url, new Exception(error.errorMessage), activity);
                                        callback.onError(account, new Exception(error.toString()));
                                    }

                                    @Override
                                    public void onComplete(VKResponse response) {
                                        BroadcastHelper.broadcastShareSuccessByUrl(2, value, url, activity);
                                        callback.onSuccess(account, value);
                                        Log.i("VK_POST_COMPLETE", response.toString());
                                    }
                                });

                            }
                        });

                    } catch (Exception e) {
                        BroadcastHelper.broadcastShareFailureByUrl(2, value, url, e, activity);
                        callback.onError(account, e);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.e("VK_UPLOAD_ERROR", "Can't download file");
                    BroadcastHelper.broadcastShareFailureByUrl(2, value, url, new Exception(failReason.toString()), activity);
                    // The callback gets a fixed message, while the broadcast carries the loader's
                    // fail reason.
                    callback.onError(account, new Exception("Can't download file"));
                }
            });

        } catch (final Exception e) {
            BroadcastHelper.broadcastShareFailureByUrl(2, value, url, e, activity);
            callback.onError(account, e);
        }

    }

    /**
     * Fetches the current user through users.get with the photo_100 field. On success it fills a
     * VkUser, saves it to its preferences, sets it on the account, persists the account and
     * broadcasts a refresh success before notifying the listener. On a VK error only a refresh
     * failure is broadcast, and the listener is not called.
     */
    @Override
    public void requestProfile(final PostController.PostListener listener) {

        VKRequest userInfoRequest =
                new VKRequest("users.get", VKParameters.from("fields", "photo_100"));
        userInfoRequest.executeSyncWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onError(VKError error) {
                super.onError(error);
                BroadcastHelper.broadcastRefreshFailure(2, new Exception(error.errorMessage), activity);
                if(PostController.getDebug())
                    Log.e("VK_ERROR", error.toString());
            }

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                if(PostController.getDebug())
                    Log.d("VK_RESPONSE", response.json.toString());
                try {
                    VkUser user = new VkUser();
                    // The response holds an array of users, and the first entry is read as the
                    // current user.
                    JSONObject object = response.json.getJSONArray("response").getJSONObject(0);
                    user.setId(object.optString("id"));
                    user.setAvatar(object.optString("photo_100"));
                    // Joins first and last name with a space: first_name A and last_name B give "A
                    // B". Missing fields become empty strings through optString, which leaves a
                    // single space.
                    user.setName(object.optString("first_name").concat(" ").concat(object.optString("last_name")));
                    user.saveToPreferences(activity);
                    account.setSocialUser(user);
                    // Saves the account with its new user so that a later construction of this
                    // class loads it from storage.
                    SocialManager.getInstance(activity).getStorage().save(account);

                    BroadcastHelper.broadcastRefreshSuccess(2, activity);

                    if(PostController.getDebug())
                        Log.d("VkUser", user.toString());

                    // onPosted is posted to the main looper so it runs on the UI thread, whatever
                    // thread delivered the response.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPosted(account);
                        }
                    });
                } catch (JSONException e) {
                    // A malformed response is only printed in debug mode; no broadcast is sent and
                    // the listener is not called.
                    if(PostController.getDebug()) e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the text with the link as the attachments value and passes the stored access token
     * explicitly. The result goes only to requestListener.
     */
    @Override
    public void post2(PostValue value) throws Exception {
        String token = account.getToken().getAccessToken();
        String message = value.getText();
        String url = value.getLink();

        VKParameters params = VKParameters.from(
                "access_token", token,
                "message", message,
                "attachments", url
        );

        VKRequest request = VKApi.wall().post(params);

        request.executeWithListener(requestListener);

    }

    /**
     * Accepts a value only when its link contains vk.com.
     */
    @Override
    public boolean canPost(PostValue val) {
        String link = val.getLink();
        return link.contains("vk.com");
    }

    /**
     * Reposts a VK wall entry by cutting the link from its first occurrence of wall to the end, so
     * a link ending in wall-123_456 gives the object wall-123_456. The link must contain wall,
     * because otherwise indexOf returns -1 and substring throws.
     */
    @Override
    public void postWithShare(PostValue value) throws Exception {

        String link = value.getLink();

        link = link.substring(link.indexOf("wall"), link.length());

        VKParameters params = VKParameters.from(
                "object", link,
                "message", value.getText()
        );

        VKRequest request = VKApi.wall().repost(params);

        request.executeWithListener(requestListener);
    }
}
