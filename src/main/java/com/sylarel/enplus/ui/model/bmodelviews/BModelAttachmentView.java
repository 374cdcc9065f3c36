/*
 * Drives one attachment field of a model form. It reads the field's stored list of attachment maps
 * and puts entries whose "type" is "000" in a four-column image grid and the rest in a file list.
 * An editable field can add, reorder, preview and delete entries. New items come from the camera,
 * the album picker or the scan screen, and the host activity must hand their results to
 * handleActivityResult. Images are compressed with Tiny, each new item is appended to its list and
 * uploaded, and the server's file code is written into that entry, or the entry is removed if the
 * upload fails. getSubmitList rebuilds imgList, otherList and fileList into the list that
 * hasChanged and getSubmitData use.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.callback.UploadProgressListener;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.Md5Utils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.AttachmentListActivity;
import com.sylarel.enplus.ui.bill.adapter.AttachmentAdapter2;
import com.sylarel.enplus.ui.bill.bean.AttachmentIntent;
import com.sylarel.enplus.ui.bill.pub.FileType;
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
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zxy.tiny.callback.FileCallback;

/**
 * Acts as AttachmentAdapter2's listener, so the grid's add, delete and view actions come back
 * through addImg, deleteImg and lookImg.
 */
public class BModelAttachmentView extends BModelFieldView implements AttachmentAdapter2.AttachmentListener{
    @BindView(R.id.model_attachment_title_txt)
    TextView titleTv;
    @BindView(R.id.model_attachment_prompt_tv)
    TextView promptTv;
    @BindView(R.id.model_attachment_more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.model_attachment_img_rv)
    RecyclerView imgRv;
    @BindView(R.id.model_attachment_file_rv)
    RecyclerView fileRv;

    private AttachmentAdapter2 imgAdapter;
    private AttachmentAdapter fileAdapter;
    /**
     * The field's stored value as read in initData; after splitAttachments it is not null, but
     * later edits go to imgList, otherList and fileList rather than to this list.
     */
    private List<Map<String, String>> attachmentList;
    /**
     * Image entries in the grid. Stored ones keep type "000". Ones added here have type "file", a
     * "url" holding the local path, and a "code" only after their upload succeeds.
     */
    private List<Map<String, String>> imgList;
    /**
     * Stored non-image entries; getSubmitList submits them unchanged and onClick passes them to
     * the full list screen.
     */
    private List<Map<String, String>> otherList;
    /**
     * One AttachmentBean2 per stored file plus one for each file added through addFile; upload
     * positions of type OTHER index into this list.
     */
    private List<AttachmentBean2> fileList = new ArrayList<>();
    /**
     * Copied from the container's edit right in initData; it decides drag-to-reorder, the
     * preview's delete button and whether the "more" row can show.
     */
    private boolean editable;
    /**
     * Created on the first preview and reused afterwards, so its dismiss listener is registered
     * once.
     */
    private PreviewBigImageUI bigImagePreview;

    /**
     * Request codes for startActivityForResult on the container's activity; handleActivityResult
     * tells results apart by them, so the four values must stay distinct.
     */
    private final int REQUEST_SELECT_IMAGE = 10001;
    private final int REQUEST_CAPTURE_IMAGE = 10002;
    private final int REQUEST_DELETE_FILES = 10003;
    public static final int CUSTOM_CAMERA_REQUEST = 10004;

    /**
     * Where the camera is told to write its photo. showAddDialog sets it and uploadCameraPhoto
     * reads it, so it has to hold until the capture result comes back.
     */
    private String cameraPhotoPath;
    /**
     * True while a screen launched by this view (camera, album, scan or preview) is open. It is
     * cleared when that result is handled, on deleteImg, when the preview is dismissed, or by
     * clearPickMark.
     */
    private boolean awaitingResult = false;

    public BModelAttachmentView(BViewContainer viewContainer, BModelDataProvider dataProvider) {
        super(viewContainer, dataProvider);
        // Starts empty; addAttachment ignores an empty path.
        cameraPhotoPath = "";
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_attachment;
    }

