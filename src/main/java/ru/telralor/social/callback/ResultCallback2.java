/*
 * Success or failure listener for an account; subclasses supply getType.
 */
package ru.telralor.social.callback;

import ru.telralor.social.model.account.Social;

public abstract class ResultCallback2 implements TypedCallback {

	public abstract void onSuccess(Social s);
	public abstract void onError(Social s, Exception e);

}
