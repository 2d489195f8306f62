/*
 * Operation kinds, each tied to a lowercase name string.
 */
package ru.garralia.lib.model;

public enum ActionType {
    DEBIT("debit"),
    CREDIT("credit"),
    ALL("all");

    public String getSsName() {
        return ssName;
    }

    public void setSsName(String ssName) {
        this.ssName = ssName;
    }

    String ssName;
    ActionType(String ssName) {
        this.ssName=ssName;
    }

    /**
     * Compares the input case-insensitively with each constant's current ssName, so "Debit" gives
     * DEBIT; null or unknown text gives null.
     */
    public static ActionType fromString(String sAction) {
        ActionType result = null;
        if (DEBIT.getSsName().equalsIgnoreCase(sAction)) {
            result = DEBIT;
        } else if (CREDIT.getSsName().equalsIgnoreCase(sAction)) {
            result = CREDIT;
        } else if (ALL.getSsName().equalsIgnoreCase(sAction)) {
            result = ALL;
        }
        return result;
    }
}
