package com.pelraren.view.cell.utils;

import java.security.MessageDigest;

/**
 * 摘要类
 */
public final class DigestUtils {

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 防止实例化.
     */
    private DigestUtils() {
        throw new AssertionError();
    }

    /**
     * Converts a byte array into an array of characters that represent the
     * hexidecimal values of each byte in order. The returned array will be
     * double the length of the passed array, as it takes two characters to
     * represent any given byte.
     *
     * @param data byte[] data to convert to Hex characters.
     * @return A char[] containing hexidecimal characters
     */
    protected static char[] encodeHex(byte[] data) {
        int l = data.length;
        // Two hex characters per byte. Empty input gives an empty array.
        char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Mask before shifting, because the byte is sign-extended to an int. For 0xAB (-85),
            // 0xF0 & -85 is 0xA0, and shifting by 4 gives index 10, 'a'.
            out[j++] = hexDigits[(0xF0 & data[i]) >> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }

        return out;
    }

    /**
     * Returns null for null input and for any failure. Otherwise returns 32 lowercase hex
     * characters of the MD5 of the UTF-8 bytes.
     */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] b = messageDigest.digest(s.getBytes("UTF-8"));
            return new String(encodeHex(b));
        } catch (Throwable e) {
            return null;
        }
    }


}
