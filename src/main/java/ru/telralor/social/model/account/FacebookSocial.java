/*
 * Sets up network id 1 named "Facebook" with icon value -1, an empty, already-expired Token and a
 * blank FacebookUser.
 */
package ru.telralor.social.model.account;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.FacebookUser;

public class FacebookSocial extends SocialAccount {

    public FacebookSocial() {
        super(1, "Facebook", -1, new Token());
        this.socialUser = new FacebookUser();
    }
}
