/*
 * Converts files to Base64 text and back, using Android's Base64 with DEFAULT flags.
 * encodeFileToBase64 reads a whole file into memory and encodes it. getBase64Payload builds on
 * that result. decodeBase64ToFile writes the decoded bytes to a path, replacing any file already
 * there.
 */
package com.sylarel.enplus.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64FileUtils {

    /**
     * Returns "" when the path is empty or the file can't be read. If the text contains a comma,
     * only the second comma-separated piece is kept, and "" is returned when nothing follows the
     * first comma. Otherwise the whole encoded text is returned.
     */
    public static String getBase64Payload(String filePath) {
        String base64 = encodeFileToBase64(filePath);
        String base64Payload = "";
        if (base64 == null) {
            return base64Payload;
        }
        if (base64.contains(",")) {
            String[] base64Array = base64.split(",");
            if (base64Array.length > 1) {
                base64Payload = base64Array[1];
            }
        } else {
            base64Payload = base64;
        }
        return base64Payload;
    }

    /**
     * 文件转Base64
     */
    public static String encodeFileToBase64(String filePath) {
        String base64 = null;
        InputStream in = null;
        // A null or empty path skips reading and returns null. An IOException is printed and also
        // leaves the result null, which callers must check.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                in = new FileInputStream(filePath);
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return base64;
    }

    /**
     * Returns true only after the write, flush and close succeed. A missing directory or another
     * IO failure is printed and returns false. Base64.decode throws IllegalArgumentException on
     * malformed input before any file is opened, and that exception is not caught here.
     */
    public static boolean decodeBase64ToFile(String base64File, String filePath) {
        boolean state = false;
        FileOutputStream out = null;
        byte[] bytes = Base64.decode(base64File, Base64.DEFAULT);
        // 处理数据
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        try {
            out = new FileOutputStream(filePath);
            out.write(bytes);
            out.flush();
            out.close();
            state = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close in finally covers the paths where an exception skipped the close inside
            // the try.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }
}
