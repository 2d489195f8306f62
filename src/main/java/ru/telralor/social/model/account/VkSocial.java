package ru.telralor.social.model.account;

import ru.telralor.social.model.Token;
import ru.telralor.social.model.user.VkUser;

public class VkSocial extends Social {
    public VkSocial() {
        // Id 2 must match the VK cases in Social and SocialManager.
        super(2, "Вконтакте", -1, new Token());
        this.socialUser = new VkUser();
    }
}
