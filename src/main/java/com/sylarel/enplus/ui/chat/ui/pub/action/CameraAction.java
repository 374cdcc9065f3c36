/*
 * Takes a photo with the system camera and sends it as an image message. When camera permission is
 * granted, onClick builds a timestamped .jpg path, asks the camera app to write to it and starts
 * the camera with getCode(). On RESULT_OK, onActivityResult checks that the file exists and sends
 * it. mPath carries the state between the two calls.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.permission.util.PermissionUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

/**
 * 照相Action
 */
public class CameraAction extends BaseAction {

    /**
     * Holds the output path between onClick and onActivityResult; it stays empty until the first
     * click.
     */
    private String mPath = "";
    public static final String JPG = ".jpg";


    public CameraAction() {
        super("d#a07_lt_zhaox", "照相");
    }

    @Override
    public void onClick() {
        if (PermissionUtils.hasCameraPermission(SessionHolder.context)) {
            if (getContainer().sessionType == SessionTypeEnum.P2P || getContainer().sessionType != SessionTypeEnum.Team) {
            }
            // For example, a click at millis 12345 gives the head directory followed by
            // im_12345.jpg.
            mPath = FileUtils.getHeadDir() + "im_" + System.currentTimeMillis() + JPG;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
            getActivity().startActivityForResult(intent, getCode());
        } else {
            ToastUtils.showShort("您没有打开照相权限哦！");
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Any other result code, such as a cancel, sends nothing.
            sendImageAfterPreviewPhotoActivityResult();

        }
    }
    private void sendImageAfterPreviewPhotoActivityResult() {
        File file = new File(mPath);
        // The camera can report OK without writing a file, so the file's existence is checked
        // before sending.
        if (file.exists()) {
            onPicked(file);
        } else {
            ToastUtils.showToast("获取图片出错");
        }
    }
    protected void onPicked(File file) {
        // The file name is passed as the display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
