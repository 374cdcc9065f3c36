/*
 * Shows one image attachment for a form field, and lets an editable user add, replace, delete and
 * preview it. The value is a list of string maps: loadImage draws the first entry, and
 * initStarView switches between the thumbnail and the add button. A new image comes from the
 * camera or a picker, and its result arrives through onResult. It is then compressed with Tiny,
 * shown from its local path and uploaded, and the server's file code is written back into the
 * entry. The picking flag records an open picker, and getSubmitList turns the entries into
 * submission records.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.callback.UploadProgressListener;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.FileType;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

/**
 * 附件控件视图
 */

public class ModelImageView extends ModelFieldView implements View.OnClickListener, View.OnLongClickListener{

    /**
     * The generated binding class fills these three views, so they are null before it runs and
     * again after unbind.
     */
    @BindView(R.id.model_field_title_tv)
    TextView titleTv;
    @BindView(R.id.model_field_attach_iv)
    ImageView attachIv;
    @BindView(R.id.model_field_plus_iv)
    ImageView plusIv;

    /** 是否正在选择图片 */
    private boolean picking = false;
    /** 最大图片数量 */
    private static final int MAX_COUNT = 100;
    /** 权限 */
    private boolean editRight;
    /** 照片 **/
    private List<Map<String,String>> files;
    /** 照片路径 **/
    private String cameraPath = "";
    /** 是否修改过 **/
    private boolean changed;

