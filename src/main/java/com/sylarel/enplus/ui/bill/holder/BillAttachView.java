/*
 * Shows a bill field's attachments as an image grid and a file list, and in required mode lets the
 * user add, drag to reorder, preview, delete and upload them. setData splits the given maps by
 * type into imgList and otherList, builds an adapter for each, and sets the title, prompt and
 * empty-state views. Adding starts in showAddDialog, which opens the camera, an image picker or a
 * scanner for a result on the activity. takePhoto, uploadImages and addFile each append an entry,
 * refresh its list and call uploadFile, whose callback writes the server code back or removes the
 * entry through uploadFailed. getSubmitData rebuilds the maps to send, while picking and changed
 * are flags read through isPicking and isChanged.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.callback.UploadProgressListener;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.adapter.AttachmentAdapter2;
import com.sylarel.enplus.ui.bill.activity.AttachmentDetailActivity;
import com.sylarel.enplus.ui.bill.activity.AttachmentListActivity;
import com.sylarel.enplus.ui.bill.bean.AttachmentIntent;
import com.sylarel.enplus.ui.bill.pub.FileType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.PreviewBigImageUI;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.attachment.AttachmentAdapter;
import com.sylarel.enplus.ui.common.attachment.AttachmentBean2;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.recyclerview.AdapterTouchCallback;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;
import com.sylarel.enplus.ui.company_circle.activity.CustomCameraActivity;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据明细中附件输入框
 */
public class BillAttachView extends LinearLayout implements View.OnClickListener, AttachmentAdapter2.AttachmentListener {

    /**界面控件*/
    private BaseActivity activity;
    private TextView titleTxt;
    private TextView promptTxt;
    private TextView requiredStarTxt;
    private TextView nothingTxt;
    /**
     * Views found in initView. imgRecycler is a four-column image grid, fileRecycler a vertical
     * file list with dividers, and moreLayout the "more" row.
     */
    private RecyclerView imgRecycler;
    private RecyclerView fileRecycler;
    private LinearLayout moreLayout;
    /**
     * Built on the first preview and reused afterwards, so the delete-button setting and the
     * dismiss listener are only set at creation.
     */
    private PreviewBigImageUI previewUI;

    /**启动标志*/
    private boolean required;
    /**
     * Heading from setData; null or empty falls back to the default heading.
     */
    private String title;
    /**
     * Set true just before another screen is opened (picker, camera, preview); cleared by
     * deleteImg, uploadImages, takePhoto, addFile, the preview's dismiss and stopPicking.
     */
    private boolean picking = false;

    /**适配器*/
    private AttachmentAdapter2 imgAdapter;
    /**
     * Lists fileItems, whose beans are built from otherList and from files added here, while
     * imgAdapter works directly on imgList.
     */
    private AttachmentAdapter fileAdapter;


    /**数据源*/
    private List<Map<String, String>> attachData;
    /**
     * Image entries: the maps of type "000" from setData, plus maps of type "file" with a local
     * url added here. The grid, the preview and uploadFile all index this list by position.
     */
    private List<Map<String, String>> imgList;
    /**
     * Every map from setData whose type is not "000"; fileItems is built from it, and
     * getSubmitData sends these maps unchanged.
     */
    private List<Map<String, String>> otherList;
    /**
     * File beans shown by fileAdapter; addFile's bean is created checked, so getSubmitData sends
     * it.
     */
    private List<AttachmentBean2> fileItems = new ArrayList<>();

    /**
     * Path the camera is told to write to, set when the camera option is picked and read back by
     * takePhoto; empty until then.
     */
    private String cameraPath = "";

    /**附加标志*/
    private boolean changed = false;



    public BillAttachView(Context context) {
        super(context);
        // The context is cast to BaseActivity, so building this view from any other context throws
        // ClassCastException here.
        this.activity = (BaseActivity) context;
        initView();
    }

