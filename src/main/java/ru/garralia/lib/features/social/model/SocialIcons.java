/*
 * Maps a network type code to its string and drawable resource ids through four parallel switches
 * over the same codes. Adding a network means extending every switch, or the new code falls
 * through to -1 in the ones left out.
 */
package ru.garralia.lib.features.social.model;

import ru.garralia.lib.R;

/**
 * Resource ids of the four bindable networks (1 Facebook, 2 VK, 3 Twitter, 4 Odnoklassniki);
 * -1 for any other type.
 */
public class SocialIcons {

    public static int getTitleRes(int type) {
        switch (type) {
            case 1:
                return R.string.social_title_fb;
            case 2:
                return R.string.social_title_vk;
            case 3:
                return R.string.social_title_tw;
            case 4:
                return R.string.social_title_ok;
            // -1 is not a valid resource id, so callers must check the result before passing it to
            // getString or a drawable lookup, which would throw.
            default:
                return -1;
        }
    }

    public static int getNameRes(int type) {
        switch (type) {
            case 1:
                return R.string.social_name_fb;
            case 2:
                return R.string.social_name_vk;
            case 3:
                return R.string.social_name_tw;
            case 4:
                return R.string.social_name_ok;
            default:
                return -1;
        }
    }

    /**
     * compact selects the small variant, e.g. type 2 with compact true gives ic_social_vk_small
     * and with false gives ic_social_vk.
     */
    public static int getAuthorizedIconRes(int type, boolean compact) {
        switch (type) {
            case 1:
                return compact ? R.drawable.ic_social_fb_small : R.drawable.ic_social_fb;
            case 2:
                return compact ? R.drawable.ic_social_vk_small : R.drawable.ic_social_vk;
            case 3:
                return compact ? R.drawable.ic_social_tw_small : R.drawable.ic_social_tw;
            case 4:
                return compact ? R.drawable.ic_social_ok_small : R.drawable.ic_social_ok;
            default:
                return -1;
        }
    }

    /**
     * Same codes and compact rule as getAuthorizedIconRes, but it returns the _off drawables, e.g.
     * type 3 with compact false gives ic_social_tw_off.
     */
    public static int getUnauthorizedIconRes(int type, boolean compact) {
        switch (type) {
            case 1:
                return compact ? R.drawable.ic_social_fb_small_off : R.drawable.ic_social_fb_off;
            case 2:
                return compact ? R.drawable.ic_social_vk_small_off : R.drawable.ic_social_vk_off;
            case 3:
                return compact ? R.drawable.ic_social_tw_small_off : R.drawable.ic_social_tw_off;
            case 4:
                return compact ? R.drawable.ic_social_ok_small_off : R.drawable.ic_social_ok_off;
            default:
                return -1;
        }
    }
}
