/*
 * Keeps the session in one private SharedPreferences file: the access token, its lifetime and its
 * creation time in plain form, and the refresh token encrypted with AES-CBC under a key derived
 * from a PIN. getToken rebuilds a SessionToken from the plain values only, so the refresh token
 * comes back only through getRefreshToken with the PIN that saved it. clear and clearRefreshToken
 * remove the two groups separately.
 */
package ru.garralia.chelyabinsk.http.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SessionStorage implements TokenStore {

    private static final String SHARED_PREF_NAME = "session_storage_prefs";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final String EXPIRE_KEY = "expire_in";
    private static final String CREATION_TIME_KEY = "creation_time";

    private Context context;
    private byte[] iv = new byte[16];

    public SessionStorage(Context context) {
        super();
        this.context = context;
    }

    private String encrypt(String PIN, String value) throws GeneralSecurityException {
        byte[] raw = makeKey(PIN);
        // The value is Base64-encoded before encryption and the ciphertext encoded again, so
        // decrypt undoes both layers in reverse order.
        byte[] encodedValue = Base64.encode(value.getBytes(), Base64.DEFAULT);

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(encodedValue);
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    // Takes the first 16 bytes of the Base64-encoded PIN, padding with '0' if it is shorter
    private static byte[] makeKey(String PIN) {
        // Example: PIN "1234" encodes to eight Base64 characters plus the line break DEFAULT
        // appends, nine bytes in all, so the last seven key bytes become '0'. Twelve PIN bytes
        // already fill all 16, so bytes after the twelfth do not change the key.
        byte[] encodedPin = Base64.encode(PIN.getBytes(), Base64.DEFAULT);
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++) {
            try {
                key[i] = encodedPin[i];
            } catch (IndexOutOfBoundsException exception) {
                key[i] = (byte) "0".getBytes()[0];
            }
        }

        return key;
    }

    private String decrypt(String PIN, String encrypted) throws GeneralSecurityException {
        byte[] raw = makeKey(PIN);
        byte[] encryptedDecoded = Base64.decode(encrypted, Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(encryptedDecoded);

        // The decrypted bytes are themselves Base64 text, so one more decode gives the original
        // token.
        return new String(Base64.decode(decrypted, Base64.DEFAULT));
    }

    /**
     * Returns null when no refresh token is stored; if decryption fails, for example with a
     * different PIN, the GeneralSecurityException reaches the caller.
     */
    public String getRefreshToken(String PIN) throws GeneralSecurityException {
        String rawToken = getSharedPreferences().getString(REFRESH_TOKEN_KEY, null);
        String refreshToken = null;
        if (rawToken != null) {
            try {
                refreshToken = decrypt(PIN, rawToken);
            } catch (GeneralSecurityException e) {
                throw e;
            }
        }
        return refreshToken;
    }

    @Override
    public SessionToken getToken() {
        SharedPreferences prefs = getSharedPreferences();
        String accessToken = prefs.getString(ACCESS_TOKEN_KEY, "");
        long expiresIn = prefs.getLong(EXPIRE_KEY, 0);
        long creationTime = prefs.getLong(CREATION_TIME_KEY, 0);
        // Missing values default to an empty access token and zeros, and the refresh token is
        // always null here.
        return new SessionToken(accessToken, null, expiresIn, creationTime);
    }

    @SuppressLint("CommitPrefEdits")
    public void saveRefreshToken(String token, String PIN) {
        String refreshToken = null;
        try {
            refreshToken = encrypt(PIN, token);
        } catch (GeneralSecurityException e) {

        }
        // If encryption failed, refreshToken is still null, and putString with null removes the
        // key. commit writes synchronously.
        getSharedPreferences()
                .edit()
                .putString(REFRESH_TOKEN_KEY, refreshToken)
                .commit();
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void saveToken(SessionToken token) {
        // A null token is ignored and the stored values stay as they were.
        if (token != null) {
            getSharedPreferences()
                    .edit()
                    .putString(ACCESS_TOKEN_KEY, token.getAccessToken())
                    .putLong(EXPIRE_KEY, token.getExpiresIn())
                    .putLong(CREATION_TIME_KEY, token.getCreationTime())
                    .commit();
        }
    }

    @Override
    public boolean isExpired() {
        SessionToken session = getToken();
        // With nothing stored, creation time and lifetime are both 0, so the token counts as
        // expired.
        return (session == null || session.isExpired());
    }

    @Override
    public boolean isEmpty() {
        // No access token stored (never signed in, or cleared on logout).
        return getToken().getAccessToken().isEmpty();
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void clear() {
        // The refresh token is left in place; logout calls clearRefreshToken for it separately.
        getSharedPreferences()
                .edit()
                .remove(ACCESS_TOKEN_KEY)
                .remove(EXPIRE_KEY)
                .remove(CREATION_TIME_KEY)
                .commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void clearRefreshToken() {
        // Unlike the other writes this uses apply, which saves to disk asynchronously.
        getSharedPreferences()
                .edit()
                .remove(REFRESH_TOKEN_KEY)
                .apply();
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }
}
