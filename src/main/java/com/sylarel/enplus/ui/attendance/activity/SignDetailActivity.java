/*
 * Shows one attendance sign record and lets the user complete and submit it. The record shows a
 * map marker at its coordinates, the time, a status label, the bill status, the sign method, a
 * remark, relation rows and photo attachments. The record, the optional sign config and the
 * onlyLook flag come in as intent extras, which loadIntentData reads in onCreate. initData then
 * decides whether the screen is editable and builds each section from that record. Photos come
 * either from the camera, where they are watermarked with location and time before upload, or from
 * the album, where they are uploaded as they are. Each successful upload is appended to the shared
 * attachment list. submitSign merges the remark, attachments and relations with the data held by
 * relevanceView, posts them to the enterprise API, then finishes with RESULT_OK.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.attendance.adapter.PhotoAdapter;
import com.sylarel.enplus.ui.attendance.adapter.RelationsAdapter;
import com.sylarel.enplus.ui.attendance.bean.AttachmentBean;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;
import com.sylarel.enplus.ui.attendance.customview.SignRelevanceView;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.attendance.helper.WifiHelper;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportUserDsActivity;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileCallback;

/**
 * 签到签退记录详情
 */
public class SignDetailActivity extends BaseActivity implements PhotoAdapter.PhotoActionListener  {

    /**
     * The MapView's lifecycle is driven by hand from onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy.
     */
    @BindView(R.id.sign_detail_map_view)
    MapView mapView;
    @BindView(R.id.sign_detail_type_iv)
    ImageView signTypeIv;
    @BindView(R.id.sign_detail_type_tv)
    TextView signTypeTv;
    @BindView(R.id.sign_detail_time_tv)
    TextView timeTv;
    @BindView(R.id.sign_detail_status_tv)
    TextView statusTv;
    @BindView(R.id.sign_detail_bill_status_tv)
    TextView billStatusTv;
    @BindView(R.id.sign_detail_remark_et)
    EditText remarkEt;
    @BindView(R.id.sign_detail_attachment_rv)
    RecyclerView attachmentRv;
    @BindView(R.id.sign_detail_relations_rv)
    RecyclerView relationsRv;
    @BindView(R.id.sign_detail_process_btn)
    Button processBtn;
    @BindView(R.id.sign_in_relevance_view) // 签到关联view
    SignRelevanceView relevanceView;
    /**
     * Map controller taken from mapView in initMap; it is used to set the zoom, move the camera
     * and add the location marker.
     */
    private AMap aMap;

    private RelationsAdapter relationsAdapter;
    /**
     * The record's own relation list, shared with relationsAdapter; onActivityResult edits its
     * items in place, so the adapter sees the changes after notifyDataSetChanged.
     */
    private List<RelationsBean> relations;
    /**
     * Index of the relation row last tapped; the requestReport result is written back into the row
     * at this index.
     */
    private int relationPosition;

    /**
     * These three request codes pick the branch in onActivityResult; any other RESULT_OK code is
     * handed to relevanceView.
     */
    private final int requestCamera = 1001;
    private final int requestAlbum = 1002;
    private final int requestReport = 1003;
    /**
     * Target file for the camera, set in onAddClick just before launch; savePhotoWithLocation
     * reads this path and then overwrites the same file with the watermarked image.
     */
    private String photoPath;
    private PhotoAdapter attachmentAdapter;
    /**
     * The record's attachment list, shared with attachmentAdapter; deletion, the album's
     * remaining-count limit, preview and submission all read this one list.
     */
    private List<AttachmentBean> attachments;
    /**
     * Present only when started through startForResult; when it is null the screen is read-only
     * and no submit handlers are wired.
     */
    private SignConfigBean signConfig;
    private SignRecordBean.AttInfoBean.RecordsBean record;
    /**
     * Bus subscription created in listenForSubmit for one case only, so it may be null; onDestroy
     * unsubscribes it.
     */
    private Subscription resultSubscription;
    /**
     * Starts true; initData clears it when there is no config, and in onlyLook mode sets it from
     * the record's isModify flag.
     */
    private boolean editable = true;

