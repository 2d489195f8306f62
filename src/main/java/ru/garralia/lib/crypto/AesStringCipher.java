/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 16-byte key
 * derived from the caller's key string. encrypt Base64-encodes the value, encrypts it under a
 * fresh random 16-byte IV, prepends the IV to the ciphertext and Base64-encodes the result.
 * decrypt reverses those steps: it decodes the input, takes the first 16 bytes as the IV, decrypts
 * the rest and Base64-decodes the plaintext. Both methods return null when a
 * GeneralSecurityException is caught.
 */
package ru.garralia.lib.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCipher implements StringCipher {
    private static final int IV_LENGTH = 16;
    /**
     * One SecureRandom per instance supplies a new IV on every encrypt call.
     */
    private final SecureRandom random = new SecureRandom();

    // Base64 of the key, cut to 16 bytes or padded with '0'
    private static byte[] padKey(String key) {
        // A key of 12 or more bytes yields at least 16 Base64 characters, so only its first 12
        // bytes affect the AES key.
        byte[] rawKey = Base64.encode(key.getBytes(), Base64.DEFAULT);
        byte[] paddedKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            try{
                // When rawKey is shorter than 16, reading past its end throws, and the catch fills
                // that position with '0'.
                paddedKey[i] = rawKey[i];
            }catch (IndexOutOfBoundsException e){
                paddedKey[i] = '0';
            }
        }
        return paddedKey;
    }

    @Override
    public String encrypt(String key, String value) {
        String result = null;
        try {

            byte[] paddedKey = AesStringCipher.padKey(key);
            // The value is Base64-encoded before encryption, so decrypt must Base64-decode after
            // decrypting.
            byte[] raw = Base64.encode(value.getBytes(), Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(paddedKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[IV_LENGTH];
            // A random IV makes two encryptions of the same value under the same key produce
            // different output.
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(raw);
            // Output layout: bytes 0 to 15 are the IV and the ciphertext follows. For example, 20
            // raw bytes are padded to 32, giving 48 bytes before the outer Base64 encoding.
            byte[] output = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
            result = Base64.encodeToString(output, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {

        }
        // Null means a GeneralSecurityException was caught during encryption.
        return result;
    }

    @Override
    public String decrypt(String key, String encrypted) {
        String result = null;
        try {

            byte[] paddedKey = AesStringCipher.padKey(key);
            byte[] encryptedRaw = Base64.decode(encrypted, Base64.DEFAULT);
            // An input of 16 bytes or fewer has no ciphertext after the IV, so null is returned
            // without attempting decryption.
            if (encryptedRaw.length <= IV_LENGTH) {
                return null;
            }
            SecretKeySpec skeySpec = new SecretKeySpec(paddedKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is read from the first 16 bytes, mirroring how encrypt prepends it.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(encryptedRaw, 0, IV_LENGTH));
            // Only the bytes after the IV are decrypted; padding is checked and removed here.
            byte[] decrypted = cipher.doFinal(encryptedRaw, IV_LENGTH, encryptedRaw.length - IV_LENGTH);

            // The plaintext is Base64 text produced by encrypt, and it is decoded and then turned
            // into a String with the platform default charset.
            result = new String(Base64.decode(decrypted, Base64.DEFAULT));
        } catch (GeneralSecurityException e) {

        }
        return result;
    }
}
