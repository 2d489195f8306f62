/*
 * Initializes the third-party SDKs in a fixed order in one static call: VkAuthActivity.login, then
 * Facebook's sdkInitialize, then Twitter, configured with a consumer key and secret read from
 * string resources and a debug logger.
 */
package ru.telralor.social.action;

import android.content.Context;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import ru.telralor.social.AppResources;
import ru.telralor.social.gui.VkAuthActivity;

public class SdkInitializer {


	public static void initSdks(Context context) {
		VkAuthActivity.login(context);
		com.facebook.FacebookSdk.sdkInitialize(context);
		// Both Twitter credentials are resolved through the given Context, so it must be able to
		// read the app's string resources.
		String tw_consumer_key = context.getString(AppResources.StringRes.tw_consumer_key);
		String tw_consumer_secret = context.getString(AppResources.StringRes.tw_consumer_secret);

		com.twitter.sdk.android.core.Twitter.initialize(new TwitterConfig.Builder(context)
		                              .logger(new com.twitter.sdk.android.core.DefaultLogger(3))
		                              .twitterAuthConfig(new TwitterAuthConfig(tw_consumer_key, tw_consumer_secret))
		                              .debug(true)
		                              .build());
	}

}
