/*
 * Result listener for a social account; type 1 selects the broadcast action it receives.
 */
package ru.telralor.social.callback;

import ru.telralor.social.model.account.Social;

public abstract class ModelCallback implements TypedCallback{

	@Override
	public int getType() {
		return 1;
	}

	public abstract void onSuccess(Social s);
	public abstract void onError(Social s, Exception e);

}
