/*
 * Copies a file in 8 KB chunks, creating the destination's parent folders, and reports the byte
 * count or -1 on failure.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 附件文件的保存
 */
public class AttachmentStore {

    /**
     * 复制文件，返回复制的字节数，失败时为 -1
     */
    public static long copy(String srcPath, String dstPath) {
        File src = new File(srcPath);
        // A missing source gives -1 before anything is created on disk.
        if (!src.exists()) {
            return -1;
        }
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            // The mkdirs result is not checked; if the folder cannot be made, opening the output
            // throws and the method returns -1.
            dst.getParentFile().mkdirs();
        }
        long total = 0;
        // try-with-resources closes both streams on every path; an existing destination file is
        // overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // Example: a 20000-byte file reads 8192, 8192 and 3616 bytes, giving a total of
                // 20000.
                total += read;
            }
        } catch (IOException e) {
            return -1;
        }
        return total;
    }
}
