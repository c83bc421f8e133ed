/*
 * Hashes text with MD5 and hex-encodes the digest; GetMD5Code fixes the encoding to UTF-8.
 */
package com.mivivik.cordova.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Utils {

    public static String MD5Encode(String text, String charsetName) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null charset falls back to the platform default encoding.
            byte[] bytes = charsetName == null ? text.getBytes() : text.getBytes(charsetName);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(bytes)) {
                // & 0xff makes each byte unsigned, so -1 prints as "ff", and %02x pads 10 to "0a";
                // the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown charset comes out as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static String GetMD5Code(String text) {
        return MD5Encode(text, "UTF-8");
    }
}
