/*
 * Shows the signed-in user's profile and lets the user change the avatar, the ID document type and
 * number, and the company, organisation or department. Type and number edits collect in params,
 * and submitUserInfo sends them in one update request from onDestroy. When that request succeeds,
 * the session user is updated and saved. An avatar change runs in steps: choose camera or picker,
 * crop, re-encode to a local JPEG in saveCroppedImage, upload with FileUploader, then pass the
 * result through handler to updateUserLogo, which registers the file. Screens launched for results
 * are told apart by the REQUEST_ codes, and onActivityResult refreshes the affected labels from
 * SessionHolder and posts a LoginEvent.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.callback.UploadProgressListener;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.LoginEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.NetworkUtil;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.component.DefaultGuideComponent;
import com.sylarel.enplus.ui.main.bean.DepartmentBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Description: 个人信息
 */
public class UserInfoActivity extends BaseScreenActivity {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.user_info_head_img)
    ImageView headImg;
    @BindView(R.id.user_info_name_txt)
    TextView nameTxt;
    @BindView(R.id.user_info_phone_txt)
    TextView phoneTxt;
    @BindView(R.id.user_info_email_txt)
    TextView emailTxt;
    @BindView(R.id.user_info_company_txt)
    TextView companyTxt;
    @BindView(R.id.user_info_org_txt)
    TextView orgTxt;
    @BindView(R.id.user_info_department_txt)
    TextView departmentTxt;
    @BindView(R.id.user_info_id_type_txt)
    TextView idTypeTxt;
    @BindView(R.id.user_info_id_card_txt)
    TextView idCardTxt;
    @BindView(R.id.user_info_company_tag_iv)
    ImageView companyTagIv;
    @BindView(R.id.user_info_org_tag_iv)
    ImageView orgTagIv;
    @BindView(R.id.user_info_department_tag_iv)
    ImageView departmentTagIv;

    /**
     * Request codes tell onActivityResult which launched screen is returning, so each value must
     * stay distinct from the others.
     */
    private final int REQUEST_CAMERA = 10001;
    private final int REQUEST_ALBUM = 10002;
    private final int REQUEST_CROP = 10003;
    private final int REQUEST_ID_CARD_TYPE = 10004;
    private final int REQUEST_ID_CARD = 10005;
    private final int REQUEST_EMAIL = 10006;
    private final int REQUEST_ORG = 10007;
    private final int REQUEST_DEPARTMENT = 10008;
    private final int REQUEST_COMPANY = 10009;

    /**
     * Set to the head directory plus headFileName before the camera starts and again after
     * cropping. The camera writes to this file, the cropped JPEG replaces it, and the upload and
     * the reported file size both read it.
     */
    private String imagePath = "";
    /**
     * Chosen once in initView as "head" + current millis + ".jpg", so repeated avatar changes in
     * one visit overwrite the same file and send the same name to saveHeadImage.
     */
    private String headFileName = "";  // 上传用的头像名称
    /**
     * Current document code, one of "000", "001", "002" or "003" as listed in the comment in
     * initView. It decides how a returned number is formatted and whether a returned type counts
     * as a change.
     */
    private String idCardType;

    /**
     * Pending edits for submitUserInfo. Only "idcardType" and "idcardNo" are put here before
     * submit, then "id" and "tenantId" are added. saveUserInfo reads back "idcardType", "idcardNo"
     * and "email".
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Holds the activity only weakly, so a pending upload message does not keep a finished screen
     * reachable. Once the activity is collected, the message is dropped.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<UserInfoActivity> activityRef;

        public WeakActivityHandler(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoActivity activity = activityRef.get();
            if (activity != null) {
                // What 1 means the upload succeeded and fileCode and fileUrl are filled in. What 2
                // means the upload failed or the server rejected it.
                switch (msg.what) {
                    case 1:
                        activity.updateUserLogo();
                        break;
                    case 2:
                        activity.showToast("上传失败");
                        activity.closeLoadDialog();
                        break;
                }
            }

        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Upload callbacks post here so that view and dialog work runs on that thread.
     */
    private final Handler handler = new WeakActivityHandler(this);

    /**
     * Starts this screen with no extras; initView reads everything it needs from SessionHolder.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_userinfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending edits are sent only as the screen is destroyed, after super.onDestroy. The
        // request's subscriber touches no views, only the event bus and the session user.
        submitUserInfo();
    }

    @Override
    public void initView() {
        titleTv.setText("个人信息");

        // Fixed for the whole visit, so the camera output, the cropped copy and the registered
        // name all agree.
        headFileName = "head" + System.currentTimeMillis() + ".jpg";
        updateHeadImage();

        // Fields are copied into the views once here. Later results refresh only the labels they
        // affect.
        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        nameTxt.setText(userInfo.getName());
        phoneTxt.setText(StringUtils2.formatMobile(StringUtils2.nullToEmpty(userInfo.getMobileNo())));
        emailTxt.setText(StringUtils2.formatEmail(StringUtils2.nullToEmpty(userInfo.getEmail())));
        companyTxt.setText(userInfo.getTenantName());
        orgTxt.setText(userInfo.getOrgName());
        departmentTxt.setText(userInfo.getDepatementName());
        // Picks the label and formatter from the code. For example, "001" shows "护照" with
        // formatCardNo, and "000" uses formatIdCard. An unknown or null code leaves both views as
        // the layout set them.
        idCardType = userInfo.getIdcardType();
        //证件类型:000身份证 002港澳通行证 001护照 003台胞证
        if ("000".equals(idCardType)) {
            idTypeTxt.setText("身份证");
            idCardTxt.setText(StringUtils2.formatIdCard(StringUtils2.nullToEmpty(userInfo.getIdcardNo())));
        } else if ("002".equals(idCardType)) {
            idTypeTxt.setText("港澳通行证");
            idCardTxt.setText(StringUtils2.formatCardNo(userInfo.getIdcardNo()));
        } else if ("001".equals(idCardType)) {
            idTypeTxt.setText("护照");
            idCardTxt.setText(StringUtils2.formatCardNo(userInfo.getIdcardNo()));
        } else if ("003".equals(idCardType)) {
            idTypeTxt.setText("台胞证");
            idCardTxt.setText(StringUtils2.formatCardNo(userInfo.getIdcardNo()));
        }

        //是否多公司、多组织、多部门
        if (!userInfo.isMoreTenant()) {
            // Arrows are hidden when there is only one choice. onClick checks the same flags, so
            // tapping such a row opens nothing.
            companyTagIv.setVisibility(View.GONE);
        }
        if (!userInfo.isMoreOrg()) {
            orgTagIv.setVisibility(View.GONE);
        }
        if (!userInfo.isMoreDept()) {
            departmentTagIv.setVisibility(View.GONE);
        }

        //添加银行卡引导
        if (!SharedPrefsUtil.getFlag("add_bank_card_guide")) {
            // Posting waits until layout has run, so showBankCardGuide measures a row with a real
            // width and height. The flag is set before the guide is shown, so the guide appears at
            // most once per install.
            idTypeTxt.post(new Runnable() {
                @Override
                public void run() {
                    SharedPrefsUtil.setFlag("add_bank_card_guide");
                    showBankCardGuide();
                }
            });
        }

    }

    /**
     * With no logo URL, a round bitmap is drawn from the user's name. Otherwise Glide loads the
     * URL, with R.mipmap.a00_03_ger passed as the placeholder. It is called again after a company
     * switch because the session user may have changed.
     */
    private void updateHeadImage() {
        if (TextUtils.isEmpty(SessionHolder.getCurrentUserOrEmpty().getUserLogo())) {
            Bitmap bitmap = AvatarGenerator.getInstance().createCircleAvatar(SessionHolder.getCurrentUserOrEmpty().getName());
            headImg.setImageBitmap(bitmap);
        } else {
            GlideImageUtils.loadImageWithTag(this,SessionHolder.getCurrentUserOrEmpty().getUserLogo(),R.mipmap.a00_03_ger,headImg);
        }
    }

    /**
     * 显示添加银行卡引导
     */
    private void showBankCardGuide() {
        // The row is brought into sight first, so the guide lights it where the user sees it.
        View bankCard = findViewById(R.id.user_info_bank_card_layout);
        bankCard.requestRectangleOnScreen(new Rect(0, 0, bankCard.getWidth(), bankCard.getHeight()), true);
        GuideBuilder builder = new GuideBuilder();
        // The highlighted row gets corners of 5dp converted to pixels and no extra padding, and
        // the overlay alpha is 150 out of 255.
        builder.setTargetViewId(R.id.user_info_bank_card_layout)
                .setAlpha(150)
                .setHighlightCorner(ScreenUtil2.dpToPx(5.0F))
                .setHighlightPadding(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.addComponent(new DefaultGuideComponent());
        Guide guide = builder.createGuide();
        guide.setCheckLocationInWindow(false);
        guide.show(UserInfoActivity.this);
    }

    /**
     * A view reaches this method only if its id is in this list. The switch then compares against
     * R.id constants, so a listed view with no matching case does nothing.
     */
    @OnClick({2131755453, 2131756755, 2131756759, 2131756761, 2131756763, 2131756765, 2131756770, 2131756767,
            2131756773, 2131756776})
    public void onClick(View view) {
        // Every listed tap, the back arrow included, is refused with a toast while the device is
        // offline.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast("无网络连接");
            return;
        }
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.user_info_head_layout:
                showPhotoSourceDialog();
                break;
            case R.id.user_info_id_type_layout:
                showIdTypeDialog();
                break;
            case R.id.user_info_id_card_layout:
                goActivityForResult(IdCardActivity.class, REQUEST_ID_CARD);
                break;
            case R.id.user_info_email_layout:
                goActivityForResult(EmailActivity.class, REQUEST_EMAIL);
                break;
            case R.id.user_info_company_layout:
                // These three rows open a change screen only when the user has more than one
                // option, the same condition that shows the row's arrow.
                if (SessionHolder.getCurrentUserOrEmpty().isMoreTenant()) {
                    goActivityForResult(CompanyChangeActivity.class, REQUEST_COMPANY);
                }
                break;
            case R.id.user_info_org_layout:
                if (SessionHolder.getCurrentUserOrEmpty().isMoreOrg()) {
                    goActivityForResult(OrgChangeActivity.class, REQUEST_ORG);
                }
                break;
            case R.id.user_info_department_layout:
                if (SessionHolder.getCurrentUserOrEmpty().isMoreDept()) {
                    goActivityForResult(DepartmentChangeActivity.class, REQUEST_DEPARTMENT);
                }
                break;
            case R.id.user_info_bank_card_layout:
                goActivity(BankCardActivity.class);
                break;
        }
    }

    private void showPhotoSourceDialog() {
        SingleSelectDialog dialog = new SingleSelectDialog(this, "拍照", "相册");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                if (which == 0) {//拍照
                    //拍照后设置头像
                    imagePath = FileUtils.getHeadDir() + headFileName;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = Uri.fromFile(new File(imagePath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserInfoActivity.this, SelectImageUI.class);
                    // Single mode returns one chosen file path in the "path" extra.
                    intent.putExtra("type", SelectImageUI.SelectMode.SINGLE);
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        dialog.show();
    }

    /**
     * Dialog index 0 to 3 maps to "000", "001", "002", "003". Picking a type only updates the
     * label, the field and params. The shown number is kept, and submitUserInfo drops the type
     * unless a number was also recorded.
     */
    private void showIdTypeDialog() {
        SingleSelectDialog dialog = new SingleSelectDialog(this, "身份证", "护照", "港澳通行证", "台胞证");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                switch (which) {
                    case 0:
                        // 身份证
                        idCardType = "000";
                        params.put("idcardType", "000");
                        idTypeTxt.setText("身份证");
                        break;
                    case 1:
                        // 护照
                        idCardType = "001";
                        idTypeTxt.setText("护照");
                        params.put("idcardType", "001");
                        break;
                    case 2:
                        // 港澳通行证
                        idCardType = "002";
                        idTypeTxt.setText("港澳通行证");
                        params.put("idcardType", "002");
                        break;
                    case 3:
                        // 台胞证
                        idCardType = "003";
                        idTypeTxt.setText("台胞证");
                        params.put("idcardType", "003");
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every case and go straight to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    try {
                        File file = new File(imagePath);
                        // An empty file is created if the camera left none, so the crop step
                        // always receives a file URI.
                        if (!file.exists()) file.createNewFile();
                        startCrop(Uri.fromFile(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case REQUEST_ALBUM: {
                    // The picker hands back a plain file path, which is turned into a file URI for
                    // cropping.
                    String path = data.getStringExtra("path");
                    startCrop(Uri.fromFile(new File(path)));
                    break;
                }
                case REQUEST_CROP:
                    saveCroppedImage(data);
                    break;
                case REQUEST_ID_CARD_TYPE: {
                    String type = data.getStringExtra("id_card_type_extra");
                    // The number on screen is cleared only when the type really changes, because a
                    // number formatted for the old type no longer applies.
                    if (!type.equals(idCardType)) {
                        idCardType = type;
                        idCardTxt.setText("");
                        // 证件类型:000身份证 002港澳通行证 001护照 003台胞证
                        switch (idCardType) {
                            case "000":
                                params.put("idcardType", "000");
                                idTypeTxt.setText("身份证");
                                break;
                            case "001":
                                idTypeTxt.setText("护照");
                                params.put("idcardType", "001");
                                break;
                            case "002":
                                idTypeTxt.setText("港澳通行证");
                                params.put("idcardType", "002");
                                break;
                            case "003":
                                idTypeTxt.setText("台胞证");
                                params.put("idcardType", "003");
                                break;
                        }
                    }
                    break;
                }
                case REQUEST_ID_CARD: {
                    String idCard = data.getStringExtra("extra_id_card");
                    // An empty or missing number shows a toast and records nothing, so params and
                    // the labels stay as they were.
                    if (idCard == null || "".equals(idCard)) {
                        showToast("识别失败");
                        return;
                    }
                    // Formatting follows the type already selected. With "000" the number goes
                    // through formatIdCard; the other three codes use formatCardNo.
                    if ("000".equals(idCardType)) {
                        idTypeTxt.setText("身份证");
                        idCardTxt.setText(StringUtils2.formatIdCard(idCard));
                    } else if ("002".equals(idCardType)) {
                        idTypeTxt.setText("港澳通行证");
                        idCardTxt.setText(StringUtils2.formatCardNo(idCard));
                    } else if ("001".equals(idCardType)) {
                        idTypeTxt.setText("护照");
                        idCardTxt.setText(StringUtils2.formatCardNo(idCard));
                    } else if ("003".equals(idCardType)) {
                        idTypeTxt.setText("台胞证");
                        idCardTxt.setText(StringUtils2.formatCardNo(idCard));
                    }
                    // The raw number, not the formatted text, is stored for submission together
                    // with any chosen type.
                    params.put("idcardNo", idCard);
                    break;
                }
                case REQUEST_EMAIL: {
                    String email = data.getStringExtra("email_extra");
                    emailTxt.setText(email);
                    break;
                }
                case REQUEST_ORG: {
                    // Labels come from the session user rather than the result intent. For an
                    // organisation change, the first department of the new list is shown.
                    orgTxt.setText(SessionHolder.getCurrentUserOrEmpty().getOrgName());
                    List<DepartmentBean> depatementList = SessionHolder.getCurrentUserOrEmpty().getDepatementList();
                    if (depatementList != null && !depatementList.isEmpty()) {
                        departmentTxt.setText(depatementList.get(0).getName());//设置对应组织的第一个部门
                    }
                    // Posting LoginEvent on the shared bus announces that the current user's
                    // details changed.
                    EventBus.getInstance().post(new LoginEvent());
                    break;
                }
                case REQUEST_DEPARTMENT: {
                    departmentTxt.setText(SessionHolder.getCurrentUserOrEmpty().getDepatementName());
                    EventBus.getInstance().post(new LoginEvent());
                    break;
                }
                case REQUEST_COMPANY: {
                    UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
                    if (userInfo != null) {
                        // Company, organisation and department labels are all refreshed. Unlike
                        // initView, the arrows here can be turned back on as well as hidden.
                        companyTxt.setText(userInfo.getTenantName());
                        orgTxt.setText(userInfo.getOrgName());
                        departmentTxt.setText(userInfo.getDepatementName());
                        if (userInfo.isMoreOrg()) {
                            orgTagIv.setVisibility(View.VISIBLE);
                        } else {
                            orgTagIv.setVisibility(View.GONE);
                        }
                        if (userInfo.isMoreDept()) {
                            departmentTagIv.setVisibility(View.VISIBLE);
                        } else {
                            departmentTagIv.setVisibility(View.GONE);
                        }

                        updateHeadImage();

                        EventBus.getInstance().post(new LoginEvent());
                    }
                    break;
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Written by startCrop and read by saveCroppedImage, so it must be set before the crop result
     * arrives. It always points at the same userHeader.jpg in the head directory.
     */
    private Uri cropUri;

    /**
     * Asks the crop action for a 1:1 square scaled to 150 by 150 pixels, written as JPEG to
     * cropUri instead of being returned in the result intent.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        cropUri = Uri.parse("file:///" + FileUtils.getHeadDir() + "userHeader.jpg");

        //将剪切的图片保存到目标Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        //设置输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, REQUEST_CROP);
    }

    private Bitmap headBitmap;

    /**
     * Decodes the cropped image from cropUri and re-encodes it at JPEG quality 80 into imagePath,
     * replacing the camera photo, then starts the upload. An IOException at any step is only
     * logged, and no upload happens.
     */
    private void saveCroppedImage(Intent data) {
        try {
            InputStream is = getContentResolver().openInputStream(cropUri);
            try {
                headBitmap = BitmapFactory.decodeStream(is);
            } finally {
                // Closed in finally, so the stream is released even if decoding throws.
                if (is != null) is.close();
            }

            //将剪切的图片保存到本地文件
            imagePath = FileUtils.getHeadDir() + headFileName;
            File f = new File(imagePath);
            if (!f.exists()) f.createNewFile();
            FileOutputStream os = new FileOutputStream(f);
            try {
                if (headBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
                }
            } finally {
                os.close();
            }

            // Runs only after the output stream is closed, so the uploader reads a complete file.
            uploadHeadImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a type that has no number, returns if nothing is left, then adds the user and tenant
     * ids. The map is turned into JSON by JsonUtils.toUrlEncodedJson and URL-encoded once more as
     * UTF-8 before sending.
     */
    private void submitUserInfo() {
        final UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        if (userInfo == null) {
            throw new NullPointerException("个人信息为空");
        }

        // If the user picked a type but never returned a number, the type is removed; params is
        // then empty, and no request is sent.
        if (params.get("idcardNo") == null) {
            params.remove("idcardType");
        }

        if (params.isEmpty()) {
            return;
        }
        params.put("id", userInfo.getUserId());
        params.put("tenantId", userInfo.getTenantId());
        String json = JsonUtils.toUrlEncodedJson(params);
        try {
            // UTF-8 is a charset every Java platform must support, so this encoding step does not
            // fail.
            json = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Errors are only logged. onNext casts the transformed value to BaseData and acts only
        // when it reports success.
        ApiClient.getMessageApi()
                .updateUserInfo(json)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object obj) {
                        BaseData data = (BaseData) obj;
                        handleData(data);
                    }

                    // On success, LoginEvent is posted and the submitted values are written into
                    // the user object captured at the start, then persisted.
                    public void handleData(BaseData data) {
                        if (data.isSuccess()) {
                            EventBus.getInstance().post(new LoginEvent());
                            saveUserInfo(userInfo);
                        }
                    }
                });
    }

    private String fileCode = "";
    private String fileUrl = "";

    public void uploadHeadImage() {
        UploadProgressListener listener = new UploadProgressListener() {
            @Override
            public void onProgress(long current, long total, boolean ifDone) {
                // Progress is logged as an integer percentage. For example, 512 of 2048 bytes
                // gives 100 * 512 / 2048 = 25.
                LogUtils.logVerbose("onProgress ... ... " + 100L * current / total + " % done " + ifDone);
            }
        };

        FileUploader.upload(imagePath, listener, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logVerbose("failure---->");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A parsed body with code "0" counts as accepted, and its fileCode and fileUrl are
                // kept for updateUserLogo. An unparsed body or any other code sends failure
                // message 2.
                UploadFileData data = JsonUtils.fromJson(response.body().string(), UploadFileData.class);
                if (data != null && "0".equals(data.getCode())) {
                    fileCode = data.getFileCode();
                    fileUrl = data.getFileUrl();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }

    //更新头像
    private void updateUserLogo() {
        // Second step of an avatar change. It registers the uploaded file under fileCode with
        // headFileName, extension "jpg", the local file size and type "000". On success, the local
        // copy is shown, the session logo is set to fileUrl, LoginEvent is posted and promptDialog
        // reports success.
        loadDialog.showDialog("正在上传...");
        ApiClient.getFileApi().saveHeadImage(
                fileCode,
                headFileName,
                "jpg",
                FileUtils.getFileSize(imagePath),
                "000")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        showUploadedLogo((String) result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }

                    private void showUploadedLogo(String result) {
                        // The local file is displayed immediately, while the session keeps the
                        // remote URL so other screens load the avatar from the server.
                        GlideImageUtils.loadImageDefault(SessionHolder.context, imagePath, headImg);
                        SessionHolder.getCurrentUserOrEmpty().setUserLogo(fileUrl);
                        EventBus.getInstance().post(new LoginEvent());
                        promptDialog.success();
                    }

                }));

    }

    /**
     * The local idCardType shadows the field and reads params, so only submitted values are
     * copied. Empty entries leave the user's current values. The user is then saved with its
     * existing account and password.
     */
    private void saveUserInfo(UserInfo userInfo) {
        //保存证件信息
        String idCardType = params.get("idcardType");
        if (!TextUtils.isEmpty(idCardType)) {
            userInfo.setIdcardType(idCardType);
        }
        String idCard = params.get("idcardNo");
        if (!TextUtils.isEmpty(idCard)) {
            userInfo.setIdcardNo(idCard);
        }
        String email = params.get("email");
        if (!TextUtils.isEmpty(email)) {
            userInfo.setEmail(email);
        }
        SessionHolder.saveLoginUser(userInfo, userInfo.getAccount(), userInfo.getPassword());
    }

    @Override
    public boolean finishActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
            return true;
        }
        return false;
    }
}
