package ru.telralor.social.callback;

/**
 * EventRegister keeps one receiver per type, so kinds need distinct types.
 */
public interface TypedCallback {

	/**
	 * тип колбэка, по нему строится имя действия для receiver
	 **/
	int getType();

}
