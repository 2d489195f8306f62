/*
 * Routes authorization and publishing requests for four social networks, picked by ids 1 to 4.
 * Outcomes go to the PostListener field, which starts as a no-op, and often also to a broadcast
 * through BroadcastHelper. Public entry points validate input, then check connectivity and login.
 * A logged-in network is served at once: Odnoklassniki, VK and Twitter have their own paths, and
 * the remaining id runs a background PostTask. Without a login, SocialAuthActivity is started with
 * an action string and the data in extras. The host must forward onActivityResult and
 * onRequestPermissionsResult here, which resume the paused operation after login, image picking or
 * a storage permission answer.
 */
package ru.telralor.social.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import ru.telralor.social.AppResources;
import ru.telralor.social.action.BroadcastHelper;
import ru.telralor.social.callback.LegacyPostCallback;
import ru.telralor.social.gui.SocialAuthActivity;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.client.FacebookPoster;
import ru.telralor.social.model.client.OkApiClient;
import ru.telralor.social.model.client.Poster;
import ru.telralor.social.model.client.TwitterApiClient;
import ru.telralor.social.model.client.VkPublisher;
import ru.telralor.social.storage.SocialRepository;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;

import static ru.telralor.social.action.ConnectivityUtils.isConnected;

/**
 * Основной контроллер авторизации и публикации в социальные сети.
 * <p/>
 * Идентификаторы соцсетей: 1 — Facebook, 2 — ВКонтакте, 3 — Twitter, 4 — Одноклассники.
 */
public class PostController {

    /**
     * When a Twitter post or a share by URL fails with exactly this message, the callback clears
     * the stored account for that network and calls the same operation again with the same
     * arguments.
     */
    private final String authErrorMessage = "401 Authorization Required";

    /**
     * Synchronized on the class, the same monitor the constructor holds when it sets the first
     * value; the lock is reentrant, so the call from inside that block does not wait.
     */
    public static synchronized void setDebug(boolean debug) {
        PostController.debug = debug;
    }

    /**
     * Read by the VK and Odnoklassniki listeners before they call Log.e, so false silences that
     * error logging.
     */
    public static boolean getDebug() {
        return debug;
    }

    /**
     * Флаг отладки: включает логирование ошибок публикации.
     */
    private static boolean debug;
    /**
     * Set by the first controller constructed in the process, so later instances keep any value
     * given to setDebug in between instead of resetting it from the debuggable flag.
     */
    private static boolean initialized;


    /**
     * Context for connectivity checks, API clients and broadcasts, and the activity
     * SocialAuthActivity is started from when no fragment is given.
     */
    private Activity activity;

    /**
     * Holds the posting dialog and the state of an operation paused for image picking or a storage
     * permission: action, post value, social id and image uri.
     */
    private PostingController dialogHelper;
    /**
     * Created with the host activity and only handed out through getShareHelper; this class makes
     * no calls on it.
     */
    private EventRegister shareHelper;
    /**
     * Its checks on post values and social ids run at the start of the public entry points, before
     * any connectivity test.
     */
    private ValidatorController postState;
    /**
     * Its storage maps a social id to the Social account that each path looks up.
     */
    private SocialManager socialManager;
    private SocialRepository accounts;
    /**
     * Starts as the no-op EMPTY instance, so listener calls throughout the class need no null
     * check.
     */
    private PostListener listener;
    /**
     * Shared by FacebookPoster posts and onActivityResult; FacebookPoster callbacks only fire if
     * the host forwards its results to onActivityResult.
     */
    private CallbackManager facebookSession = CallbackManager.Factory.create();
    /**
     * Set by postToOk and read in onActivityResult when Odnoklassniki reports one of its posting
     * request codes; while null, such a result is dropped.
     */
    private OkListener okListener;

    /**
     * Создание нового экземпляра.
     *
     * @param hostActivity Главная активити, хендлер для всех событий,
     *                     связанных с авторизацией.
     */
    public PostController(Activity hostActivity) {
        listener = PostListener.EMPTY;
        activity = hostActivity;
        socialManager = SocialManager.getInstance(activity);
        accounts = socialManager.getStorage();
        shareHelper = new EventRegister(activity);
        postState = new ValidatorController();
        // The dialog calls back into this controller, so an image picked in the dialog goes
        // through shareImage, with its permission and login checks, and plain text goes through
        // post.
        dialogHelper = new PostingController(activity, new PostingController.PostingCallback() {
            @Override
            public void postWithImage(Uri uriForShare, PostValue postValue, int socialId) {
                PostController.this.shareImage(uriForShare, postValue, socialId);
            }

            @Override
            public void post(PostValue postValue, int socialId) {
                PostController.this.post(postValue, socialId);
            }
        });

        // Class-wide lock so two controllers built at the same time cannot both take the first-run
        // branch.
        synchronized (PostController.class) {
            if (!initialized) {
                // A debuggable build yields true and a release build false.
                boolean debug = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                setDebug(debug);
                initialized = true;
            }
        }
        // Runs on each construction; onActivityResult calls Odnoklassniki.getInstance(), which
        // needs this instance to exist.
        initOkSdk();
    }

