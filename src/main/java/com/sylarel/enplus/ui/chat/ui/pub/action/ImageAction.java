/*
 * Lets the user pick up to nine images from the gallery and sends each one as an image message.
 * onClick starts SelectImageUI in multi-select mode with getCode() as the request code and passes
 * mThemeFileBeen as the preselection. onActivityResult reads the chosen paths from the "data"
 * string-list extra. It sends one message for each path that exists and shows an error toast for
 * each one that does not.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.app.Activity;
import android.content.Intent;

import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.SelectImageUI;
import com.sylarel.enplus.ui.company_circle.bean.ThemeFileBean;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 相册选取Action
 */
public class ImageAction extends BaseAction {

    public static final String MIME_JPEG = "image/jpeg";
    /**
     * Passed as "selectData"; nothing in this class adds to it.
     */
    private List<ThemeFileBean> mThemeFileBeen = new LinkedList<>();

    public ImageAction() {
        super("d#a07_lt_xiangc", "相册");
    }

    @Override
    public void onClick() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectImageUI.class);
        intent.putExtra("type", SelectImageUI.SelectMode.MULTI);
        intent.putExtra("selectData", (Serializable) mThemeFileBeen);
        // A single pick can hold at most nine images.
        intent.putExtra("max", 9);
        getActivity().startActivityForResult(intent, getCode());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            onPickImageActivityResult(data);
        }
    }

    private void onPickImageActivityResult(Intent data) {
        // A null result intent shows one error toast and sends nothing.
        if (data == null) {
            ToastUtils.showToast("获取图片出错");
            return;
        }
        sendImageAfterSelfImagePicker(data);
    }

    private void sendImageAfterSelfImagePicker(Intent data) {

        List<String> pathList = data.getStringArrayListExtra("data");
        // Each path is handled separately, so one missing file does not stop the others from being
        // sent.
        for (String path : pathList) {
            File file = new File(path);
            if (file.exists()) {
                onPicked(file);
            } else {
                ToastUtils.showToast("获取图片出错");
            }
        }
    }

    public void onPicked(File file) {
        // Unlike CameraAction, this passes the full path as the display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getPath()));
    }
}
