/*
 * Holds the current AgUser in one lazily created LiveData instance that is shared by all callers.
 */
package ru.garralia.lib.model.profile;

import android.arch.lifecycle.LiveData;
import android.support.v4.app.FragmentActivity;

public class AgUserLiveData extends LiveData<AgUser> {
    private static AgUserLiveData Instance;

    public static AgUserLiveData getInstance() {
        if (Instance == null) {
            Instance = new AgUserLiveData();
        }
        return Instance;
    }

    /**
     * Overridden only to make setValue public, so code outside LiveData can publish a user;
     * LiveData requires this call on the main thread.
     */
    @Override
    public void setValue(AgUser value) {
        super.setValue(value);
    }

    public void observe(FragmentActivity owner) {

    }
}
