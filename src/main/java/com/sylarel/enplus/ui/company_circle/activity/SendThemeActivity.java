/*
 * Screen for composing and publishing a theme made of text, photos from the camera or gallery, a
 * visibility choice and optional receipt persons. Photos are kept in fileList, which the grid
 * adapter shows. The notice and receipt pickers return through onActivityResult and rebuild
 * noticeList and receiptList. Pressing send sets pendingUploadCount to the number of files and
 * compresses each one. Each compressed file is uploaded, its path is replaced by the server file
 * code, and the callback that brings the count to zero calls submitTheme. submitTheme JSON-encodes
 * and URL-encodes the lists, posts them with the text, and on success broadcasts a ReadStatusEvent
 * and closes once the prompt is dismissed.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.model.RelativeGuide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ReadStatusEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.component.NoticeGuideStyle;
import com.sylarel.enplus.ui.common.guide.component.ReceiptGuideStyle;
import com.sylarel.enplus.ui.company_circle.adapter.ThemeFileAdapter;
import com.sylarel.enplus.ui.company_circle.bean.ThemeFileBean;
import com.sylarel.enplus.ui.company_circle.bean.ToNoticeBean;
import com.sylarel.enplus.ui.company_circle.bean.ToReceiptBean;
import com.google.gson.Gson;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import com.zxy.tiny.Tiny;

/**
 * description 发布主题
 */

public class SendThemeActivity extends BaseActivity implements ThemeFileAdapter.OnThemeFileListener {
    private static final String TAG = SendThemeActivity.class.getSimpleName();
    @BindView(R.id.send_theme_title_tv)
    TextView titleTv;
    @BindView(R.id.v_title_line)
    View vTitleLine;
    @BindView(R.id.send_theme_title_back_iv)
    ImageView backIv;

    @BindView(R.id.send_theme_content_et)
    EditText contentEt;
    @BindView(R.id.send_theme_notices_tv)
    TextView noticesTv;
    @BindView(R.id.send_theme_receipt_tv)
    TextView receiptTv;
    @BindView(R.id.send_theme_photo_rv)
    RecyclerView photoRv;
    @BindView(R.id.send_theme_receipt_layout)
    LinearLayout receiptLayout;
    private ThemeFileAdapter photoAdapter;

    @BindView(R.id.send_theme_title_layout)
    FrameLayout titleLayout;

    /**
     * onActivityResult matches on these request codes. The notice picker uses the literal 10003,
     * which sits between them.
     */
    private final int selectPhotoRequestCode = 10001;
    private final int takePhotoRequestCode = 10002;
    private final int selectReceiptRequestCode = 10004;
    /**
     * Set just before the camera starts and read back when its result arrives. Kept in the instance
     * state, as the screen may be recreated while the camera runs.
     */
    private String cameraFilePath;
    /**
     * Visibility mode from the notice picker, as applyNoticeSelection labels it: 0 public (公开), 1
     * own department (本部门), 2 chosen people (部分人).
     */
    private int noticeType = 0;
    //已选公示的人员数据
    private ArrayList<PersonBean> selectedNoticePersons = new ArrayList<>();
    private ArrayList<PersonBean> selectedPersons = new ArrayList<>();
    /**
     * Last list returned by the receipt picker, handed back as the preselection when that picker
     * reopens. It stays null until the first pick.
     */
    private List<PersonBean> receiptPersons;
    //公示数据集合
    private List<ToNoticeBean> noticeList = new LinkedList<>();
    /**
     * Holds one ToReceiptBean per receipt person, each typed "001". When it is non-empty,
     * submitTheme switches the theme type to "000".
     */
    private List<ToReceiptBean> receiptList = new LinkedList<>();
    /**
     * Shared by the grid adapter and the send flow. The upload callbacks overwrite each bean's
     * path with its server file code before the list is serialized.
     */
    private List<ThemeFileBean> fileList = new LinkedList<>();
    //等待上传的文件数量
    private int pendingUploadCount;
    // Set when an upload fails, so the theme is not sent with a local path in place of a file code.
    private volatile boolean uploadFailed;

