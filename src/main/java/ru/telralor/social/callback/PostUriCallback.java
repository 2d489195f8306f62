/*
 * Post outcome listener that also carries the photo URI; subclasses must supply getType
 * themselves.
 */
package ru.telralor.social.callback;

import android.net.Uri;

import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.account.Social;

public abstract class PostUriCallback implements TypedCallback{

	public abstract void onSuccess(Social s, PostValue p, Uri photoUri);
	public abstract void onError(Social s, PostValue p, Uri photoUri, Exception e);

}
