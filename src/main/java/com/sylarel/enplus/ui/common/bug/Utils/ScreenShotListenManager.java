/*
 * Watches the internal and external image tables of MediaStore and reports screenshot paths to
 * OnScreenShotListener. A change notification from either MediaObserver runs handleMediaChange on
 * the main thread. That method reads only the newest image row, filters it through isScreenShot,
 * and skips a path equal to the last one reported. Calls to startListen and stopListen must be
 * paired. The static ISnapShotCallBack is a separate process-wide slot that is only stored and
 * returned here.
 */
package com.sylarel.enplus.ui.common.bug.Utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.sylarel.enplus.ui.common.bug.CallBack.ISnapShotCallBack;

/**
 * 截屏监听：监听媒体库新增的图片，路径或名称含截屏关键字且是刚生成的图片时回调OnScreenShotListener
 */
public class ScreenShotListenManager {

    /**
     * These are matched against the lower-cased path, so the Latin keywords must stay lower case.
     * For example, a file named Screenshot_1.png matches through "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /**
     * Only the file path and the add time are read. MediaStore keeps DATE_ADDED in seconds since
     * the epoch.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
    /** 图片生成后多少秒内算作刚截的屏 */
    private static final long MAX_AGE_SECONDS = 10;

    private static ISnapShotCallBack snapShotCallBack;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    /**
     * Holds the path last passed to the listener, so repeated notifications about the same newest
     * image give a single callback.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // Keeps the application context when one exists, so the registered observers do not hold
        // on to the passed context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    /** 查看截屏图片的回调，全局一个 */
    public static void setSnapShotCallBack(ISnapShotCallBack callBack) {
        snapShotCallBack = callBack;
    }

    public static ISnapShotCallBack getSnapShotCallBack() {
        return snapShotCallBack;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Returns early when already listening, so a second call does not register a second pair
        // of observers.
        if (internalObserver != null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    public void stopListen() {
        // Each observer is unregistered and nulled, so a later startListen registers afresh. When
        // nothing is registered, this does nothing.
        if (internalObserver != null) {
            context.getContentResolver().unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            context.getContentResolver().unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleMediaChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // There is no selection and rows are sorted newest first, so the first row is the most
            // recently added image in that table.
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // Example: an image added 4 s ago, whose path contains "screenshot" and differs from
            // lastPath, is reported. One added 12 s ago is dropped by the age check.
            if (isScreenShot(path, dateAdded) && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            // 没有读取媒体库的权限时忽略
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenShot(String path, long dateAddedSeconds) {
        if (path == null) {
            return false;
        }
        // Milliseconds are divided by 1000 so both sides are in seconds. An age of exactly 10 s
        // still passes.
        if (System.currentTimeMillis() / 1000 - dateAddedSeconds > MAX_AGE_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            // Giving the main-thread handler makes onChange, and with it the query and the
            // listener call, run on the main thread.
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaChange(contentUri);
        }
    }

    /** 截屏的回调 */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
