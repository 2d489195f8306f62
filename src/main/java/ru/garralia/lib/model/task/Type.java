/*
 * Task categories with their JSON strings. parse matches them ignoring case and returns null for
 * anything else, null included.
 */
package ru.garralia.lib.model.task;

public enum Type {
    PROFILE("profile"),
    SOCIAL("social");

    private String value;

    Type(String type) {
        this.value = type;
    }

    public static Type parse(String value) {
        Type type = null;
        if (PROFILE.value.equalsIgnoreCase(value)) {
            type = PROFILE;
        } else if (SOCIAL.value.equalsIgnoreCase(value)) {
            type = SOCIAL;
        }
        return type;
    }

    public String getValue() {
        return this.value;
    }
}
