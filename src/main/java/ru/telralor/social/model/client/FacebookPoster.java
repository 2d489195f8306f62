/*
 * Publishes to Facebook for the account stored under id 1, which is read once from SocialManager
 * storage when the poster is built. Images go out through ShareApi, either from a local content
 * Uri or after Universal Image Loader downloads a URL; each outcome goes both to the
 * LegacyPostCallback and out as a broadcast. Text posts go either synchronously through a Graph
 * API "me/feed" request or, when quoting, through a ShareDialog that reports only by broadcast.
 * requestProfile fetches the user's id, name and picture, stores them on the account and saves it.
 */
package ru.telralor.social.model.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import ru.telralor.social.action.BroadcastHelper;
import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.user.FacebookUser;

/**
 * Сервис для работы с фейсбуком
 */
public class FacebookPoster extends BasePoster {
    /**
     * A snapshot taken from storage in the constructor, so changes that other code saves later are
     * not seen here. requestProfile does update this object and save it.
     */
    private Social account;

    public FacebookPoster(Activity activity) {
        super(activity);
        this.account = socialManager.getStorage().get(1);
    }

    /**
     * Поста изображение на стену с описанием
     */
    @Override
    public void postImage(final Uri imageFileUri, final PostValue value, final LegacyPostCallback callback) {
        try {
            // Decodes the whole image synchronously on the calling thread. An unreadable Uri
            // throws and lands in the catch below.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageFileUri);

            // The caption is the full buildMessage text, so the title, text and link all appear
            // under the photo.
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).setCaption(value.buildMessage()).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

            ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                // A cancelled share fires neither the callback nor a broadcast, so a caller
                // waiting for one gets no answer.
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    Log.e("FB_UPLOAD_ERROR", error.toString());
                    BroadcastHelper.broadcastShareFailure(account.getId(), value, imageFileUri, error, activity);
                    callback.onError(account, error);
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.i("FB_UPLOAD_SUCCESS", result.toString());
                    BroadcastHelper.broadcastShareSuccess(account.getId(), value, imageFileUri, activity);
                    callback.onSuccess(account, value);
                }
            });
        }catch (Exception e){
            // Failures before the share starts, such as a bad Uri, go to the callback first and
            // then to the broadcast, the reverse of the order used in onError.
            callback.onError(account, e);
            BroadcastHelper.broadcastShareFailure(account.getId(), value, imageFileUri, e, activity);
        }
    }

    /**
     * Поста изображение на стену с описанием
     */
    @Override
    public void postImageUrl(final String imageUrl, final PostValue value, final LegacyPostCallback callback) {
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
            // Loading is asynchronous: this method returns at once, and every outcome arrives
            // through the listener below.
            imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        SharePhoto photo = new SharePhoto.Builder().setBitmap(loadedImage).setCaption(value.buildMessage()).build();
                        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

                        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(FacebookException error) {
                                Log.e("FB_UPLOAD_ERROR", error.toString());
                                BroadcastHelper.broadcastShareFailureByUrl(account.getId(), value, imageUrl, error, activity);
                                callback.onError(account, error);
                            }

                            @Override
                            public void onSuccess(Sharer.Result result) {
                                Log.i("FB_UPLOAD_SUCCESS", result.toString());
                                BroadcastHelper.broadcastShareSuccessByUrl(account.getId(), value, imageUrl, activity);
                                callback.onSuccess(account, value);
                            }
                        });
                    } catch (Exception e) {
                        // Errors while building or starting the share inside the load callback are
                        // caught here, because the outer try has already finished by the time this
                        // runs.
                        BroadcastHelper.broadcastShareFailureByUrl(account.getId(), value, imageUrl, e, activity);
                        callback.onError(account, e);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.e("FB_UPLOAD_ERROR", "Can't download file");
                    // The broadcast carries the loader's FailReason text, while the callback gets
                    // only the generic "Can't download file" message.
                    BroadcastHelper.broadcastShareFailureByUrl(account.getId(), value, imageUrl, new Exception(failReason.toString()), activity);
                    callback.onError(account, new Exception("Can't download file"));
                }
            });
        } catch (Exception e) {
            callback.onError(account, e);
            BroadcastHelper.broadcastShareFailureByUrl(account.getId(), value, imageUrl, e, activity);
        }
    }

    /**
     * Получаем данные профиля пользователя
     */
    @Override
    public void requestProfile(final PostController.PostListener listener) {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,picture");
        // Uses the SDK's current AccessToken rather than this account's stored Token, so the
        // profile belongs to whoever is signed in to the SDK.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (PostController.getDebug())
                            Log.d("GRAPH_RESPONSE", response.toString());
                        // The listener receives profile results through its posting callbacks:
                        // onRepostFailed on error and onPosted on success.
                        if (response.getError() != null) {
                            listener.onRepostFailed(account, response.getError().getException());
                        } else {
                            FacebookUser user = new FacebookUser();
                            user.setId(response.getJSONObject().optString("id"));
                            user.setName(response.getJSONObject().optString("name"));
                            // The avatar URL sits at picture.data.url in the response, as in
                            // {"picture":{"data":{"url":...}}}.
                            user.setAvatar(response.getJSONObject().optJSONObject("picture").optJSONObject("data").optString("url"));

                            // The user is kept in preferences and on the account, and the account
                            // is saved to storage before the listener and the broadcast fire, so
                            // both already see the new profile.
                            user.saveToPreferences(activity);
                            account.setSocialUser(user);
                            SocialManager.getInstance(activity).getStorage().save(account);

                            listener.onPosted(account);
                            BroadcastHelper.broadcastRefreshSuccess(account.getId(), activity);
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Меотод поста через запрос к Graph API
     * @param value PostValue
     * @throws Exception
     */
    @Override
    public void post2(PostValue value) throws Exception {
        // toBundle supplies "message" from the text, plus "link"; the title is not sent.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/feed", value.toBundle(), HttpMethod.POST);
        // get() blocks until the request finishes, so post2 returns only after Facebook answers.
        // Only the first response is checked.
        List<GraphResponse> responses = request.executeAsync().get();
        GraphResponse response = responses.get(0);
        if(response.getError() != null){
            logError("FB " + response.getError().toString());
            // The exception message is only the Graph error code as text; the full error goes to
            // logError.
            throw new Exception(String.valueOf(response.getError().getErrorCode()));
        }
    }

    @Override
    public void postWithShare(PostValue value) throws Exception {
    }

    /**
     * Публикация через ShareDialog
     * @param value PostValue
     * @param callbackManager CallbackManager
     * @param byQuote boolean - true post by Quote, false via Graph API
     * @throws Exception
     */
    public void postWithShare(final PostValue value, boolean byQuote, CallbackManager callbackManager) throws Exception {

        // The quote path reports only through broadcasts and returns as soon as the dialog is
        // shown. The Graph path returns or throws synchronously.
        if (byQuote) {
            final ShareDialog shareDialog = new ShareDialog(activity);
            // The dialog's result reaches the callbacks below only through this CallbackManager,
            // so quoting cannot proceed without it.
            if(callbackManager == null)
                throw new Exception("callbackManager was null! If you use fb post by quote then callbackManager can't be null");

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    BroadcastHelper.broadcastPostSuccess(account.getId(), value, activity);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    Log.e("FB_UPLOAD_ERROR", error.toString());
                    logError("FB " + error.toString());
                    BroadcastHelper.broadcastPostFailure(account.getId(), value, error, activity);
                }
            });

            // Without a link the shared content has no URL and carries only the quote.
            Uri contentUrl = value.getLink() != null ? Uri.parse(value.getLink()) : null;
            // A null title or text counts as empty. For example, title "A"
            // with text "" gives "A\n". Only two empty parts give exactly "\n", which becomes null
            // so no empty quote is sent.
            String quote = (value.getTitle() != null ? value.getTitle() : "") + "\n" + (value.getText() != null ? value.getText() : "");
            quote = quote.equals("\n") ? null : quote;

            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(contentUrl).setQuote(quote).build();
            // When the dialog cannot show this content, the caller gets an exception instead of a
            // broadcast.
            if (shareDialog.canShow(content)) {
                shareDialog.show(content);
            } else {
                logError("FB error ShareDialog");
                throw new Exception("ShareDialog can't show content quote");
            }
        } else {
            // Makes the same synchronous Graph request as a direct post2 call, and its exception
            // passes straight to the caller.
            post2(value);
        }
    }

    @Override
    public boolean canPost(PostValue value) {
        return false;
    }
}
