/*
 * A posting runs in steps. A prepare method stores its listener and asks SocialPostManager for
 * posts. PostsLoaded offers the networks and hands the chosen value to onPostReady. post then
 * sends it through a PostController and registers a callback. On a matching success, notifyPosted
 * reports to the server and complete broadcasts. The static fields are shared by every instance,
 * so the last attached activity, the attachment flag and the current listener hold across screens.
 */
package ru.garralia.lib.features.social.posting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.R;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.model.Poll2;
import ru.garralia.lib.features.social.model.PostResult;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.util2.ViewUtils;
import ru.talrolor.survey.base.SurveyPoll;
import ru.telralor.social.callback.PostCallback;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;
import ru.telralor.social.model.account.Social;

/**
 * Shares the app's posts: loads what to post from the server (polltask/getSocialInfo), lets the
 * user pick a network, posts through the activity's PostController and, once the network took
 * the post, reports it to the server (polltask/notifySocialPosted) and broadcasts
 * ACTION_POSTING_COMPLETE.
 */
public class SocialPoster {
    /**
     * Sent through LocalBroadcastManager with no extras, so only receivers inside this process
     * registered for this exact string get it.
     */
    public static final String ACTION_POSTING_COMPLETE = "ru.telralor.poll.social.ACTION_POSING_COMPLETE";

    /** Whether posts carry their link as an attachment. */
    private static boolean attachmentsEnabled;
    /** The activity in the foreground, if any. */
    private static BaseActivity attached;
    /** The listener of the posting in progress. */
    private static PostListener postListener;

    private final BaseActivity activity;

