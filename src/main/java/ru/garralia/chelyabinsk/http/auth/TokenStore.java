/*
 * Contract for reading, saving, checking and clearing the stored session token.
 */
package ru.garralia.chelyabinsk.http.auth;

public interface TokenStore {

    SessionToken getToken();

    void saveToken(SessionToken session);

    boolean isExpired();

    boolean isEmpty();

    void clear();
}
