package com.sylarel.enplus.ui.invoice.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.upload.FileUploader;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.adapter.AttachmentAdapter2;
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.common.bean.UploadFileData;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票附件（图片）：显示已有的发票图片，可编辑时可拍照或从相册添加、删除，新图片上传后记下文件编码。
 * 宿主Activity的onActivityResult中，请求码 1001（相册）、1002（拍照）要转给 onAttachActivityResult。
 */
public class InvoiceAttachmentView extends LinearLayout implements AttachmentAdapter2.AttachmentListener {

    public static final int REQUEST_ALBUM = 1001;
    public static final int REQUEST_CAMERA = 1002;

    private Activity activity;
    private RecyclerView imgRecycler;
    private AttachmentAdapter2 imgAdapter;
    private List<Map<String, String>> imgList = new ArrayList<>();
    private String cameraPath = "";

    public InvoiceAttachmentView(Context context) {
        this(context, null);
    }

    public InvoiceAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_invoice_attachment, this);
        imgRecycler = (RecyclerView) view.findViewById(R.id.invoice_attachment_rv);
    }

    /**
     * 设置数据源
     * @param activity 宿主
     * @param files    已有附件，每项含 code、url、name、extension、type
     * @param editable 是否可添加、删除
     */
    public void setData(Activity activity, List<Map<String, String>> files, boolean editable) {
        this.activity = activity;
        imgList = new ArrayList<>();
        if (files != null) {
            imgList.addAll(files);
        }
        imgRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        imgAdapter = new AttachmentAdapter2(activity, imgList, editable);
        imgAdapter.setListener(this);
        imgRecycler.setAdapter(imgAdapter);
    }

    @Override
    public void addImg() {
        SingleSelectDialog dialog = new SingleSelectDialog(activity, "拍照", "相册");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                if (index == 0) {
                    cameraPath = FileUtils.getImgDir() + "invoice_" + System.currentTimeMillis() + ".jpg";
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, SelectImageUI.class);
                    intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
                    intent.putExtra("selectData", new ArrayList<String>());
                    activity.startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void deleteImg(List<Integer> selected) {
        if (selected != null && !selected.isEmpty()) {
            // 从后往前删，前面的下标不受影响
            List<Integer> positions = new ArrayList<>(selected);
            java.util.Collections.sort(positions, java.util.Collections.<Integer>reverseOrder());
            for (int position : positions) {
                if (position < imgList.size()) {
                    imgList.remove(position);
                }
            }
            imgAdapter.clearImageViews();
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void lookImg(int position) {
        List<String> images = new ArrayList<>();
        for (Map<String, String> map : imgList) {
            images.add(StringUtils2.valueOf(map.get("url")));
        }
        Intent intent = new Intent();
        intent.setClass(activity, PreviewImageUI.class);
        intent.putExtra("data", (Serializable) images);
        intent.putExtra("selectInt", position);
        intent.putExtra("look", true);
        activity.startActivity(intent);
    }

    /**
     * 处理相册选图（1001）和拍照（1002）的返回
     */
    public void onAttachActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_ALBUM) {
            if (data != null) {
                List<String> paths = (List<String>) data.getSerializableExtra("data");
                if (paths != null) {
                    for (String path : paths) {
                        addImage(path);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (FileUtils.fileExists(cameraPath)) {
                addImage(cameraPath);
            }
        }
    }

    private void addImage(String path) {
        if (path == null || "".equals(path)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "file");
        map.put("url", path);
        imgList.add(map);
        imgAdapter.clearImageViews();
        imgAdapter.notifyDataSetChanged();
        upload(map, path);
    }

    /**
     * 上传成功后把文件编码记到该图片上；上传失败（网络错误、无法解析的返回或 code 不为 "0"）则移除该图片并提示
     */
    private void upload(final Map<String, String> item, String path) {
        FileUploader.upload(path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logVerbose("failure---->" + e.getMessage());
                uploadFailed(item);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    UploadFileData uploadFileData = JsonUtils.fromJson(response.body().string(), UploadFileData.class);
                    if (!"0".equals(uploadFileData.getCode())) {
                        uploadFailed(item);
                        return;
                    }
                    item.put("code", uploadFileData.getFileCode());
                } catch (Exception e) {
                    LogUtils.logVerbose("upload---->" + e.getMessage());
                    uploadFailed(item);
                }
            }
        });
    }

    /**
     * 上传失败的图片没有文件编码，从列表中移除（按引用，另一张新图片可能有相同的值）
     */
    private void uploadFailed(final Map<String, String> item) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imgList.size(); i++) {
                    if (imgList.get(i) == item) {
                        imgList.remove(i);
                        break;
                    }
                }
                imgAdapter.clearImageViews();
                imgAdapter.notifyDataSetChanged();
                ToastUtils.showToast("上传失败");
            }
        });
    }

    /**
     * 提交用的附件json：已有附件原样提交，新图片提交编码、名称、扩展名，类型为 "000"（图片）
     */
    public String getSubmitDataStr() {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> map : imgList) {
            String type = StringUtils2.toStr(map.get("type"));
            if ("add".equals(type)) {
                continue;
            }
            if ("file".equals(type)) {
                String code = StringUtils2.toStr(map.get("code"));
                String url = StringUtils2.toStr(map.get("url"));
                Map<String, String> submit = new HashMap<>();
                submit.put("code", code);
                submit.put("name", FileUtils.getBaseFileName(url));
                submit.put("extension", code.contains(".") ? code.substring(code.lastIndexOf('.') + 1) : "");
                submit.put("type", "000");
                result.add(submit);
            } else {
                result.add(map);
            }
        }
        return JsonUtils.toUrlEncodedJson(result);
    }
}
