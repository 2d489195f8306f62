/*
 * Sets up network id 3 named "Twitter" with icon value -1, an empty, already-expired Token and a
 * blank TwitterUser.
 */
package ru.telralor.social.model.account;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.TwitterUser;

public class TwitterSocial extends SocialAccount {
    public TwitterSocial() {
        super(3, "Twitter", -1, new Token());
        this.socialUser = new TwitterUser();
    }
}
