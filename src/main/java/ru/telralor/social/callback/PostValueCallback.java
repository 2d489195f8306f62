/*
 * Post outcome listener carrying the post value; subclasses must supply getType themselves.
 */
package ru.telralor.social.callback;

import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public abstract class PostValueCallback implements TypedCallback{

	public abstract void onSuccess(Social s, PostValue p);
	public abstract void onError(Social s, PostValue p, Exception e);

}
