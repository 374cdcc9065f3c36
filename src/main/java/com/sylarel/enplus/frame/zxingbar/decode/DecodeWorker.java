/*
 * Runs on the decode thread and turns each camera frame, sent as a decode message, into a
 * decode_succeeded message carrying the text or a decode_failed message, sent to the page's
 * CaptureHandler. Each frame is first rotated a quarter turn and passed to ZbarManager with the
 * page's finder rectangle. Only when that returns null is the whole rotated frame tried with the
 * ZXing QR reader. On success with the finder shown, the finder area is also written as a
 * greyscale JPEG to external storage before the result is sent. A quit message ends this thread's
 * looper.
 */
package com.sylarel.enplus.frame.zxingbar.decode;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxingbar.CaptureActivity;
import com.sylarel.enplus.frame.zxingbar.bitmap.PlanarYuvSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zbar.lib.ZbarManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

final class DecodeWorker extends Handler{

    /** 二维码扫描界面 */
    CaptureActivity captureActivity = null;

    /**
     * One reader is reused for every frame, which is why it is reset after each decode attempt.
     */
    private final QRCodeReader decoder; // 解码器
    private final Map<DecodeHintType, Object> hints; // 解码提示

    //*****************************************************************************************************************
    //***************************************************  构 造 函 数  ****************************************************
    //*****************************************************************************************************************

    /**
     * 构造函数
     *
     * @param captureActivity   打开摄像头的页面
     */
    DecodeWorker(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;

        decoder = new QRCodeReader(); // 解码器赋值，用于解析二维码

        // 解码参数
        hints = new Hashtable<DecodeHintType, Object>();
        // These hints go to every ZXing decode call: UTF-8 text, a more thorough search, and QR
        // codes as the format.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 解码字符集
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // 尽量提高识别精度
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE); // 只识别二维码
    }

    //*****************************************************************************************************************
    //*******************************************************  方 法  ******************************************************
    //*****************************************************************************************************************

    /**
     * 消息处理器
     * @param message
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:// 解码二维码
                // obj holds the frame bytes, arg1 its width and arg2 its height.
                decodeFrame((byte[])message.obj, message.arg1, message.arg2);
                break;

            case R.id.quit:
                // Quits the looper of the thread running this handler, which ends the decode
                // thread's message loop.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * 解码数据流
     * @param frameData
     * @param width
     * @param height
     */
    private void decodeFrame(byte[] frameData, int width, int height) {

        // Rotates the luminance grid 90 degrees clockwise: source row x, column y lands at row y,
        // column height-x-1 of a grid that is height wide. With width 4 and height 2, source index
        // 0 (row 0, col 0) goes to index 1, and index 4 (row 1, col 0) goes to index 0. Only the
        // first width*height bytes are moved; any bytes after them stay zero.
        byte[] rotatedData = new byte[frameData.length];
        Arrays.fill(rotatedData, (byte) 0);
        for (int x = 0; x < height; x++)
            for (int y = 0; y < width; y++)
                rotatedData[y * height + height - x - 1] = frameData[x * width + y];

        // After the rotation the frame is height wide and width tall, so the two sizes swap before
        // either decoder sees the data.
        int tmp = width; // Here we are swapping
        width = height;
        height = tmp;

        // Tries ZBar first, on the rotated data, limited to the finder rectangle taken from the
        // page.
        String resutText = new ZbarManager().decode(rotatedData, width, height, true, captureActivity.getFinderLeft(),
                captureActivity.getFinderTop(), captureActivity.getFinderWidth(), captureActivity.getFinderHeight());
        // A null from ZBar means no code was found there, so ZXing gets the whole frame as a
        // second attempt.
        if (resutText == null) {
            resutText = decodeWithZxingReader(rotatedData, width, height);
        }

        //如果扫描成功，将结果发送给扫码页面
        if (resutText != null) {
            // 将图片保存
            if (captureActivity.isFinderVisible()) {
                // Crops the rotated frame to the finder rectangle and turns it into greyscale ARGB
                // pixels for a Bitmap, whose row stride equals the crop width.
                PlanarYuvSource source = new PlanarYuvSource(rotatedData, width, height, captureActivity.getFinderLeft(), captureActivity.getFinderTop(),
                        captureActivity.getFinderWidth(), captureActivity.getFinderHeight(), false);

                int[] pixels = source.getGreyscalePixels();
                int w = source.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(pixels, 0, w, w, source.getHeight(),
                        Bitmap.Config.ARGB_8888);
                try {
                    // 保存文件的路径
                    String dirPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/Qrcode/";
                    // Writes to Qrcode/Qrcode.jpg under external storage, creating the folder when
                    // needed and deleting any earlier image first, so only the latest scan is
                    // kept.
                    File fileFolder = new File(dirPath);
                    if (!fileFolder.exists()) {
                        fileFolder.mkdirs();
                    }
                    File file = new File(dirPath + "Qrcode.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();

                    FileOutputStream stream = new FileOutputStream(file);

                    // Quality 100 is the highest JPEG setting; the finally closes the stream even
                    // if compressing or flushing throws.
                    try {
                        // 以JPEG格式保存
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.flush();
                    } finally {
                        stream.close();
                    }
                } catch (Exception e) {
                    // Any failure while saving is only printed, so the decoded result below is
                    // still sent.
                    e.printStackTrace();
                }
            }

            // When the page returns no handler, the result is dropped and nothing else happens.
            if (captureActivity.getCaptureHandler() != null) {
                Message message = new Message();
                message.obj = resutText;
                message.what = R.id.decode_succeeded;
                captureActivity.getCaptureHandler().sendMessage(message);
            }
        }

        //如果扫描失败，返回给CaptureActivity
        else {
            if (captureActivity.getCaptureHandler() != null) {
                // A failure makes CaptureHandler request the next frame, which keeps the scan loop
                // going.
                captureActivity.getCaptureHandler().sendEmptyMessage(R.id.decode_failed);
            }
        }
    }


    /**
     * Runs ZXing over the full rotated frame without cropping, and returns the text, or null when
     * no QR code is found.
     */
    private String decodeWithZxingReader(byte[] rotatedData, int width, int height) {

        Result result = null;

        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, width, height, 0, 0, width, height, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

            // A ReaderException means no code was found and leaves result null; other exceptions
            // are not caught here.
            result = decoder.decode(bitmap, hints);
        } catch (ReaderException re) {
            // 未识别到二维码
        } finally {
            // Clears the reader's state in every case, so the next frame starts fresh.
            decoder.reset();
        }

        return (result != null) ? result.getText() : null;
    }
}
