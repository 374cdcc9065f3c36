/*
 * Shows and edits a form field's attachments, with images in a four-column grid and other files in
 * a list below it. setViewValue takes the field's list of maps and splits it into imgList (type
 * "000") and otherList, builds a bean for each loaded file, and sets up both adapters. Adding goes
 * through a chooser that launches the camera, gallery or scan screens; the host must pass their
 * results to onActivityResult2. That method compresses images, appends the new entries and uploads
 * them with FileUploader, then fills in the returned code or removes the entry if the upload
 * fails. getSubmitList merges the lists back into maps for getSubmitData and checkValid.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Response;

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
import com.sylarel.enplus.ui.bill.adapter.AttachmentAdapter2;
import com.sylarel.enplus.ui.bill.activity.AttachmentListActivity;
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
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

/**
 * 动态模块上传附件控件，既可用于主模块字段，也可以是子表字段
 */

public class ModelAttachmentView extends ModelFieldView implements AttachmentAdapter2.AttachmentListener{

    /**
     * Bound by ModelAttachmentView_ViewBinding from the layout named in getResourcesId; the fields
     * are package-visible so that class can assign them and clear them.
     */
    @BindView(R.id.model_attachment_title_txt)
    TextView titleTv;
    @BindView(R.id.model_attachment_prompt_tv)
    TextView promptTv;
    @BindView(R.id.model_attachment_more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.model_attachment_img_rv)
    RecyclerView imgRv;
    //非图片类型文件列表
    @BindView(R.id.model_attachment_file_rv)
    RecyclerView fileRv;
    @BindView(R.id.model_attachment_divide_line)
    View divideLine;


    /**
     * imgAdapter is built on imgList and fileAdapter on fileList, so each list is changed before
     * the matching notify call.
     */
    private AttachmentAdapter2 imgAdapter;
    private AttachmentAdapter fileAdapter;

    /**
     * Raw field value: a list of maps with keys such as "type", "code", "name", "extension" and
     * "size"; splitAttachments divides it into imgList and otherList.
     */
    private List<Map<String,String>> dataList ;
    private List<Map<String,String>> imgList ;
    /**
     * otherList is only filled by splitAttachments and keeps the non-image entries as loaded;
     * files added later go only into fileList.
     */
    private List<Map<String,String>> otherList ; 
    /**
     * Read from container.isEditRight() on each setViewValue; it controls delete in the preview,
     * the touch callbacks on both lists and the "more" link.
     */
    private boolean editable ;

    private PreviewBigImageUI previewDialog ;

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult2;
     * REQUEST_SCAN_IMAGE is public so other code can use it to route scan results here.
     */
    private final int pickImageRequest = 10001 ;
    private final int captureRequest = 10002 ;
    private final int deleteRequest = 10003 ;
    public static final int REQUEST_SCAN_IMAGE = 10004 ;

    /**
     * One bean per non-image attachment, both loaded and newly added; uploadFile receives indexes
     * into this list for files.
     */
    private List<AttachmentBean2> fileList = new ArrayList<>();
    /**
     * Set true just before another screen or the preview opens; reset when a result arrives, when
     * the preview closes, or by clearPickMark. initBottomLine returns it.
     */
    private boolean previewing = false ;
    /**
     * Path the camera is told to write to; set when the capture option is chosen and read later by
     * uploadCapturedImage.
     */
    private String capturePath = "" ;

