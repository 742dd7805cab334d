/*
 * Produces MD5 digests as 32-character lowercase hex, in full or cut to the middle half.
 */
package com.valtemex.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String md5Half(String str) {
        // Keeps hex characters 8 to 23, the middle 16 of 32; null passes through.
        String result = md5(str);
        if (result != null)
            result = result.substring(8, 24);
        return result;
    }

    public static String md5(String sStr) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes in that
            // encoding.
            byte[] md5bytes = md5.digest(sStr.getBytes());
            StringBuffer hexValue = new StringBuffer();
            for (byte aMd5bytes : md5bytes) {
                int val = ((int) aMd5bytes) & 0xff;
                // Pads values below 16 with a zero so each byte is two characters: 0x0a becomes
                // "0a".
                if (val < 16) {
                    hexValue.append(0);
                }
                hexValue.append(Integer.toHexString(val));
            }
            result = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }
}
