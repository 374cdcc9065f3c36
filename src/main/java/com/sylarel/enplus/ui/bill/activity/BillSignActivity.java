/*
 * Full-screen signature pad that saves the drawing to a JPEG file, uploads it, and returns the
 * server's file code plus the local path to the caller. Submit saves the file, then posts message
 * 3 with a one-second delay so that SignHandler runs uploadSign. The upload callback reports back
 * with message 1, which returns the result, or message 2, which shows a toast and re-enables
 * submit. Submit stays disabled from the start of a submission until a failure re-enables it or
 * the page finishes.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.customview.SignPathView;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.LoadDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @description 票据手签界面
 */

public class BillSignActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.sign_path_view)
    SignPathView pathView;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.clear_iv)
    ImageView clearIv;
    @BindView(R.id.submit_iv)
    ImageView submitIv;
    @BindView(R.id.hint_sign_tv)
    TextView hintSignTv;
    private LoadDialog loadDialog;

    private String signFilePath;
    /**
     * Created in a field initializer, so it handles messages on the looper of the thread that
     * constructs the activity, including those sent from the upload callback.
     */
    private final Handler handler=new SignHandler(this);

    /**
     * Filled only after a successful upload; returnResult sends fileCode back under "url".
     */
    private String fileCode="";
    private String fileUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //设置Activity全屏显示，隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bill_sign);
        initViews();
    }

    public void initViews(){
        ButterKnife.bind(this);
        loadDialog=new LoadDialog(this);
        pathView.setTextView(hintSignTv);
        SkinHelper.applySkinToViews(titleTv, hintSignTv, clearIv, closeIv, submitIv);
    }

    @OnClick({R.id.close_iv, R.id.clear_iv, R.id.submit_iv})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_iv:
                finish();
                break;
            case R.id.clear_iv:
                pathView.clear();
                hintSignTv.setVisibility(View.VISIBLE);
                break;
            case R.id.submit_iv:
                if(pathView.hasSignature()){//判断画布中是否有手写文字
                    // Disabled before saving so repeated taps cannot start a second upload, and
                    // every failure path below turns it back on.
                    submitIv.setEnabled(false);
                    //先生成图片文件，再上传签名到服务器
                    signFilePath=FileUtils.getManualSignDir();
                    // Example: a directory "d/" and millis 12345 give "d/sign12345.jpg". The
                    // directory string is joined directly, so it must already end with a
                    // separator.
                    signFilePath=signFilePath+"sign"+System.currentTimeMillis()+".jpg";
                    try {//保存图片，延时后执行上传操作
                        loadDialog.showDialog("正在上传...");
                        pathView.save(signFilePath,false,0);
                    } catch (IOException e) {
                        loadDialog.dismiss();
                        e.printStackTrace();
                        submitIv.setEnabled(true);
                        return;
                    }
                    // Reached only when saving did not throw, and message 3 makes SignHandler call
                    // uploadSign after 1000 ms.
                    handler.sendEmptyMessageDelayed(3,1000);
                }else{
                    ToastUtils.showToast("请输入签名");
                }
                break;
            default:
                break;
        }
    }

    private void uploadSign(){
        FileUploader.upload(signFilePath, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoadDialog();
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoadDialog();
                // The whole body is read as a string and parsed. Only a parsed object with code
                // "0" counts as success; any other code, or a null parse result, goes to message
                // 2.
                String body = response.body().string();
                UploadFileData uploadFileData = JsonUtils.fromJson(body, UploadFileData.class);
                if(uploadFileData!=null&&"0".equals(uploadFileData.getCode())){
                    fileCode=uploadFileData.getFileCode();
                    fileUrl=uploadFileData.getFileUrl();
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * fileCode goes under "url" and the local file under "path"; fileUrl is not included.
     */
    private void returnResult(){
        Intent intent=new Intent();
        intent.putExtra("url",fileCode);
        intent.putExtra("path",signFilePath);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    protected void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Holds the activity weakly, so a message delivered after the activity has been collected is
     * dropped instead of keeping it alive.
     */
    private static class SignHandler extends Handler{

        private final WeakReference<BillSignActivity> activityRef;

        public SignHandler(BillSignActivity activity){
            activityRef=new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BillSignActivity activity=activityRef.get();
            if(activity!=null){
                switch (msg.what){
                    case 1:
                        activity.returnResult();
                        break;
                    case 2:
                        // A failed upload shows the same prompt text as submitting an empty pad.
                        ToastUtils.showToast("请输入签名");
                        activity.dismissLoadDialog();
                        activity.submitIv.setEnabled(true);
                        break;
                    case 3:
                        activity.uploadSign();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