    /**
     * Gallery picks are capped at this value minus the photos already in fileList.
     */
    private int maxPhotoCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path so that addCameraPhoto can still find the file after the
        // screen is recreated.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("camera_file_path");
        }
        setContentViewId(R.layout.activity_send_theme);
        SkinHelper.applySkinToViews(titleLayout,backIv,titleTv,vTitleLine);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_file_path", cameraFilePath);
    }

    @Override
    public void initView() {
        titlebar.hide();
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        photoRv.setLayoutManager(manager);
        photoRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The grid has four columns, so adapter positions 4 and above start at the second
                // row. Only those items get an 8dp top gap.
                if(parent.getChildAdapterPosition(view) > 3){
                    outRect.top =  ScreenUtil2.dpToPx(8.0F);
                }
            }
        });
        photoAdapter = new ThemeFileAdapter(this, fileList);
        photoAdapter.setOnThemeFileListener(this);
        photoRv.setAdapter(photoAdapter);

        // The guide runs only once: the flag is set inside the posted Runnable just before showing
        // it. post defers the guide so the send icon is in place when it is highlighted.
        if(!SharedPrefsUtil.getFlag("send_theme_guide")){
            final ImageView sendIv = (ImageView) findViewById(R.id.send_theme_title_send_theme_iv);
            sendIv.post(new Runnable() {
                @Override
                public void run() {
                    SharedPrefsUtil.setFlag("send_theme_guide");
                    showSendThemeGuide(sendIv);
                }
            });
        }

        // Photos may arrive already chosen in the launching Intent under "data", the same extra
        // the gallery result uses.
        Intent intent = getIntent();
        if(intent.hasExtra("data")){
            addSelectedPhotos(intent);
        }
    }

    /**
     * One guide page highlights two targets: the send icon with a circle and its layout to the
     * left, and the receipt row with a rectangle and its layout below.
     */
    private void showSendThemeGuide(View targetView){
        com.app.hubert.guide.model.HighlightOptions guide1 = new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_send_theme, Gravity.LEFT) {})
                .build();

        com.app.hubert.guide.model.HighlightOptions guide2 = new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_guide_add_receipt, Gravity.BOTTOM) {})
                .build();

        com.app.hubert.guide.NewbieGuide.with(this)
                    .setLabel("guide1")
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLight(targetView, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, guide1)
                        .addHighLight(receiptLayout, com.app.hubert.guide.model.HighLight.Shape.RECTANGLE, guide2))
                    .show();

        GuideUtils.fetchUserGuides("send_theme_guide");
    }

    private void showNoticeGuide(View targetView){
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighlightStyle(1)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        // Moving past this guide calls showReceiptGuide, so the notice and receipt guides show in
        // sequence.
        builder.setGuideListener(new GuideBuilder.GuideListener() {
            @Override
            public void onGuideShow() {

            }

            @Override
            public void onGuideNext() {
                showReceiptGuide();
            }
        });
        builder.addComponent(new NoticeGuideStyle());

        Guide guide = builder.createGuide();
        guide.setCheckLocationInWindow(false);
        guide.show(this);
    }

    private void showReceiptGuide(){
        GuideBuilder builder = new GuideBuilder();
        // The receipt row is found by id and highlighted with 5dp of padding around it.
        builder.setTargetViewId(R.id.send_theme_receipt_layout)
                .setAlpha(150)
                .setHighlightPadding(ScreenUtil2.dpToPx(5.0F))
                .setHighlightStyle(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        builder.addComponent(new ReceiptGuideStyle());

        Guide guide = builder.createGuide();
        guide.setCheckLocationInWindow(false);
        guide.show(this);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves the adapter's edit mode. A later press goes on to the
        // exit check.
        if(photoAdapter.isEditable()){
            photoAdapter.setEditable(false);
            return;
        }

        confirmExit();
    }

    private void confirmExit(){
        // With no text and no photos the screen closes at once without asking.
        if(!hasContent()){
            finish();
            return;
        }

        BaseCommonDialog dialog = new BaseCommonDialog(SendThemeActivity.this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("是否退出编辑？","取消","确定");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        // Finishing is wired to cancelDialogAction; sureDialogAction does nothing.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {

            }

            @Override
            public void cancelDialogAction(Object obj) {
                finish();
            }
        });
    }

    private boolean hasContent(){
        if(StringUtils2.isEmpty(contentEt.getText().toString()) && fileList.isEmpty()){
            return false;
        }

        return true;
    }

    private void confirmDeletePhoto(final int position){
        BaseCommonDialog dialog = new BaseCommonDialog(SendThemeActivity.this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("是否删除照片？","否","是");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        // Removal runs in cancelDialogAction and uses the position captured when delete was
        // tapped, then refreshes the whole grid.
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {

            }

            @Override
            public void cancelDialogAction(Object obj) {
                fileList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Compression runs before upload. The compressed file's path replaces the original in the
     * bean, so the compressed copy is the one uploaded.
     */
    private void compressFile(final ThemeFileBean bean){
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(bean.getFilePath()).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean success, String path) {
                if(success){
                    bean.setFilePath(path);
                    uploadFile(bean);
                }else {
                    // Still counts this file as done so that the batch can reach zero and
                    // submitTheme can run.
                    --pendingUploadCount;
                    if(pendingUploadCount == 0){
                        submitTheme();
                    }
                }


            }
        });
    }

    private void uploadFile(final ThemeFileBean bean){
        // OkHttp runs these callbacks off the main thread. For this reason uploadFailed is
        // volatile and submitTheme moves its failure dialog onto the UI thread.
        FileUploader.upload(bean.getFilePath(), new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Marks the whole batch failed but still lowers the counter, so whichever callback
                // comes last reports the failure.
                uploadFailed = true;
                --pendingUploadCount;
                if(pendingUploadCount == 0){
                    submitTheme();
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if(response!=null && response.body() != null){
                    UploadFileData fileData = JsonUtils.fromJson(response.body().string(), UploadFileData.class);
                    // Only code "0" counts as success. Any other result marks the upload failed
                    // and still decrements the counter so the batch can finish.
                    if (null != fileData && "0".equals(fileData.getCode())) {
                        // From here the bean's path holds the server file code and its size is
                        // blank. gson serializes fileList with these values in submitTheme.
                        bean.setFilePath(fileData.getFileCode());

                        Log.e(TAG, "onResponse: "+fileData.getFileCode() );
                        bean.setFileSize("");


                        --pendingUploadCount;
                        if(pendingUploadCount == 0){
                            submitTheme();
                        }
                    } else {
                        uploadFailed = true;
                        --pendingUploadCount;
                        if(pendingUploadCount == 0){
                            submitTheme();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs directly when there are no files, otherwise from whichever upload callback brings
     * pendingUploadCount to zero. After a failed upload nothing is sent and the draft stays.
     */
    private void submitTheme(){
        if(uploadFailed){
            // This can be reached from an upload callback thread, so the dialogs are handled on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadDialog();
                    promptDialog.fail("上传失败");
                }
            });
            return;
        }
        String content = contentEt.getText().toString();
        // Repeats the check made in onViewClicked before sending.
        if(TextUtils.isEmpty(content) && fileList.isEmpty()){
            promptDialog.fail("发布主题失败");
            return;
        }
        String themeType = "001";

        Gson gson = new Gson();

        // Public mode, or a mode that produced no entries, sends one default entry with type "002"
        // and user type "003".
        if(noticeType == 0 || noticeList.isEmpty()){
            ToNoticeBean notice = new ToNoticeBean();
            notice.setType("002");
            notice.setUserType("003");
            noticeList.add(notice);
        }
        // Each JSON list is URL-encoded as UTF-8. Java guarantees UTF-8 support, so these catch
        // blocks do not run.
        String notices = JsonUtils.toJson(noticeList);
        try {
            notices = URLEncoder.encode(notices,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // receipts and fileListString stay null when their lists are empty.
        String receipts = null;
        if(!receiptList.isEmpty()){
            receipts = JsonUtils.toJson(receiptList);
            // Choosing any receipt person changes the theme type from "001" to "000".
            themeType = "000";

            try {
                receipts = URLEncoder.encode(receipts, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String fileListString =null;
        if(!fileList.isEmpty()){
            fileListString = gson.toJson(fileList);
            try {
                fileListString = URLEncoder.encode(fileListString,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        // The arguments are the text, the encoded notices, the theme type, the receipts or null,
        // and the files or null.
        ApiClient.getChatApi().sendTheme(content,notices,themeType,receipts,fileListString)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object data) {
                        // The ReadStatusEvent goes out on the app bus before the success prompt,
                        // and the screen finishes only when the prompt is dismissed.
                        EventBus.getInstance().post(new ReadStatusEvent());
                        promptDialog.successActivity("操作成功", new PromptDialog.PromptDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled picker or camera leaves every
        // list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == selectPhotoRequestCode) {
                addSelectedPhotos(data);
            } else if (requestCode == takePhotoRequestCode) {
                addCameraPhoto();
            } else if(requestCode == 10003){
                applyNoticeSelection(data);
            } else if(requestCode == selectReceiptRequestCode){
                applyReceiptSelection(data);
            }
        }
    }

    private void addSelectedPhotos(Intent data){
        ArrayList<String> photoList = data.getStringArrayListExtra("data");
        if(!(photoList == null || photoList.isEmpty())){
            for (final String path : photoList) {
                ThemeFileBean bean = new ThemeFileBean();
                bean.setFileName(new File(path).getName());
                bean.setFilePath(path);
                bean.setType("000");
                fileList.add(bean);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void addCameraPhoto(){
        // cameraFilePath is set in onAddClick before the camera starts. If the camera wrote no
        // file there, nothing is added.
        File file = new File(cameraFilePath);
        if(file == null || !file.exists()){
            return;
        }
        ThemeFileBean bean = new ThemeFileBean();
        bean.setType("000");
        bean.setFileName(file.getName());
        bean.setFilePath(cameraFilePath);
        fileList.add(bean);

        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Mode 2 with no one picked falls back to public. Each pick rebuilds noticeList, with one
     * entry per picked id in mode 2.
     */
    private void applyNoticeSelection(Intent data){
        // Each pick rebuilds noticeList. For example, picking user A and a non-user entry B in
        // mode 2 gives entries {"001", A} and {"002", B}.
        List<PersonBean> selectedPersons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");

        // Select_State defaults to 0, so a result without it counts as public.
        noticeType = data.getIntExtra("Select_State", 0);
        noticeList.clear();
        if(noticeType == 0){
            noticesTv.setText("公开");
        }else if(noticeType == 1){
            noticesTv.setText("本部门");
            // Own-department mode adds one entry of type "002" with the current user's department
            // id. With no user in session it adds none, and submitTheme then adds the default
            // entry.
            if(SessionHolder.getCurrentUser() != null){
                ToNoticeBean notice = new ToNoticeBean();
                notice.setType("002");
                notice.setObjectId(StringUtils2.toSafeString(SessionHolder.getCurrentUser().getDepatementId()));
                noticeList.add(notice);
            }
        } else if(noticeType == 2){
            if(selectedPersons == null || selectedPersons.isEmpty()){
                noticesTv.setText("公开");
                noticeType = 0;
            } else {
                noticesTv.setText("部分人");

                // Stored so that the notice picker can reopen with these people checked.
                selectedNoticePersons.clear();
                selectedNoticePersons.addAll(selectedPersons);

                for (PersonBean person : selectedPersons){
                    ToNoticeBean notice = new ToNoticeBean();
                    if(person.isUserType()){
                        notice.setType("001");
                    } else {
                        notice.setType("002");
                    }
                    notice.setObjectId(person.getId());

                    noticeList.add(notice);
                }
            }
        }
    }

    private void applyReceiptSelection(Intent data){
        receiptPersons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");

        receiptList.clear();
        // An empty or missing list means no receipts: the label greys out and reads 无需.
        if(receiptPersons == null || receiptPersons.isEmpty()){
            receiptTv.setTextColor(getResources().getColor(R.color.color_ae));
            receiptTv.setText("无需");
        } else {
            for(PersonBean person : receiptPersons){
                ToReceiptBean receipt = new ToReceiptBean();
                receipt.setType("001");
                receipt.setObjectId(person.getId());
                receiptList.add(receipt);
            }

            receiptTv.setTextColor(getResources().getColor(R.color.color_84));
            // With three people chosen, the label reads 已选择3人.
            receiptTv.setText("已选择" + receiptList.size() + "人");
        }
    }

    @OnClick({R.id.send_theme_title_back_iv, R.id.send_theme_title_send_theme_iv, R.id.send_theme_notices_layout, R.id.send_theme_receipt_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_theme_title_back_iv:
                confirmExit();
                break;
            case R.id.send_theme_title_send_theme_iv:
                // Sending needs either text or at least one photo.
                if(TextUtils.isEmpty(contentEt.getText().toString()) && fileList.isEmpty()){
                    showToast("先说点什么吧");
                    break;
                }

                loadDialog.show();
                // Reset before each send so that a failure from an earlier attempt does not block
                // this one.
                uploadFailed = false;
                if(!fileList.isEmpty()){
                    // The counter holds the full file count before any compression starts, so an
                    // early callback cannot bring it to zero too soon.
                    pendingUploadCount = fileList.size();
                    for(ThemeFileBean bean : fileList){
                        compressFile(bean);
                    }
                } else {
                    // With no files, submitTheme runs directly from the click.
                    submitTheme();
                }
                break;
            case R.id.send_theme_notices_layout:
                // Passes the current mode and chosen people so the picker opens with the previous
                // selection. The result returns under request code 10003.
                ThemeChoosePersonActivity.start(this, noticeType, selectedNoticePersons, 10003);
                break;
            case R.id.send_theme_receipt_layout:
                StringBuilder string = new StringBuilder();
                string.append(SessionHolder.getCurrentUserOrEmpty().getUserId());
                for (ToReceiptBean bean : receiptList){
                    string.append(",").append(bean.getObjectId());
                }
                // The current user is filtered out of the choices, and the previous receipt
                // persons come preselected.
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setSelectType(SelectPersonType.COMPANY_CIRCLE_RECEIPT)
                        .setTitle("选择回执对象")
                        .setSelectPerson(receiptPersons)
                        .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                        .build();
                SelectPersonUI.start(this,options,selectReceiptRequestCode);
                break;
        }
    }

    @Override
    public void onDeleteClick(int position) {
        confirmDeletePhoto(position);
    }

    @Override
    public void onAddClick() {
        SingleSelectDialog dialog = new SingleSelectDialog(SendThemeActivity.this, "拍照", "相册");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                // Option 0 opens the camera; any other option opens the gallery.
                if(position == 0){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamped .jpeg path in the company circle folder. The camera writes
                    // there through EXTRA_OUTPUT, and addCameraPhoto reads the file back.
                    cameraFilePath = FileUtils.getCompanyCircleDir() + System.currentTimeMillis() + ".jpeg";
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
                    startActivityForResult(intent, takePhotoRequestCode);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(SendThemeActivity.this, SelectImageUI.class);
                    intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                    // The current files go along as already selected. max is what remains of
                    // maxPhotoCount, for example 9 − 4 = 5 when four photos are present.
                    intent.putExtra("selectData",(Serializable) fileList);
                    intent.putExtra("max",maxPhotoCount-fileList.size());
                    startActivityForResult(intent, selectPhotoRequestCode);
                }
            }
        });
        dialog.show();
    }
}
