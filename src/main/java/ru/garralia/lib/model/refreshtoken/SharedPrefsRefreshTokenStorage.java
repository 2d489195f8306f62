/*
 * Keeps the refresh token in a private SharedPreferences file, encrypted by a StringCipher with
 * the caller's salt, next to a boolean flag that records whether a token is stored.
 * setRefreshToken encrypts and writes both entries. getRefreshToken decrypts with the salt it is
 * given, so callers must pass the salt used when saving. hasRefreshToken reads only the flag,
 * never the token.
 */
package ru.garralia.lib.model.refreshtoken;

import android.annotation.SuppressLint;
import android.content.Context;

import ru.garralia.lib.crypto.AesStringCipher;
import ru.garralia.lib.crypto.StringCipher;

public class SharedPrefsRefreshTokenStorage
        implements RefreshTokenStorage {
    private static final String PREFS = "refresh_token_storage_prefs";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String HAS_REFRESH_TOKEN = "has_refresh_token";
    private Context context;
    private StringCipher cipher;

    public SharedPrefsRefreshTokenStorage(Context context) {
        this.context = context;
        // The one-argument constructor falls back to AesStringCipher; the other lets callers
        // supply their own cipher.
        cipher = new AesStringCipher();
    }

    public SharedPrefsRefreshTokenStorage(Context context, StringCipher cipher) {
        this.context = context;
        this.cipher = cipher;
    }

    @Override
    public void clearRefreshToken() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .remove(REFRESH_TOKEN)
                .putBoolean(HAS_REFRESH_TOKEN, false)
                .apply();
    }

    @Override
    public String getRefreshToken(String salt) {
        // With nothing stored the lookup yields null, and that null goes straight to the cipher's
        // decrypt.
        String encryptedRefreshToken = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(REFRESH_TOKEN, null);
        return cipher.decrypt(salt, encryptedRefreshToken);
    }

    @Override
    public boolean hasRefreshToken() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(HAS_REFRESH_TOKEN, false);
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void setRefreshToken(String salt, String refreshToken) {
        String encryptedRefreshToken = cipher.encrypt(salt, refreshToken);
        // commit blocks until the write is done, so a read made right after sees the new token.
        // clearRefreshToken uses apply, which writes in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(REFRESH_TOKEN, encryptedRefreshToken)
                .putBoolean(HAS_REFRESH_TOKEN, true)
                .commit(); // synchronous write
    }
}
