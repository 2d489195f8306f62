/*
 * Listener for the outcome of a post on a social account; type 2 selects its broadcast action.
 */
package ru.telralor.social.callback;

import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public abstract class PostCallback implements TypedCallback{

	@Override
	public int getType() {
		return 2;
	}

	public abstract void onSuccess(Social s, PostValue p);
	public abstract void onError(Social s, PostValue p, Exception e);

}
