/*
 * Launches the system camera to write a photo to the path given in the starting intent. It
 * finishes with RESULT_OK, echoing back both extras, only when the camera reports success and the
 * file exists; every other outcome ends in RESULT_CANCELED.
 */
package com.sylarel.enplus.frame.ocr.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 证件/银行卡拍照页：用系统相机把照片拍到 outputFilePath，返回时带回 contentType（IDCardFront、IDCardBack、bankCard 等）
 */
public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    private static final int REQUEST_TAKE_PICTURE = 100;

    private String outputFilePath;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read again from the intent on every creation, so both fields survive the
        // activity being recreated while the camera is open. The path extra must be present,
        // because it is turned into a File below.
        outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        // Only on first creation; after a recreation the camera request is already outstanding and
        // its result still arrives in onActivityResult, so the camera is not launched a second
        // time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFilePath)));
            try {
                startActivityForResult(intent, REQUEST_TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                // No app can handle the capture intent, so the page closes at once as cancelled.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PICTURE) {
            if (resultCode == RESULT_OK && new File(outputFilePath).exists()) {
                Intent result = new Intent();
                result.putExtra(KEY_CONTENT_TYPE, contentType);
                result.putExtra(KEY_OUTPUT_FILE_PATH, outputFilePath);
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
