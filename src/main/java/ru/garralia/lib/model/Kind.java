/*
 * Turns a quest kind string into a constant: exactly "special" gives SPECIAL, and any other string
 * gives STANDART.
 */
package ru.garralia.lib.model;

@SuppressWarnings("unused")
/**
 * Тип квеста
 */
public enum Kind {
    STANDART,
    SPECIAL;

    public static Kind fromString(String s){
        Kind kind = STANDART;

        switch (s) {
            case "special":
                kind = SPECIAL;
                break;
        }

        return kind;
    }
}
