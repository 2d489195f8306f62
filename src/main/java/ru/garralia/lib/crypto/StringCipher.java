/*
 * Contract for turning a string into ciphertext under a key string and back again.
 */
package ru.garralia.lib.crypto;

public interface StringCipher {
    String encrypt(String key, String value);
    String decrypt(String key, String encrypted);
}
