package ru.talrolor.survey;

/**
 * Turns the addresses and texts of a localized poll into the ones to show. The poll engine keeps
 * them as they came, so the text is returned unchanged.
 */
public class UrlResolver {

    public static String resolve(String url) {
        return url;
    }
}
