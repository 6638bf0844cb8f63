/*
 * Returns the MD5 digest of a string, encoded in the given charset, as lowercase hex.
 */
package com.welrolio.statistic;

import java.security.MessageDigest;

/**
 * @Description:MD5加密工具
 */
public class MD5Util {

    /**
     * MD5Encode() - 按指定字符集取字符串的MD5
     * @return 32位小写十六进制串
     */
    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuffer result = new StringBuffer();
            for (byte b : digest) {
                // `& 0xff` turns the signed byte into 0–255 so %02x always writes two digits: byte
                // −1 → 255 → "ff", byte 5 → "05".
                result.append(String.format("%02x", b & 0xff));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // An unknown charset or any other failure yields null.
            return null;
        }
    }

}
