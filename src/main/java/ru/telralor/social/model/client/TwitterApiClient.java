/*
 * Wraps the Twitter SDK behind the BasePoster interface to tweet text, tweet images from a local
 * Uri or a remote URL, retweet, and load the user's profile. The constructor loads the account
 * stored under key 3 and, when it holds an access token, makes it the SDK's active session, which
 * all later calls rely on. Image posts take two chained requests: a media upload, then a status
 * update that carries the returned media id. Each failure point, whether a thrown exception or a
 * failed request, both calls the caller's LegacyPostCallback and sends a matching broadcast. Plain
 * posts and retweets report only through broadcasts.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import ru.telralor.social.action.BroadcastHelper;
import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.TwitterUser;

public class TwitterApiClient extends BasePoster {

    /**
     * Account loaded once in the constructor; callbacks read its id for every broadcast.
     */
    private Social account;

    public TwitterApiClient(Activity activity) {
        super(activity);

        account = socialManager.getStorage().get(3);

        // The session is set only when a token exists. It pairs the access and refresh tokens with
        // the stored user's id and name: with no social user the id is 0 and the name empty, and
        // an empty id string also becomes 0.
        if (!account.getToken().isAccessTokenEmpty()) {
            TwitterCore.getInstance().getSessionManager().setActiveSession(
                    new TwitterSession(new TwitterAuthToken(
                    account.getToken().getAccessToken(), account.getToken().getRefreshToken()),

                    account.getSocialUser() != null ? Long.valueOf(TextUtils.isEmpty(account.getSocialUser().getId()) ? "0" : account.getSocialUser().getId()) : 0,
                    account.getSocialUser() != null ? account.getSocialUser().getName() : ""
            ));
        }
    }

    /**
     * Resolves a MIME type and a file path for the Uri, uploads the file, then posts the message
     * with the new media id.
     */
    @Override
    public void postImage(final Uri uri, final PostValue postValue, final LegacyPostCallback callback) {
        try {
            // Built up front so the nested update callback can use it as a final local.
            final String message = postValue.buildMessage();
            String mimeType = null;
            // The type comes from the path's extension first; only when that gives nothing is the
            // content resolver asked. For a path ending in .png the extension lookup gives
            // image/png and the resolver is not asked.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
            if (extension != null) {
                mimeType =  MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

            if (mimeType == null) {
                mimeType =  activity.getContentResolver().getType(uri);
            }

            // Reads the file system path from the media store's DATA column, since the upload body
            // is made from a File.
            String[] projection = { MediaStore.Images.Media.DATA };

            @SuppressWarnings("deprecation")
            Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {

                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                File imageFile = null;
                // With no row, imageFile stays null and the error goes to the callback and the
                // broadcast.
                if ( cursor.moveToFirst()) {
                    imageFile = new File( cursor.getString( column_index ) );
                }
                cursor.close();

                if ( imageFile != null ) {
                    RequestBody requestBody = RequestBody
                            .create(MediaType.parse(mimeType), imageFile);
                    // Both requests are enqueued, so their results arrive later in the callbacks
                    // below, after postImage has returned.
                    TwitterCore.getInstance().getApiClient().getMediaService().upload(requestBody, null, null).enqueue(new Callback<Media>() {
                        @Override
                        public void success(Result<Media> multipartMediaResult) {
                            Log.d("TW_UPLOAD_SUCCESS", "Media id: " + multipartMediaResult.data.mediaIdString);
                            // The message is sent in the status update, with the uploaded media's
                            // id as the last argument.
                            TwitterCore.getInstance().getApiClient().getStatusesService().update(message, null, null, null, null, null, null, null, multipartMediaResult.data.mediaIdString).enqueue(new Callback<Tweet>() {
                                @Override
                                public void success(Result<Tweet> updateResult) {
                                    // On success the callback runs before the broadcast; both use
                                    // the original Uri.
                                    callback.onSuccess(account, postValue);
                                    BroadcastHelper.broadcastShareSuccess(account.getId(), postValue, uri, activity);
                                    Log.d("TW_SUCCESS", updateResult.data.text);
                                }

                                @Override
                                public void failure(TwitterException failure) {
                                    callback.onError(account, failure);
                                    BroadcastHelper.broadcastShareFailure(account.getId(), postValue, uri, failure, activity);
                                    Log.e("TW_ERROR", failure.toString());
                                }
                            });
                        }

                        @Override
                        public void failure(TwitterException failure) {
                            // A failed upload ends the chain, and no status update is attempted.
                            callback.onError(account, failure);
                            BroadcastHelper.broadcastShareFailure(account.getId(), postValue, uri, failure, activity);
                            Log.e("TW_UPLOAD_ERROR", failure.toString());
                        }
                    });

                } else {
                    // Thrown here so the shared catch below reports it like any other setup error.
                    throw new Exception("Can't read image file");
                }
            } else {
                throw new Exception("Can't read image file");
            }
        } catch (Exception e) {
            // This catch handles only exceptions thrown while the requests are being set up.
            // Request failures arrive in the failure(TwitterException) branches.
            callback.onError(account, e);
            BroadcastHelper.broadcastShareFailure(account.getId(), postValue, uri, e, activity);
        }
    }

    @Override
    public void postImageUrl(final String imageUrl, final PostValue postValue,  final LegacyPostCallback callback) {
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The loader is initialized with a default configuration on each call before loading.
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
            imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Every call writes to its own new cache file, named with the prefix
                    // "tempImage".
                    File f;
                    try {
                        // createTempFile already creates the file, so the createNewFile call after
                        // it returns false without changing it.
                        f = File.createTempFile("tempImage", null, activity.getCacheDir());
                        f.createNewFile();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 0 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                        byte[] bitmapdata = bos.toByteArray();

                        FileOutputStream fos = new FileOutputStream(f);
                        fos.write(bitmapdata);
                        fos.flush();
                        fos.close();
                        RequestBody requestBody = RequestBody
                                .create(MediaType.parse("image/png"), f);
                        TwitterCore.getInstance().getApiClient().getMediaService().upload(requestBody, null, null).enqueue(new Callback<Media>() {
                            @Override
                            public void success(Result<Media> multipartMediaResult) {
                                // This try covers building and enqueuing the status update, so an
                                // exception there still reaches the callback and a broadcast.
                                try {
                                    Log.d("TW_UPLOAD_SUCCESS", "Media id: " + multipartMediaResult.data.mediaIdString);
                                    TwitterCore.getInstance().getApiClient().getStatusesService().update(postValue.buildMessage(), null, null, null, null, null, null, null, multipartMediaResult.data.mediaIdString).enqueue(new Callback<Tweet>() {
                                        @Override
                                        public void success(Result<Tweet> updateResult) {
                                            callback.onSuccess(account, postValue);
                                            BroadcastHelper.broadcastShareSuccessByUrl(account.getId(), postValue, imageUrl, activity);
                                            Log.d("TW_SUCCESS", updateResult.data.text);
                                        }

                                        @Override
                                        public void failure(TwitterException failure) {
                                            callback.onError(account, failure);
                                            BroadcastHelper.broadcastShareFailureByUrl(account.getId(), postValue, imageUrl, failure, activity);
                                            Log.e("TW_ERROR", failure.toString());
                                        }
                                    });
                                } catch (Exception e) {
                                    callback.onError(account, e);
                                    BroadcastHelper.broadcastShareFailureByUrl(account.getId(), postValue, imageUrl, e, activity);
                                }
                            }

                            @Override
                            public void failure(TwitterException failure) {
                                callback.onError(account, failure);
                                BroadcastHelper.broadcastShareFailureByUrl(account.getId(), postValue, imageUrl, failure, activity);
                                Log.e("TW_UPLOAD_ERROR", failure.toString());
                            }
                        });

                    } catch (Exception e) {
                        callback.onError(account, e);
                        BroadcastHelper.broadcastShareFailureByUrl(account.getId(), postValue, imageUrl, e, activity);
                    }
                }

                // Here the broadcast carries the loader's fail reason, while the callback gets a
                // fixed "Can't download file" message.
                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.e("TW_UPLOAD_ERROR", "Can't download file");
                    BroadcastHelper.broadcastShareFailureByUrl(account.getId(), postValue, imageUrl, new Exception(failReason.toString()), activity);
                    callback.onError(account, new Exception("Can't download file"));
                }
            });


        } catch (Exception e) {
            // Catches exceptions thrown while the loader is set up; download and upload errors are
            // reported in the listener methods above.
            callback.onError(account, e);
            BroadcastHelper.broadcastShareFailureByUrl(account.getId(), postValue, imageUrl, e, activity);
        }
    }

    @Override
    public void requestProfile(final PostController.PostListener listener) {
        TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, true, true).enqueue(
                new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {
                        TwitterUser twitterUser = new TwitterUser();
                        // The numeric user id is stored as a string; the constructor parses it
                        // back with Long.valueOf when it restores the session.
                        twitterUser.setId(String.valueOf(result.data.id));
                        twitterUser.setAvatar(result.data.profileImageUrl);
                        twitterUser.setName(result.data.name);
                        twitterUser.setCreateAt(result.data.createdAt);
                        twitterUser.setDescription(result.data.description);
                        twitterUser.setLocation(result.data.location);
                        twitterUser.setScreenName(result.data.screenName);
                        twitterUser.saveToPreferences(activity);
                        account.setSocialUser(twitterUser);
                        SocialManager.getInstance(activity).getStorage().save(account);
                        if (PostController.getDebug()) {
                            Log.d("TW_USER_SAVED", twitterUser.toString());
                        }
                        BroadcastHelper.broadcastRefreshSuccess(account.getId(), activity);
                        listener.onPosted(account);
                    }

                    @Override
                    public void failure(TwitterException failure) {
                        BroadcastHelper.broadcastRefreshFailure(account.getId(), failure, activity);
                        listener.onRepostFailed(account, failure);
                    }
                });
    }

    @Override
    public void post2(final PostValue postValue) throws Exception {
        TwitterCore.getInstance().getApiClient().getStatusesService().update(
                postValue.buildMessage(), null, null, null, null, null, null, null, null).enqueue(
                new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> updateResult) {
                        BroadcastHelper.broadcastPostSuccess(account.getId(), postValue, activity);
                        if (PostController.getDebug()) {
                            Log.d("TW_SUCCESS", updateResult.data.text);
                        }
                    }

                    @Override
                    public void failure(TwitterException failure) {
                        BroadcastHelper.broadcastPostFailure(account.getId(), postValue, failure, activity);
                        if (PostController.getDebug()) {
                            Log.d("TW_ERROR", failure.toString());
                        }
                    }
                });
    }

    /**
     * Same request as post2, but it always logs and also reports to the callback, after the
     * broadcast in both branches.
     */
    public void postStatusWithCallback(final PostValue postValue, final LegacyPostCallback callback) throws Exception {
        TwitterCore.getInstance().getApiClient().getStatusesService().update(
                postValue.buildMessage(), null, null, null, null, null, null, null, null).enqueue(
                new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> updateResult) {
                        Log.d("TW_SUCCESS", updateResult.data.text);
                        BroadcastHelper.broadcastPostSuccess(account.getId(), postValue, activity);
                        callback.onSuccess(account, postValue);
                    }

                    @Override
                    public void failure(TwitterException failure) {
                        Log.d("TW_ERROR", failure.toString());
                        BroadcastHelper.broadcastPostFailure(account.getId(), postValue, failure, activity);
                        callback.onError(account, failure);
                    }
                });
    }

    @Override
    public boolean canPost(PostValue postValue) {
        // Accepts a post only when its link string contains the service's domain text.
        return postValue.getLink().contains("twitter.com");
    }

    @Override
    public void postWithShare(final PostValue postValue) throws Exception {
        String link = postValue.getLink();
        // The tweet id is the text after the last "/": a link ending in /status/12345 gives 12345.
        // A non-numeric segment makes Long.parseLong throw NumberFormatException to the caller
        // before any request is sent.
        String tweetId = link.substring(link.lastIndexOf("/") + 1, link.length());
        // Retweets by id; the result goes only to repost broadcasts, with logging gated by the
        // debug flag.
        TwitterCore.getInstance().getApiClient().getStatusesService().retweet(Long.parseLong(tweetId), null).enqueue(new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> lTweetMetJsonObjecta) {
                BroadcastHelper.broadcastRepostSuccess(account.getId(), postValue, activity);
                if (PostController.getDebug()) {
                    Log.d("TW_SUCCESS", lTweetMetJsonObjecta.data.text);
                }
            }

            @Override
            public void failure(TwitterException e) {
                BroadcastHelper.broadcastRepostFailure(account.getId(), postValue, e, activity);
                if (PostController.getDebug()) {
                    Log.d("TW_ERROR", e.toString());
                }
            }
        });
    }
}