    /**
     * needPhoto and needRemark come from the sign config only when editable; submitSign checks
     * them before sending.
     */
    private boolean needPhoto = false;
    private boolean needRemark = false;
    /**
     * Set when a ListRefreshEvent arrives, so that a later back press returns RESULT_OK to the
     * caller.
     */
    private boolean hasSubmitted = false;
    /**
     * Bound to the main looper so that upload results arriving on the network callback thread can
     * update the adapter on the UI thread.
     */
    private Handler uiHandler;
    private boolean onlyLook = false;

    /**
     * Passes only the record, so signConfig stays null and the screen opens read-only with no
     * submit path.
     */
    public static void startWithRecord(Context context, SignRecordBean.AttInfoBean.RecordsBean recordsBean) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        intent.putExtra("recordsBean", recordsBean);
        context.startActivity(intent);
    }

    /**
     * Also sends no sign config, so editable ends up false whatever the flag says; a true flag
     * still hides the process button.
     */
    public static void startOnlyLook(Context context, SignRecordBean.AttInfoBean.RecordsBean recordsBean, boolean isOnlyLook) {
        Intent intent = new Intent(context, SignDetailActivity.class);
        intent.putExtra("recordsBean", recordsBean);
        intent.putExtra("isOnlyLook", isOnlyLook);
        context.startActivity(intent);
    }

    /**
     * The only launcher that supplies a sign config, and so the only one that enables editing and
     * submission; the caller receives RESULT_OK after a submission.
     */
    public static void startForResult(Activity activity, SignConfigBean signConfigBean, SignRecordBean.AttInfoBean.RecordsBean recordsBean, boolean isOnlyLook ,int requestCode) {
        Intent intent = new Intent(activity, SignDetailActivity.class);
        intent.putExtra("signConfigBean", signConfigBean);
        intent.putExtra("recordsBean", recordsBean);
        intent.putExtra("isOnlyLook", isOnlyLook);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Both beans are read back as Parcelables; onlyLook keeps its default of false when the extra
     * is absent, as with startWithRecord.
     */
    private void loadIntentData() {
        Intent i = getIntent();
        signConfig = i.getParcelableExtra("signConfigBean");
        record = i.getParcelableExtra("recordsBean");
        if(i.hasExtra("isOnlyLook")){
            this.onlyLook = i.getBooleanExtra("isOnlyLook", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are loaded before the content view is set, because the view setup and
        // initData read signConfig, record and onlyLook.
        loadIntentData();
        setContentViewId(R.layout.activity_sign_detail);
        uiHandler = new Handler(getMainLooper());
        // MapView must get onCreate with the saved state before its map is used in initMap.
        mapView.onCreate(savedInstanceState);
        // The relevance view gets its data only when a config exists; submitSign still calls into
        // it either way.
        if (signConfig != null) {
           relevanceView.setData(this,signConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onBackPressed() {
        // A first back press while photos are in edit mode only leaves edit mode; the next press
        // leaves the screen.
        if (attachmentAdapter != null && attachmentAdapter.isEditMode()) {
            attachmentAdapter.setEditMode(false);
        } else {
            // After an event-driven submission, back press reports RESULT_OK so that a
            // startForResult caller can tell something changed.
            if (hasSubmitted) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's own state into the same bundle that onCreate later hands back to
        // mapView.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("考勤说明");
        // Sends the title bar back button through onBackPressed, so the edit-mode exit and the
        // result handling apply there too.
        titlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Example: with a config, onlyLook true and isModify "1", editable becomes false; with a
        // config and no onlyLook it stays true; with no config it is always false.
        if (signConfig == null) {
            editable = false;
        } else if (onlyLook) {
            editable = "0".equals(record.getIsModify());
        }

        if (editable) {
            // 是否需要拍照
            needPhoto = SignConfigUtils.isPictureRequired(signConfig);
            // 是否需要备注
            needRemark = SignConfigUtils.isRemarkRequired(signConfig);

            // In onlyLook mode the process button is hidden below, so this right-hand title action
            // becomes the only way to submit.
            if (onlyLook) {
                titlebar.setRightAction("a00_01_yc_qd", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitSign();
                    }
                });
            }
        }

        if (onlyLook) {
            processBtn.setVisibility(View.GONE);
        }

        // Every init step below reads record, so it must have been delivered through the intent.
        initMap();
        showRecordInfo();
        initRelations();
        initAttachments();
        listenForSubmit();
    }

    private void initMap() {
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // The zoom is applied first, so the camera already has zoom 15 even if the record has no
        // usable position.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15.0f);
        aMap.moveCamera(cameraUpdate);
        String lat = record.getLat();
        String lon = record.getLon();
        // The map is hidden when either coordinate is empty or exactly the text "0.0"; this is a
        // string comparison, not a numeric one.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon) || "0.0".equals(lat) || "0.0".equals(lon)) {
            mapView.setVisibility(View.GONE);
        } else {
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
            // Centres the camera on the record's position at zoom 15, with no tilt and no bearing.
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15.0f, 0f, 0f));
            aMap.moveCamera(cameraUpdate);
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(record.getAddrName())
                    .snippet(record.getAddress())
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.rent_car_self_location)))
            );
        }
    }

    private void showRecordInfo() {
        // The recorded time is shown when it is not an empty string; for example, recordTime ""
        // falls back to workTime, and both are formatted as yyyy-MM-dd HH:mm.
        if(!"".equals(record.getRecordTime())) {
            timeTv.setText(DateUtils.reformatDateAuto(record.getRecordTime(), "yyyy-MM-dd HH:mm"));
        } else {
            timeTv.setText(DateUtils.reformatDateAuto(record.getWorkTime(), "yyyy-MM-dd HH:mm"));
        }
        // Status "1" hides the label. Codes 2, 3, 4 and 7 set their matching text. Any other code
        // shows the label with whatever text it already has.
        if ("1".equals(record.getStatus())) {
            statusTv.setVisibility(View.INVISIBLE);
        } else {
            statusTv.setVisibility(View.VISIBLE);
            if ("2".equals(record.getStatus())) {
                statusTv.setText("迟到");
            } else if ("3".equals(record.getStatus())) {
                statusTv.setText("早退");
            } else if ("4".equals(record.getStatus())) {
                statusTv.setText("脱岗");
            } else if("7".equals(record.getStatus())){
                statusTv.setText("非工作日打卡");
            }
        }

        // With a bill that has a status, the localized status is shown, its background is picked
        // by the displayed text, and a tap opens the bill detail. A bill with an empty status
        // hides the label.
        final SignRecordBean.AttInfoBean.RecordsBean.BillBean bill = record.getBill();
        if (bill != null) {
            if (!TextUtils.isEmpty(bill.getBillStatus())) {
                billStatusTv.setText(bill.getStatusCh());
                billStatusTv.setBackground(ContextCompat.getDrawable(this, StatusColorMapper.getStatusBackground(billStatusTv.getText().toString())));
                billStatusTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BillActivity.startDetail(SignDetailActivity.this, bill.getId());
                    }
                });
            } else {
                billStatusTv.setVisibility(View.INVISIBLE);
            }
        } else if("0".equals(record.getIsDeal()) && record.getBill() == null){//不需要处理
            billStatusTv.setText("已处理");
            billStatusTv.setBackground(ContextCompat.getDrawable(this, StatusColorMapper.getStatusBackground(billStatusTv.getText().toString())));
        } else {
            billStatusTv.setVisibility(View.INVISIBLE);
        }

        // Type "0" picks its icon from the first non-empty field among address, wifi name and IP,
        // but leaves signTypeTv unset; types 1 to 3 also show the matching text.
        if ("0".equals(record.getRecordType())) {// 0-普通打卡
            if (!TextUtils.isEmpty(record.getAddress())) {
                signTypeIv.setTag("skin:a10_dingw:src");
            } else if (!TextUtils.isEmpty(record.getWifiName())) {
                signTypeIv.setTag("skin:a10_wif:src");
            } else if (!TextUtils.isEmpty(record.getIpAddress())) {
                signTypeIv.setTag("skin:a10_ipl:src");
            }
        } else if ("1".equals(record.getRecordType())) {// 1-定位打卡
            signTypeIv.setTag("skin:a10_dingw:src");
            signTypeTv.setText(record.getAddress());
        } else if ("2".equals(record.getRecordType())) {// 2-wifi打卡
            signTypeIv.setTag("skin:a10_wif:src");
            signTypeTv.setText(record.getWifiName());
        } else if ("3".equals(record.getRecordType())) {// 3-ip打卡
            signTypeIv.setTag("skin:a10_ipl:src");
            signTypeTv.setText(record.getIpAddress());
        }
        // Applied after the tag is set, because the skin helper resolves the icon from the
        // "skin:...:src" tag.
        SkinHelper.applySkinToViews(signTypeIv);
        remarkEt.setText(record.getRemark());
        // When not editable, the remark stays on screen but cannot take focus, so it cannot be
        // edited.
        remarkEt.setFocusable(editable);
    }

    private void initRelations() {
        relationsRv.setLayoutManager(new LinearLayoutManager(this));
        relations = record.getRelations();
        // Tapping a row builds a ReportIntent from that row's type, ids and name, then opens a
        // picker that returns with requestReport.
        relationsAdapter = new RelationsAdapter(this, relations);
        relationsAdapter.setListener(new RelationsAdapter.RelationsClickListener() {
            @Override
            public void onItemClick(int position) {
                relationPosition = position;
                RelationsBean item = relations.get(relationPosition);
                ReportIntent intent = new ReportIntent();
                intent.setObjectDataType(item.getObjectDataType());
                intent.setObjectTypeId(item.getObjectTypeId());
                intent.setIds(item.getValue());
                intent.setFieldName(item.getObjectTypeName());
                // Person-type relations open the multi-select person picker; all other types open
                // the common data picker.
                if(intent.isPersonType()){
                    SelectPersonOptions personOptions = new SelectPersonOptions.Builder()
                            .setSelectType(SelectPersonType.REPORT_PERSON)
                            .setTitle("选择人员")
                            .isSingleSelect(false)
                            .setReportIntent(intent)
                            .build();
                    ReportUserDsActivity.start(SignDetailActivity.this,personOptions,requestReport);
                }else{
                    ReportCommonDsActivity.start(SignDetailActivity.this,intent, requestReport);
                }
            }
        });
        relationsRv.setAdapter(relationsAdapter);
        // The adapter is still attached even when the list is empty; only the visibility changes.
        if (relations == null || relations.isEmpty()) {
            relationsRv.setVisibility(View.GONE);
        }
    }

    private void initAttachments() {
        // Photos are laid out in a four-column grid.
        attachmentRv.setLayoutManager(new GridLayoutManager(this, 4));
        attachmentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp top gap from the second row on: position 4, the fifth photo, gets
                // the gap, while positions 0 to 3 do not.
                if (parent.getChildAdapterPosition(view) > 3) {
                    outRect.top = ScreenUtil2.dpToPx(8.0f);
                }
            }
        });
        // The adapter is given the record's own list, so changes made through attachments show
        // after a notify call.
        attachments = record.getAttachment();
        attachmentAdapter = new PhotoAdapter(this, attachments);
        attachmentAdapter.setListener(this);
        attachmentRv.setAdapter(attachmentAdapter);
    }

    /**
     * 监听提交完成事件
     */
    private void listenForSubmit() {
        // The submit listener is wired only for a record that has a sign config, a status other
        // than "1", isDeal "1" and no bill; otherwise resultSubscription stays null. The process
        // button's click handler is wired whenever there is a sign config.
        if (signConfig != null && !"1".equals(record.getStatus()) && "1".equals(record.getIsDeal()) && record.getBill() == null) {// 非正常记录&&需要处理&&没有单据
            resultSubscription = EventBus.getDefault().observe(ListRefreshEvent.class)
                    .subscribe(new Action1<ListRefreshEvent>() {
                        @Override
                        public void call(ListRefreshEvent listRefreshEvent) {
                            // Any ListRefreshEvent on the bus triggers this, whatever posted it;
                            // the status label then reads as submitted and the process button
                            // disappears.
                            hasSubmitted = true;
                            statusTv.setText("已提交");
                            processBtn.setVisibility(View.GONE);
                        }
                    });
        }
        if (signConfig != null) {
            processBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onlyLook) {// 只读模式下不响应点击
                        submitSign();
                    }
                }
            });
        }
    }

    @Override
    public void onAddClick() {
        // Read-only records cannot add photos; an alert replaces the picker.
        if (!editable) {
            promptDialog.alert("没有编辑权限");
            return;
        }
        SingleSelectDialog selectDialog = new SingleSelectDialog(this, "拍照", "相册");
        selectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                if (index == 0) {
                    //先定义一个拍照的意图
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamped file in the app directory; the path is remembered because the
                    // camera result itself carries no path.
                    photoPath = FileUtils.getCompanyCircleDir() + System.currentTimeMillis() + ".jpeg";
                    // With EXTRA_OUTPUT set, the camera writes the full image to this file rather
                    // than returning it in the result Intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                    startActivityForResult(intent, requestCamera);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SignDetailActivity.this, SelectImageUI.class);
                    intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                    List<String> selectData = new LinkedList<>();
                    // The current URLs are passed as preselected items, and the limit is the
                    // remainder of 9; for example, 3 attachments allow 6 more.
                    for (AttachmentBean item : attachments) {
                        selectData.add(item.getUrl());
                    }
                    intent.putExtra("selectData", (Serializable) selectData);
                    intent.putExtra("max", 9 - attachments.size());
                    startActivityForResult(intent, requestAlbum);
                }
            }
        });
        selectDialog.show();
    }

    @Override
    public void onPhotoClick(int position) {
        Intent it = new Intent(this, PreviewImageUI.class);
        ArrayList<String> urlList = new ArrayList<>();
        for (AttachmentBean item : attachments) {
            // Each stored URL is a file code, so it is prefixed with the user's attachment
            // download base to make a viewable address.
            urlList.add(SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + item.getUrl());
        }
        ArrayList<String> url = new ArrayList<>(urlList);
        it.putStringArrayListExtra("data", url);
        it.putExtra("look", true);
        // The tapped position decides which image the preview opens on.
        it.putExtra("selectInt", position);
        startActivity(it);
    }

    @Override
    public void onDeleteClick(int position) {
        if (editable) {
            // The item is removed from the shared list and the whole grid is redrawn; it is not
            // sent until the next submitSign.
            attachments.remove(position);
            attachmentAdapter.notifyDataSetChanged();
        } else {
            showToast("没有编辑权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled camera, album or picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCamera) {// 拍照上传图片
                savePhotoWithLocation();
            } else if (requestCode == requestAlbum) {// 相册上传图片
                // Each chosen path is uploaded on its own, and each upload shows the loading
                // dialog again.
                List<String> photos = data.getStringArrayListExtra("data");
                if (photos != null && !photos.isEmpty()) {
                    for (String path : photos) {
                        uploadPhoto(path);
                    }
                }
            } else if (requestCode == requestReport) {
                ReportIntent reportIntent = (ReportIntent) data.getSerializableExtra("report_intent");
                if(reportIntent != null){
                    // Only the first entry of the picker's selection is written back to the tapped
                    // relation row.
                    String dataName = reportIntent.getSelectValue().get(0).get("name");
                    String dataId= reportIntent.getSelectValue().get(0).get("id");
                    RelationsBean bean = relations.get(relationPosition);
                    bean.setDataName(dataName);
                    bean.setDataId(dataId);
                    relationsAdapter.notifyDataSetChanged();
                }
            } else if(relevanceView != null){
                // Codes this class does not own are left to the relevance view, which started its
                // own pickers.
                relevanceView.handleActivityResult(requestCode, data);
            }
        }
    }

    /**
     * Pairs a location text with the compressed camera bitmap, watermarks the bitmap, writes it
     * back to photoPath, then uploads it.
     */
    private void savePhotoWithLocation() {
        loadDialog.show();
        Observable.zip(Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Types 0 and 1 ask for a fresh location and emit its address, or an empty string
                // on failure. Type 2 emits the current Wi-Fi SSID. Any other type emits an empty
                // string.
                if ("0".equals(record.getRecordType()) || "1".equals(record.getRecordType())) {// 普通打卡、定位打卡
                    new LocationTools(SignDetailActivity.this).requestLocation(new LocationTools.LocationCallback() {
                        @Override
                        public void onLocationSuccess(AMapLocation aMapLocation) {
                            if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getAddress())) {
                                subscriber.onNext(aMapLocation.getAddress());
                            } else {
                                subscriber.onNext("");
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            subscriber.onNext("");
                        }
                    });
                } else if ("2".equals(record.getRecordType())) {// wifi打卡
                    WifiInfo wifiInfo = WifiHelper.getWifiInfo(SignDetailActivity.this);
                    if(wifiInfo != null){
                        // Android reports the SSID in double quotes, so they are stripped; for
                        // example, "Office" in quotes becomes Office.
                        subscriber.onNext(wifiInfo.getSSID().replaceAll("\"", ""));// 去除引号
                    } else {
                        subscriber.onNext("");
                    }
                } else {// ip打卡
                    subscriber.onNext("");
                }
            }
        }), Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                Tiny.BitmapCompressOptions bitmapOptions = new Tiny.BitmapCompressOptions();
                Tiny.getInstance().source(photoPath).asBitmap().withOptions(bitmapOptions).compress(new BitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap) {
                        if (isSuccess) {
                            subscriber.onNext(bitmap);
                        } else {
                            // A failed compression errors the zipped stream, which ends in onError
                            // and its failure prompt.
                            subscriber.onError(new RuntimeException("compress bitmap failed"));
                        }
                    }
                });
            }
        }), new Func2<String, Bitmap, Bitmap>() {// 添加水印
            @Override
            public Bitmap call(String location, Bitmap bitmap) {
                // The watermark combines the location text, the current time in yyyy-MM-dd HH:mm
                // and the logo; the unmarked bitmap is recycled once the new one exists.
                String timeStr = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
                Bitmap addedBitmap = BitmapUtils2.addWatermark(SignDetailActivity.this, bitmap, location, timeStr, R.mipmap.logo_water_mark);
                bitmap.recycle();
                return addedBitmap;
            }
        }).map(new Func1<Bitmap, File>() {// 存储添加水印后的图片
            @Override
            public File call(Bitmap bitmap) {
                // The original camera file is deleted and the watermarked bitmap is written as PNG
                // to the same path.
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                    os.close();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                    closeLoadDialog();
                    throw new RuntimeException(e);
                }
                return file;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {

                    @Override
                    public void onCompleted() {
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeLoadDialog();
                        promptDialog.fail();
                    }

                    @Override
                    public void onNext(File photo) {
                        uploadFileAfterSave(photo);
                    }

                    private void uploadFileAfterSave(File photo) {
                        // Uploads through uploadPhoto, which compresses again and adds the
                        // attachment on success.
                        uploadPhoto(photoPath);
                    }
                });
    }

    /**
     * Compresses the file with Tiny, uploads the compressed copy, parses the JSON reply and
     * appends an attachment on success. Every failure path shows a toast and closes the dialog.
     */
    private void uploadPhoto(final String filePath) {
        loadDialog.showDialog("正在上传...");
        Tiny.FileCompressOptions fileOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(filePath).asFile().withOptions(fileOptions).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String fileOrNull) {
                if (isSuccess) {// 压缩结果
                    FileUploader.uploadFile(fileOrNull, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException ex) {
                            showToast("上传失败");
                            closeLoadDialog();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // OkHttp delivers this callback off the main thread, which is why the
                            // adapter update below is posted through uiHandler.
                            String body = response.body().string();
                            UploadFileData uploadFileData = null;
                            try {
                                uploadFileData = new Gson().fromJson(body, UploadFileData.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            // A body that fails to parse, or a code other than "0", is treated as
                            // an upload failure.
                            if (uploadFileData == null || !"0".equals(uploadFileData.getCode())) {
                                showToast("上传失败");
                                closeLoadDialog();
                                return;
                            }
                            File file  = new File(filePath);
                            final AttachmentBean bean = new AttachmentBean();
                            bean.setName(file.getName());
                            bean.setFileType("000");
                            // The size is in whole kilobytes, using the size of the uncompressed
                            // file at filePath; for example, 2500 bytes becomes "2".
                            bean.setFileSize(String.valueOf(file.length()/1024));
                            bean.setSuffix(".jpeg");
                            // The server's file code becomes the URL, which onPhotoClick later
                            // prefixes with the download base.
                            bean.setUrl(uploadFileData.getFileCode());
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    attachmentAdapter.addPhoto(bean);
                                    closeLoadDialog();
                                }
                            });
                        }
                    });
                } else {
                    showToast("上传失败");
                    closeLoadDialog();
                }
            }
        });
    }

    private void submitSign() {
        // The record's own photos go first, then those added in relevanceView; attachmentStr stays
        // null when there are none, so the needPhoto check below treats null and empty alike.
        String attachmentStr = relevanceView.getAttachmentSubmitData(attachments);
        // The remark is read from the field at submit time, so edits made since the screen opened
        // are included.
        String remarkStr = remarkEt.getText().toString();

        // Checks run only when editable, in this order: remark, photos, required relations; the
        // first failure stops the submit. Read-only submits skip them.
        if (editable) {// 需要添加备注、考勤图片、关联信息
            // 校验备注信息
            if (needRemark && TextUtils.isEmpty(remarkStr)) {
                showToast("请添加考勤备注");
                return;
            }
            // 校验考勤图片
            if (needPhoto && TextUtils.isEmpty(attachmentStr)) {
                showToast("请添加考勤图片");
                return;
            }
            // 校验关联信息
            BillCheckInfo checkInfo = relevanceView.checkRequiredRelations();
            if (checkInfo.isError()) {
                promptDialog.alert(checkInfo.getErrorMsg());
                return;
            }
        }

        // The relations picked in relevanceView go first, then the record's own.
        String relationsStr = relevanceView.getRelationSubmitData();
        // The record's relations are used only when relevanceView returns null, and only rows with
        // a chosen dataId are kept; for example, 3 rows with 1 chosen send 1 item, and none chosen
        // send null.
        if (relationsStr == null && relations != null && !relations.isEmpty()) {
            List<RelationsBean> temp = new ArrayList<>();
            for (RelationsBean item : relations) {
                if (!TextUtils.isEmpty(item.getDataId())) {
                    temp.add(item);
                }
            }
            if (!temp.isEmpty()) {
                relationsStr = JsonUtils.toUrlEncodedJson(temp);
            }
        }
        loadDialog.show();
        // The API is called with the record id and the three strings; a null attachment or
        // relation string is passed as it stands.
        ApiClient.getEnterpriseApi()
                .submitSignRecord(record.getId(), remarkStr, attachmentStr, relationsStr)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // On success the caller receives RESULT_OK, the screen finishes, and an
                        // attendance EventMessage is posted on the app bus.
                        setResult(RESULT_OK);
                        finish();
                        EventBus.getDefault().post(new EventMessage(MainMenuType.ATTENDANCE));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int type, Throwable t) {

                    }
                }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus subscription exists only in the case listenForSubmit set it up, hence the null
        // check before unsubscribing.
        if (resultSubscription != null) {
            resultSubscription.unsubscribe();
        }
        // Releases the map last, matching the lifecycle forwarding done in the other callbacks.
        mapView.onDestroy();
    }

}
