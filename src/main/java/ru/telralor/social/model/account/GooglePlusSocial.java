/*
 * Sets up network id 5 named "Google +" with icon value -1, an empty, already-expired Token and a
 * blank GooglePlusUser.
 */
package ru.telralor.social.model.account;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.GooglePlusUser;

public class GooglePlusSocial extends SocialAccount {
    public GooglePlusSocial() {
        super(5, "Google +", -1, new Token());
        this.socialUser = new GooglePlusUser();
    }
}
