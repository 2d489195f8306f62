/*
 * Checks that AesStringCipher turns a refresh token into a different string that decrypts back
 * only with the same key.
 */
package ru.garralia.lib.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesStringCipherTest {
    private final StringCipher cipher = new AesStringCipher();

    @Test
    public void encryptedTokenDecryptsWithItsKeyOnly() {
        String stored = cipher.encrypt("1234", "refresh-token-value");
        assertNotEquals("refresh-token-value", stored);
        assertEquals("refresh-token-value", cipher.decrypt("1234", stored));
        // A wrong key must return some other string; an exception here would fail the test.
        assertNotEquals("refresh-token-value", cipher.decrypt("4321", stored));
    }
}
