/*
 * Deprecated listener told whether a post on a social account succeeded or failed.
 */
package ru.telralor.social.callback;

import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

@SuppressWarnings("DeprecatedIsStillUsed")
@Deprecated
public interface LegacyPostCallback {

	@Deprecated
	void onSuccess(Social s, PostValue p);

	@Deprecated
	void onError(Social s, Exception e);
}
