/*
 * Forwards or shares chat messages through one shared instance: a caller first picks a mode with
 * one of the init overloads, then calls the matching send method. Forwarding opens a
 * TranspondDialog and sends whatever message its listener hands back. Sharing builds text or image
 * messages straight from the stored share list. Both paths briefly keep the Context in a field so
 * that showSuccess can build its success dialog.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.content.Context;
import android.content.DialogInterface;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.CloseActivityEvent;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.bean.ShareRecentBean;
import com.sylarel.enplus.ui.chat.ui.bean.TranspondObjectBean;
import com.sylarel.enplus.ui.chat.ui.customview.TranspondDialog;
import com.sylarel.enplus.ui.common.customview.AnimAlertDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

public class TranspondControl {
    private EnMessage enMessage;
    private List<ShareRecentBean> shareList;
    /**
     * Set by init: 0 after the message overload and 1 after the share-list overload. showSuccess
     * reads it when its dialog is dismissed.
     */
    private int currentType ;
    private final int Transpond_Param = 0; // 转发
    private final int Share_Param = 1;   //分享
    /**
     * Held only between a send and showSuccess, which clears it after building its dialog, so the
     * singleton does not keep a Context afterwards.
     */
    private Context mContext;
    private IListener listener;

    private TranspondControl(){}

    private static class SingletonHolder {
        public static TranspondControl instance = new TranspondControl();
    }

    public static TranspondControl get(){
        return SingletonHolder.instance;
    }

    /**
     * Forward mode. sendTranspondMessage passes this stored message to the dialog, so this must be
     * called first.
     */
    public void init(EnMessage enMessage){
        this.enMessage = enMessage;
        currentType  = Transpond_Param;
    }

    public void init(List<ShareRecentBean> shareList){
        this.shareList =  shareList ;
        currentType  = Share_Param ;
    }

    public void setListener(IListener listener){
        this.listener = listener ;
    }

    /**
     * Unlike sendTranspondMessage, the content here comes from the url and newMessage arguments,
     * not from the stored enMessage.
     */
    public  void sendTranspondImgMessage(Context mContext, TranspondObjectBean transpondObjectBean, String url , IMMessage newMessage){
        final Context context = mContext ;
        TranspondDialog transpondDialog = new TranspondDialog(mContext);
        transpondDialog.show();
        transpondDialog.setData(url,transpondObjectBean,newMessage);
        transpondDialog.seTransPondListener(new TranspondDialog.TransPondListener() {
            @Override
            public void sendMessage(IMMessage message) {
                // The context is stored only once the user confirms in the dialog, because
                // showSuccess reads it from the field rather than from a parameter.
                TranspondControl.this.mContext = context ;
                sendIMMessage(message);
                showSuccess("已发送");
            }
        });
    }

    /**
     * 转发消息
     * @param mContext 初始上下文
     * @param transpondObjectBean 转发对象
     */
    public void sendTranspondMessage(Context mContext,TranspondObjectBean transpondObjectBean){
        final Context context = mContext ;
        TranspondDialog transpondDialog = new TranspondDialog(mContext);
        transpondDialog.show();
        transpondDialog.setData(enMessage,transpondObjectBean);
        transpondDialog.seTransPondListener(new TranspondDialog.TransPondListener() {
            @Override
            public void sendMessage(IMMessage message) {
                TranspondControl.this.mContext = context ;
                sendIMMessage(message);
                showSuccess("已发送");
            }
        });
    }

    /**
     * 分享消息
     */
    public void sendShareMessage(Context mContext,TranspondObjectBean transpondObjectBean){
        // If init was not called with a non-empty list, nothing is sent and no dialog appears.
        if(shareList == null || shareList.size()==0)
            return;
        this.mContext = mContext ;
        IMMessage message = null ;
        boolean sent = false ;
        for(ShareRecentBean bean : shareList){
            message = null ;
            // Type "0" entries carry text. Any other type is read as a file path, and a missing
            // file leaves message null, so that entry is skipped.
            if("0".equals(bean.getType())){
               message= MessageBuilder.createTextMessage(transpondObjectBean.getId(), transpondObjectBean.getSessionTypeEnum(),bean.getContent());
            }else{
                File file = new File(bean.getContent());
                if(file.exists()){
                    message= MessageBuilder.createImageMessage(transpondObjectBean.getId(),transpondObjectBean.getSessionTypeEnum(), file, file.getName());
                }
            }
            sendIMMessage(message);
            if(message != null)
                sent = true ;
        }
        // sent is true once any entry built a message.
        if(sent){
            showSuccess("完成共享");
        }else{
            // With nothing sent, no success dialog is shown, so the context is dropped here
            // instead.
            this.mContext = null ;
        }
    }

    /**
     * Null messages are ignored, so callers can pass the result of a failed build straight
     * through.
     */
    private  void sendIMMessage(IMMessage message){
        if(message!= null){
            ChatMessageSender chatMessageSender = new ChatMessageSender();
            chatMessageSender.sendMessage(message,false);
        }
    }

    private void showSuccess(String text){
        // The dialog is built before mContext is cleared; swapping these two lines would pass null
        // to the dialog.
        AnimAlertDialog alertDialog = new AnimAlertDialog(mContext, AnimAlertDialog.DialogType.SUCCESS);
        mContext = null ;
        alertDialog.showDialog(text);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // All activities are finished only in share mode, while a CloseActivityEvent is
                // posted in both modes.
                if(currentType ==1)
                    ActivityStack.getInstance().finishAllActivities();
                EventBus.getInstance().post(new CloseActivityEvent());
            }
        });
    }

    public interface IListener{
        void  endSendMsg();
    }
}