    public SocialPoster(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Static, so it applies to every later post call in the process. While it is false, post
     * clears the link before sending.
     */
    public static void enableAttachments(boolean enabled) {
        attachmentsEnabled = enabled;
    }

    public static void attach(BaseActivity activity) {
        attached = activity;
    }

    /**
     * Clears only when the same activity is still attached. A newer activity that attached before
     * the old one detached keeps its place.
     */
    public static void detach(BaseActivity activity) {
        if (attached == activity) {
            attached = null;
        }
    }

    /**
     * Returns the listener of the most recent start. A new posting replaces it rather than
     * queueing behind it.
     */
    public static PostListener getPostListener() {
        return postListener;
    }

    /**
     * All four checks return true, so PostsLoaded currently offers every network 1..4 in that
     * order.
     */
    public static boolean isTypeOneEnabled() {
        return true;
    }

    public static boolean isTypeTwoEnabled() {
        return true;
    }

    public static boolean isTypeThreeEnabled() {
        return true;
    }

    public static boolean isTypeFourEnabled() {
        return true;
    }

    /**
     * Whether the user is signed in to the app (has a server session).
     */
    public static boolean isUserAuthorized() {
        return SessionManager.getSessionStorage().hasSession();
    }

    public static void showAuthorizationDialog(Context context) {
        ViewUtils.showDialogWithMessage(context, context.getString(R.string.social_auth_required), null);
    }

    /**
     * A post for the task "post in a social network".
     */
    public void preparePost(PostListener listener, LoadingIndicator indicator) {
        // start runs before the load, so onPrepareStart fires even when loading fails. Every
        // failure path in PostsLoaded then ends in onCancel.
        start(listener);
        new SocialPostManager(activity).loadTasks(new PostsLoaded(listener), indicator);
    }

    /**
     * A post about a novelty.
     */
    public void startPosting(int noveltyId, PostListener listener, LoadingIndicator indicator) {
        start(listener);
        new SocialPostManager(activity).loadNovelty(noveltyId, new PostsLoaded(listener), indicator);
    }

    /**
     * A post about a poll the user answered.
     */
    public void prepare(SurveyPoll poll, PostListener listener, LoadingIndicator indicator) {
        start(listener);
        // Only the poll id is read from the SurveyPoll.
        new SocialPostManager(activity).loadHearingOrPoll(poll.getPollId(), false, new PostsLoaded(listener), indicator);
    }

    /**
     * Posts the value to its network (value.getSocialType()); title, when given, heads the post.
     */
    public void post(final AppPostValue value, PostController controller, String title) {
        // A null title keeps the title the server supplied.
        if (title != null) {
            value.setTitle(title);
        }
        if (!attachmentsEnabled) {
            value.setLink(null);
        }
        // Set before registering, because the success callback below acts only while the value is
        // pending.
        value.setPending(true);
        // Each call registers a new callback. It reacts only when the reporting network's id
        // equals the value's socialType, so a success from another network is ignored.
        controller.getShareHelper().register(new PostCallback() {
            @Override
            public void onSuccess(Social s, PostValue p) {
                if (s != null && s.getId() == value.getSocialType() && value.isPending()) {
                    notifyPosted(value);
                }
            }

            @Override
            public void onError(Social s, PostValue p, Exception e) {
            }
        });
        controller.post(value, value.getSocialType());
    }

    private void start(PostListener listener) {
        postListener = listener;
        listener.onPrepareStart();
    }

    /**
     * Dialogs prefer the foreground activity, so a result arriving after the user moved on shows
     * over the current screen. It falls back to the starting activity when none is attached.
     */
    private Context context() {
        return attached != null ? attached : activity;
    }

    /**
     * A message object from the server goes to a dialog with its text, and a plain message goes to
     * a toast. Both broadcast completion first. The two error branches only show a dialog and send
     * no broadcast.
     */
    private void notifyPosted(final AppPostValue value) {
        SocialPostManager.sendPostNotification(activity, value, new SocialPostManager.ActionCallback() {
            @Override
            public void onResult(PostResult result) {
                complete();
                ViewUtils.showDialogWithMessage(context(), result.getText(), null);
            }

            @Override
            public void onSuccessMessage(String message) {
                complete();
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVolleyError(VolleyError volleyError) {
                // Uses the starting activity directly, not context().
                ViewUtils.showErrorDialog(activity);
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                ViewUtils.showDialogWithMessage(context(), errorMessage, null);
            }
        });
    }

    private void complete() {
        // Uses the application context, so the broadcast does not depend on the starting activity
        // still being alive.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent(ACTION_POSTING_COMPLETE));
    }

    /**
     * Offers the networks for the first loaded post, then hands the post to the listener.
     */
    private class PostsLoaded implements SocialPostManager.ListCallback {
        private final PostListener listener;

        PostsLoaded(PostListener listener) {
            this.listener = listener;
        }

        @Override
        public void onList(List<Poll2> items) {
            // No posts means nothing to share, so the posting ends as cancelled.
            if (items.isEmpty()) {
                listener.onCancel();
                return;
            }
            // Only the first post is offered, and the rest of the list is ignored.
            final AppPostValue value = items.get(0).getValue();
            final List<Integer> types = new ArrayList<>();
            final List<String> names = new ArrayList<>();
            // Index type - 1 maps codes 1..4 onto this array. types and names grow together, so a
            // dialog row index picks the matching code. For example, if network 2 were disabled,
            // row 1 would be type 3.
            boolean[] enabled = {isTypeOneEnabled(), isTypeTwoEnabled(), isTypeThreeEnabled(), isTypeFourEnabled()};
            for (int type = 1; type <= 4; type++) {
                if (enabled[type - 1]) {
                    types.add(type);
                    // createSocial builds an account object just to read the network's display
                    // name.
                    names.add(SocialManager.createSocial(type).getName());
                }
            }
            // A one-element array lets the click listener, created before show() returns, reach
            // the dialog once it is assigned.
            final Dialog[] dialog = new Dialog[1];
            dialog[0] = new AlertDialog.Builder(activity)
                    .setTitle(R.string.share)
                    .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            value.setSocialType(types.get(which));
                            listener.onPostReady(activity, dialog[0], value);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            // Fires only when the dialog is cancelled, by back or an outside
                            // touch. Picking an item dismisses the dialog without calling this.
                            listener.onCancel();
                        }
                    })
                    .show();
        }

        @Override
        public void onVolleyError(VolleyError volleyError) {
            // A network failure shows the generic error dialog before cancelling. Other server
            // errors cancel without a message.
            ViewUtils.showErrorDialog(activity);
            listener.onCancel();
        }

        @Override
        public void onOtherError(int errorCode, String errorMessage) {
            listener.onCancel();
        }
    }

    /**
     * The events of one posting; override the ones needed.
     */
    public abstract static class PostListener {
        /**
         * Every event but onPostReady has an empty default, so a listener overrides only what it
         * needs.
         */
        public void onPrepareStart() {
        }

        public void onCancel() {
        }

        /**
         * The context passed is the starting activity, and the dialog is the network chooser the
         * item was picked from.
         */
        public abstract void onPostReady(Context context, Dialog dialog, AppPostValue value);

        public void onPostPublished(AppPostValue value) {
        }
    }
}
