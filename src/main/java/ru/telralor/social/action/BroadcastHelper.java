/*
 * Builds and sends in-process broadcasts reporting whether an auth, post, share, refresh or repost
 * operation succeeded for a given social id. Each sender creates an Intent whose action matches
 * one of the names from actionName, adds the social id and a success flag, and adds the exception
 * message on failure. Post, share and repost broadcasts also carry a PostValue wrapped in a nested
 * Bundle, and share broadcasts add an image URI string. For social id 4, a null PostValue is
 * replaced by the shared static fallbackValue before sending. Delivery goes through
 * LocalBroadcastManager, so only receivers registered in the same process for the matching action
 * get these intents.
 */
package ru.telralor.social.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import ru.telralor.social.model.PostValue;

public class BroadcastHelper {

	/**
	 * Shared static state read by every post, share and repost sender when socialId is 4 and the
	 * given PostValue is null; it starts as null, so unless other code assigns it, those
	 * broadcasts still carry null.
	 */
	public static PostValue fallbackValue = null;

	// Maps an action code to its broadcast action name.
	public static String actionName(int action) {
		// Codes 1 to 5 give the same action strings the senders below hard-code, e.g. 3 gives the
		// refresh action; any other code, including 0 or a negative, falls through to null.
		switch (action) {
			case 1:
				return "ru.telralor.action.auth";
			case 2:
				return "ru.telralor.action.post";
			case 3:
				return "ru.telralor.action.refresh";
			case 4:
				return "ru.telralor.action.repost";
			case 5:
				return "ru.telralor.action.share";
		}
		return null;
	}

	/**
	 * Auth and refresh broadcasts use the same extra keys, so a receiver tells them apart only by
	 * the intent action.
	 */
	public static void broadcastAuthSuccess(int socialId, Activity activity) {
		Intent intent = new Intent("ru.telralor.action.auth");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", true);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	/**
	 * ex must be non-null because its message is read; if getMessage returns null, the message
	 * extra holds null.
	 */
	public static void broadcastAuthFailure(int socialId, Exception ex, Activity activity) {
		Intent intent = new Intent("ru.telralor.action.auth");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", false);
		intent.putExtra("put_exception_message", ex.getMessage());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public static void broadcastPostSuccess(int socialId, PostValue postValue, Activity activity) {
		// Substitution happens only for id 4; for any other id a null PostValue is sent as null
		// inside the bundle.
		if (postValue == null && socialId == 4) {
			postValue = fallbackValue;
		}
		Intent intent = new Intent("ru.telralor.action.post");

		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", true);
		// The PostValue goes into its own Bundle under the same key that names the Bundle extra,
		// so a receiver reads getBundleExtra with that key, then getSerializable with it again;
		// PostValue must be Serializable for this.
		Bundle forPost = new Bundle();
		forPost.putSerializable("put_extra_post_value", postValue);
		intent.putExtra("put_extra_post_value", forPost);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public static void broadcastShareSuccess(int socialId, PostValue postValue, Uri imageUri, Activity activity) {
		if (postValue == null && socialId == 4) {
			postValue = fallbackValue;
		}
		Intent intent = new Intent("ru.telralor.action.share");

		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", true);
		// The image extra is always present: a null Uri is written as the four-letter text "null",
		// so receivers must compare against that text rather than test for a missing extra.
		if (imageUri != null) {
			intent.putExtra("put_string_uri_image", imageUri.toString());
		} else {
			intent.putExtra("put_string_uri_image", "null");
		}

		Bundle forPost = new Bundle();
		forPost.putSerializable("put_extra_post_value", postValue);
		intent.putExtra("put_extra_post_value", forPost);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	/**
	 * Combines the share extras with the failure message; ex must be non-null, as in every failure
	 * sender.
	 */
	public static void broadcastShareFailure(int socialId, PostValue postValue, Uri imageUri, Exception ex, Activity activity) {
		if (postValue == null && socialId == 4) {
			postValue = fallbackValue;
		}
		Intent intent = new Intent("ru.telralor.action.share");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", false);
		if (imageUri != null) {
			intent.putExtra("put_string_uri_image", imageUri.toString());
		} else {
			intent.putExtra("put_string_uri_image", "null");
		}
		Bundle forPost = new Bundle();
		forPost.putSerializable("put_extra_post_value", postValue);
		intent.putExtra("put_extra_post_value", forPost);
		intent.putExtra("put_exception_message", ex.getMessage());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}


	/**
	 * Same shape as broadcastPostSuccess, with the flag set to false and the exception message
	 * added.
	 */
	public static void broadcastPostFailure(int socialId, PostValue postValue, Exception ex, Activity activity) {
		if (postValue == null && socialId == 4) {
			postValue = fallbackValue;
		}
		Intent intent = new Intent("ru.telralor.action.post");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", false);
		Bundle forPost = new Bundle();
		forPost.putSerializable("put_extra_post_value", postValue);
		intent.putExtra("put_extra_post_value", forPost);
		intent.putExtra("put_exception_message", ex.getMessage());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public static void broadcastShareSuccessByUrl(int socialId, PostValue postValue, String imageUri, Activity activity) {
		// A null string becomes Uri.EMPTY rather than null, so broadcastShareSuccess takes its
		// non-null branch and sends Uri.EMPTY's string form instead of the text "null".
		if (imageUri != null) {
			broadcastShareSuccess(socialId, postValue, Uri.parse(imageUri), activity);
		} else {
			broadcastShareSuccess(socialId, postValue, Uri.EMPTY, activity);
		}
	}

	public static void broadcastShareFailureByUrl(int socialId, PostValue postValue, String imageUri, Exception ex, Activity activity) {
		// Mirrors broadcastShareSuccessByUrl: a null string maps to Uri.EMPTY, not to the "null"
		// text path.
		if (imageUri != null) {
			broadcastShareFailure(socialId, postValue, Uri.parse(imageUri), ex, activity);
		} else {
			broadcastShareFailure(socialId, postValue, Uri.EMPTY, ex, activity);
		}
	}

	public static void broadcastRefreshSuccess(int socialId, Activity activity) {
		Intent intent = new Intent("ru.telralor.action.refresh");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", true);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public static void broadcastRefreshFailure(int socialId, Exception ex, Activity activity) {
		Intent intent = new Intent("ru.telralor.action.refresh");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", false);
		intent.putExtra("put_exception_message", ex.getMessage());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	/**
	 * Repost uses its own action name but the same post-value bundle and id-4 fallback as the post
	 * senders.
	 */
	public static void broadcastRepostSuccess(int socialId, PostValue postValue, Activity activity) {
		if (postValue == null && socialId == 4) {
			postValue = fallbackValue;
		}
		Intent intent = new Intent("ru.telralor.action.repost");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", true);
		Bundle forPost = new Bundle();
		forPost.putSerializable("put_extra_post_value", postValue);
		intent.putExtra("put_extra_post_value", forPost);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	/**
	 * ex must be non-null because its message is read after the bundle is attached.
	 */
	public static void broadcastRepostFailure(int socialId, PostValue postValue, Exception ex, Activity activity) {
		if (postValue == null && socialId == 4) {
			postValue = fallbackValue;
		}
		Intent intent = new Intent("ru.telralor.action.repost");
		intent.putExtra("put_social_id_broadcast", socialId);
		intent.putExtra("put_success_or_failure", false);
		Bundle forPost = new Bundle();
		forPost.putSerializable("put_extra_post_value", postValue);
		intent.putExtra("put_extra_post_value", forPost);
		intent.putExtra("put_exception_message", ex.getMessage());
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

}