    public ModelImageView(ViewContainer container, ModelDataProvider dataProvider) {
        super(container, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_image;
    }

    @Override
    public void initLayout() {
        String fieldName = container.getFieldBean().getAppFieldName();
        if (fieldName == null || "".equals(fieldName)){
            fieldName = "附件";
        }
        titleTv.setText(fieldName);
        editRight = container.isEditRight();

        // The thumbnail always opens the preview, but the add button and the long-press menu are
        // wired only for editable fields, so a read-only field can view its image but never change
        // it.
        attachIv.setOnClickListener(this);
        if (editRight){
            plusIv.setOnClickListener(this);
            attachIv.setOnLongClickListener(this);
        }
    }

    @Override
    public void setViewValue(Object value) {
        // A null value keeps the current list. A value that is not a List fails the cast and is
        // ignored, which also keeps the current list; the maps inside are not checked, because
        // generics are erased.
        if (value != null) {
            try {
                files = (List<Map<String,String>>) value;
            } catch (Exception e) {

            }
        }
        loadImage();
        initStarView();
    }

    @Override
    protected void initListeners() {
        // The container's stored value is passed through setViewValue, so the first display
        // follows the same path as later updates.
        setViewValue(container.getDataObj());
    }

    /**
     * 初始化图片控件
     */
    private void initStarView(){
        // The thumbnail is shown whenever at least one entry exists, whatever the right. The add
        // button appears only when the field is editable and empty, so a read-only empty field
        // shows neither view.
        if (editRight){
            if (files != null && files.size() > 0){
                attachIv.setVisibility(View.VISIBLE);
                plusIv.setVisibility(View.GONE);
            }else {
                attachIv.setVisibility(View.GONE);
                plusIv.setVisibility(View.VISIBLE);
            }
        }else {
            if (files != null && files.size() > 0){
                attachIv.setVisibility(View.VISIBLE);
                plusIv.setVisibility(View.GONE);
            }else {
                attachIv.setVisibility(View.GONE);
                plusIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(){
        // Only entry 0 is drawn, using its "url" if that key exists and its "code" otherwise. A
        // path under external storage, or anything starting with "http", is used as it is.
        // Anything else is treated as relative and prefixed with the user's attachment base URL,
        // so code "x.jpg" becomes that base followed by "x.jpg".
        if (files != null && files.size() > 0){
            Map<String,String> map = files.get(0);
            String url = "";
            if (map.containsKey("url")){
                url = StringUtils2.toStr(map.get("url"));
            }else {
                url = StringUtils2.toStr(map.get("code"));
            }
            if (url.startsWith(Environment.getExternalStorageDirectory()+"")
                    || url.startsWith("http")){
                GlideImageUtils.displayImage(SessionHolder.context, url, R.mipmap.default_no_picture, attachIv, 5);
            }else {
                url = SessionHolder.getCurrentUser().getAttachmentImgUrl() + url;
                GlideImageUtils.displayImage(SessionHolder.context, url, R.mipmap.default_no_picture, attachIv, 5);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The preview receives the server codes from getImgFileList, not the local paths.
            case R.id.model_field_plus_iv:
                showAddDialog();
                break;
            case R.id.model_field_attach_iv:
                // A look-only preview, started without a result, so it sets no pick mark.
                Intent intent = new Intent();
                intent.setClass(container.getActivity(), PreviewImageUI.class);
                intent.putExtra("data", (Serializable) getImgFileList());
                intent.putExtra("look", true);
                container.getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Option 0 replaces the image through the same camera-or-gallery dialog used for adding.
        // Any other option empties the list and brings the add button back; this path does not set
        // changed.
        SingleSelectDialog dialog = new SingleSelectDialog(container.getActivity(), "替换", "删除");
        dialog.show();
        dialog.setSelectListener(new SingleSelectListener() {

            @Override
            public void onDialogSelect(int which) {
                if (which == 0){
                    showAddDialog();
                }else {
                    files.clear();
                    initStarView();
                }
            }

        });
        // Returning true consumes the long press, so releasing the finger does not also trigger
        // onClick and open the preview over the dialog.
        return true;
    }

    /**
     * The codes match those started in showAddDialog: 1002 is the camera and 1001 the gallery
     * picker, and a 1004 result with data empties the list. Each handled case sets changed, which
     * checkValid reports.
     */
    public void onResult(int requestCode, Intent data) {
        switch (requestCode){
            case 1002:
                changed = true;
                uploadCameraPhoto();
                break;
            case 1001:
                if (data != null){
                    changed = true;
                    List<String> fileList = (List<String>) data.getSerializableExtra("data");
                    evalCalculation(fileList);
                }
                break;
            case 1004:
                if (data != null){
                    changed = true;
                    data.getIntegerArrayListExtra("extra_delete_list");
                    files.clear();
                    initStarView();
                }
                break;
        }
    }

    /**
     * 添加相册或者图片对话框
     */
    private void showAddDialog(){
        // Both choices set picking before the activity starts, so initBottomLine reports true
        // while the picker is open. evalCalculation and uploadCameraPhoto set it back to false.
        SingleSelectDialog dialog = new SingleSelectDialog(container.getActivity(), "拍照", "相册");
        dialog.setSelectListener(new SingleSelectListener() {

            @Override
            public void onDialogSelect(int which) {
                switch (which){
                    case 0:
                        picking = true;
                        // Each shot gets a fresh name such as attach_<millis>.jpg in the camera
                        // folder, so a new photo never overwrites a file that may still be
                        // compressing or uploading.
                        cameraPath = FileUtils.getCameraDir() + "attach_" + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri = Uri.fromFile(new File(cameraPath));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        container.getActivity().startActivityForResult(intent, 1002);
                        break;
                    case 1:
                        picking = true;
                        Intent galleryImage = new Intent();
                        galleryImage.setClass(container.getActivity(), SelectImageUI.class);
                        // Multi mode is requested with an empty preselection, but max is 1.
                        galleryImage.putExtra("type", SelectImageUI.SelectMode.MULTI);
                        List<Object> dataList = new ArrayList<>();
                        galleryImage.putExtra("selectData", (Serializable) dataList);
                        galleryImage.putExtra("max", 1);
                        container.getActivity().startActivityForResult(galleryImage, 1001);
                        break;
                }
            }

        });
        dialog.show();
    }

    /**
     * 处理选择相册或者图片的结果
     */
    private void evalCalculation(List<String> fileList) {
        // Each path is compressed in turn. On success, the original path becomes the single entry
        // and the compressed copy is uploaded, so the thumbnail shows the source while the server
        // gets the smaller file. Because setSingleFile replaces the list, only the last successful
        // path remains; a failed compression changes nothing.
        picking = false;
        int len;
        if (fileList!=null && (len=fileList.size())>0){
            for (int i=0; i<len; i++){
                final String path = fileList.get(i);
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                Tiny.getInstance()
                        .source(path)
                        .asFile()
                        .withOptions(options)
                        .compress(new FileCallback() {
                            @Override
                            public void callback(boolean has,String outPutPath) {
                                if (has){
                                    setSingleFile(path);
                                    loadImage();
                                    initStarView();
                                    uploadFile(outPutPath, FileType.IMAGE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 上传照片
     */
    private void uploadCameraPhoto(){
        // The entry is set and shown from cameraPath at once, before compression ends. The upload
        // starts only in the compression callback, so a failed compression uploads nothing.
        picking = false;
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance()
                .source(cameraPath)
                .asFile()
                .withOptions(options)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean has,String outPutPath) {
                        if (has){
                            uploadFile(outPutPath, FileType.IMAGE);
                        }
                    }
                });
        setSingleFile(cameraPath);
        loadImage();
        initStarView();
    }

    /**
     * 上传文件
     * @param path 文件路径
     * @param type 文件类型
     */
    public void uploadFile(String path, FileType type) {
        // Progress is only logged. A failed upload, or a body that cannot be parsed, removes the
        // entry, which would have no code, and says so.
        FileUploader.upload(path, new UploadProgressListener() {
                    @Override
                    public void onProgress(long readLength, long countLength, boolean done) {
                        LogUtils.logVerbose("================================ onProgress");
                    }
                }, new okhttp3.Callback() {
                    // okhttp runs these callbacks on a background thread, which is why
                    // uploadFailed moves to the UI thread before it touches the list or the views.
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        LogUtils.logVerbose("failure---->" + e.getMessage());
                        uploadFailed();
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.logVerbose("success---->" + body);
                        try {
                            UploadFileData uploadFileData = JsonUtils.fromJson(body, UploadFileData.class);
                            // The returned code is written into whichever entry is first when the
                            // response arrives. A body that fails to parse is caught as a failure.
                            Map<String,String> file = files.get(0);
                            file.put("code",uploadFileData.getFileCode());
                        } catch (Exception e) {
                            uploadFailed();
                        }
                    }
                }
        );
    }

    /**
     * 上传失败：去掉没有编码的照片并提示，可重新添加
     */
    private void uploadFailed(){
        // Views may only be changed on the UI thread, and both callers run on the okhttp callback
        // thread.
        container.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                files.clear();
                initStarView();
                container.getActivity().showToast("上传失败");
            }
        });
    }

    /**
     * 设置上传照片数据
     */
    private void setSingleFile(String path){
        // The entry gets type "file" and a local url, but no code until an upload succeeds. After
        // this call the list holds exactly this one entry.
        Map<String, String> map = new HashMap<>();
        map.put("type", "file");
        map.put("url", path);
        if (files == null){
            files = new ArrayList<>();
        }else {
            files.clear();
        }
        files.add(map);
    }

    /**
     * 获取附件codes数据
     */
    private List<String> getImgFileList() {
        // Returns one string per entry, in list order, taken from each entry's "code". A null or
        // empty list gives an empty list, never null.
        List<String> fileTypes = new ArrayList<>();
        if (files != null && !files.isEmpty()) {
            for (int i = 0; i < files.size(); i++) {
                String code = StringUtils2.toStr(files.get(i).get("code"));
                fileTypes.add(code);
            }
        }
        return fileTypes;
    }

    public boolean initBottomLine() {
        // Reports whether a camera or gallery pick was started and not yet handled; clearPickMark
        // lets a caller reset it.
        return picking;
    }

    public void clearPickMark() {
        picking = false;
    }

    @Override
    public boolean checkValid() {
        // True once onResult has handled a camera, gallery or 1004 result.
        return changed;
    }

    @Override
    public CheckInfo getCheckInfo() {
        CheckInfo checkInfo = new CheckInfo();
        // Only a required field is checked. If its list is null or empty, the CheckInfo carries
        // the "请选择" prompt followed by the field's display name; otherwise the default CheckInfo
        // is returned.
        if (container.getFieldBean().isNotNull()){
            if (files == null || files.size() == 0){
                checkInfo = new CheckInfo("请选择" + container.getFieldBean().getAppFieldName());
            }
        }
        return checkInfo;
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Returns null rather than an empty map when there is nothing to submit.
        Map<String, Object> submitData = null;
        List<Map<String,String>> dataList = getSubmitList();
        if (dataList != null && dataList.size() > 0){
            submitData = new HashMap<>();
            submitData.put(container.getFieldBean().getField(), dataList);
        }
        return submitData;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // Collection is not supported, and the fixed instruction on the base bean says so.
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return null;
    }

    private List<Map<String, String>> getSubmitList(){
        // Entries of type "add" are skipped, and any type other than "add" or "file" is passed on
        // as the same map. A "file" entry becomes a record with code, name, extension, size and
        // type "000". For example, url ".../attach_5.jpg" with code "k.jpg" gives name "attach_5"
        // and extension "jpg".
        List<Map<String,String>> dataList = new ArrayList<>();
        if (files != null && files.size() > 0){
            for (int i=0; i<files.size(); i++){
                Map<String,String> map = files.get(i);
                String type = StringUtils2.toStr(map.get("type"));
                if ("add".equals(type)){
                    continue;
                }else if ("file".equals(type)){
                    String code = StringUtils2.toStr(map.get("code"));
                    Map<String,String> sysFile = new HashMap<>();
                    sysFile.put("code", code);
                    sysFile.put("name", getFileName(StringUtils2.toStr(map.get("url"))));
                    sysFile.put("extension", getFileExtension(code));
                    sysFile.put("size", FileUtils.getFileSize(StringUtils2.toStr(map.get("url"))));
                    sysFile.put("type", "000");
                    dataList.add(sysFile);
                }else {
                    dataList.add(map);
                }
            }
        }
        return dataList;
    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @Override
    public void refreshData() {

    }

    /**
     * 获取图片名称
     */
    private String getFileName(String url){
        String name = "";
        try {
            // The name is the text between the last "/" and the last ".", so "/a/b/pic.png" gives
            // "pic". With no dot, end is -1, substring throws, and the caught error leaves "".
            int start = url.lastIndexOf("/");
            int end = url.lastIndexOf(".");
            name = url.substring(start+1,end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取图片后缀
     */
    private String getFileExtension(String code){
        String type = "";
        try {
            // The extension is the text after the code's last ".", so "k.jpg" gives "jpg". With no
            // dot the index becomes 0, which yields the whole code.
            type = code.substring(code.lastIndexOf(".")+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }
}
