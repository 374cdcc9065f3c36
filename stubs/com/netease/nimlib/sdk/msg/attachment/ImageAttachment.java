// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// an image sent with a message; here the thumbnail is the image itself.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    /** the app reads the size under "w" and "h" */
    private int w;
    private int h;

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        w = options.outWidth;
        h = options.outHeight;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }
}
