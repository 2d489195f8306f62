/*
 * Sets up network id 4 named "Одноклассники" with icon value -1, an empty, already-expired Token
 * and a blank OkUser.
 */
package ru.telralor.social.model.account;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.OkUser;

public class OdnoklassnikiSocial extends SocialAccount {
    public OdnoklassnikiSocial() {
        super(4, "Одноклассники", -1, new Token());
        this.socialUser = new OkUser();
    }
}
