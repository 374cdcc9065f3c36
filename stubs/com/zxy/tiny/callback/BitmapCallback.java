// Stand-in for Tiny's com.zxy.tiny.callback.BitmapCallback (Tiny, the image compression library, is served from
// jcenter only): told the compressed bitmap, or isSuccess false with a null bitmap.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void callback(boolean isSuccess, Bitmap bitmap);
}