    private void initOkSdk() {
        String ok_app_id = activity.getString(AppResources.StringRes.ok_app_id);
        String ok_app_key = activity.getString(AppResources.StringRes.ok_app_key);
        Odnoklassniki.createInstance(activity, ok_app_id,
                ok_app_key);
    }

    /**
     * Открывает диалог авторизации для социалки.
     *
     * @param socialId Айди социалки
     */
    public void authorize(int socialId) {
        // A null fragment makes any needed login start from the host activity.
        authorize(socialId, null);
    }

    public void authorize(int socialId, Fragment fragment) {
        // Validation comes first, so an invalid id fails before the connectivity check.
        postState.validateSocialId(socialId);

        // Offline, the listener and a broadcast get the same message and no login screen is
        // opened.
        if (!isConnected(activity)) {
            listener.onAuthError(socialManager.getStorage().get(socialId),
                    new Exception("Internet connection lost"));
            BroadcastHelper.broadcastAuthFailure(socialId,
                    new Exception("Internet connection lost"),
                    activity);
            return;
        }

        Social social = socialManager.getStorage().get(socialId);
        // A missing account or one already logged in counts as success; in the first case the
        // listener receives null as the account.
        if (social == null || social.isLoggedIn()) {
            listener.onAuthorized(social);
            BroadcastHelper.broadcastAuthSuccess(socialId, activity);
        } else {
            // The result reaches the host activity or fragment, which has to pass it to
            // onActivityResult; only there are onAuthorized and the success broadcast sent after a
            // fresh login.
            if (fragment == null) {
                SocialAuthActivity.startAuth(
                        activity,
                        socialId,
                        "ru.telralor.social.controller.AUTH",
                        null);
            } else {
                SocialAuthActivity.startAuthFromFragment(
                        fragment,
                        socialId,
                        "ru.telralor.social.controller.AUTH",
                        null);
            }
        }
    }

