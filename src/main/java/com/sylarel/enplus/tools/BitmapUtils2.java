/*
 * Bitmap helpers that work on their own, with no shared state: sample-size math for decoding, JPEG
 * saving, watermarking, rotation, a 3×3 sharpening filter, conversion of views and drawables to
 * bitmaps, nine-patch drawing, file-type icons and resource id lookup by name. The lookups that
 * take no Context parameter read SessionHolder.context, so it must be set before they are called.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

    /**
     * The options must already hold the source size in outWidth and outHeight. Example: a
     * 4000×3000 source with a 1000×1000 target gives heightRatio 3 and widthRatio 4, and the
     * smaller value, 3, is returned. An image already within the target on both sides returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static void saveBitmap(String path, Bitmap bmp){
        // Always JPEG at a fixed quality of 40.
        saveBitmapWithQuality(path, bmp, 40);
    }

    /**
     * A null bitmap does nothing. A createNewFile failure is ignored because opening the stream
     * below creates or truncates the file anyway. If the stream can't be opened, the method
     * returns quietly. The output is JPEG whatever extension the path has.
     */
    public static void saveBitmapWithQuality(String path, Bitmap bmp, int quality) {
        if(bmp != null){
            File file = new File(path);
            try {
                file.createNewFile();
            } catch (IOException e1) {
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Matches the extension without its dot and is case-sensitive. For example, "docx" gives the
     * Word icon, while "DOCX" or "mp4" gives the generic icon. A null suffix throws
     * NullPointerException from the String switch.
     */
    public static int getFileIconRes(String suffix){
        int resId;
        switch (suffix) {
            case "doc":
            case "docx":
                resId = R.mipmap.a06_fu_word;  //word
                break;
            case "xls":
            case "xlsx":
                resId = R.mipmap.a06_fu_excel;//excel
                break;
            case "ppt":
            case "pptx":
            case "pps":
                resId = R.mipmap.a06_fu_ppt;   //ppt
                break;
            case "pdf":
                resId = R.mipmap.pdff;  //pdf
                break;
            case "txt":
                resId = R.mipmap.a06_fu_txt;  //txt
                break;
            case "zip":
            case "rar":
            case "7z":
                resId = R.mipmap.a06_fu_yasb;  //压缩包
                break;
            default:
                resId = R.mipmap.a06_fu_qt;// 其他文件
                break;
        }
        return resId;
    }

    /**
     * Returns src itself when the name, store and resId are all empty or zero. Otherwise it draws
     * onto a new ARGB_8888 copy and leaves src untouched. The text baselines sit 15dp (name) and
     * 36dp (store) above the bottom, so the store line appears above the name line. The icon's
     * left edge is 75dp in from the right edge and 5dp below the top.
     */
    public static Bitmap addWatermark(Context context, Bitmap src, String pickerName, String pickerStore, int resId){
        if(!TextUtils.isEmpty(pickerStore) || !TextUtils.isEmpty(pickerName) || resId != 0){
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(src, 0, 0, null);
            //字的设置
            int paddingTextleft = ScreenUtil2.dpToPx(8);
            int paddingNameText = ScreenUtil2.dpToPx(15);
            int paddingStoreText = ScreenUtil2.dpToPx(36);
            drawText(cv, paddingTextleft, h - paddingNameText, ScreenUtil2.dpToPx(12), pickerName);
            drawText(cv, paddingTextleft, h - paddingStoreText, ScreenUtil2.dpToPx(10), pickerStore);
            //icon的设置
            int paddingIcon = ScreenUtil2.dpToPx(75);//右边间隔
            int paddingIconTop = ScreenUtil2.dpToPx(5);
            drawIcon(cv, w - paddingIcon, paddingIconTop, context, resId);
            cv.save(Canvas.ALL_SAVE_FLAG);//全部保存
            cv.restore();//恢复画布
            return newb;
        }
        return src;

    }

    /**
     * The y value is the text baseline, so descenders fall below it. Null or empty content draws
     * nothing. The text is drawn white and anti-aliased at fontSize pixels.
     */
    private static void drawText(Canvas canvas, float paddingLeft_, float paddingHieht_, int fontSize, String content){
        if(!TextUtils.isEmpty(content)){
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            Rect bounds = new Rect();
            textPaint.setTextSize(fontSize);
            textPaint.getTextBounds(content,0,content.length(),bounds);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(content, paddingLeft_, paddingHieht_,textPaint);
        }
    }


    /**
     * A resId of 0 draws nothing. The resource is decoded again on every call and drawn unscaled
     * with its top-left corner at the given point.
     */
    private static void drawIcon(Canvas canvas, float paddingLeft, float paddingIconTop, Context context, int resId){
        if(resId != 0) {
            Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), resId);
            canvas.drawBitmap(watermark, paddingLeft, paddingIconTop, null);
        }
    }

    /**
     * view转Bitmap
     * @param v
     * @return
     */
    public static Bitmap createBitmapFromView(View v){
        // The view must already have a nonzero size, because Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height, for example before the first layout
        // pass.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Laying the view out again at the origin, at its current size, puts its content at canvas
        // 0,0 even when the view sits at an offset inside its parent.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(canvas);
        return bmp;
    }

    /**
     * 参数：输入的位图和旋转角度
     * 功能：将输入的位图旋转指定角度
     */
    public static Bitmap rotateBitmap(Bitmap inputBitmap, float degrees) {
        // Null input returns null. createBitmap with a rotation matrix sizes the result to the
        // rotated bounds, so 90° turns 200×100 into 100×200. Passing true filters pixels for
        // smoother edges at angles that aren't right angles.
        Bitmap outputBitmap = null;
        if(inputBitmap != null){
            Matrix matrix = new Matrix();
            //使用matrix对bitmap进行旋转
            matrix.postRotate(degrees);
            //根据@matrix对@inputBitmap进行旋转后，得到@outputBitmap
            outputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0,
                    inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
        }
        return outputBitmap;
    }

    /**
     * 参数：输入的位图
     * 功能：采用高拉普拉斯算子，实现图像的锐化（边缘增强）
     * 原理：使用高拉普拉斯算子对原位图上的每一像素值及其周围的8个像素点进行数值卷积运算。
     * 注意：(1)所采用的高拉普拉斯算子中各元素之和为1，亮度变化不大。
     * （2）适当降低了卷积核中减数值，对原始效果起到增强作用。
     * （3）卷积核（kernel）适用于各种相似的运算，如模糊化、锐化、边缘检测、线性变换等。
     */
    public static Bitmap sharpenBitmap(Bitmap inputBitmap){
        int[] kernel = {-1,-1,-1,-1,9,-1,-1,-1,-1};//高拉普拉斯算子
        int pixR = 0;//像素点R值
        int pixG = 0;//像素点G值
        int pixB = 0;//像素点B值
        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        // The output is RGB_565, so alpha is dropped and colors are cut to 5/6/5 bits.
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int[] pix = new int[width*height];//定义一纬数组接收图像像素
        inputBitmap.getPixels(pix, 0, width, 0, 0, width, height);
        // The convolution reads from the untouched copy src while writing into pix, so pixels
        // already sharpened never feed into their neighbours. The first and last rows and columns
        // are never written, so they keep their original colors.
        int[] src = pix.clone();
        int r = height - 1;
        int c = width - 1;
        for(int i=1; i<r; i++){//第1行和第n行除外（行outputBitmap）
            for(int j=1; j<c; j++){//第1列和第n+1列除外（列outputBitmap）
                int idx = 0;//当作为3*3矩阵在一维数组中访问时需要
                for(int m=-1; m<=1; m++){//共九个点做卷积运算
                    for(int n=-1; n<=1; n++){
                        //分别提取图像中该像素点的RGB值
                        int color = src[(i+n)*width+j+m];
                        int cr = Color.red(color);
                        int cg = Color.green(color);
                        int cb = Color.blue(color);
                        //对相关位置的像素点与高反差卷积核的加权运算
                        pixR += cr * kernel[idx];
                        pixG += cg * kernel[idx];
                        pixB += cb * kernel[idx];
                        idx++;
                    }
                }

                // In a flat area of 200 the sum is 9×200 − 8×200 = 200; edges are clamped to 0..255.
                pix[i*width+j] = Color.argb(255, Math.min(255,Math.max(0,pixR)),
                        Math.min(255,Math.max(0,pixG)), Math.min(255,Math.max(0,pixB)));
                // The accumulators are declared outside the loops, so they must be cleared before
                // the next pixel.
                pixR = 0;
                pixG = 0;
                pixB = 0;
            }
        }
        outputBitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return outputBitmap;
    }

    /**
     * Looks up a mipmap by name in the app's own package. An unknown name (id 0) falls back to a
     * fixed default mipmap, so the result is never 0.
     */
    public static int getMipmapId(Context context, String name){
        ApplicationInfo mApplicationInfo=context.getApplicationInfo();
        int id = context.getResources().getIdentifier(name, "mipmap",mApplicationInfo.packageName);
        if(id == 0){
            id = R.mipmap.a00_03_ger;
        }
        return id;
    }

    /**
     * Same lookup as getMipmapId but through SessionHolder.context, and it returns 0 when the name
     * is unknown.
     */
    public static int getMipmapIdFromRes(String name){
        ApplicationInfo mApplicationInfo= SessionHolder.context.getApplicationInfo();
        return SessionHolder.context.getResources().getIdentifier(name, "mipmap",mApplicationInfo.packageName);
    }

    /**
     * subName is the resource name and name is its type, as in ("ic_x", "drawable"). Returns 0
     * when no such resource exists.
     */
    public static int getResourceId(String subName, String name){
        ApplicationInfo mApplicationInfo= SessionHolder.context.getApplicationInfo();
        return SessionHolder.context.getResources().getIdentifier(subName, name, mApplicationInfo.packageName);
    }

    /**
     * The bitmap must carry a nine-patch chunk, as when it is decoded from a .9 resource. Its
     * stretchable areas then scale so the image fills dst.
     */
    public static void drawNinePatch(Canvas canvas, Bitmap bitmap, Rect dst){
        byte[] chunk =  bitmap.getNinePatchChunk();
        NinePatch patch = new NinePatch(bitmap, chunk, null);
        patch.draw(canvas, dst);
    }

    /**
     * Drawable转bitmap
     * @param icon_size 大小
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(int icon_size, Drawable drawable){
        // A BitmapDrawable is scaled by icon_size over its intrinsic height, keeping the aspect
        // ratio. For example, icon_size 48 and an intrinsic height of 96 give a scale of 0.5, so a
        // 200×96 bitmap becomes 100×48.
        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            if(bitmap != null && bitmap.getHeight() > 0){
                Matrix matrix = new Matrix();
                float scale = icon_size * 1.0f/bd.getIntrinsicHeight();
                matrix.postScale(scale, scale);
                //按缩放比例生成新位图
                bitmap = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                return bitmap;
            }
        }

        // Any other drawable, or a BitmapDrawable with no usable bitmap, is stretched to fill a
        // square icon_size canvas.
        Bitmap bitmap = Bitmap.createBitmap(icon_size,icon_size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
