/*
 * Contract for saving, reading, checking and clearing a salted refresh token.
 */
package ru.garralia.lib.model.refreshtoken;

public interface RefreshTokenStorage {
    void clearRefreshToken();
    String getRefreshToken(String salt);
    boolean hasRefreshToken();
    void setRefreshToken(String salt, String refreshToken);
}
