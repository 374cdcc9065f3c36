/*
 * Lets the user type an identity-document number or fill it from a photo read by the OCR SDK, then
 * returns the number to the caller as a result extra. The OCR access token is requested in
 * onCreate before the layout is set. The camera icon starts CameraActivity with an output file
 * path, and onActivityResult reads that same picture file and passes it to recognizeIdCard, whose
 * callback writes the recognized number into the text field. The title-bar action checks the field
 * and finishes with RESULT_OK, and onDestroy releases the OCR instance.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.ocr.baidu.ocr.ui.camera.CameraActivity;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.io.File;

public class IdCardActivity extends BaseActivity {

    public static final String EXTRA_ID_TYPE = "extra_id_type";
    /**
     * Key under which the confirmed number is put in the result Intent.
     */
    public static final String EXTRA_ID_CARD = "extra_id_card";

    @BindView(R.id.id_card_et)
    EditText idCardEt;
    @BindView(R.id.id_card_ocr_iv)
    ImageView ocrIv;

    /**
     * Request code for the camera screen; onActivityResult's parameter of the same name shadows
     * this field, so the comparison there must use this.requestCode.
     */
    private final int requestCode = 1001;
    /**
     * Set true only by the success callback in initOcr.
     */
    private boolean accessTokenReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token request is started first; its result arrives later through the listener, not
        // as a return value.
        initOcr();
        setContentViewId(R.layout.activity_id_card);
    }

    @Override
    public void initView() {
        titlebar.setTitle("证件号码");
        titlebar.setRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = idCardEt.getText().toString();
                // An empty field only shows a prompt. Other text is accepted if it passes either
                // the identity-card check or the general certificate check, and is rejected with a
                // format message otherwise.
                if (TextUtils.isEmpty(idCard)) {
                    showToast("请输入证件号码");
                } else if (StringUtils2.isIdCardNumber(idCard) || StringUtils2.isCertificateNumber(idCard)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ID_CARD, idCard);
                    setResult(RESULT_OK, intent);
                    // setResult runs before the activity is closed through ActivityStack, so the
                    // caller receives the extra.
                    ActivityStack.getInstance().finishActivity((Activity) IdCardActivity.this);
                } else {
                    showToast("证件号码格式不正确");
                }
            }
        });
    }

    private void initOcr() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                accessTokenReady = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    @OnClick(R.id.id_card_ocr_iv)
    public void onViewClicked() {
        Intent intent = new Intent(IdCardActivity.this, CameraActivity.class);
        // The camera writes its picture to the file given by FileUtils.getPicFile.
        // onActivityResult rebuilds that path itself instead of reading it from the result Intent,
        // so both calls must resolve to the same file.
        intent.putExtra("outputFilePath", FileUtils.getPicFile(getApplication()).getAbsolutePath());
        // Requests a front-side capture; the camera hands contentType back in its result, and that
        // value chooses the card side passed to recognition.
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回后识别身份证
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            String resType = data.getStringExtra("contentType");
            String filePath = FileUtils.getPicFile(getApplicationContext()).getAbsolutePath();
            // A missing or unrecognized contentType skips recognition entirely, so no loading
            // dialog appears.
            if (!TextUtils.isEmpty(resType)) {
                if ("IDCardFront".equals(resType)) {
                    recognizeIdCard("front", filePath);
                } else if ("IDCardBack".equals(resType)) {
                    recognizeIdCard("back", filePath);
                }
            }
        }
    }

    /**
     * 身份证识别
     *
     * @param idCardSide 身份证正反面
     * @param filePath   图片路径
     */
    private void recognizeIdCard(String idCardSide, String filePath) {
        // The dialog opened here is closed in both the success and the error callback below.
        loadDialog.showDialog("正在识别...");
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        param.setImageQuality(20);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                closeLoadDialog();
                // A null result or one without an ID-number field counts as a failure. On success
                // the cursor goes after the last character; for example, an 18-character number
                // puts the selection at 18.
                if (result != null && result.getIdNumber() != null) {
                    idCardEt.setText(result.getIdNumber().getWords());
                    idCardEt.setSelection(result.getIdNumber().getWords().length());
                } else {
                    showToast("证件识别失败");
                }
            }

            @Override
            public void onError(OCRError error) {
                closeLoadDialog();
                // Errors are only logged and the user sees no message, though the loading dialog
                // is still closed.
                LogUtils.logInfo(error.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the shared OCR instance; a later IdCardActivity requests a token again in its
        // own onCreate.
        super.onDestroy();
        // 释放OCR资源
        OCR.getInstance().release();
    }
}