    /**
     * @param data            данные (результат) от авторизации
     * @param requestCode     код запроса
     * @param resultCode      код результата
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result is passed to the Facebook callback manager first, whatever the request
        // code, so results of postWithShare are not lost. The switch below then handles the
        // other codes.
        facebookSession.onActivityResult(requestCode, resultCode, data);

        // After the Facebook manager, the request code picks the handler: 101 returns early, while
        // 22891 only schedules work and then continues to the auth result parsing below.
        switch (requestCode) {
            case 101: // выбор изображения для диалога публикации
                // Data is read only on RESULT_OK; a cancelled pick reopens the dialog without an
                // image.
                if (resultCode == Activity.RESULT_OK) {
                    dialogHelper.setImageUri(data.getData());
                    dialogHelper.showPostingDialog(dialogHelper.getSocialId());
                } else {
                    dialogHelper.showPostingDialog(dialogHelper.getSocialId());
                }
                return;
            case 22891: { // результат получения токена
                // The one-shot timer delays handling by 1000 ms; run cancels the timer so its
                // thread does not linger, then does the work on a new thread.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        t.cancel();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The error extra decides the outcome: none broadcasts an
                                // Odnoklassniki success with a null value, an expired session
                                // clears account 4 and calls post again with
                                // BroadcastHelper.fallbackValue, and any other text is broadcast
                                // as a failure; the listener is not called on this path.
                                String error = data.getStringExtra("error");
                                if (null == error) {
                                    BroadcastHelper.broadcastPostSuccess(4, (PostValue) null, activity);
                                } else if (error.equals("Session is expired")) {
                                    getAccounts().clearOne(4);
                                    post(BroadcastHelper.fallbackValue, 4);
                                } else {
                                    BroadcastHelper.broadcastPostFailure(4, null, new Exception(error), activity);
                                }
                            }
                        }).start();
                    }
                }, 1000);
            }

        }
        // A result of -1 ends handling; any other value is a social id whose account is read next
        // and used without a null check.
        int socialId = SocialAuthActivity.parseAuthResult(requestCode, resultCode, data);
        if (socialId == -1) {
            return;
        }

        Social social = socialManager.getStorage().get(socialId);
        // Here the client only serves as a null guard for the action switch; the handlers below
        // build their own clients.
        Poster poster = social.createApiClient(activity);
        // обработка дополнительных событий, для которых
        // нужна авторизация
        String action = data.getAction();
        PostValue postData = data.getParcelableExtra("post_value");

        // A login that did not succeed goes to the branches below: an Odnoklassniki posting
        // request code is handed to okListener, anything else is reported as an auth error.
        if (social.isLoggedIn()) {
            listener.onAuthorized(social);
            BroadcastHelper.broadcastAuthSuccess(socialId, activity);

            if (poster != null && action != null) {
                // Each case resumes the call that started the login; ids follow the class comment,
                // 1 for Facebook through 4 for Odnoklassniki.
                switch (action) {
                    // Same routing as post(): ids 4, 2 and 3 have their own methods, and any other
                    // id runs PostTask in the background.
                    case "ru.telralor.social.controller.POST":
                        if (socialId == 4) {
                            postToOk(postData);
                        } else if (socialId == 2) {
                            postToVk(postData);
                        } else if (socialId == 3) {
                            postToTwitter(postData);
                        } else {
                            new PostTask(social, postData).execute();
                        }
                        break;
                    case "ru.telralor.social.controller.REPOST":
                        // A repost runs only if the client accepts postData; ids 1 and 3 share the
                        // background RepostTask, VK and Odnoklassniki use SDK listeners, and any
                        // other id does nothing.
                        if (social.createApiClient(activity).canPost(postData)) {
                            switch (socialId) {
                                case 1:
                                case 3:
                                    new RepostTask(social, postData).execute();
                                    break;
                                case 2:
                                    repostToVk(postData);
                                    break;
                                case 4:
                                    repostToOk(postData);
                            }
                        }
                        break;
                    case "ru.telralor.social.controller.POST_FB": {
                        // Resumes with the flag true whatever flag the first postFacebook call
                        // had, so after a login the post always goes through FacebookPoster.
                        postFacebook(postData, true);
                    }
                    break;
                    case "ru.telralor.social.controller.SILENT_POST_OK": {
                        // postSilently checks the login again and, since it succeeded, calls
                        // OkApiClient.postAttachment.
                        postSilently(postData);
                    }
                    break;
                    case "ru.telralor.social.controller.SHARE_IMAGE_WITH_URL": {
                        // The url comes back under url_key, where shareImageWithUrl stored it;
                        // this action also goes to onUnhandledAction, so subclasses see it.
                        String url = data.getExtras().getString("url_key");
                        shareImageWithUrl(url, postData, socialId);
                        onUnhandledAction(action, social, data);
                    }
                    break;
                    case "ru.telralor.social.controller.SHARE_IMAGE": {
                        // uri_key holds the string form written by shareImage; after parsing,
                        // shareImage repeats its permission check.
                        Uri uri = Uri.parse(data.getExtras().getString("uri_key"));
                        shareImage(uri, postData, socialId);
                    }
                    break;
                    case "ru.telralor.social.controller.GET_USER": {
                        // The profile is delivered to the same listener object.
                        social.createApiClient(activity).requestProfile(listener);
                    }
                    break;
                    // "ru.telralor.social.controller.AUTH" from authorize() also lands here.
                    default:
                        onUnhandledAction(action, social, data);
                        break;
                }
            }
        } else if (Odnoklassniki.getInstance().isActivityRequestPost(requestCode)) {
            // The result goes to the callback from the last postToOk call.
            if (okListener != null)
                Odnoklassniki.getInstance().onActivityResultResult(requestCode, resultCode, data, okListener);
        } else {
            // The message is chosen now: when connected, the login left no valid token; when
            // offline, the connection was lost.
            listener.onAuthError(
                    social, new Exception(
                            isConnected(activity)
                                    ? "Social has no valid token" : "Internet connection lost"));
            BroadcastHelper.broadcastAuthFailure(socialId,
                    new Exception(
                            isConnected(activity)
                                    ? "Social has no valid token" : "Internet connection lost"),
                    activity);
        }
    }

    /**
     * Hook for subclasses: receives actions without a case of their own, plus SHARE_IMAGE_WITH_URL
     * after its share has started; does nothing by default.
     */
    protected void onUnhandledAction(String action, Social social, Intent data) {}

