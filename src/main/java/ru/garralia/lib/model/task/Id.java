/*
 * Lists the kinds of task. Each kind pairs the id string used in task JSON with a colour resource
 * and a banner icon resource. Task relies on parse to turn the JSON id into a constant. Three
 * kinds share the profile banner icon.
 */
package ru.garralia.lib.model.task;

import ru.garralia.lib.LibResources;

public enum Id {
    UPDATE_PERSONAL("updatePersonal", LibResources.LibColors.updatePersonal, LibResources.Drawables.ic_banner_profile),
    UPDATE_EMAIL("updateEmail", LibResources.LibColors.updateEmail, LibResources.Drawables.ic_banner_mail),
    UPDATE_LOCATION("updateLocation", LibResources.LibColors.updateLocation, LibResources.Drawables.ic_banner_profile),
    UPDATE_EXTRA_INFO("updateExtraInfo", LibResources.LibColors.updateExtraInfo, LibResources.Drawables.ic_banner_profile),
    UPDATE_SOCIAL("updateSocial", LibResources.LibColors.updateSocial, LibResources.Drawables.ic_banner_social),
    POST_IN_SOCIAL("postInSocial", LibResources.LibColors.postInSocial, LibResources.Drawables.ic_banner_share);

    private String value;
    private int color;
    private int icon;

    /**
     * The color and icon ints are resource ids taken from LibResources, and the getters return
     * them unchanged.
     */
    Id(String value, int color, int icon) {
        this.value = value;
        this.color = color;
        this.icon = icon;
    }

    /**
     * Compares the input with each constant's string in turn, ignoring case, and returns the first
     * match. For example, "UPDATEEMAIL" gives UPDATE_EMAIL. Any unknown string gives null, and so
     * does null itself, because equalsIgnoreCase(null) is false. Callers must therefore handle a
     * null result.
     */
    public static Id parse(String value) {
        Id action = null;
        if (UPDATE_PERSONAL.value.equalsIgnoreCase(value)) {
            action = UPDATE_PERSONAL;
        } else if (UPDATE_EMAIL.value.equalsIgnoreCase(value)) {
            action = UPDATE_EMAIL;
        } else if (UPDATE_LOCATION.value.equalsIgnoreCase(value)) {
            action = UPDATE_LOCATION;
        } else if (UPDATE_EXTRA_INFO.value.equalsIgnoreCase(value)) {
            action = UPDATE_EXTRA_INFO;
        } else if (UPDATE_SOCIAL.value.equalsIgnoreCase(value)) {
            action = UPDATE_SOCIAL;
        } else if (POST_IN_SOCIAL.value.equalsIgnoreCase(value)) {
            action = POST_IN_SOCIAL;
        }
        return action;
    }

    public int getColor() {
        return color;
    }

    public int getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }
}
