/*
 * Collects the extra details for an attendance sign-in and then submits it. Those details are the
 * related records, a remark and photo attachments. The caller passes a config bean and a request
 * bean through start, and readIntentData reads them back. initRelationsList and initAttachmentList
 * build two lists from those beans. Related records are picked in report activities and written
 * back through onActivityResult. Photos come from the camera or the album and are compressed and
 * uploaded, and each upload result is added to the attachment list. The title bar's right action
 * validates the form, then posts everything in one API call and finishes with RESULT_OK.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.attendance.adapter.PhotoAdapter;
import com.sylarel.enplus.ui.attendance.adapter.RelationsAdapter;
import com.sylarel.enplus.ui.attendance.bean.AttachmentBean;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRequestBean;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportUserDsActivity;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileCallback;

/**
 * 考勤关联页面
 */
public class SignRelevanceActivity extends BaseActivity implements RelationsAdapter.RelationsClickListener, PhotoAdapter.PhotoActionListener{

    /**
     * Read from the launching intent. It supplies the relation rows and the model ref type, which
     * picks the watermark text for camera photos.
     */
    private SignConfigBean signConfig;

    @BindView(R.id.sign_relevance_time_tv)
    TextView timeTv;
    @BindView(R.id.sign_relevance_address_tv)
    TextView addressTv;
    @BindView(R.id.sign_relevance_relations_rv)
    RecyclerView relationsRv;
    @BindView(R.id.sign_relevance_remark_et)
    EditText remarkEt;
    @BindView(R.id.sign_relevance_attachment_rv)
    RecyclerView attachmentRv;

    /**
     * Built from signConfig by SignConfigUtils.getRelations. Rows are edited in place when a
     * report picker returns, then checked and serialized on submit.
     */
    private List<RelationsBean> relations;
    private RelationsAdapter relationsAdapter;
    /**
     * Set just before a report picker is launched, so that onActivityResult knows which row to
     * update when the shared REQUEST_REPORT result comes back.
     */
    private int relationPosition;   // 当前选择数据的关联位置

    /**
     * Request codes that onActivityResult uses to tell camera, album and report-picker results
     * apart.
     */
    private final int REQUEST_CAMERA = 1001;
    private final int REQUEST_ALBUM = 1002;
    private final int REQUEST_REPORT = 1003;
    /**
     * Path the camera writes its full-size image to. processAndUploadPhoto later overwrites the
     * same file with the watermarked version and uploads it from there.
     */
    private String photoPath;
    /**
     * The same list instance is handed to PhotoAdapter. Submit validation, the album's
     * preselection and max count, and the preview all read it.
     */
    private List<AttachmentBean> attachments = new LinkedList<>();
    private PhotoAdapter attachmentAdapter;
    private SignRequestBean signRequest;

    /**
     * Bound to the main looper in onCreate. OkHttp upload callbacks run on a background thread, so
     * adapter updates are posted through this handler.
     */
    private Handler mainHandler;

    /**
     * @param activity 上一级Activity
     * @param config 考勤配置
     * @param responseCode 回调响应码
     * 打开此页面
     */
    public static void start(Activity activity, SignConfigBean config, SignRequestBean request, int responseCode) {
        // The extra keys must match the ones readIntentData reads. responseCode is used as the
        // request code, and the caller receives RESULT_OK after a successful submit.
        Intent intent = new Intent(activity, SignRelevanceActivity.class);
        intent.putExtra("signConfigBean", config);
        intent.putExtra("signRequestBean", request);
        activity.startActivityForResult(intent, responseCode);
    }

    // 读取启动此Activity时传入的数据
    private void readIntentData() {
        Intent intent = getIntent();
        signConfig = intent.getParcelableExtra("signConfigBean");
        signRequest = intent.getParcelableExtra("signRequestBean");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent beans are read before the layout is set, so signRequest and signConfig are
        // already available to initView and initData.
        readIntentData();
        setContentViewId(R.layout.activity_sign_relevance);
        mainHandler = new Handler(getMainLooper());
    }

    @Override
    public void onBackPressed() {
        // While the photo grid is in edit mode, Back only leaves edit mode. The activity closes on
        // a later Back press.
        if (attachmentAdapter != null && attachmentAdapter.isEditMode()) {
            attachmentAdapter.setEditMode(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.window_in_anim, R.anim.window_out_anim);
        }
    }

