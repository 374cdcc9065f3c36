/*
 * A sign-in form section that collects optional relation selections, photo attachments and a
 * remark, then hands them to the host screen as submit strings. The host calls setData before any
 * interaction, because clicks, pickers and dialogs all go through the stored activity. The host
 * must also forward activity results to handleActivityResult. Camera captures are stamped with the
 * current time and a location address or Wi-Fi name, saved back to their file and then uploaded.
 * Album picks are uploaded directly. Each successful upload becomes an AttachmentBean in the
 * shared attachment list, which the submit getters serialize together with the filled relations.
 */
package com.sylarel.enplus.ui.attendance.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.attendance.adapter.RelationsAdapter;
import com.sylarel.enplus.ui.attendance.adapter.PhotoAdapter;
import com.sylarel.enplus.ui.attendance.bean.AttachmentBean;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.attendance.helper.WifiHelper;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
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
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements its own click listener and the two adapter callback interfaces, so row taps, add,
 * preview and delete from both lists all land in this class.
 */
public class SignRelevanceView extends LinearLayout implements View.OnClickListener, RelationsAdapter.RelationsClickListener, PhotoAdapter.PhotoActionListener {

    /**
     * Set only by setData and used for every startActivityForResult, loading dialog and toast, so
     * it is null until setData runs.
     */
    private BaseActivity activity;

    private Context context;

    private LinearLayout rootLayout;
    private LinearLayout simpleLayout;
    private LinearLayout completeLayout;

    private EditText remarkEt;
    private TextView inputTv;
    private ImageView photoIv;

    private RecyclerView relationsRv;
    private RelationsAdapter relationAdapter;
    private RecyclerView attachmentRv;
    private PhotoAdapter attachmentAdapter;

    /**
     * Read when building the relation rows and when processPhoto picks between GPS location and
     * Wi-Fi for the watermark text.
     */
    private SignConfigBean signConfig;
    /**
     * The same list instance is given to RelationsAdapter, so picker results are written into
     * these beans in place and the adapter is only told to refresh.
     */
    private List<RelationsBean> relations;
    /**
     * Handed to PhotoAdapter at construction, so removing from it here changes what the grid shows
     * once the adapter is notified.
     */
    private List<AttachmentBean> attachments = new LinkedList<>();
    /**
     * Remembers which relation row opened the selector, so the selector's result is written back
     * to that row in handleActivityResult.
     */
    private int selectedPosition;

    /**
     * The constant initializers make these compile-time constants, which lets them serve as case
     * labels in handleActivityResult; the host must pass these same codes through unchanged.
     */
    private final int requestCapture = 2001;
    private final int requestAlbum = 2002;
    private final int requestSelectPerson = 2003;

    /**
     * Bound to the main looper so the upload response, which arrives in an HTTP callback, can
     * update the photo grid on the UI thread.
     */
    private Handler handler;
    /**
     * Set when the camera is chosen and read again after the capture result, so only the most
     * recent capture path is kept.
     */
    private String photoPath;

