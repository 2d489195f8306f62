/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, or null on any
 * failure.
 */
package ru.ok.android.sdk.auth;

import java.security.MessageDigest;

public class Md5Hasher {

  public static final String md5(final String s) {
    final String MD5 = "md5";
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest
          .getInstance(MD5);
      // getBytes uses the platform default charset, so non-ASCII input hashes according to that
      // charset.
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();
      for (int i = 0; i < messageDigest.length; i++) {
        // Each signed byte becomes two hex digits, for example -1 gives FF and 10 gives 0A.
        hexString.append(String.format("%02X", messageDigest[i]));
      }
      return hexString.toString().toLowerCase();

    } catch (Exception e) {
      // Also reached for a null input, since s.getBytes throws inside the try.
      return null;
    }
  }

}