    @Override
    public void initView() {
        // A null or empty app name falls back to the fixed title.
        String showName = container.getFieldBean().getAppFieldName();
        if(showName == null || "".equals(showName)) {
            titleTv.setText("上传附件");
        }else {
            titleTv.setText(showName);
        }

        promptTv.setText(container.getFieldBean().getInstructions());
    }

    @Override
    protected void initData() {
        // A value that is not a List throws ClassCastException in the cast below; it is swallowed
        // and leaves attachmentList null, which splitAttachments treats as no attachments.
        if (!container.isDataObjEmpty()) {
            try{
                attachmentList = (List<Map<String, String>>)container.getDataObj();
            }catch (Exception e){

            }
        }
        editable = container.isEditRight();

        // splitAttachments must run first: both setup methods read imgList and otherList, and
        // setupImgGrid also reads editable, set just above.
        splitAttachments();
        setupImgGrid();
        setupFileList();

        // A read-only field with nothing stored hides both lists, leaving only the title and
        // prompt.
        if(!editable && ((imgList == null || imgList.size() == 0) && (otherList == null || otherList.size() == 0))){
            imgRv.setVisibility(View.GONE);
            fileRv.setVisibility(View.GONE);
        }
    }

    /**
     * Always false; this field reports no input errors.
     */
    public boolean hasError() {
        return false;
    }

    /**
     * checkList is the stored value and newList the current submit list; getSubmitList never
     * returns null. The two nested tests pass only when both lists are non-empty or both are
     * empty, and then the JSON forms are compared, with a null stored list taken as empty.
     * Example: stored [] and current [] both give "[]", so false; one stored image and no current
     * entry fails the inner test, so true.
     */
    @Override
    public boolean hasChanged() {
        List<Map<String, String>> checkList = null;
        // An empty string in the data object means no stored value; any other value is cast to the
        // list.
        if(!"".equals(container.getDataObj())) {
            checkList = (List<Map<String, String>>)container.getDataObj();
        }
        List<Map<String, String>> newList = getSubmitList();
        //原值与新值只有一方为空时视为已修改
        if((checkList != null && checkList.size() > 0) || (newList == null || newList.size() <= 0)){
            if((newList != null && newList.size() > 0) || (checkList == null || checkList.size() <= 0)) {
                return !JsonUtils.toJson(checkList == null ? new ArrayList<Map<String, String>>() : checkList).equals(JsonUtils.toJson(newList));
            }
        }
        return true;
    }

    //区分图片和文件
    private void splitAttachments(){
        // Both lists are rebuilt on each call; an entry goes to images only when its "type" reads
        // "000", and any other type goes to otherList.
        imgList = new ArrayList<>();
        otherList = new ArrayList<>();
        if(attachmentList != null) {
            for (int i = 0; i < attachmentList.size(); i++) {
                Map<String, String> attachmentBean = attachmentList.get(i);
                if ("000".equals(StringUtils2.valueOf(attachmentBean.get("type")))) {
                    imgList.add(attachmentBean);
                } else {
                    otherList.add(attachmentBean);
                }
            }
        } else {
            attachmentList = new ArrayList<>();
        }
    }

