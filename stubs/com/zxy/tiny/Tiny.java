// Stand-in for Tiny's com.zxy.tiny.Tiny (the image compression library, served from jcenter only). Compresses for
// real with android.graphics: the source image is decoded with a sample size that brings its longer side down to
// at most MAX_SIDE pixels, turned upright by its EXIF orientation, scaled down to MAX_SIDE if still larger, and,
// for a file, written as a JPEG of QUALITY into the app's cache folder. The work runs on a background thread and
// the callback is answered on the main thread.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tiny {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 76;

    private static final Tiny INSTANCE = new Tiny();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Source source(String path) {
        return new Source(path);
    }

    /** Options of a compression to a bitmap. */
    public static class BitmapCompressOptions {
    }

    /** Options of a compression to a file. */
    public static class FileCompressOptions {
    }

    /** The image to compress. */
    public class Source {

        private final String path;

        Source(String path) {
            this.path = path;
        }

        public BitmapRequest asBitmap() {
            return new BitmapRequest(path);
        }

        public FileRequest asFile() {
            return new FileRequest(path);
        }
    }

    public class BitmapRequest {

        private final String path;

        BitmapRequest(String path) {
            this.path = path;
        }

        /**
         * The options are ignored in this stub, so every bitmap gets the fixed MAX_SIDE limit;
         * Tiny itself applies the size settings passed here.
         */
        public BitmapRequest withOptions(BitmapCompressOptions options) {
            return this;
        }

        public void compress(final BitmapCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(bitmap != null, bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    public class FileRequest {

        private final String path;

        FileRequest(String path) {
            this.path = path;
        }

        /**
         * The options are ignored in this stub, so every file gets the fixed MAX_SIDE limit and
         * QUALITY; Tiny itself applies the size, quality and output settings passed here.
         */
        public FileRequest withOptions(FileCompressOptions options) {
            return this;
        }

        public void compress(final FileCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final String outfile = compressToFile(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(outfile != null, outfile);
                            }
                        }
                    });
                }
            });
        }
    }

    private Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int degrees = readRotation(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            matrix.postScale(scale, scale);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
            }
            bitmap = transformed;
        }
        return bitmap;
    }

    private int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private String compressToFile(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            return null;
        }
        File dir = application != null ? new File(application.getCacheDir(), "tiny") : new File(System.getProperty("java.io.tmpdir"), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        File out = new File(dir, "tiny_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                return null;
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