    public SignRelevanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        initView();
    }

    public SignRelevanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        initView();
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout's children directly under
        // this LinearLayout, so the findViewById calls below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_sign_relevance, this);
        relationsRv = view.findViewById(R.id.sign_relevance_relations_rv);
        attachmentRv = view.findViewById(R.id.sign_relevance_attachment_rv);
        rootLayout = view.findViewById(R.id.sign_relevance_root_layout);
        simpleLayout = view.findViewById(R.id.sign_relevance_simple_layout);
        completeLayout = view.findViewById(R.id.sign_relevance_complete_layout);
        remarkEt = view.findViewById(R.id.sign_relevance_remark_et);
        inputTv = view.findViewById(R.id.sign_relevance_input_tv);
        photoIv = view.findViewById(R.id.sign_relevance_photo_iv);

        inputTv.setOnClickListener(this);
        photoIv.setOnClickListener(this);

        SkinHelper.applySkinToViews(photoIv);
    }

    /**
     * Must run before any click handler, since they all use the activity and relation list stored
     * here; calling it twice builds new adapters and adds a second spacing decoration.
     */
    public void setData(final BaseActivity activity, final SignConfigBean signConfig) {
        this.activity = activity;
        this.signConfig = signConfig;

        // Either a relation or an attachment feature enabled selects the full layout; otherwise
        // the simple entry row is shown.
        if (SignConfigUtils.isRelationEnabled(signConfig) || SignConfigUtils.isAttachmentEnabled(signConfig)) {
            simpleLayout.setVisibility(GONE);
            completeLayout.setVisibility(VISIBLE);
        } else {
            simpleLayout.setVisibility(VISIBLE);
            completeLayout.setVisibility(GONE);
        }
        // This runs after both branches, so the simple layout ends hidden whatever the config
        // says; only completeLayout's visibility depends on the branch above.
        simpleLayout.setVisibility(GONE);

        initRelationList();
        initAttachmentList();

        // The root is made visible only after both lists are bound, so the section appears with
        // its rows already in place.
        rootLayout.setVisibility(VISIBLE);
    }

    private void initRelationList() {
        relationsRv.setLayoutManager(new LinearLayoutManager(context));
        // Replaces any earlier list, so selections made before a repeat setData call are lost.
        relations = SignConfigUtils.getRelations(signConfig);
        relationAdapter = new RelationsAdapter(context, relations);
        relationAdapter.setListener(this);
        relationsRv.setAdapter(relationAdapter);
    }

    private void initAttachmentList() {
        // Four columns per row, which the spacing decoration below relies on.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        attachmentRv.setLayoutManager(layoutManager);
        attachmentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Positions 0 to 3 fill the first row and get no top gap; position 4 onward (for
                // example position 5, second row) gets 8dp above it.
                if(parent.getChildAdapterPosition(view)>3){
                    outRect.top=ScreenUtil2.dpToPx(8.0F);
                }
            }
        });
        attachmentAdapter = new PhotoAdapter(context, attachments);
        attachmentAdapter.setListener(this);
        attachmentRv.setAdapter(attachmentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Tapping the remark entry switches to the full layout before focusing the edit text, so
        // the field being focused is visible.
        switch (v.getId()) {// 输入管理备注
            case R.id.sign_relevance_input_tv:
                simpleLayout.setVisibility(GONE);
                completeLayout.setVisibility(VISIBLE);
                showRemarkInput();
                break;
            case R.id.sign_relevance_photo_iv:// 选择照片
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    // 关联项点击
    @Override
    public void onItemClick(int position) {
        // Stored before launching so the later result can be matched to this row; a second tap
        // before the result returns replaces it.
        selectedPosition = position;
        RelationsBean relation = relations.get(selectedPosition);
        ReportIntent intent = new ReportIntent();
        intent.setObjectDataType(relation.getObjectDataType());
        intent.setObjectTypeId(relation.getObjectTypeId());
        // Passes the row's current value as preselected ids so the selector opens with the
        // existing choice.
        intent.setIds(relation.getValue());
        intent.setFieldName(relation.getObjectTypeName());
        // Person-type relations go to the user selector, everything else to the common one; both
        // use requestSelectPerson, and handleActivityResult reads the same report_intent extra for
        // either.
        if (intent.isPersonType()) {
            SelectPersonOptions options = new SelectPersonOptions.Builder()
                    .setSelectType(SelectPersonType.REPORT_PERSON)
                    .setTitle("选择人员")
                    .isSingleSelect(false)
                    .setReportIntent(intent)
                    .build();
            ReportUserDsActivity.start(activity, options, requestSelectPerson);
        } else {
            ReportCommonDsActivity.start(activity, intent, requestSelectPerson);
        }
    }

    // 添加照片
    @Override
    public void onAddClick() {
        showPhotoPicker();
    }

    // 附件点击
    @Override
    public void onPhotoClick(int position) {
        Intent intent = new Intent(getContext(), PreviewImageUI.class);
        List<String> pics = new ArrayList<>();
        for (AttachmentBean entity : attachments) {
            // Stored attachment urls hold only the server file code, so each is prefixed with the
            // current user's download base to make a full address for the preview.
            pics.add(SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + entity.getUrl());
        }
        intent.putStringArrayListExtra("data", new ArrayList<>(pics));
        intent.putExtra("look", true);
        // The tapped index lets the preview open on that image among all attachments.
        intent.putExtra("selectInt", position);
        getContext().startActivity(intent);
    }

    @Override
    public void onDeleteClick(int position) {
        // Removes only the local entry; nothing is sent to the server, and getAttachmentSubmitData
        // simply no longer includes it.
        attachments.remove(position);
        attachmentAdapter.notifyDataSetChanged();
    }

    // 显示照片选择器
    private void showPhotoPicker() {
        // Option 0 is the camera and option 1 the album; the listener below branches on that
        // index.
        SingleSelectDialog dialog = new SingleSelectDialog(activity, "拍照", "相册");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int pos) {
                if (pos == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A millisecond timestamp file name gives each capture its own file in the
                    // image directory; the camera writes there via EXTRA_OUTPUT.
                    photoPath = FileUtils.getImgDir() + System.currentTimeMillis() + ".jpeg";
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                    activity.startActivityForResult(intent, requestCapture);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, SelectImageUI.class);
                    intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                    List<String> data = new LinkedList<>();
                    for (AttachmentBean attachment : attachments) {
                        data.add(attachment.getUrl());
                    }
                    // Sends the file codes of current attachments as already selected.
                    intent.putExtra("selectData", (Serializable) data); // 已经选中的图片
                    // Caps the total at nine: with 3 attachments already present, the album allows
                    // at most 6 more.
                    intent.putExtra("max", 9 - attachments.size());
                    activity.startActivityForResult(intent, requestAlbum);
                }
            }
        });
        dialog.show();
    }

    /**
     * resultCode is not checked here, so the host must call this only for successful results; for
     * camera results data is not read, while album and selector results read it.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case requestCapture:
            case requestAlbum:
                // Any photo result switches to the full layout so the attachment grid that will
                // receive the upload is visible.
                if (completeLayout.getVisibility() == GONE) {
                    simpleLayout.setVisibility(GONE);
                    completeLayout.setVisibility(VISIBLE);
                }
                if (requestCode == requestCapture) {
                    processPhoto();
                } else if (requestCode == requestAlbum) {
                    List<String> selectPath = data.getStringArrayListExtra("data");
                    if (selectPath == null || selectPath.isEmpty()) {
                        return;
                    }
                    // Each path starts its own upload, and each upload shows and closes the shared
                    // loading dialog on its own.
                    for (String path : selectPath) {
                        uploadPhoto(path);
                    }
                }
                break;
            case requestSelectPerson:
                // The selector returns the ReportIntent it was given, now holding the chosen
                // values under report_intent.
                ReportIntent intent = (ReportIntent) data.getSerializableExtra("report_intent");
                if (intent != null) {
                    String nameStr = joinNames(intent.getSelectValue());
                    String idStr = joinIds(intent.getSelectValue());
                    // Writes into the row remembered in onItemClick; the names and ids are
                    // comma-joined in the same order, so the nth name matches the nth id.
                    RelationsBean relation = relations.get(selectedPosition);
                    relation.setDataName(nameStr);
                    relation.setDataId(idStr);
                    relationAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Expects a non-empty list, since the trailing comma is removed by cutting one character; an
     * empty list gives an end index of -1 and substring throws.
     */
    public String joinNames(List<Map<String, String>> selectData) {
        StringBuilder names = new StringBuilder();
        for (Map<String, String> person : selectData) {
            names.append(StringUtils2.valueOf(person.get("name"))).append(",");
        }
        // For entries named A and B the builder holds "A,B," and this returns "A,B".
        return names.toString().substring(0, names.toString().length() - 1);
    }

    /**
     * Same joining as joinNames but over the id field, with the same non-empty requirement.
     */
    public String joinIds(List<Map<String, String>> selectData) {
        StringBuilder names = new StringBuilder();
        for (Map<String, String> person : selectData) {
            names.append(StringUtils2.valueOf(person.get("id"))).append(",");
        }
        return names.toString().substring(0, names.toString().length() - 1);
    }

    // 异步处理照片 添加拍照时间 位置/地址
    private void processPhoto() {
        activity.getLoadDialog().show();

        // Produces the watermark text: sign types 0 and 1 use the location address, 2 uses the
        // Wi-Fi name, and every other case or missing value emits an empty string instead of an
        // error, so a missing address alone does not fail the zip.
        Observable<String> address = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // 获取位置/wifi
                String locationType = SignConfigUtils.getSignType(signConfig);
                if ("0".equals(locationType) || "1".equals(locationType)) {
                    LocationTools tools = new LocationTools(getContext());
                    tools.requestLocation(new LocationTools.LocationCallback() {
                        @Override
                        public void onLocationSuccess(AMapLocation aMapLocation) {
                            if (aMapLocation == null || TextUtils.isEmpty(aMapLocation.getAddress())) {
                                subscriber.onNext("");
                            } else {
                                subscriber.onNext(aMapLocation.getAddress());
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            subscriber.onNext("");
                        }
                    });
                } else if ("2".equals(locationType)) {
                    WifiInfo info = WifiHelper.getWifiInfo(getContext());
                    if (info != null) {
                        // The system reports the SSID wrapped in double quotes, so a network shown
                        // as "Lab" becomes Lab before being drawn.
                        subscriber.onNext(info.getSSID().replaceAll("\"", ""));
                    } else {
                        subscriber.onNext("");
                    }
                } else {
                    subscriber.onNext("");
                }
            }
        });

        // Emits the compressed capture. A failed compression ends in onError.
        Observable<Bitmap> bitmap = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                final Tiny.BitmapCompressOptions innerCallback = new Tiny.BitmapCompressOptions();
                Tiny.getInstance()
                        .source(photoPath)
                        .asBitmap()
                        .withOptions(innerCallback)
                        .compress(new BitmapCallback() {
                            @Override
                            public void callback(boolean success, Bitmap result) {
                                if (!success) {
                                    subscriber.onError(new RuntimeException("compress bitmap failed"));
                                    return;
                                }
                                subscriber.onNext(result);
                            }
                        });
            }
        });

        // Waits for both the address and the compressed capture, then draws the time, that text
        // and the logo mark onto the image.
        Observable.zip(address, bitmap, new Func2<String, Bitmap, Bitmap>() {
            @Override
            public Bitmap call(String address, Bitmap bitmap) {
                // Minute precision, for example 2024-01-05 09:30, is the timestamp printed on the
                // photo.
                String time = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm");
                Bitmap watermarkBitmap = BitmapUtils2.addWatermark(activity, bitmap, address, time, R.mipmap.logo_water_mark);
                // The source bitmap is recycled once the watermarked copy exists, so only the new
                // bitmap is used after this point.
                bitmap.recycle();
                return watermarkBitmap;
            }
        }).map(new Func1<Bitmap, File>() {
            @Override
            public File call(Bitmap bitmap) {
                // The watermarked image replaces the original capture at the same path, which is
                // the path uploadPhoto later reads.
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.closeLoadDialog();
                    // Rethrowing sends the failure to the subscriber's onError, which also closes
                    // the dialog and shows the failure prompt.
                    throw new RuntimeException(e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        activity.closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.closeLoadDialog();
                        activity.getPromptDialog().fail();
                    }

                    @Override
                    public void onNext(File file) {
                        // Uploads from photoPath rather than the emitted file; both name the same
                        // overwritten capture.
                        uploadPhoto(photoPath);
                    }
                });
    }

    // 上传照片
    private void uploadPhoto(final String path) {
        activity.getLoadDialog().showDialog("正在上传...");

        // The file is compressed again before upload, and the compressed result path, not the
        // input path, is what gets sent.
        Tiny.FileCompressOptions callback = new Tiny.FileCompressOptions();
        Tiny.getInstance()
                .source(path)
                .asFile()
                .withOptions(callback)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean success, String result) {
                        if (success) {
                            FileUploader.upload(result, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    activity.closeLoadDialog();
                                    activity.showToast("上传失败");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read once as a string and then parsed; a parse
                                    // failure leaves uploadFileData null and falls into the
                                    // failure branch below.
                                    String handleJsonResult = response.body().string();
                                    UploadFileData uploadFileData = null;
                                    try {
                                        uploadFileData = new Gson().fromJson(handleJsonResult, UploadFileData.class);
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Only a response code of "0" counts as success; anything
                                    // else, or an unparseable body, shows the failure toast and
                                    // adds no attachment.
                                    if (uploadFileData == null || !"0".equals(uploadFileData.getCode())) {
                                        activity.closeLoadDialog();
                                        activity.showToast("上传失败");
                                        return;
                                    }

                                    File file = new File(path);
                                    final AttachmentBean entity = new AttachmentBean();
                                    entity.setName(file.getName());
                                    entity.setFileType("000");
                                    // Size is taken from the uncompressed source path in whole
                                    // kilobytes by integer division, so 2560 bytes gives "2".
                                    entity.setFileSize(String.valueOf(file.length() / 1024));
                                    entity.setSuffix(".jpeg");
                                    // Stores only the server file code; onPhotoClick adds the
                                    // download base when previewing.
                                    entity.setUrl(uploadFileData.getFileCode());

                                    // The adapter change and dialog close are posted to the
                                    // main-looper handler, since this callback runs inside the
                                    // HTTP response handling.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            attachmentAdapter.addPhoto(entity);
                                            activity.closeLoadDialog();
                                        }
                                    });
                                }
                            });
                        } else {
                            activity.closeLoadDialog();
                            activity.showToast("上传失败");
                        }
                    }
                });
    }

    /**
     * Returns a default BillCheckInfo when there are no relations or all required ones are filled;
     * otherwise it stops at the first unfilled required row and returns its message.
     */
    public BillCheckInfo checkRequiredRelations() {
        BillCheckInfo checkInfo = new BillCheckInfo();
        if (relations == null || relations.isEmpty()) {
            return checkInfo;
        }

        for (int i = 0; i < relations.size(); i++) {
            RelationsBean relation = relations.get(i);
            // 0 必选
            if ("0".equals(relation.getIsRequired())) {
                if (TextUtils.isEmpty(relation.getDataId())) {
                    return new BillCheckInfo("请选择关联" + relation.getObjectTypeName());
                }
            }
        }
        return checkInfo;
    }

    /**
     * Only rows with a selected data id are sent; null is returned when there are no relations or
     * none has been filled.
     */
    public String getRelationSubmitData() {
        if (relations == null || relations.isEmpty()) {
            return null;
        }

        List<RelationsBean> submitData = new ArrayList<>();
        for (RelationsBean relation : relations) {
            if (!TextUtils.isEmpty(relation.getDataId())) {
                submitData.add(relation);
            }
        }
        if (submitData.isEmpty()) {
            return null;
        }
        return JsonUtils.toUrlEncodedJson(submitData);
    }

    /**
     * Returns null when there are no attachments. Otherwise all of them, the record's own
     * (recordAttachments) first and then those added here, are sent as URL-encoded JSON.
     */
    public String getAttachmentSubmitData(List<AttachmentBean> recordAttachments) {
        List<AttachmentBean> all = recordAttachments == null ? new ArrayList<AttachmentBean>()
                : new ArrayList<>(recordAttachments);
        // Locally added attachments follow the record's own, so the combined list keeps the record
        // order first.
        all.addAll(attachments);
        if (all.isEmpty()) {
            return null;
        }
        return JsonUtils.toUrlEncodedJson(all);
    }

    /**
     * Returns null for an empty field; whitespace-only text is not trimmed and is returned as is.
     */
    public String getRemarkStr() {
        String remark = remarkEt.getText().toString();
        return "".equals(remark) ? null : remark;
    }

    /**
     * Making the field focusable in both modes before requestFocus lets the focus request take
     * effect, after which the activity shows the keyboard.
     */
    private void showRemarkInput() {
        remarkEt.setFocusable(true);
        remarkEt.setFocusableInTouchMode(true);
        remarkEt.requestFocus();
        activity.showKeyboard(true);
    }
}
