// Stand-in for Tiny's com.zxy.tiny.callback.FileCallback (Tiny, the image compression library, is served from
// jcenter only): told the path of the compressed file, or isSuccess false with a null path.
package com.zxy.tiny.callback;

public interface FileCallback {

    void callback(boolean isSuccess, String outfile);
}
