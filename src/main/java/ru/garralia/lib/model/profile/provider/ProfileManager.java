/*
 * Contract for loading and saving the user profile asynchronously. Each request takes a
 * LoadingIndicator, and results come back through callbacks as either data or a status code with a
 * message.
 */
package ru.garralia.lib.model.profile.provider;

import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.profile.AgUser;

public interface ProfileManager {

    void load(ProfileLoadedCallback callback, LoadingIndicator loadingIndicator);
    void save(AgUser oldValue, AgUser newValue, ProfileCompareAndSaveCallback callback, LoadingIndicator loadingIndicator);

    interface ProfileLoadedCallback {
        void onLoaded(AgUser user);

        void onError(int statusCode, String message);
    }

    /**
     * T is the type of the save result; DefaultProfileManager delivers a Pair of QuestMessage and
     * Balance.
     */
    interface ProfileCompareAndSaveCallback<T> {
        void onSaved(T t);

        void onError(int statusCode, String message);
    }
}
