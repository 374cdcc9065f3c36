/*
 * Produces MD5 digests of a string's bytes, taken in the platform default charset, as lowercase
 * hex: the full 32-character form or a 16-character slice from the middle.
 */
package com.sylarel.enplus.tools;

import java.io.Serializable;
import java.security.MessageDigest;

public class Md5Utils implements Serializable {

    /**
     * Keeps characters 8 through 23 of the 32-character hex digest, which cover digest bytes 4
     * through 11.
     */
    public static String getMd5Sixteen(String plainText) {
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte[] b = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                // A byte widens to a signed int, so 0xFF arrives as −1 and adding 256 gives 255.
                // Values below 16 get a leading "0" so each byte takes two characters: 10 gives
                // "0a" and −1 gives "ff".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString().substring(8, 24);
    }

    /**
     * Any exception inside the try, including the NullPointerException from a null input, is
     * printed and yields "".
     */
    public static String getMd5Hex(String plainText) {
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte[] b = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


}
