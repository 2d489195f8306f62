/*
 * Sets up network id 2 named "Вконтакте" with icon value -1, an empty, already-expired Token and a
 * blank VkUser.
 */
package ru.telralor.social.model.account;

import ru.garralia.lib.features.social.model.SocialAccount;
import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.VkUser;

public class VkSocial extends SocialAccount {
    public VkSocial() {
        super(2, "Вконтакте", -1, new Token());
        this.socialUser = new VkUser();
    }
}