    /**
     * More than four images in a read-only field shows the "more" row, since the grid has four
     * columns. An editable field gets drag-and-drop through AdapterTouchCallback instead.
     */
    private void setupImgGrid(){
        //不可编辑且多于四张时显示“更多”按钮
        if(!editable && imgList.size() > 4){
            moreLayout.setVisibility(View.VISIBLE);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getActivity(), 4);
        imgRv.setLayoutManager(gridLayoutManager);
        imgAdapter = new AttachmentAdapter2(container.getActivity(), imgList, editable);
        imgAdapter.setListener(this);
        if(editable) {
            AdapterTouchCallback callback = new AdapterTouchCallback(imgAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(imgRv);
        }

        imgRv.setAdapter(imgAdapter);
    }

    private void setupFileList(){
        // Rebuilt from otherList on each call. A stored entry without "size" gets the text "null",
        // because String.valueOf of a null reference returns it.
        fileList = new ArrayList<>();
        if(otherList != null && otherList.size() > 0) {
            for (Map<String, String> bean : otherList) {
                AttachmentBean2 file = new AttachmentBean2();
                file.setCode(bean.get("code"));
                file.setName(bean.get("name"));
                file.setExtension(bean.get("extension"));
                // The local copy lives in a folder named by the MD5 of the file code. For example,
                // code C, name "report" and extension "pdf" give getFileDir(md5(C)) +
                // "report.pdf". uploadFile copies new files into the same layout, so a file found
                // there counts as downloaded.
                String localPath = FileUtils.getFileDir(Md5Utils.getMd5Hex(file.getCode())) + file.getName() + "." + file.getExtension();
                file.setLocalPath(localPath);
                // The stored code also serves as the URL.
                file.setUrl(bean.get("code"));
                file.setSize(String.valueOf(bean.get("size")));

                if(FileUtils.fileExists(file.getLocalPath())){    //判断文件是否下载
                    file.setState(AttachmentBean2.DownloadState.COMPLETE);
                }else {
                    file.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }

                fileList.add(file);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getActivity());
        fileRv.setLayoutManager(layoutManager);
        fileRv.addItemDecoration(new DividerItemDecoration(container.getActivity()));
        fileAdapter = new AttachmentAdapter(container.getActivity(), fileList);
        fileRv.setAdapter(fileAdapter);
        // Only an editable field allows files to be dragged.
        if(editable) {
            AdapterTouchCallback callback = new AdapterTouchCallback(fileAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(fileRv);
        }
        //无文件时隐藏
        if(fileList == null || fileList.size() == 0){
            // Hidden while empty; addFile shows it again.
            fileRv.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the image adapter; it opens the source picker.
     */
    @Override
    public void addImg() {
        showAddDialog();
    }

    /**
     * Removes each listed position from imgList in the order given. It then clears the adapter's
     * ImageView list, which showPreview hands to the preview, and refreshes the grid. Null or
     * empty input, or an empty imgList, changes nothing; awaitingResult is cleared in every case.
     */
    @Override
    public void deleteImg(List<Integer> positionList) {
        awaitingResult = false;
        if(positionList != null && !positionList.isEmpty() && imgList != null && !imgList.isEmpty()) {
            for(int position : positionList){
                imgList.remove(position);
            }

            imgAdapter.clearImageViews();
            imgAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Marks a pending screen before opening the preview at the tapped position.
     */
    @Override
    public void lookImg(int position) {
        awaitingResult = true;
        showPreview(position);
    }

    private void showPreview(int position){
        // Shadows the field: these are the adapter's ImageViews, indexed like imgList, so position
        // picks the tapped image, and the codes from getImgFileList go along in the same order.
        List<ImageView> imgList = imgAdapter.getImageViews();
        // The first call builds the dialog and registers its dismiss listener. Later calls reuse
        // it and only reset the delete button, the chat mode and the images shown.
        if(bigImagePreview == null) {
            bigImagePreview = new PreviewBigImageUI(container.getActivity());
            bigImagePreview.show();
            if(editable) {
                bigImagePreview.setHideDelete(false);
            }else {
                bigImagePreview.setHideDelete(true);
            }
            bigImagePreview.setChatMode(false);
            bigImagePreview.show(imgList.get(position), imgList, getImgFileList());
            bigImagePreview.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    awaitingResult = false;
                    // Deletions made in the preview are applied only for an editable field, by
                    // passing the preview's indexes to deleteImg.
                    if(editable){
                        List<Integer> deleteList = bigImagePreview.getDeletedIndexes();
                        if(deleteList != null && !deleteList.isEmpty()){
                            deleteImg(deleteList);
                        }
                    }
                    bigImagePreview.dismiss();
                }
            });
        }else {
            bigImagePreview.show();
            if(editable) {
                bigImagePreview.setHideDelete(false);
            }else {
                bigImagePreview.setHideDelete(true);
            }
            bigImagePreview.setChatMode(false);
            bigImagePreview.show(imgList.get(position), imgList, getImgFileList());
        }
    }

    /**
     * The requests are started on container.getActivity(), so that activity receives every result
     * and must pass requestCode and data here; unknown codes are ignored.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_IMAGE:
                if(data != null) {
                    // The album returns the chosen paths as a serializable list under "data".
                    List<String> files = (List<String>) data.getSerializableExtra("data");
                    uploadImages(files);
                }
                break;
            // No data is read for a capture: the photo is at cameraPhotoPath because the capture
            // intent carried EXTRA_OUTPUT.
            case REQUEST_CAPTURE_IMAGE:
                uploadCameraPhoto();
                break;
            case REQUEST_DELETE_FILES:
                if(data != null) {
                    List<Integer> list = data.getIntegerArrayListExtra("extra_delete_list");
                    deleteImg(list);
                }
                break;
            // The scan screen returns either images (type "img", a path list under "data") or a
            // single file path under "path", which becomes a file entry.
            case CUSTOM_CAMERA_REQUEST:
                if(data != null) {
                    String type = data.getStringExtra("type");
                    if("img".equals(type)) {
                        List<String> files = (List<String>) data.getSerializableExtra("data");
                        uploadImages(files);
                    }else {
                        addFile(data.getStringExtra("path"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The option order fixes which: 0 is the camera, 1 the album, 2 the scan screen. Each case
     * sets awaitingResult before launching.
     */
    private void showAddDialog(){
        SingleSelectDialog dialog = new SingleSelectDialog(container.getActivity(), "拍照", "相册", "扫描附件");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                switch (which){
                    case 0:
                        awaitingResult = true;
                        // The name attach_<millis>.jpg under getImgDir() puts each capture in a
                        // new file, and the field keeps it for uploadCameraPhoto.
                        cameraPhotoPath = FileUtils.getImgDir() + "attach_" + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));
                        container.getActivity().startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                        break;
                    case 1:
                        awaitingResult = true;
                        Intent albumIntent = new Intent();
                        albumIntent.setClass( container.getActivity(),  SelectImageUI.class);
                        // The album opens in multi-select mode with nothing preselected.
                        albumIntent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                        albumIntent.putExtra("selectData", new ArrayList<String>());
                        container.getActivity().startActivityForResult(albumIntent, REQUEST_SELECT_IMAGE);
                        break;
                    case 2:
                        awaitingResult = true;
                        Intent scanIntent = new Intent();
                        scanIntent.setClass(container.getActivity(), CustomCameraActivity.class);
                        container.getActivity().startActivityForResult(scanIntent, CUSTOM_CAMERA_REQUEST);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Each path is compressed on its own. Only on success is the original path added as a grid
     * entry and the compressed result uploaded, with imgList.size()-1 naming the entry just added.
     * A failed compression drops that image without notice, and null or empty input does nothing.
     */
    private void uploadImages(List<String> files){
        awaitingResult = false;
        if(files != null && files.size() > 0){
            for(int i=0; i<files.size(); i++){
                final String path = files.get(i);
                Tiny.FileCompressOptions params = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(path).asFile().withOptions(params).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String result) {
                        if (isSuccess) {
                            addAttachment(path, FileType.IMAGE);
                            imgAdapter.clearImageViews();
                            imgAdapter.notifyDataSetChanged();
                            uploadFile(result, imgList.size()-1, FileType.IMAGE);
                        }
                    }
                });
            }
        }
    }

    /**
     * The entry for cameraPhotoPath is added at once, while the upload position is read as
     * imgList.size()-1 when the compression callback runs.
     */
    private void uploadCameraPhoto(){
        awaitingResult = false;
        Tiny.FileCompressOptions params = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(cameraPhotoPath).asFile().withOptions(params).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String result) {
                if(isSuccess){
                    uploadFile(result, imgList.size()-1, FileType.IMAGE);
                }
            }
        });
        addAttachment(cameraPhotoPath, FileType.IMAGE);
        imgAdapter.clearImageViews();
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * A file from the scan screen is appended, the file list is made visible, and the file is
     * uploaded at the last index of fileList, the entry addAttachment has just added.
     */
    public void addFile(String filePath){
        awaitingResult = false;
        if(fileRv.getVisibility() == View.GONE){
            fileRv.setVisibility(View.VISIBLE);
        }
        addAttachment(filePath, FileType.OTHER);
        uploadFile(filePath, fileList.size()-1, FileType.OTHER);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * position is the index of the imgList or fileList entry that this upload fills in. The entry
     * is taken here, so a delete or a move before the response arrives still fills in the same one.
     */
    public void uploadFile(final String filePath, final int position, final FileType type){
        // Exactly one of img and file is set, chosen by type, and uploadFailed tells the lists
        // apart by which one is null. position must be in range, or get throws before any upload
        // starts.
        final Map<String, String> img = type == FileType.IMAGE ? imgList.get(position) : null;
        final AttachmentBean2 file = type == FileType.IMAGE ? null : fileList.get(position);
        FileUploader.upload(filePath, new UploadProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // Progress is only logged.
                LogUtils.logDebug("================================ onProgress");
            }
        }, new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logDebug("failure---->" + e.getMessage());
                uploadFailed(img, file);
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                // A response body can be read only once, so it is kept as text for both logging
                // and parsing.
                final String result = response.body().string();
                LogUtils.logDebug("success---->" + result);
                //解析code
                try {
                    // A body that does not parse, or a code other than "0", is a failed upload, and
                    // the entry, which would keep no code, is removed.
                    UploadFileData uploadData = JsonUtils.fromJson(result, UploadFileData.class);
                    if(!"0".equals(uploadData.getCode())) {
                        uploadFailed(img, file);
                        return;
                    }
                    // For an image only the code is stored; the map keeps type "file", which
                    // getSubmitList turns into a "000" entry.
                    if(type == FileType.IMAGE) {
                        img.put("code", uploadData.getFileCode());
                    }else {
                        AttachmentBean2 bean = file;
                        bean.setCode(uploadData.getFileCode());
                        bean.setUrl(uploadData.getFileUrl());
                        // The uploaded file is copied into the folder named by the MD5 of the new
                        // code, the layout setupFileList checks, so a later setupFileList for that
                        // code finds it downloaded.
                        String localPath = FileUtils.getFileDir(Md5Utils.getMd5Hex(uploadData.getFileCode())) + bean.getName() + "." + bean.getExtension();
                        bean.setLocalPath(localPath);
                        FileUtils.copyFile(filePath, localPath);
                    }
                } catch (Exception e) {
                    uploadFailed(img, file);
                }
            }
        });
    }

    /**
     * 上传失败：去掉没有编码的附件并提示，可重新添加
     */
    private void uploadFailed(final Map<String, String> img, final AttachmentBean2 file){
        // Posted with runOnUiThread because the upload callbacks call this method and adapters may
        // only be changed on the UI thread.
        container.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(img != null) {
                    // Removed by identity: another new image may hold equal values.
                    for(int i = 0; i < imgList.size(); i++) {
                        if(imgList.get(i) == img) {
                            imgList.remove(i);
                            break;
                        }
                    }
                    imgAdapter.clearImageViews();
                    imgAdapter.notifyDataSetChanged();
                }else {
                    // A file entry is removed through List.remove(Object), which matches by
                    // AttachmentBean2's equals.
                    fileList.remove(file);
                    fileAdapter.notifyDataSetChanged();
                }
                container.getActivity().showToast("上传失败");
            }
        });
    }

    /**
     * Null or empty paths are ignored. A new image map has no code until its upload succeeds. A
     * new file is always labelled "pdf", sized from disk, and checked so that getSubmitList sends
     * it.
     */
    private void addAttachment(String filePath, FileType type){
        if(filePath != null && !"".equals(filePath)){
            if(type == FileType.IMAGE) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "file");
                map.put("url", filePath);
                imgList.add(map);
            }else {
                AttachmentBean2 file = new AttachmentBean2();
                file.setName(FileUtils.getBaseFileName(filePath));
                file.setExtension("pdf");
                file.setLocalPath(filePath);
                file.setSize(FileUtils.getFileSize(filePath));
                file.setChecked(true);

                if(FileUtils.fileExists(file.getLocalPath())){    //判断文件是否下载
                    file.setState(AttachmentBean2.DownloadState.COMPLETE);
                }else {
                    file.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }

                fileList.add(file);
            }
        }
    }

    /**
     * Returns each image's "code" as text in grid order, so index i matches imgList and the
     * adapter's ImageViews.
     */
    private List<String> getImgFileList(){
        List<String> files = new ArrayList<>();
        if(imgList != null && !imgList.isEmpty()) {
            for (int i = 0; i < imgList.size(); i++) {
                files.add(StringUtils2.valueOf(imgList.get(i).get("code")));
            }
        }
        return files;
    }

    /**
     * Bound to the "more" row; it opens the full list with the image codes and otherList and
     * expects no result.
     */
    @OnClick(R.id.model_attachment_more_layout)
    public void onClick() {
        AttachmentIntent attachmentIntent = new AttachmentIntent();
        attachmentIntent.setImgData(getImgFileList());
        attachmentIntent.setOtherData(otherList);
        Intent intent = new Intent();
        intent.setClass(container.getActivity(), AttachmentListActivity.class);
        intent.putExtra("data", attachmentIntent);
        container.getActivity().startActivity(intent);
    }

    /**
     * Returns an empty CheckInfo; this field adds no checks.
     */
    @Override
    public CheckInfo getCheckInfo() {
        return new CheckInfo();
    }

    /**
     * Returns null rather than an empty map when nothing is to be submitted; otherwise the list is
     * keyed by the field name.
     */
    @Override
    public Map<String, Object> getSubmitData() {
        Map<String, Object> submitData = null;
        List<Map<String, String>> newList = getSubmitList();
        if(newList != null && newList.size() > 0){
            submitData = new HashMap<>();
            submitData.put(container.getFieldBean().getField(), newList);
        }
        return submitData;
    }

    /**
     * A new, empty SubmitBusinessData on each call.
     */
    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    /**
     * Images come first in grid order, then the stored otherList entries, then the checked entries
     * of fileList; the result is never null.
     */
    private List<Map<String, String>> getSubmitList(){
        List<Map<String, String>> newList = new ArrayList<>();
        //remove + ImgView
        if(imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                Map<String, String> map = imgList.get(i);
                String type = StringUtils2.valueOf(map.get("type"));
                if(!"add".equals(type)) {
                    // A new image is rebuilt: its name comes from the local path, its extension
                    // from the code and its size from the local file, with type "000" so it reads
                    // as an image when loaded again. Example: url "/img/attach_5.jpg" and code
                    // "ab.jpg" give name "attach_5" and extension "jpg".
                    if ("file".equals(type)) {
                        //重构附件
                        String code = StringUtils2.valueOf(map.get("code"));
                        Map<String, String> fileMap = new HashMap<>();
                        fileMap.put("code", code);
                        fileMap.put("name", getFileName(StringUtils2.valueOf(map.get("url"))));
                        fileMap.put("extension", getFileExtension(code));
                        fileMap.put("size", FileUtils.getFileSize(StringUtils2.valueOf(map.get("url"))));
                        fileMap.put("type", "000");
                        newList.add(fileMap);
                    } else {
                        // Stored images pass through unchanged.
                        newList.add(map);
                    }
                }
            }
        }

        List<Map<String, String>> otherSubmitList = new ArrayList<>();
        if(otherList != null){
            otherSubmitList.addAll(otherList);
        }
        // Only checked beans are sent; addAttachment checks each file it adds.
        for(AttachmentBean2 fileBean : fileList){
            if(fileBean.isChecked()){
                otherSubmitList.add(fileBean.toMap());
            }
        }

        if(otherSubmitList.size() > 0){
            newList.addAll(otherSubmitList);
        }

        return newList;
    }

    public boolean isAwaitingResult() {
        return awaitingResult;
    }

    /**
     * Clears the pending mark without handling any result.
     */
    public void clearPickMark() {
        awaitingResult = false;
    }

    /**
     * Takes the text between the last "/" and the last "."; "/a/photo.jpg" gives "photo". A null
     * url, or a dot that comes only before the last slash as in "a.b/c" (start 4, end 1), throws
     * and yields "".
     */
    private String getFileName(String url) {
        String str = "";
        try {
            str = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Takes everything after the last "."; with no dot, lastIndexOf gives -1, so the whole code
     * comes back ("abc" gives "abc"). Only a null code yields "".
     */
    private String getFileExtension(String code) {
        String str = "";
        try {
            str = code.substring(code.lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