    /**
     * Only request code 231 is handled, and only while dialogHelper holds a pending action. A
     * grant of READ_EXTERNAL_STORAGE resumes the paused step; a denial reopens the posting dialog
     * when the pending action came from it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case 231: // запрос доступа к хранилищу
                if (dialogHelper.getAction() != null){
                    boolean isPermissionGranted = false;
                    int index = 0;
                    // The loop finds READ_EXTERNAL_STORAGE among the requested permissions.
                    // Example: permissions {READ_EXTERNAL_STORAGE} with grantResults
                    // {PERMISSION_GRANTED} gives index 0 and resumes; an empty grantResults, as
                    // from an interrupted request, leaves the flag false and nothing happens.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                            isPermissionGranted = true;
                            index = i;
                            break;
                        }
                    }
                    if (isPermissionGranted){
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            switch (dialogHelper.getAction()) {
                                case "ru.telralor.social.controller.POSTING_DIALOG":
                                    dialogHelper.pickImage();
                                    break;
                                case "ru.telralor.social.controller.SHARE_IMAGE":
                                    // The uri, value and id were stored by shareImage when it
                                    // asked for permission; reset clears them so a later result
                                    // cannot repeat the share.
                                    shareImage(dialogHelper.getImageUri(), dialogHelper.getPostValue(), dialogHelper.getSocialId());
                                    dialogHelper.reset();
                                    break;
                            }
                        } else {
                            // A denied SHARE_IMAGE has no case, so its stored state stays and
                            // nothing is reported.
                            switch (dialogHelper.getAction()) {
                                case "ru.telralor.social.controller.POSTING_DIALOG":
                                    dialogHelper.showPostingDialog(dialogHelper.getSocialId());
                                    dialogHelper.reset();
                                    break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The callback goes into the okListener field rather than a local because the Odnoklassniki
     * SDK returns its result through onActivityResult, which reads that field.
     */
    private void postToOk(final PostValue postValue) {
        final Social soc = socialManager.getStorage().get(4);
        if (isConnected(activity)) {
            okListener = new OkListener() {
                @Override
                public void onError(String resultData) {
                    // A user cancel is not reported; any other text is logged in debug mode,
                    // broadcast and then passed to the listener.
                    if (!"Operation was cancelled by user".equals(resultData)) {
                        if (getDebug()) {
                            Log.e("OK_POST", String.valueOf(resultData));
                        }
                        BroadcastHelper.broadcastPostFailure(soc.getId(), postValue, new Exception(resultData), activity);
                        listener.onPostError(soc,new Exception(resultData));
                    }
                }

                @Override
                public void onSuccess(JSONObject json) {
                    BroadcastHelper.broadcastPostSuccess(soc.getId(), postValue, activity);
                    listener.onPostSuccess(soc, postValue);
                }
            };
            OkApiClient okApiClient = new OkApiClient(activity);

            try {
                // A synchronous exception goes through the same onError, so its message is handled
                // like an SDK error; a null message differs from the cancel text and is reported.
                okApiClient.post2(postValue);
            } catch (Exception e) {
                okListener.onError(e.getMessage());
            }

        } else {
            listener.onPostError(soc, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastPostFailure(4, postValue, new Exception("Internet connection lost"), activity);
        }
    }

    /**
     * VkPublisher gets vkListener at construction and the VK SDK calls it when the request ends;
     * both outcomes are broadcast before the listener is told.
     */
    private void postToVk(final PostValue postValue) {
        final Social soc = socialManager.getStorage().get(2);
        if (isConnected(activity)) {
            VKRequest.VKRequestListener vkListener = new VKRequest.VKRequestListener() {
                @Override
                public void onError(VKError requestError) {
                    // The super calls keep the base VKRequestListener behaviour before reporting.
                    super.onError(requestError);
                    if (getDebug()) {
                        Log.e("VK_POST", String.valueOf(requestError));
                    }
                    // Only errorMessage becomes the Exception text; the full VKError is logged in
                    // debug mode.
                    BroadcastHelper.broadcastPostFailure(soc.getId(), postValue, new Exception(requestError.errorMessage), activity);
                    listener.onPostError(soc, new Exception(requestError.errorMessage));
                }

                @Override
                public void onComplete(VKResponse responseObject) {
                    super.onComplete(responseObject);
                    BroadcastHelper.broadcastPostSuccess(soc.getId(), postValue, activity);
                    listener.onPostSuccess(soc, postValue);
                }
            };

            VkPublisher vkPublisher = new VkPublisher(activity, vkListener);
            try {
                // An exception while starting the request never reaches vkListener, so it is
                // reported here directly.
                vkPublisher.post2(postValue);
            } catch (Exception e) {
                listener.onPostError(soc, e);
                BroadcastHelper.broadcastPostFailure(soc.getId(), postValue, e, activity);
            }
        } else {
            listener.onPostError(soc, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastPostFailure(2, postValue, new Exception("Internet connection lost"), activity);
        }
    }

    private void postToTwitter(final PostValue postValue) {
        final Social soc = socialManager.getStorage().get(3);
        if (isConnected(activity)) {
            // An exception thrown while starting the Twitter request is logged with Log.i and
            // reported to the listener and as a broadcast.
            try {
                // The client of account 3 is cast to TwitterApiClient; a different client type
                // throws ClassCastException, which the catch below reports.
                TwitterApiClient twitterApiClient = ((TwitterApiClient) soc.createApiClient(activity));

                // This callback reports only to the listener, not as a broadcast; on
                // authErrorMessage it clears account 3 and calls post again, which opens the login
                // screen if the account is no longer logged in.
                twitterApiClient.postStatusWithCallback(postValue, new LegacyPostCallback() {
                    @Override
                    public void onSuccess(Social social, PostValue postValue) {
                        listener.onPostSuccess(social, postValue);
                    }

                    @Override
                    public void onError(Social social, Exception exeption) {
                        listener.onPostError(social, exeption);
                        if (authErrorMessage.equals(exeption.getMessage())) {
                            socialManager.getStorage().clearOne(3);
                            post(postValue, 3);
                        }
                    }
                });
            } catch (Exception e) {
                Log.i("TW_EXEPTION", String.valueOf(e.getMessage()));
                listener.onPostError(soc, e);
                BroadcastHelper.broadcastPostFailure(3, postValue, e, activity);
            }

        } else {
            listener.onPostError(soc, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastPostFailure(3, postValue, new Exception("Internet connection lost"), activity);

        }
    }

    /**
     * Follows postToVk but calls postWithShare and uses the repost listener methods and
     * broadcasts; on success the listener is told before the broadcast.
     */
    private void repostToVk(final PostValue repostData) {
        final Social soc = socialManager.getStorage().get(2);
        if (isConnected(activity)) {
            VKRequest.VKRequestListener vkListener = new VKRequest.VKRequestListener() {
                @Override
                public void onError(VKError requestError) {
                    super.onError(requestError);
                    if (getDebug()) {
                        Log.e("VK_REPOST", String.valueOf(requestError));
                    }
                    BroadcastHelper.broadcastRepostFailure(soc.getId(), repostData, new Exception(requestError.errorMessage), activity);
                    listener.onRepostError(soc, new Exception(requestError.errorMessage));
                }

                @Override
                public void onComplete(VKResponse responseObject) {
                    super.onComplete(responseObject);
                    listener.onRepostSuccess(soc, repostData);
                    BroadcastHelper.broadcastRepostSuccess(soc.getId(), repostData, activity);
                }
            };
            VkPublisher vkPublisher = new VkPublisher(activity, vkListener);
            // A synchronous failure from postWithShare reaches the listener and a broadcast.
            try {
                vkPublisher.postWithShare(repostData);
            } catch (Exception e) {
                listener.onRepostError(soc, e);
                BroadcastHelper.broadcastRepostFailure(soc.getId(), repostData, e, activity);
            }

        } else {
            listener.onRepostError(soc, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastRepostFailure(2, repostData, new Exception("Internet connection lost"), activity);

        }
    }

    private void repostToOk(final PostValue repostData) {
        final Social soc = socialManager.getStorage().get(4);
        if (isConnected(activity)) {
            // This local shadows the okListener field, so onActivityResult never sees it; it
            // receives only the exceptions caught below.
            OkListener okListener = new OkListener() {
                @Override
                public void onError(String resultData) {
                    // Same cancel filter as postToOk, with repost broadcasts and the OK_REPOST log
                    // tag.
                    if (!"Operation was cancelled by user".equals(resultData)) {
                        if (getDebug()) {
                            Log.e("OK_REPOST", String.valueOf(resultData));
                        }
                        BroadcastHelper.broadcastRepostFailure(soc.getId(), repostData, new Exception(resultData), activity);
                        listener.onRepostError(soc, new Exception(resultData));
                    }
                }

                @Override
                public void onSuccess(JSONObject json) {
                    BroadcastHelper.broadcastRepostSuccess(soc.getId(), repostData, activity);
                    listener.onRepostSuccess(soc, repostData);
                }
            };
            OkApiClient okApiClient = new OkApiClient(activity);

            try {
                okApiClient.postWithShare(repostData);
            } catch (Exception e) {
                okListener.onError(e.getMessage());
            }

        } else {
            listener.onRepostError(soc, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastRepostFailure(4, repostData, new Exception("Internet connection lost"), activity);

        }
    }

    /**
     * Запустить задачу публикации поста в соцсеть.
     *
     * @param postData данные о публикуемом контенте
     * @param socialId номер социальной сети, где должен быть произведен пост
     */
    public void post(PostValue postData, int socialId) throws IllegalStateException {
        // Passes a null fragment, so any needed login starts from the host activity.
        post(postData, socialId, null);
    }

    /**
     * The account is used without a null check, so storage must return an account for every id
     * that passes validation.
     */
    public void post(PostValue postData, int socialId, Fragment fragment) {
        postState.validatePostValue(postData);
        postState.validateSocialId(socialId);

        Social social = socialManager.getStorage().get(socialId);

        // Connectivity is checked before login, so an offline call never opens the login screen.
        if (isConnected(activity)) {
            if (social.isLoggedIn()) {
                if (socialId == 4) {
                    postToOk(postData);
                } else if (socialId == 2) {
                    postToVk(postData);
                } else if (socialId == 3) {
                    postToTwitter(postData);
                } else {
                    new PostTask(social, postData).execute();
                }
            } else {
                // post_value rides along with the login request and returns with the POST action,
                // where onActivityResult runs the same routing as above.
                Bundle extras = new Bundle();
                extras.putParcelable("post_value", postData);

                if (fragment == null) {
                    SocialAuthActivity.startAuth(
                            activity,
                            socialId,
                            "ru.telralor.social.controller.POST",
                            extras);
                } else {
                    SocialAuthActivity.startAuthFromFragment(
                            fragment,
                            socialId,
                            "ru.telralor.social.controller.POST",
                            extras);
                }
            }
        } else {
            listener.onPostError(social, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastPostFailure(socialId, postData, new Exception("Internet connection lost"), activity);
        }

    }

    /**
     * Запустить задачу публикации поста в Facebook.
     *
     * @param postData данные о публикуемом контенте
     */
    public void postFacebook(PostValue postData, boolean withAuthFlowIfRequired) {
        // Always social 1. With the flag set, posting goes through FacebookPoster and the shared
        // callback manager. Otherwise it goes through post(), which uses PostTask. Exceptions from
        // FacebookPoster reach the listener and a broadcast.
        postState.validatePostValue(postData);
        Social social = socialManager.getStorage().get(1);

        if (isConnected(activity)) {
            // Всегда проверяем наш Access Token
            if (social.isLoggedIn()) {
                if (withAuthFlowIfRequired) {
                    try {
                        FacebookPoster fp = new FacebookPoster(activity);
                        fp.postWithShare(postData, true, facebookSession);
                    } catch (Exception e) {
                        listener.onPostError(social, e);
                        BroadcastHelper.broadcastPostFailure(1, postData, e, activity);
                    }
                } else {
                    // post() repeats the checks and, for id 1, runs PostTask.
                    post(postData, 1);
                }
            } else {
                Bundle extras = new Bundle();
                extras.putParcelable("post_value", postData);

                // Login always starts from the host activity here, since this method takes no
                // fragment.
                SocialAuthActivity.startAuth(
                        activity,
                        1,
                        "ru.telralor.social.controller.POST_FB",
                        extras);
            }
        } else {
            listener.onPostError(social, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastPostFailure(1, postData, new Exception("Internet connection lost"), activity);
        }
    }

    /**
     * Поделиться изображением по ссылке. Если соцсеть не авторизована,
     * сначала запускается авторизация.
     *
     * @param url      адрес изображения
     * @param data     данные публикации
     * @param socialId код социалки для шаринга.
     */
    public void shareImageWithUrl(final String url, PostValue data, int socialId) {

        postState.validatePostValue(data);
        postState.validateSocialId(socialId);
        Social social = socialManager.getStorage().get(socialId);

        // Offline sends only the by-URL share failure broadcast; the listener is not told.
        if (isConnected(activity)) {
            if (social.isLoggedIn()) {
                Poster poster = social.createApiClient(activity);
                // Results go only to the listener; on authErrorMessage the account is cleared and
                // shareImageWithUrl runs again with the same arguments, which starts login if the
                // account no longer counts as logged in.
                poster.postImageUrl(url, data, new LegacyPostCallback() {
                    @Override
                    public void onSuccess(Social social, PostValue postValue) {
                        listener.onPostSuccess(social, postValue);
                    }

                    @Override
                    public void onError(Social social, Exception exeption) {
                        listener.onPostError(social, exeption);
                        if (authErrorMessage.equals(exeption.getMessage())) {
                            socialManager.getStorage().clearOne(socialId);
                            shareImageWithUrl(url, data, socialId);
                        }
                    }
                });
            } else {
                Bundle extras = new Bundle();
                // url_key and post_value are what onActivityResult reads back for
                // SHARE_IMAGE_WITH_URL.
                extras.putString("url_key", url);
                extras.putParcelable("post_value", data);
                SocialAuthActivity.startAuth(
                        activity,
                        socialId,
                        "ru.telralor.social.controller.SHARE_IMAGE_WITH_URL",
                        extras
                );
            }
        } else {
            BroadcastHelper.broadcastShareFailureByUrl(socialId, data, url, new Exception("Internet connection lost"), activity);
        }
    }

    /**
     * Checks run in order: validation, connectivity, storage permission, login. Without
     * permission, the share is parked in dialogHelper and onRequestPermissionsResult calls
     * shareImage again after a grant.
     */
    public void shareImage(final Uri uri, PostValue data, int socialId){
        postState.validatePostValue(data);
        postState.validateSocialId(socialId);

        if (isConnected(activity)){
            if (!dialogHelper.hasStoragePermission()) {
                // Remembers SHARE_IMAGE with the image's uri, the value and social id, so
                // onRequestPermissionsResult can resume the share.
                dialogHelper.requestStoragePermission();
                dialogHelper.setPostData("ru.telralor.social.controller.SHARE_IMAGE", data, null, socialId);
                dialogHelper.setImageUri(uri);
            } else {
                Social social = socialManager.getStorage().get(socialId);
                if (social.isLoggedIn()) {
                    Poster poster = social.createApiClient(activity);
                    // Results go only to the listener; a failure whose message is "No
                    // authentication challenges found" clears the account and retries the share
                    // with the same arguments.
                    poster.postImage(uri, data, new LegacyPostCallback() {
                        @Override
                        public void onSuccess(Social social, PostValue postValue) {
                            listener.onPostSuccess(social, postValue);
                        }

                        @Override
                        public void onError(Social social, Exception exeption) {
                            listener.onPostError(social, exeption);
                            if ("No authentication challenges found".equals(exeption.getMessage())) {
                                socialManager.getStorage().clearOne(socialId);
                                shareImage(uri, data, socialId);
                            }
                        }
                    });
                } else {
                    Bundle extras = new Bundle();
                    // The uri is stored in string form under uri_key, and onActivityResult
                    // rebuilds it with Uri.parse.
                    extras.putString("uri_key", uri.toString());
                    extras.putParcelable("post_value", data);

                    SocialAuthActivity.startAuth(
                            activity,
                            socialId,
                            "ru.telralor.social.controller.SHARE_IMAGE",
                            extras
                    );
                }
            }
        } else {
            // Offline sends only the share failure broadcast, without a listener call.
            BroadcastHelper.broadcastShareFailure(socialId, data, uri, new Exception("Internet connection lost"), activity);
        }
    }

    /**
     * Posts to account 4 without a callback, so the result of a started post is not reported here;
     * only the offline case reaches the listener and a broadcast.
     */
    public void postSilently(final PostValue data) {
        postState.validatePostValue(data);
        final Social soc = socialManager.getStorage().get(4);

        if (isConnected(activity)) {
            if (soc.isLoggedIn()) {
                new OkApiClient(activity).postAttachment(data);
            } else {
                Bundle extras = new Bundle();
                extras.putParcelable("post_value", data);
                SocialAuthActivity.startAuth(
                        activity,
                        4,
                        "ru.telralor.social.controller.SILENT_POST_OK",
                        extras);
            }
        } else {
            listener.onPostError(soc, new Exception("Internet connection lost"));
            BroadcastHelper.broadcastPostFailure(4, data, new Exception("Internet connection lost"), activity);

        }
    }

    /**
     * Reads the storage from socialManager on every call.
     */
    public SocialRepository getAccounts() {
        return socialManager.getStorage();
    }

    public EventRegister getShareHelper() {
        return shareHelper;
    }

    /**
     * Runs Poster.post2 on a background thread and reports on the UI thread; doInBackground and
     * onPostExecute only delegate to runPost and onPostFinished.
     */
    private class PostTask extends AsyncTask<Void, Void, Exception> {
        private final Social network;
        private final PostValue postValue;

        PostTask(Social social, PostValue data) {
            network = social;
            postValue = data;
        }

        protected Exception runPost(Void... params) {
            // Any exception, including the offline one thrown below, becomes the task's result
            // instead of escaping; null means success.
            Exception resultReason = null;
            Poster poster = network.createApiClient(activity);

            try {
                // Connectivity is checked again on the worker thread, right before posting.
                if (isConnected(activity)) {
                    poster.post2(postValue);
                } else {
                    throw  new Exception("Internet connection lost");
                }
            } catch (Exception ex) {
                resultReason = ex;
            }

            return resultReason;
        }

        protected void onPostFinished(Exception result) {
            // super.onPostExecute reaches the base AsyncTask method; calling the overridden
            // onPostExecute here would recurse back into this method.
            super.onPostExecute(result);
            // A null result sends success to the listener and then a broadcast; otherwise the
            // exception goes to both.
            if (null == result) {
                listener.onPostSuccess(network, postValue);
                BroadcastHelper.broadcastPostSuccess(network.getId(), postValue, activity);
            } else {
                listener.onPostError(network, result);
                BroadcastHelper.broadcastPostFailure(network.getId(), postValue, result, activity);
            }
        }

        @Override
        protected Exception doInBackground(Void[] params) {
            return runPost(params);
        }

        @Override
        protected void onPostExecute(Exception result) {
            onPostFinished(result);
        }
    }

    /**
     * Works like PostTask but calls postWithShare and the repost callbacks; onActivityResult uses
     * it for ids 1 and 3.
     */
    private class RepostTask extends AsyncTask<Void, Void, Exception> {
        private final Social network;
        private final PostValue postValue;

        RepostTask(Social n, PostValue data) {
            network = n;
            postValue = data;
        }

        protected Exception runRepost(Void... params) {
            Exception resultReason = null;
            Poster p = network.createApiClient(activity);

            try {
                if (isConnected(activity)) {
                    p.postWithShare(postValue);
                } else {
                    throw  new Exception("Internet connection lost");
                }
            } catch (Exception ex) {
                resultReason = ex;
            }

            return resultReason;
        }

        protected void onRepostFinished(Exception result) {
            super.onPostExecute(result);
            if (null == result) {
                listener.onRepostSuccess(network, postValue);
                BroadcastHelper.broadcastRepostSuccess(network.getId(), postValue, activity);
            } else {
                listener.onRepostError(network, result);
                BroadcastHelper.broadcastRepostFailure(network.getId(), postValue, result, activity);
            }
        }

        @Override
        protected Exception doInBackground(Void[] params) {
            return runRepost(params);
        }

        @Override
        protected void onPostExecute(Exception result) {
            onRepostFinished(result);
        }
    }

    /**
     * Слушатель событий авторизации и публикации.
     */
    @Deprecated
    public interface PostListener {
        /**
         * Called when authorize finds the account logged in or missing, the latter with null, and
         * after a successful login result.
         */
        @Deprecated
        void onAuthorized(Social acc);

        @Deprecated
        void onAuthError(Social acc, Exception ex);

        /**
         * Called by PostTask, the Odnoklassniki and VK post listeners, and the Twitter and image
         * share callbacks.
         */
        @Deprecated
        void onPostSuccess(Social acc, PostValue data);

        @Deprecated
        void onPosted(Social acc);

        /**
         * Receives offline errors with the message "Internet connection lost" as well as client
         * failures.
         */
        @Deprecated
        void onPostError(Social acc, Exception ex);

        @Deprecated
        void onRepostSuccess(Social acc, PostValue data);

        @Deprecated
        void onRepostError(Social acc, Exception ex);

        @Deprecated
        void onRepostFailed(Social acc, Exception ex);

        /**
         * Default listener that drops every report.
         */
        PostListener EMPTY = new PostListener() {
            @Override
            public void onAuthorized(Social soc) {
            }

            @Override
            public void onAuthError(Social acc, Exception ex) {
            }

            @Override
            public void onPostSuccess(Social acc, PostValue data) {
            }

            @Override
            public void onPosted(Social acc) {
            }

            @Override
            public void onPostError(Social acc, Exception ex) {
            }

            @Override
            public void onRepostSuccess(Social acc, PostValue data) {
            }

            @Override
            public void onRepostError(Social acc, Exception ex) {
            }

            @Override
            public void onRepostFailed(Social acc, Exception ex) {
            }
        };
    }
}
