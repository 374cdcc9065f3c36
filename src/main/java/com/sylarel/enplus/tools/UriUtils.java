/*
 * Turns a Uri into a file path. file URIs give their path directly, and content URIs are queried
 * for the media DATA column. Null, other schemes, empty results and null cursors yield null.
 */
package com.sylarel.enplus.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转本地文件路径
 */
public final class UriUtils {

    private UriUtils() {
    }

    /** file:// 直接取路径，content:// 查询媒体库的 DATA 列；取不到返回 null */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // The query can return null, and that case falls through to null.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Only the first row is read. getColumnIndexOrThrow throws if the provider
                        // lacks the column, and the finally block still closes the cursor.
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // Closing in finally releases the cursor both on return and on an exception.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