    @Override
    public void initView() {
        titlebar.setTitleText("考勤说明");
        // The right title-bar action runs the validating submitSign overload, which sends the
        // request only if every check passes.
        titlebar.setRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSign(signRequest);
            }
        });
        titlebar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows the device's current time at view setup, formatted to the minute.
        timeTv.setText(DateUtils.formatDate(DateUtils.now(), "yyyy-MM-dd HH:mm"));
        addressTv.setText(signRequest.getAddrName());
    }

    @Override
    public void initData() {
        super.initData();
        initRelationsList();
        initAttachmentList();
    }

    private void initRelationsList() {
        relationsRv.setLayoutManager(new LinearLayoutManager(this));
        relations = SignConfigUtils.getRelations(signConfig);

        relationsAdapter = new RelationsAdapter(this, relations);
        relationsAdapter.setListener(this);
        relationsRv.setAdapter(relationsAdapter);
    }

    private void initAttachmentList() {
        // Four columns per row, so adapter positions 0 to 3 form the first row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        attachmentRv.setLayoutManager(gridLayoutManager);
        attachmentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Items from position 4 onward sit in the second or later rows and get an 8dp top
                // gap. For example, position 5 (row 2, column 2) gets the gap and position 2 does
                // not.
                if(position > 3){
                    outRect.top = ScreenUtil2.dpToPx(8);
                }

            }
        });
        attachmentAdapter = new PhotoAdapter(this, attachments);
        attachmentAdapter.setListener(this);
        attachmentRv.setAdapter(attachmentAdapter);
    }

    @Override
    public void onItemClick(int position) {
        relationPosition = position;
        RelationsBean relationsBean = relations.get(relationPosition);

        ReportIntent intent = new ReportIntent();
        intent.setObjectDataType(relationsBean.getObjectDataType());
        intent.setObjectTypeId(relationsBean.getObjectTypeId());
        // The row's current value is passed as ids so the picker can start from the existing
        // selection.
        intent.setIds(relationsBean.getValue());
        intent.setFieldName(relationsBean.getObjectTypeName());

        // Person-type relations open the multi-select person picker, and all others open the
        // common data picker. Both return under REQUEST_REPORT.
        if (intent.isPersonType()) {
            // 人员选择
            ReportUserDsActivity.start(
                    this,
                    new SelectPersonOptions.Builder()
                            .setSelectType(SelectPersonType.REPORT_PERSON)
                            .setTitle("选择人员")
                            .isSingleSelect(false)
                            .setReportIntent(intent)
                            .build(),
                    REQUEST_REPORT
            );
        } else {
            ReportCommonDsActivity.start(this, intent, REQUEST_REPORT);
        }

    }

    @Override
    public void onAddClick() {
        // 选择拍照 相册
        SingleSelectDialog singleSelectDialog = new SingleSelectDialog(this, "拍照", "相册");
        singleSelectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                if (index == 0) {
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is the current millisecond time under the company-circle
                    // directory. The path is kept in the field so the REQUEST_CAMERA result can
                    // find the image.
                    photoPath = FileUtils.getCompanyCircleDir() + System.currentTimeMillis() + ".jpeg";
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                    startActivityForResult(camera, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SignRelevanceActivity.this, SelectImageUI.class);
                    intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                    // URLs of the current attachments are passed as already-selected items.
                    List<String> selectedData = new LinkedList<>();
                    for (AttachmentBean attachment: attachments) {
                        selectedData.add(attachment.getUrl());
                    }
                    intent.putExtra("selectData", (Serializable) selectedData);
                    // The album may return at most 9 minus the current count. For example, with 3
                    // attachments the picker allows 6 more.
                    intent.putExtra("max",9-attachments.size());
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        singleSelectDialog.show();
    }

    @Override
    public void onPhotoClick(int position) {
        Intent intent = new Intent(this, PreviewImageUI.class);

        List<String> list = new ArrayList<>();
        for (AttachmentBean bean: attachments) {
            // Each stored file code gets the current user's attachment download base prepended, so
            // the preview loads the uploaded copies. selectInt opens the tapped image first.
            list.add(SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + bean.getUrl());
        }

        intent.putStringArrayListExtra("data", new ArrayList<String>(list));
        intent.putExtra("look", true);
        intent.putExtra("selectInt", position);
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled camera, album or picker leaves
        // everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                processAndUploadPhoto();
            } else if (requestCode == REQUEST_ALBUM) {
                // Each selected path starts its own uploadPhoto call, so several uploads can run
                // at once.
                List<String> paths = data.getStringArrayListExtra("data");
                if (paths != null && !paths.isEmpty()) {
                    for (String path : paths) {
                        uploadPhoto(path);
                    }
                }
            } else if(requestCode == REQUEST_REPORT){
                ReportIntent reportIntent = (ReportIntent) data.getSerializableExtra("report_intent");
                if (reportIntent != null) {
                    // Only the first selected entry's name and id are read. They are written into
                    // the row saved in relationPosition, and the whole list is then redrawn.
                    String name = reportIntent.getSelectValue().get(0).get("name");
                    String id = reportIntent.getSelectValue().get(0).get("id");

                    RelationsBean relationsBean = relations.get(relationPosition);
                    relationsBean.setDataName(name);
                    relationsBean.setDataId(id);
                    relationsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 拍完照片后，添加水印和上传
    private void processAndUploadPhoto() {
        // Builds one RxJava chain that watermarks the camera photo, saves it back to photoPath and
        // uploads it. The load dialog stays up until the chain errors or hands off to uploadPhoto.
        loadDialog.show();
        // 获取地理位置信息
        Observable<String> locationObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The watermark text follows the existing comments: the address name for type "1",
                // the WiFi name for type "2", and an empty string otherwise.
                String type = SignConfigUtils.getModelRefType(signConfig);
                // 地址打卡
                if ("1".equals(type)) {
                    String addrName = signRequest.getAddrName();
                    subscriber.onNext(addrName);
                }
                // WiFi打卡
                else if ("2".equals(type)) {
                    String wifiName = signRequest.getWifiName();
                    subscriber.onNext(wifiName);
                } else {
                    subscriber.onNext("");
                }
            }
        });

        // 压缩图片
        Observable<Bitmap> compressObservable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
                // Tiny compresses asynchronously and reports through the callback. A failed
                // compression becomes onError, which reaches the final subscriber through zip.
                Tiny.getInstance().source(photoPath).asBitmap().withOptions(options).compress(new BitmapCallback() {

                    @Override
                    public void callback(boolean success, Bitmap bitmap) {
                        if (!success) {
                            subscriber.onError(new RuntimeException("compress bitmap failed"));
                            return;
                        }
                        subscriber.onNext(bitmap);
                    }
                });
            }
        });

        // 添加水印
        Observable<Bitmap> bitmapObservable = Observable.zip(locationObservable, compressObservable, new Func2<String, Bitmap, Bitmap>() {
            @Override
            public Bitmap call(String addrName, Bitmap source) {
                String currentTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
                Bitmap watermarkBitmap = BitmapUtils2.addWatermark(
                        SignRelevanceActivity.this,
                        source,
                        addrName,
                        currentTime,
                        R.mipmap.logo_water_mark
                );
                source.recycle();
                return watermarkBitmap;
            }
        });

        // 将添加水印后的图片保存到本地，并上传服务器
        bitmapObservable
                .map(new Func1<Bitmap, File>() {
                    @Override
                    public File call(Bitmap bitmap) {
                        // The camera's original file is deleted and replaced by the watermarked
                        // image, written as PNG. PNG ignores the quality value of 100.
                        File file = new File(photoPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeLoadDialog();
                            // The exception is rethrown as a RuntimeException so that RxJava
                            // routes it to the subscriber's onError, which shows the failure
                            // prompt.
                            throw new RuntimeException(e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        // Uploads the watermarked file now stored at photoPath, so camera photos
                        // follow the same upload path as album picks.
                        uploadPhoto(photoPath);
                    }

                    @Override
                    public void onCompleted() {
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeLoadDialog();
                        promptDialog.fail();
                    }
                });
    }

    // 上传相册选择的图片和拍照后添加水印的图片
    private void uploadPhoto(final String photoPath) {
        // The upload runs in three steps. Tiny first compresses the image into a new file.
        // FileUploader then posts that file, and the JSON reply is parsed into UploadFileData. On
        // success an AttachmentBean is added on the main thread, and any failure shows a toast and
        // closes the dialog.
        loadDialog.showDialog("正在上传...");
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(photoPath)
                .asFile()
                .withOptions(options)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean success, String result) {
                        if (success) {
                            FileUploader.upload(result, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    showToast("上传失败");
                                    closeLoadDialog();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read once as a string. A parse failure leaves
                                    // uploadFileData null, which then takes the failure branch.
                                    String body = response.body().string();
                                    Gson gson = new Gson();
                                    UploadFileData uploadFileData = null;
                                    try {
                                        uploadFileData = gson.fromJson(body, UploadFileData.class);
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    }
                                    // An upload counts as successful only if the reply parsed and
                                    // its code equals "0". The returned file code becomes the
                                    // attachment URL that later goes to the server.
                                    if (uploadFileData != null && "0".equals(uploadFileData.getCode())) {
                                        File file = new File(photoPath);
                                        final AttachmentBean bean = new AttachmentBean();
                                        bean.setName(file.getName());
                                        bean.setFileType("000");
                                        // The size is in kilobytes by integer division of the file
                                        // at photoPath, not of the compressed copy. For example,
                                        // 2500 bytes becomes "2".
                                        bean.setFileSize(String.valueOf(file.length() / 1024));
                                        bean.setSuffix(".jpeg");
                                        bean.setUrl(uploadFileData.getFileCode());
                                        // Adapter changes must happen on the UI thread, but this
                                        // callback runs on an OkHttp thread.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                attachmentAdapter.addPhoto(bean);
                                                closeLoadDialog();
                                            }
                                        });
                                    } else {
                                        showToast("上传失败");
                                        closeLoadDialog();
                                    }
                                }
                            });
                        } else {
                            showToast("上传失败");
                            closeLoadDialog();
                        }
                    }
                });
    }

    // 考勤校验，提交考勤
    private void submitSign(SignRequestBean signRequest) {
        // The checks run in a fixed order: picture, then remark, then required relations. Only the
        // first failure shows its toast, and nothing is submitted until all checks pass.
        if("0".equals(signRequest.getIsPicture()) && attachments.isEmpty()){
            showToast("请添加考勤图片");
        }
        else if ("0".equals(signRequest.getIsRemark()) && TextUtils.isEmpty(remarkEt.getText())){
            showToast("请添加考勤备注");
        }
        else if(relations != null && !relations.isEmpty()){
            for (int i = 0; i < relations.size(); i++) {
                RelationsBean bean = relations.get(i);
                // A relation blocks submission when its isRequired value is "0" and no data id has
                // been chosen for it.
                if("0".equals(bean.getIsRequired()) && TextUtils.isEmpty(bean.getDataId())){
                    showToast(bean.getObjectTypeName() + "对应的关联信息");
                    return;
                }
            }
            submitSign(signRequest, remarkEt, attachments, relations);
        }
        else{
            submitSign(signRequest, remarkEt, attachments, relations);
        }

    }

    /**
     * Relations without a data id are dropped. The remaining ones are sent as JSON that is
     * URL-encoded in UTF-8. If none remain, relationsStr stays null. Attachments are sent as raw
     * JSON, or null when the list is empty.
     */
    private void submitSign(SignRequestBean signRequestBean, EditText remarkEt, List<AttachmentBean> attachments, List<RelationsBean> relations) {
        loadDialog.show();
        Gson gson = new Gson();
        String relationsStr = null;
        if(relations!=null && !relations.isEmpty()) {
            List<RelationsBean> list = new ArrayList<>();
            for (RelationsBean relation: relations) {
                if(!TextUtils.isEmpty(relation.getDataId())){
                    list.add(relation);
                }
            }
            if(!list.isEmpty()){
                relationsStr = gson.toJson(list);
                try {
                    relationsStr = URLEncoder.encode(relationsStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // The call's result is unwrapped by ResultTransformer. On success the activity sets
        // RESULT_OK for the caller that used start, then shows the success prompt.
        ApiClient.getEnterpriseApi()
                .submitSign(
                        signRequestBean.getWifiName(),
                        signRequestBean.getMac(),
                        signRequestBean.getAddrName(),
                        signRequestBean.getAddress(),
                        signRequestBean.getLon(),
                        signRequestBean.getLat(),
                        signRequestBean.getIsPicture(),
                        signRequestBean.getIsRemark(),
                        signRequestBean.getIsModify(),
                        remarkEt.getText().toString(),
                        attachments.isEmpty() ? null : gson.toJson(attachments),
                        relationsStr
                )
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(
                        new ResultCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                setResult(RESULT_OK);
                                promptDialog.successActivity();
                            }

                            @Override
                            public void onFailed(int responseCode, String message) {
                            }

                            @Override
                            public void onError(int responseCode, Throwable throwable) {

                            }
                        }
                ));

    }

}