    private void initView() {
        // Inflating with this as root makes the layout a child of this LinearLayout, so the
        // lookups below find the inner controls.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_bill_attachment, this);
        imgRecycler = (RecyclerView)view.findViewById(R.id.bill_attachment_img_rv);
        promptTxt = (TextView)view.findViewById(R.id.bill_attachment_prompt_tv);
        titleTxt = (TextView)view.findViewById(R.id.bill_attachment_title_txt);
        nothingTxt = (TextView)view.findViewById(R.id.bill_attachment_nothing_txt);
        requiredStarTxt = (TextView)view.findViewById(R.id.bill_field_star_txt);
        moreLayout = (LinearLayout)view.findViewById(R.id.bill_attachment_more_layout);
        fileRecycler = (RecyclerView)view.findViewById(R.id.bill_attachment_file_rv);

        // Only the "more" row uses this class's onClick; taps on images reach it through the
        // adapter listener set in initImgList.
        moreLayout.setOnClickListener(this);

        SkinHelper.applySkinToViews(view);
    }

    /**
     * 设置数据源
     * @param fieldList
     * @param required
     * @param title
     * @param prompt
     */
    public void setData(List<Map<String, String>> fieldList, boolean required, String title, String prompt) {
        // Must run before the other public methods, since it creates imgList, otherList and both
        // adapters that the add, upload and submit paths use.
        this.attachData = fieldList;
        this.required = required;
        this.title = title;
        // splitData has to come first: initImgList and initFileList read the lists it builds.
        splitData();
        initImgList();
        initFileList();

        if(this.title != null && !"".equals(this.title)) {
            titleTxt.setText(this.title);
        }else {
            titleTxt.setText("上传附件");
        }

        promptTxt.setText(prompt);

        // 如果没有附件的时候显示暂无附件字样
        if(!required) {
            // In read-only mode with no images and no other files only the empty text shows; in
            // required mode none of these visibility changes are made.
            if((imgList == null || imgList.size() == 0) && (otherList == null || otherList.size() == 0)) {
                nothingTxt.setVisibility(VISIBLE);
                imgRecycler.setVisibility(GONE);
                fileRecycler.setVisibility(GONE);
            }else {
                // 如果没有图片则不显示图框列表
                if(imgList == null || imgList.size() == 0) {
                    imgRecycler.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 设置是否显示星号
     * @param isShow
     */
    public void setRequiredStar(boolean isShow) {
        // The star shows only when the field is required and the caller asks for it.
        if(required && isShow) {
            requiredStarTxt.setVisibility(VISIBLE);
        }else {
            requiredStarTxt.setVisibility(GONE);
        }
    }

    /**
     * 初始化附件输入框
     */
    private void initImgList() {
        // 是否显示查看更多
        if(!required && imgList.size() > 4) {
            // In read-only mode more than four images, e.g. five in the four-column grid, reveal
            // the "more" row.
            moreLayout.setVisibility(VISIBLE);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        imgRecycler.setLayoutManager(layoutManager);
        // The adapter gets imgList itself, so the later adds and removes on imgList followed by
        // notifyDataSetChanged are what redraw the grid.
        imgAdapter = new AttachmentAdapter2(activity, imgList, required);
        imgAdapter.setListener(this);
        if(required) {
            // Drag reordering is attached only in required mode.
            AdapterTouchCallback imgCallback = new AdapterTouchCallback(imgAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(imgCallback);
            itemTouchHelper.attachToRecyclerView(imgRecycler);
        }
        imgRecycler.setAdapter(imgAdapter);
    }

    private void initFileList() {

        if(otherList != null && otherList.size() > 0) {
            for(Map<String, String> fileItemMap : otherList) {
                AttachmentBean2 attachmentBean = new AttachmentBean2();
                attachmentBean.setCode(fileItemMap.get("code"));
                attachmentBean.setName(fileItemMap.get("name"));
                attachmentBean.setExtension(fileItemMap.get("extension"));
                // The cache path is derived, not read from the map: FileUtils.getOtherImgSubDir of
                // Md5Utils.getMd5Sixteen(code), then name.extension. uploadFile builds the same
                // path after an upload.
                attachmentBean.setLocalPath(FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(attachmentBean.getCode())) + attachmentBean.getName() + "." + attachmentBean.getExtension());
                attachmentBean.setUrl(fileItemMap.get("url"));
                attachmentBean.setSize(fileItemMap.get("attachmentSize"));

                // A copy already at that path is shown as downloaded; otherwise the bean starts
                // NOT_STARTED.
                if(FileUtils.fileExists(attachmentBean.getLocalPath())) {
                    attachmentBean.setState(AttachmentBean2.DownloadState.COMPLETE);
                }else {
                    attachmentBean.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }
                fileItems.add(attachmentBean);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        fileRecycler.setLayoutManager(layoutManager);
        fileRecycler.addItemDecoration(new DividerItemDecoration(activity));
        fileAdapter = new AttachmentAdapter(activity, fileItems);
        fileRecycler.setAdapter(fileAdapter);
        if(required) {
            // As with images, files can be dragged only in required mode.
            AdapterTouchCallback fileCallback = new AdapterTouchCallback(fileAdapter);
            ItemTouchHelper fileItemTouchHelper = new ItemTouchHelper(fileCallback);
            fileItemTouchHelper.attachToRecyclerView(fileRecycler);
        }
        if(fileItems.size() == 0) {
            // The list stays hidden while empty; addFile shows it again.
            fileRecycler.setVisibility(GONE);
        }
    }

    /**
     * 分离数据源
     */
    private void splitData() {
        // imgList and otherList are rebuilt on every call, holding the same map objects as
        // attachData.
        imgList = new ArrayList<>();
        otherList = new ArrayList<>();
        if(attachData != null) {
            for (int i = 0; i < attachData.size(); i++) {
                Map<String, String> attachMap = attachData.get(i);
                String attachType = StringUtils2.toStr(attachMap.get("type"));

                // Only type "000" goes to imgList; every other value goes to otherList.
                if("000".equals(attachType)) {
                    imgList.add(attachMap);
                }else {
                    otherList.add(attachMap);
                }
            }
        }else {
            // A null input becomes an empty list, leaving both split lists empty.
            attachData = new ArrayList<>();
        }

    }

    @Override
    public void onClick(View view) {
        AttachmentIntent data;
        Intent intent;
        switch (view.getId()) {
            // Opens AttachmentListActivity with an AttachmentIntent under "data" holding the urls
            // from getImgFileList and the maps of otherList.
            case R.id.bill_attachment_more_layout: // 更多
                data = new AttachmentIntent();
                List<String> imgFileData = getImgFileList();
                data.setImgData(imgFileData);
                data.setOtherData(otherList);
                intent = new Intent();
                intent.setClass(activity, AttachmentListActivity.class);
                intent.putExtra("data", data);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void addImg() {
        // Adapter callback for the add cell; the choice is made in the dialog.
        showAddDialog();
    }

    /**
     * 删除附件回调
     * @param selectPositions
     */
    @Override
    public void deleteImg(List<Integer> selectPositions) {
        // Called by the adapter and by the preview's dismiss listener; marks the data changed even
        // when nothing is removed.
        changed = true;
        picking = false;
        if(selectPositions != null && !selectPositions.isEmpty() && imgList != null && !imgList.isEmpty()) {
            for(int position : selectPositions) {
                // Positions at or past the end of imgList are skipped.
                if(position < imgList.size()) {
                    imgList.remove(position);
                }
            }
            // The adapter's cached image views are cleared so they are rebuilt to match the
            // shortened list.
            imgAdapter.clearImageViews();
            imgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看大图
     * @param position
     */
    @Override
    public void lookImg(int position) {
        // Flagged as picking because the preview covers the screen like the other opened screens.
        picking = true;
        showPreview(position);
    }

    private void showPreview(int position) {
        // position indexes both the adapter's cached image views and getImgFileList, so both must
        // match imgList's order.
        List<ImageView> list = imgAdapter.getImageViews();
        if(previewUI == null) {
            previewUI = new PreviewBigImageUI(activity);
            previewUI.show();
            // The delete button is hidden in read-only mode.
            previewUI.setHideDelete(!required);
            previewUI.setChatMode(false);
            previewUI.show(list.get(position), list, getImgFileList());
            previewUI.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    picking = false;
                    // Deletions made inside the preview are applied only on dismiss, through
                    // deleteImg.
                    if(!previewUI.getDeletedIndexes().isEmpty()) {
                        deleteImg(previewUI.getDeletedIndexes());
                    }
                    previewUI.dismiss();
                }
            });
        }else {
            previewUI.show();
            previewUI.setChatMode(false);
            previewUI.show(list.get(position), list, getImgFileList());
        }
    }

    private List<String> getImgFileList() {
        List<String> imgFileUrl = new ArrayList<>();
        if(imgList != null && !imgList.isEmpty()) {
            for (int i = 0; i < imgList.size(); i++) {
                Map<String, String> map = imgList.get(i);
                // The url of each image in imgList order, for server entries and local ones alike.
                String attachType = StringUtils2.toStr(map.get("url"));
                imgFileUrl.add(attachType);
            }
        }
        return imgFileUrl;
    }

    /**
     * 从相册选择的附件
     * @param data
     */
    public void uploadImages(List<String> data) {
        // Each path is compressed separately with Tiny. Only on success is the original path added
        // for display, while the compressed output is what gets uploaded; a path that fails to
        // compress adds nothing.
        changed = true;
        picking = false;
        if(data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                final String path = data.get(i);
                Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(path).asFile().withOptions(compressOptions).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile) {
                        if(isSuccess) {
                            addItem(path, FileType.IMAGE);
                            imgAdapter.clearImageViews();
                            imgAdapter.notifyDataSetChanged();
                            // imgList.size()-1 is the map addItem appended just above in this
                            // callback.
                            uploadFile(outfile, imgList.size()-1, FileType.IMAGE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 拍照保存文件地址
     */
    public void takePhoto() {
        // Unlike uploadImages, the photo is added and shown at once, before compression finishes,
        // and uploaded only if compression succeeds.
        changed = true;
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(cameraPath).asFile().withOptions(compressOptions).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile) {
                if(isSuccess) {
                    uploadFile(outfile, imgList.size()-1, FileType.IMAGE);
                }
            }
        });
        addItem(cameraPath, FileType.IMAGE);
        imgAdapter.clearImageViews();
        imgAdapter.notifyDataSetChanged();
        picking = false;
    }

    /**
     * 选择的文件
     * @param fileUrl
     */
    public void addFile(String fileUrl) {
        changed = true;
        // Shows the list that initFileList hid when it started empty.
        if(fileRecycler.getVisibility() == GONE) {
            fileRecycler.setVisibility(VISIBLE);
        }

        addItem(fileUrl, FileType.OTHER);
        // The file is uploaded uncompressed; for a non-empty fileUrl, fileItems.size()-1 is the
        // bean addItem just appended.
        uploadFile(fileUrl, fileItems.size()-1, FileType.OTHER);
        fileAdapter.notifyDataSetChanged();
        picking = false;
    }

    /**
     * 是否正在调起某一个页面的标志
     * @return
     */
    public boolean isPicking() {
        return picking;
    }

    public void stopPicking() {
        picking = false;
    }

    /**
     * 是否经历过更改数据的操作
     * @return
     */
    public boolean isChanged() {
        // Set by every add and delete path; nothing in this class sets it back to false.
        return changed;
    }

    /**
     * 上传文件到服务器
     * @param filePath
     * @param attachmentType
     */
    public void uploadFile(final String filePath, final int position, final FileType attachmentType) {
        // The entry is taken now, while position still points at it, so a delete or a drag before
        // the response cannot move the code onto another entry.
        final Map<String, String> imgItem = attachmentType == FileType.IMAGE ? imgList.get(position) : null;
        final AttachmentBean2 fileBean = attachmentType == FileType.IMAGE ? null : fileItems.get(position);
        // FileUploader.upload sends the file; the progress callback only logs.
        FileUploader.upload(filePath, new UploadProgressListener() {
            @Override
            public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                LogUtils.logVerbose("================================ onProgress");
            }
        }, new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // On failure the entry, which would keep no server code, is removed.
                LogUtils.logVerbose("failure---->" + exception.getMessage());
                uploadFailed(imgItem, fileBean);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the log and
                // the parse.
                String responseStr = response.body().string();
                LogUtils.logVerbose("success---->" + responseStr);

                // A body that does not parse, or a code other than "0", is a failed upload.
                try {
                    UploadFileData uploadFileData = JsonUtils.fromJson(responseStr, UploadFileData.class);
                    if(!"0".equals(uploadFileData.getCode())) {
                        uploadFailed(imgItem, fileBean);
                        return;
                    }
                    if(attachmentType == FileType.IMAGE) {
                        // Images store only the code; url stays the local path, which
                        // getSubmitData uses for name and size.
                        imgItem.put("code", uploadFileData.getFileCode());
                    }else {
                        fileBean.setCode(uploadFileData.getFileCode());
                        fileBean.setUrl(uploadFileData.getFileUrl());
                        // The uploaded file is copied to the cache path built from the new code,
                        // the same scheme initFileList checks, so the next load finds it and marks
                        // it COMPLETE.
                        String newFileSavePath = FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(uploadFileData.getFileCode())) + fileBean.getName() + "." + fileBean.getExtension();
                        fileBean.setLocalPath(newFileSavePath);
                        FileUtils.copyFile(filePath, newFileSavePath);
                    }
                }catch (Exception e) {
                    uploadFailed(imgItem, fileBean);
                }
            }
        });
    }

    /**
     * 上传失败：去掉没有编码的附件并提示，可重新添加
     */
    private void uploadFailed(final Map<String, String> imgItem, final AttachmentBean2 fileBean) {
        // OkHttp runs its callbacks off the main thread, so the list changes and the toast are
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(imgItem != null) {
                    // Removed by identity: another new image may hold equal values.
                    for(int i = 0; i < imgList.size(); i++) {
                        if(imgList.get(i) == imgItem) {
                            imgList.remove(i);
                            break;
                        }
                    }
                    imgAdapter.clearImageViews();
                    imgAdapter.notifyDataSetChanged();
                }else {
                    // File beans are removed from fileItems with List.remove, which compares by
                    // equals.
                    fileItems.remove(fileBean);
                    fileAdapter.notifyDataSetChanged();
                }
                activity.showToast("上传失败");
            }
        });
    }

    /**
     * 添加到数据源
     * @param fileUrl
     * @param attachmentType
     */
    private void addItem(String fileUrl, FileType attachmentType) {
        // A null or empty path adds nothing.
        if(fileUrl != null && !"".equals(fileUrl)) {
            if(attachmentType == FileType.IMAGE) {
                Map<String, String> map = new HashMap<>();
                // Type "file" marks entries added here; getSubmitData turns them into maps of type
                // "000".
                map.put("type", "file");
                map.put("url", fileUrl);
                imgList.add(map);
            }else {
                AttachmentBean2 fileBean = new AttachmentBean2();
                fileBean.setName(FileUtils.getBaseFileName(fileUrl));
                // Every file added here gets the extension "pdf", whatever its name.
                fileBean.setExtension("pdf");
                fileBean.setLocalPath(fileUrl);
                fileBean.setSize(FileUtils.getFileSize(fileUrl));
                // Checked beans are the ones getSubmitData sends.
                fileBean.setChecked(true);

                if(FileUtils.fileExists(fileBean.getLocalPath())) {
                    fileBean.setState(AttachmentBean2.DownloadState.COMPLETE);
                }else {
                    fileBean.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }

                fileItems.add(fileBean);
            }
        }
    }

    /**
     * 使用dialog让用户选择
     */
    private void showAddDialog() {
        // The listener receives the option index: 0 camera, 1 album, 2 scanner.
        SingleSelectDialog dialog = new SingleSelectDialog(activity, "拍照", "相册", "扫描附件");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                switch (index) {
                    case 0: // 拍照
                        picking = true;
                        // A time-stamped name under FileUtils.getImgDir gives each shot its own
                        // file.
                        cameraPath = FileUtils.getImgDir() + "attach_" + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定图片存放路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                        // The result returns to the activity's onActivityResult with request code
                        // 10002; this class has no handler for it.
                        activity.startActivityForResult(intent, 10002);
                        break;
                    case 1: // 相册
                        picking = true;
                        Intent albumIntent = new Intent();
                        albumIntent.setClass(activity, SelectImageUI.class);
                        // Multi-select with an empty preselection list; the result returns to the
                        // activity with request code 10001.
                        albumIntent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                        albumIntent.putExtra("selectData", new ArrayList<String>());
                        activity.startActivityForResult(albumIntent, 10001);
                        break;
                    case 2: // 扫描文件
                        picking = true;
                        Intent scanIntent = new Intent();
                        scanIntent.setClass(activity, CustomCameraActivity.class);
                        // The scanner's result returns to the activity with request code 10014.
                        activity.startActivityForResult(scanIntent, 10014);
                        break;
                }
            }
        });
        dialog.show();
    }

    public boolean isEmpty() {
        // True with no images and no file beans, or when the only image entry has type "add" and
        // there are no file beans.
        if((imgList == null || imgList.size() == 0) && (fileItems == null || fileItems.size() == 0))
        {
            return true;
        }else if(imgList.size() == 1 && "add".equals(StringUtils2.toStr(imgList.get(0).get("type"))) &&
                (fileItems == null || fileItems.size() == 0)) {
            return true;
        }else {
            return false;
        }
    }

    public List<Map<String, String>> getSubmitData() {
        List<Map<String, String>> result = new ArrayList<>();

        if(imgList != null && imgList.size() > 0) {
            for(int i = 0; i < imgList.size(); i++) {
                Map<String, String> attachMap = imgList.get(i);
                String attachType = StringUtils2.toStr(attachMap.get("type"));
                // Entries of type "add" are never sent.
                if(!"add".equals(attachType)) {
                    // Local images become new maps: the code from the upload, the url's last
                    // segment without its extension as the name, the size read from the local
                    // file, and type "000".
                    if("file".equals(attachType)) {
                        String code = StringUtils2.toStr(attachMap.get("code"));
                        Map<String, String> newAttachMap = new HashMap<>();
                        newAttachMap.put("code", code);
                        newAttachMap.put("name", getFileName(StringUtils2.toStr(attachMap.get("url"))));
                        // getExtension gives the text after the last dot of the upload code, or
                        // the whole code if it has no dot.
                        newAttachMap.put("extension", getExtension(code));
                        newAttachMap.put("attachmentSize", FileUtils.getFileSize(StringUtils2.toStr(attachMap.get("url"))));
                        newAttachMap.put("type", "000");
                        result.add(newAttachMap);
                    }else {
                        LogUtils.logVerbose("@@@@@@@@@@@@@@@ " + StringUtils2.toStr(attachMap.get("url")));
                        // Entries from setData are sent as received.
                        result.add(attachMap);
                    }
                }
            }
        }

        // Checked files are appended to a copy of otherList, so each call sends them once.
        List<Map<String, String>> fileList = otherList == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(otherList);
        for(AttachmentBean2 attachmentBean2 : fileItems) {
            if(attachmentBean2.isChecked()) {
                fileList.add(attachmentBean2.toMap());
            }
        }

        // Files follow the images in the result, otherList's maps first.
        if(fileList.size() > 0) {
            result.addAll(fileList);
        }

        return result;
    }

    private String getFileName(String pathandname){
        // E.g. "/sdcard/img/attach_1.jpg": start is 11, end is 20, giving "attach_1". A path
        // without a dot, a null path or a dot before the last slash throws inside the try, so ""
        // is returned.
        String filename = "";
        try {
            int start= pathandname.lastIndexOf("/");
            int end=pathandname.lastIndexOf(".");
            filename = pathandname.substring(start+1,end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filename;
    }

    private String getExtension(String pathandname) {
        // E.g. "a.b.jpg" gives "jpg"; with no dot lastIndexOf is -1 and the whole string is
        // returned; null gives "".
        String extension = "";
        try {
            int end=pathandname.lastIndexOf(".");
            extension = pathandname.substring(end+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }

    class AttachmentItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position must index otherList; the detail screen gets that map in an
            // AttachmentIntent under "data".
            AttachmentIntent data = new AttachmentIntent();
            data.setOtherMap(otherList.get(position));
            Intent intent = new Intent();
            intent.setClass(activity, AttachmentDetailActivity.class);
            intent.putExtra("data", data);
            activity.startActivity(intent);
        }
    }

}
