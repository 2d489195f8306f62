/*
 * Sets up network id 6 named "Instagram" with icon value -1, an empty, already-expired Token and a
 * blank InstagramUser.
 */
package ru.telralor.social.model.account;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.InstagramUser;

public class InstagramSocial extends SocialAccount {
    public InstagramSocial() {
        super(6, "Instagram", -1, new Token());
        this.socialUser = new InstagramUser();
    }
}
