/*
 * Keeps the social account repository and the post listeners in one process-wide instance, and
 * provides factories that map numeric network ids to account objects. getInstance builds the
 * instance on the first call; later calls reuse it and ignore the Context they pass. Ids 1 to 6
 * here must match the ids that Social uses to pick user classes and API clients, and the ids each
 * account subclass passes to its super constructor.
 */
package ru.telralor.social.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.account.FacebookSocial;
import ru.telralor.social.model.account.GooglePlusSocial;
import ru.telralor.social.model.account.InstagramSocial;
import ru.telralor.social.model.account.OdnoklassnikiSocial;
import ru.telralor.social.model.account.Social;
import ru.telralor.social.model.account.TwitterSocial;
import ru.telralor.social.model.account.VkSocial;
import ru.telralor.social.storage.SharedPreferencesStorage;
import ru.telralor.social.storage.SocialRepository;

public class SocialManager {
    private SocialRepository storage;
    /**
     * Only addListener writes to this list, and it keeps at most one listener for each concrete
     * class.
     */
    private final List<PostController.PostListener> listeners = new ArrayList<>();
    private static SocialManager instance;

    private SocialManager(Context context){
        storage = new SharedPreferencesStorage(context);
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two managers with
     * separate storages.
     */
    public static synchronized SocialManager getInstance(Context context) {
        if(instance == null) instance = new SocialManager(context);
        return instance;
    }

    /**
     * Returns null for any id outside 1 to 6, and builds a new object on each call.
     */
    public static Social createSocial(int socialId) {
        Social social = null;
        switch (socialId) {
            case 1:
                social = new FacebookSocial();
                break;
            case 2:
                social = new VkSocial();
                break;
            case 3:
                social = new TwitterSocial();
                break;
            case 4:
                social = new OdnoklassnikiSocial();
                break;
            case 5:
                social = new GooglePlusSocial();
                break;
            case 6:
                social = new InstagramSocial();
                break;
        }

        return social;
    }

    /**
     * A listener of a class already added replaces the earlier one, so activities that add theirs
     * on every creation do not pile up.
     */
    public void addListener(PostController.PostListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).getClass() == listener.getClass()) {
                listeners.set(i, listener);
                return;
            }
        }
        listeners.add(listener);
    }

    public SocialRepository getStorage() {
        return storage;
    }

    /**
     * Replaces the storage for every holder of the singleton, including posters built afterwards,
     * which read their account from it.
     */
    public void setStorage(SocialRepository storage) {
        this.storage = storage;
    }


    /**
     * Returns new objects on each call, listed in id order 1, 3, 2, 4, 5, 6 rather than by
     * ascending id.
     */
    public static List<Social> getAllSocials(){
        List<Social> accounts = new ArrayList<>();
        accounts.add(new FacebookSocial());
        accounts.add(new TwitterSocial());
        accounts.add(new VkSocial());
        accounts.add(new OdnoklassnikiSocial());
        accounts.add(new GooglePlusSocial());
        accounts.add(new InstagramSocial());

        return accounts;
    }

}
