/*
 * Base BroadcastReceiver for social-network results: create picks a subclass by the callback's
 * type, and the final onReceive decodes the shared extras before dispatching to that subclass's
 * onSuccess or onFailure. Subclasses then read their own extras and call their typed callback.
 */
package ru.telralor.social.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.storage.SharedPreferencesStorage;

public abstract class SocialResultReceiver extends BroadcastReceiver {

    /**
     * Создает приемник, соответствующий типу колбэка
     */
    public static SocialResultReceiver create(TypedCallback callback) {
        SocialResultReceiver receiver = null;
        // Types 1 to 5 each map to one subclass; any other type leaves receiver null and null is
        // returned.
        switch (callback.getType()) {
            case 1: {
                receiver = new SimpleResultReceiver(callback);
                break;
            }
            case 2: {
                receiver = new PostResultReceiver(callback);
                break;
            }
            case 3: {
                receiver = new ValueResultReceiver(callback);
                break;
            }
            case 4: {
                receiver = new PostValueResultReceiver(callback);
                break;
            }
            case 5: {
                receiver = new ImagePostResultReceiver(callback);
                break;
            }
        }
        return receiver;
    }

    abstract void onSuccess(Social social, Intent intent);

    void onFailure(Social social, Intent intent, Exception ex) {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SharedPreferencesStorage storage = new SharedPreferencesStorage(context);
        // A missing id extra defaults to 0; the storage returns the stored account, or a default
        // Social for that id when the stored JSON cannot be read.
        Social social = storage.get(intent.getIntExtra("put_social_id_broadcast", 0));
        // A broadcast without the success extra is treated as a failure.
        boolean isSuccess = intent.getBooleanExtra("put_success_or_failure", false);
        if (isSuccess) {
            onSuccess(social, intent);
        } else {
            String stringE = intent.getStringExtra("put_exception_message");
            // Only the message string crosses the broadcast, so the exception type and stack trace
            // are not kept.
            Exception e = new Exception(stringE);
            onFailure(social, intent, e);
        }
    }

}
