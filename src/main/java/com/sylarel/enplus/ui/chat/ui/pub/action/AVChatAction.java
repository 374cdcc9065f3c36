/*
 * Turns a tap in the chat panel into a one-to-one audio or video call. onClick first checks that
 * the network is available and that no team call or one-to-one call is running. It then passes the
 * call type to startAudioVideoCall, which launches AVChatActivity directly. The exception is a
 * video call while SessionHolder.isEnabled() is false: showDialog then offers to open the system
 * overlay-permission screen or to start the call anyway. Subclasses can override
 * startAudioVideoCall to change the launch step and still keep the checks in onClick.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.tools.NetworkUtil;
import com.sylarel.enplus.ui.chat.ui.avchat.AVChatProfile;
import com.sylarel.enplus.ui.chat.ui.avchat.activity.AVChatActivity;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.TeamAVChatProfile;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/**
 * 语音视频Action
 */
public class AVChatAction extends BaseAction {

    /**
     * Request code for the overlay-permission settings screen; this class does not override
     * onActivityResult, so the result is not handled here.
     */
    private final int REQUEST_WINDOW_PERMISSSION = 10002;

    private AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        // The call type picks both the icon key and the label: AUDIO gets the voice-call pair, and
        // every other type gets the video pair.
        super(avChatType == AVChatType.AUDIO ? "d#a07_lt_yuy" : "d#a07_lt_ship", avChatType == AVChatType.AUDIO ? "语音通话" : "视频通话");
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // A running call of either kind, team or one-to-one, blocks a new one.
            if (TeamAVChatProfile.sharedInstance().isTeamAVChatting() || AVChatProfile.getInstance().isAVChatting()) {
                ToastUtils.showToast("有正在进行的通话");
            }else{
                startAudioVideoCall(avChatType);
            }
        }else{
            ToastUtils.showToast("网络连接失败，请检查你的网络设置");
        }
    }



    /**
     * 音频和视频通话入口：视频通话未开启悬浮窗权限时先提示前往设置
     *
     * @param type 通话类型
     */
    public void startAudioVideoCall(AVChatType type) {
        // Audio calls skip this check, so only VIDEO with the flag off shows the dialog.
        if (type == AVChatType.VIDEO && !SessionHolder.isEnabled()) {
            showDialog(type);
        } else {
            AVChatActivity.launch(getActivity(), getAccount(), type.getValue(), 1);
        }
    }

    public void showDialog(AVChatType avChatType) {
        ComAlertDialog alertDialog = new ComAlertDialog(getActivity());
        alertDialog.show();
        alertDialog.setText(getActivity().getString(R.string.go_to_window_setting));
        alertDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                getActivity().startActivityForResult(intent, REQUEST_WINDOW_PERMISSSION);
                // Confirming opens the settings screen for this package and does not start the
                // call, so the user must tap again after granting the permission.
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling still starts the call, without the permission.
                AVChatActivity.launch(getActivity(), getAccount(), avChatType.getValue(), 1);
                alertDialog.dismiss();
            }
        });
    }
}