    public ModelAttachmentView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_attachment;
    }

    @Override
    public void initLayout() {
        // A null or empty app field name falls back to a default title.
        String title = container.getFieldBean().getAppFieldName();
        if(title!=null && !"".equals(title)){
            titleTv.setText(title);
        }else{
            titleTv.setText("上传附件");
        }

        promptTv.setText(container.getFieldBean().getInstructions());
    }

    @Override
    protected void initListeners() {
        // Loading the container's current value also builds both adapters and their listeners.
        setViewValue(container.getDataObj());
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void setViewValue(Object obj) {

        // The cast to List is checked at runtime; a non-list value throws ClassCastException,
        // which is swallowed, so dataList keeps its previous value or stays null.
        if(obj!=null){
            try{
                dataList = (List<Map<String,String>>)obj ;
            }catch(Exception e){

            }
        }

        editable = container.isEditRight() ;

        splitAttachments();

        setupImageList();
        setupFileList();

        // In read-only mode with no attachments both lists are hidden; in edit mode the image grid
        // stays visible even when empty.
        if(!editable && (imgList==null || imgList.size()==0) && (otherList==null || otherList.size()==0)){
            imgRv.setVisibility(View.GONE);
            fileRv.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean checkValid() {
        // A sub-field on a tab that is not current reports no change.
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return false ;
        }

        List<Map<String,String>> list = null ;
        // An empty-string value means there are no saved attachments; any other value is cast as
        // the saved list.
        if (!"".equals(container.getDataObj())) {
            list = (List<Map<String, String>>) container.getDataObj() ;
        }

        List<Map<String,String>> currentList = getSubmitList();

        // A change from non-empty to empty, or the reverse, counts as changed; otherwise the two
        // lists are compared by their JSON text, so order and every key matter. For example, two
        // images that swap places give true.
        if(list!=null && list.size()>0 && (currentList==null || currentList.size()==0)){
            return true ;
        }

        if((currentList!=null && currentList.size()>0) && (list==null || list.size()==0)){
            return true ;
        }

        // A null saved list is compared as an empty list.
        return !JsonUtils.toJson(list==null ? new ArrayList<Map<String,String>>() : list).equals(JsonUtils.toJson(currentList)) ;
    }

    /**
     * 初始化图片与其他类型附件列表
     */
    private void splitAttachments(){
        imgList = new ArrayList<>();
        otherList = new ArrayList<>();

        // With no value, dataList becomes an empty list, so the other methods can iterate without
        // a null check.
        if(dataList!=null){
            for(int i=0;i<dataList.size();i++){
                Map<String,String> map = dataList.get(i) ;
                String type = StringUtils2.toStr(map.get("type"));
                // Only entries whose type is exactly "000" go to the image grid; anything else,
                // including a missing type, goes to otherList.
                if("000".equals(type)){
                    imgList.add(map) ;
                }else{
                    otherList.add(map);
                }
            }
        }else{
            //默认数据为空
            dataList = new ArrayList<>();
        }
    }

    private void setupImageList(){

        // The grid shows four per row; in read-only mode, more than four images also shows the
        // "more" link, which onClick handles.
        if(!editable && imgList.size()>4){
            moreLayout.setVisibility(View.VISIBLE);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getActivity(),4) ;
        imgRv.setLayoutManager(gridLayoutManager);

        imgAdapter = new AttachmentAdapter2(container.getActivity(),imgList,editable) ;
        imgAdapter.setListener(this);
        // The adapter's cap comes from the field's limit number, the same limit getAddNumber uses
        // when it launches pickers.
        imgAdapter.setMaxCount(container.getFieldBean().getLimitNumInt());

        // Touch callbacks are attached only in edit mode.
        if(editable){
            AdapterTouchCallback callback = new AdapterTouchCallback(imgAdapter) ;
            android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback) ;
            itemTouchHelper.attachToRecyclerView(imgRv);
        }

        imgRv.setAdapter(imgAdapter);
    }

    private void setupFileList(){
        fileList = new ArrayList<>() ;

        if(otherList != null && otherList.size()>0){
            for(Map<String,String> map : otherList){
                AttachmentBean2 bean = new AttachmentBean2() ;
                bean.setCode(map.get("code"));
                bean.setName(map.get("name"));
                bean.setExtension(map.get("extension"));
                // The local path is FileUtils.getOtherImgSubDir of Md5Utils.getMd5Sixteen(code),
                // then name, ".", extension. For example, name "report" and extension "pdf" give
                // that directory plus "report.pdf". A file already at that path is marked
                // COMPLETE; otherwise it is NOT_STARTED.
                bean.setLocalPath(FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(bean.getCode()))+bean.getName()+"."+bean.getExtension());
                // For loaded files the code is used as the URL; uploadFile sets the server URL for
                // new files.
                bean.setUrl(map.get("code"));
                // String.valueOf turns a missing size into the text "null".
                bean.setSize(String.valueOf(map.get("size")));
                if(FileUtils.fileExists(bean.getLocalPath())){
                    bean.setState(AttachmentBean2.DownloadState.COMPLETE);
                }else{
                    bean.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }

                fileList.add(bean) ;
            }
        }else{
            // The divider is hidden when there are no loaded files.
            divideLine.setVisibility(View.GONE);
        }

        LinearLayoutManager llm = new LinearLayoutManager(container.getActivity());
        fileRv.setLayoutManager(llm);
        fileRv.addItemDecoration(new DividerItemDecoration(container.getActivity()));
        fileAdapter = new AttachmentAdapter(container.getActivity(),fileList);
        fileRv.setAdapter(fileAdapter);

        if(editable){
            AdapterTouchCallback callback = new AdapterTouchCallback(fileAdapter) ;
            android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback) ;
            itemTouchHelper.attachToRecyclerView(fileRv);
        }

        // An empty file list hides fileRv; addFileAttachment makes it visible again.
        if(fileList == null || fileList.size()==0){
            fileRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void addImg() {
        // An add request from the image adapter opens the source chooser.
        showAddDialog();
    }

    @Override
    public void deleteImg(List<Integer> list) {
        // Indexes are removed one at a time in the order given, each against the list as already
        // shortened. For example, [1,3] on five images removes the second image and then the one
        // that was fifth.
        previewing = false ;
        if(list!=null && !list.isEmpty() && imgList!=null && !imgList.isEmpty()){
            for(int deleteIndex : list){
                imgList.remove(deleteIndex);
            }

            // The image views the adapter has collected, which showPreview hands to the dialog,
            // are cleared before the grid is rebuilt.
            imgAdapter.clearImageViews();
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void lookImg(int position) {
        previewing = true ;
        showPreview(position);
    }

    private void showPreview(int position){
        // views and getImgFileList are both indexed like imgList, so position selects the tapped
        // image in both.
        List<ImageView> views = imgAdapter.getImageViews();

        // The dialog is built once and reused. Its dismiss listener is attached only at creation;
        // on dismiss in edit mode it passes the dialog's deleted indexes to deleteImg.
        if(previewDialog==null){
            previewDialog = new PreviewBigImageUI(container.getActivity()) ;
            previewDialog.show();
            if(editable){
                previewDialog.setHideDelete(false);
            }else{
                previewDialog.setHideDelete(true);
            }
            previewDialog.setChatMode(false);

            previewDialog.show(views.get(position),views,getImgFileList());

            previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    previewing = false ;

                    if(editable){
                        List<Integer> deleteList = previewDialog.getDeletedIndexes() ;
                        if(deleteList!=null && !deleteList.isEmpty()){
                            deleteImg(deleteList);
                        }
                    }

                    previewDialog.dismiss();
                }
            });
        }else{
            // Later previews reuse the same dialog and only refresh delete visibility, chat mode
            // and content.
            previewDialog.show();
            if(editable){
                previewDialog.setHideDelete(false);
            }else{
                previewDialog.setHideDelete(true);
            }
            previewDialog.setChatMode(false);
            previewDialog.show(views.get(position),views,getImgFileList());
        }
    }

    /**
     * The host passes results here without the result code. The branches for picked images,
     * deletes and scans skip null data.
     */
    public void onActivityResult2(int requestCode , Intent data){
        switch (requestCode){
            case pickImageRequest :
                if(data!=null){
                    List<String> selectedData = (List<String>)data.getSerializableExtra("data");
                    addImageAttachments(selectedData);
                }
                break ;
            case captureRequest :
                // The camera writes to capturePath, which was given as EXTRA_OUTPUT, so the
                // returned intent is not read.
                uploadCapturedImage();
                break ;
            case deleteRequest :
                if(data!=null){
                    ArrayList<Integer> deleteList = data.getIntegerArrayListExtra("extra_delete_list");
                    deleteImg(deleteList);
                }
                break ;
            case REQUEST_SCAN_IMAGE :
                if(data!=null){
                    String type = data.getStringExtra("type");
                    // A scan returns either a list of image paths under "data" when type is "img",
                    // or a single file path under "path" for any other type.
                    if("img".equals(type)){
                        List<String> selectedData = (List<String>)data.getSerializableExtra("data");
                        addImageAttachments(selectedData);
                    }else{
                        String path = data.getStringExtra("path");
                        addFileAttachment(path);
                    }
                }
                break ;
        }
    }

    /**
     * 展示添加附件对话框
     */
    private void showAddDialog(){
        final String limitType = container.getFieldBean().getLimitType();
        String[] items ;
        // Limit type "2" offers only scanning, and any choice then opens the scan screen. Other
        // types offer camera, gallery and scan at positions 0, 1 and 2.
        if("2".equals(limitType)){
            items = new String[]{"扫描附件"};
        }else{
            items = new String[]{"拍照", "相册", "扫描附件"};
        }

        SingleSelectDialog dialog = new SingleSelectDialog(container.getActivity(),items);
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                previewing = true ;
                if("2".equals(limitType)){
                    Intent intent = new Intent() ;
                    intent.setClass(container.getActivity(),CustomCameraActivity.class);
                    intent.putExtra("extra_limit_type",limitType);
                    // The scan and gallery screens are told how many more items fit, from
                    // getAddNumber.
                    intent.putExtra("extra_limit_num",getAddNumber());
                    container.getActivity().startActivityForResult(intent,REQUEST_SCAN_IMAGE);
                }else{
                    switch (position){
                        case 0 ://拍照
                            // The file name includes the current time in milliseconds, so each
                            // capture writes a new file under the image directory.
                            capturePath = FileUtils.getImgDir() + "attach_" + System.currentTimeMillis() + ".jpg" ;
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                            container.getActivity().startActivityForResult(captureIntent,captureRequest);
                            break ;
                        case 1 : //相册
                            Intent intent = new Intent() ;
                            intent.setClass(container.getActivity(),SelectImageUI.class);
                            intent.putExtra("type", SelectImageUI.SelectMode.MULTI) ;
                            // The gallery opens with nothing preselected.
                            intent.putExtra("selectData",new ArrayList<String>());
                            intent.putExtra("max",getAddNumber());
                            container.getActivity().startActivityForResult(intent,pickImageRequest);
                            break ;
                        case 2 : //扫描附件
                            intent = new Intent() ;
                            intent.setClass(container.getActivity(),CustomCameraActivity.class);
                            intent.putExtra("extra_limit_type", limitType);
                            intent.putExtra("extra_limit_num",getAddNumber());
                            container.getActivity().startActivityForResult(intent,REQUEST_SCAN_IMAGE);
                            break ;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 批量添加选择的图片，压缩后上传
     * @param selectedData 选择的图片绝对路径
     */
    private void addImageAttachments(List<String> selectedData){
        previewing = false ;

        if(selectedData!=null && selectedData.size()>0){
            for(int i=0;i<selectedData.size();i++){
                final String path = selectedData.get(i) ;

                // Each path is compressed in its own call with default options. On success the
                // grid shows the original path, while the compressed file s is uploaded.
                Tiny.FileCompressOptions smallOption = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(path).asFile().withOptions(smallOption).compress(new FileCallback() {
                    @Override
                    public void callback(boolean success, String s) {
                        if(success){
                            addAttachment(path,FileType.IMAGE);
                            imgAdapter.clearImageViews();
                            imgAdapter.notifyDataSetChanged();
                            // The index is read when the callback runs and points at the last
                            // image entry, which is the one just added.
                            uploadFile(s, imgList.size()-1, FileType.IMAGE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传拍摄的图片，并且添加到列表中
     */
    private void uploadCapturedImage(){
        previewing = false ;
        Tiny.FileCompressOptions smallOption = new Tiny.FileCompressOptions();
        // Compression starts before the photo is appended; the upload index is read only when the
        // callback runs, as the last image entry at that time.
        Tiny.getInstance().source(capturePath).asFile().withOptions(smallOption).compress(new FileCallback() {
            @Override
            public void callback(boolean success, String s) {
                if(success){
                    uploadFile(s, imgList.size()-1, FileType.IMAGE);
                }
            }
        });

        // The grid shows the uncompressed photo at capturePath.
        addAttachment(capturePath,FileType.IMAGE);
        imgAdapter.clearImageViews();
        imgAdapter.notifyDataSetChanged();
    }

    public void addFileAttachment(String path){
        // The new file is appended to fileList, then uploaded using the last index of that list.
        previewing = false ;
        fileRv.setVisibility(View.VISIBLE);
        //添加文件
        addAttachment(path,FileType.OTHER);
        //上传文件
        uploadFile(path,fileList.size()-1,FileType.OTHER);

    }

    /**
     * 上传文件
     * @param filePath 文件本地路径
     * @param type 文件类型，图片或其他类型
     */
    public void uploadFile(final String filePath, final int index, final FileType type){
        // The entry is taken now, so a delete or a move before the response still fills in this one.
        final Map<String,String> img = type == FileType.IMAGE ? imgList.get(index) : null ;
        // For an image, file is null; for a file, img is null. uploadFailed relies on this to know
        // which list to change.
        final AttachmentBean2 file = type == FileType.IMAGE ? null : fileList.get(index) ;
        FileUploader.upload(filePath,new UploadProgressListener(){

            @Override
            public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                // Progress is only logged.
                LogUtils.logVerbose("================================ onProgress");
            }
        },new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                LogUtils.logVerbose("failure---->"+e.getMessage());
                uploadFailed(img,file);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String msg = response.body().string();
                LogUtils.logVerbose("success---->"+msg);

                UploadFileData fileData = null ;
                try{
                    // A body that does not parse, or a code other than "0", is a failed upload, and
                    // the entry, which would keep no code, is removed.
                    fileData = JsonUtils.fromJson(msg,UploadFileData.class);
                    // If fromJson returns null, this line throws, and the catch below also treats
                    // that as a failure.
                    if(!"0".equals(fileData.getCode())){
                        uploadFailed(img,file);
                        return ;
                    }
                    if(type == FileType.IMAGE){
                        // Once code is set, the image appears with that code in getSubmitList and
                        // getImgFileList. Its type stays "file", so submit still builds name,
                        // extension and size from the local url.
                        img.put("code",fileData.getFileCode());
                    }else{
                        AttachmentBean2 bean = file ;
                        bean.setCode(fileData.getFileCode());
                        bean.setUrl(fileData.getFileUrl());
                        // The uploaded file is copied to a path built from the new code, using the
                        // same formula setupFileList uses for loaded files.
                        String destPath = FileUtils.getOtherImgSubDir(Md5Utils.getMd5Sixteen(fileData.getFileCode()))+bean.getName()+"."+bean.getExtension() ;
                        bean.setLocalPath(destPath);
                        FileUtils.copyFile(filePath,destPath);
                    }
                }catch(Exception e){
                    uploadFailed(img,file);
                }
            }
        });
    }

    /**
     * 上传失败：去掉没有编码的附件并提示，可重新添加
     */
    private void uploadFailed(final Map<String,String> img, final AttachmentBean2 file){
        // This is called from the upload callbacks, so list and adapter changes are posted to the
        // UI thread.
        container.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(img!=null){
                    // Removed by identity: another new image may hold equal values.
                    for(int i=0;i<imgList.size();i++){
                        if(imgList.get(i) == img){
                            imgList.remove(i);
                            break;
                        }
                    }
                    imgAdapter.clearImageViews();
                    imgAdapter.notifyDataSetChanged();
                }else{
                    // File beans are removed with List.remove(Object), which matches by equals.
                    fileList.remove(file);
                    fileAdapter.notifyDataSetChanged();
                }
                // After the failed entry is removed, the user can add it again.
                container.getActivity().showToast("上传失败");
            }
        });
    }

    /**
     * 添加新的附件到列表
     * @param path 附件路径
     * @param type 附件类型
     */
    private void addAttachment(String path ,FileType type){
        // A null or empty path adds nothing.
        if(path!=null && !"".equals(path)){
            if(type == FileType.IMAGE){
                Map<String,String> aData = new HashMap<>();
                // New images get type "file" and the local path as url, with no code until the
                // upload succeeds; getSubmitList recognises them by that type.
                aData.put("type","file");
                aData.put("url",path);
                imgList.add(aData);
            }else{
                AttachmentBean2 attachmentBean = new AttachmentBean2() ;
                attachmentBean.setName(FileUtils.getBaseFileName(path));
                // Every added file is recorded with extension "pdf" and marked checked, which is
                // what makes getSubmitList include it through toMap.
                attachmentBean.setExtension("pdf");
                attachmentBean.setLocalPath(path);
                attachmentBean.setSize(FileUtils.getFileSize(path));
                attachmentBean.setChecked(true);
                if(FileUtils.fileExists(attachmentBean.getLocalPath())){
                    attachmentBean.setState(AttachmentBean2.DownloadState.COMPLETE);
                }else{
                    attachmentBean.setState(AttachmentBean2.DownloadState.NOT_STARTED);
                }

                fileList.add(attachmentBean) ;
                // The bean goes into fileList and is also handed to the adapter's addAttachment.
                fileAdapter.addAttachment(attachmentBean);
            }
        }

    }

    /**
     * 获取图片文件列表，用于查看大图
     * @return List 图片文件列表
     */
    private List<String> getImgFileList(){
        // One entry per image in grid order, holding its "code"; images still uploading have no
        // code yet.
        List<String> result = new ArrayList<>();
        if(imgList != null && !imgList.isEmpty()){
            for(int i=0;i<imgList.size();i++){
                result.add(StringUtils2.toStr(imgList.get(i).get("code")));
            }
        }
        return result ;
    }

    @OnClick(R.id.model_attachment_more_layout)
    public void onClick() {
        AttachmentIntent intent = new AttachmentIntent() ;
        intent.setImgData(getImgFileList());
        // The list screen receives the image codes and the loaded files in otherList; files added
        // here live only in fileList.
        intent.setOtherData(otherList);

        Intent listIntent = new Intent() ;
        listIntent.setClass(container.getActivity(),AttachmentListActivity.class);
        listIntent.putExtra("data",intent);
        container.getActivity().startActivity(listIntent);
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public CheckInfo getCheckInfo() {
        // For a required field, an image list whose only entry has type "add" counts as empty,
        // matching getSubmitList, which skips such entries.
        if(container.getFieldBean().isNotNull()){
            if(imgList==null || imgList.size()==0){
                if(fileList==null || fileList.size()==0){
                    return new CheckInfo("请选择"+container.getFieldBean().getAppFieldName());
                }
            }

            if(imgList.size()==1){
                String type = StringUtils2.toStr(imgList.get(0).get("type"));
                if("add".equals(type)){
                    if(fileList==null || fileList.size()==0){
                        return new CheckInfo("请选择"+container.getFieldBean().getAppFieldName());
                    }
                }
            }
        }
        // A CheckInfo built with no message is returned when the check passes.
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Inactive tab sub-fields submit nothing. An empty list gives null rather than a map
        // holding an empty list; two images give a one-key map under the tab main field key with
        // two maps.
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return null ;
        }else{
            Map<String,Object> data = null ;

            List<Map<String,String>> formList = getSubmitList();

            if(formList!=null && formList.size()>0){
                data = new HashMap<>();
                data.put(container.getFieldBean().getTabMainFieldKey(), formList);
            }
            return data ;
        }
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean bean = getBaseCollectBean();
        // Collect mode gets a fixed instruction text.
        bean.setCollectInstructions("字段设置的控件不支持");
        return bean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    /**
     * 计算提交的数据
     */
    private List<Map<String,String>> getSubmitList(){
        // Output order: images in grid order, then loaded files, then checked file beans.
        List<Map<String,String>> formList = new ArrayList<>() ;

        if(imgList!=null && imgList.size()>0){
            for(int i=0;i<imgList.size();i++){
                Map<String,String> map = imgList.get(i) ;
                String type = StringUtils2.toStr(map.get("type"));
                if("add".equals(type)){
                    continue;
                }else if("file".equals(type)){
                    String code = StringUtils2.toStr(map.get("code"));
                    Map<String,String> formData = new HashMap<>();
                    formData.put("code",code);
                    // Name is the url text between the last "/" and the last ".", so
                    // "/x/attach_42.jpg" gives "attach_42". The extension is taken from the code,
                    // after its last ".".
                    formData.put("name",getFileName(StringUtils2.toStr(map.get("url"))));
                    formData.put("extension",getExtension(code));
                    formData.put("size",FileUtils.getFileSize(StringUtils2.toStr(map.get("url"))));
                    formData.put("type","000");
                    formList.add(formData);
                }else{
                    // Other entries, such as loaded images of type "000", are added as the same
                    // map objects, unchanged.
                    formList.add(map) ;
                }
            }
        }

        // Checked file beans follow otherList in the form list; otherList itself is left as loaded,
        // so every call gives the same list.
        if(otherList!=null && otherList.size()>0){
            formList.addAll(otherList);
        }

        for(AttachmentBean2 bean : fileList){
            if(bean.isChecked()){
                formList.add(bean.toMap());
            }
        }

        return formList ;
    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    public boolean initBottomLine(){
        // Lets the host know whether a picker, camera or preview opened from here is still
        // pending.
        return previewing ;
    }

    public void clearPickMark(){
        previewing = false ;
    }

    private String getFileName(String url){
        String str = "";
        try{
            // A url with no "/" starts at index 0. A url with no "." has end index -1, which
            // throws; the exception is caught and "" is returned.
            str = url.substring(url.lastIndexOf("/")+1,url.lastIndexOf(".")) ;
        }catch(Exception e){
            e.printStackTrace();
        }
        return str ;
    }

    private String getExtension(String fileName){
        String str = "" ;
        try{
            // A name with no "." gives lastIndexOf -1, so substring(0) returns the whole name.
            str = fileName.substring(fileName.lastIndexOf(".")+1) ;
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }

    public boolean initStarView(){
        // True means nothing is chosen: both lists are empty, or the image list's only entry has
        // type "add" and there are no files. This is the same condition getCheckInfo treats as
        // empty.
        if((imgList!=null && imgList.size()!=0) || (fileList!=null && fileList.size()!=0)){
            if(imgList.size()==1 && "add".equals(StringUtils2.toStr(imgList.get(0).get("type"))) && (fileList==null || fileList.size()==0)){
                return true ;
            }
            return false ;
        }else{
            return true ;
        }
    }

    private int getAddNumber(){
        // Counts imgList and otherList against the field limit; for example, limit 9 with 3 images
        // and 2 loaded files gives 4.
        return container.getFieldBean().getLimitNumInt() - imgList.size() - otherList.size() ;
    }

    //检查当前是否可以添加附件
    private void checkAddNumber(){
        int number = getAddNumber() ;
        if(number>0){

        }
    }
}
