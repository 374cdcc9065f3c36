/*
 * Shows an image message through the thumbnail base class and opens MessagePictureActivity when
 * tapped. It also implements the IM operation callbacks. A successful image-type query result is
 * converted to EnMessage objects and reversed, then used to build a URL list and a thumbnail list;
 * setDisplayIndex locates the current message, and showDialog presents the lists in a
 * PreviewBigImageUI. The list, the index and the dialog live in fields, so a later result reuses
 * the dialog and overwrites the list.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.ui.activity.MessagePictureActivity;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.common.activity.PreviewBigImageUI;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片消息
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase implements ImOperationListener, ImOperationListener2{


    private ImManager imManager;

    private PreviewBigImageUI bigImageUI;

    /**
     * Refilled on each successful query result; its order after the reverse decides every index
     * that setDisplayIndex finds.
     */
    private List<EnMessage> imageMsgList = new ArrayList<>();

    /**
     * Keeps its previous value when the current message is not found, and is 0 on first use.
     */
    private int firstDisplayImageIndex = 0;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_picture;
    }

    @Override
    protected void onItemClick() {
        MessagePictureActivity.start(context,message);
    }

    private void queryImageMessages() {
        imManager = new ImManager(this,this);
        IMMessage queryMessage = MessageBuilder.createEmptyMessage(message.getSessionId(),message.getSessionTypeEnum(),0L);
        imManager.getMessageSender().queryMessageListByType(MsgTypeEnum.image,queryMessage);
    }

    private void showDialog(List<ImageView> thumbnail, List<String> imageUrlList) {
        // The dialog is created once and kept, so later calls only show it again with the new
        // lists.
        if (bigImageUI == null) {
            bigImageUI = new PreviewBigImageUI(context);
            bigImageUI.show();
            bigImageUI.show(this.thumbnail, thumbnail, imageUrlList);
            bigImageUI.setChatMode(true);
            bigImageUI.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bigImageUI.dismiss();
                }
            });
        } else {
            bigImageUI.show();
            bigImageUI.show(this.thumbnail, thumbnail, imageUrlList);
            bigImageUI.setChatMode(true);
        }
    }

    // 显示消息对应缩略图路径
    @Override
    protected String thumbFromSourceFile(String path) {
        // Uses the source path itself as the thumbnail path.
        return path;
    }

    @Override
    public void onImOperation(ImResultCode code, ImOperationType type, Object obj) {
        if (type == ImOperationType.QUERY_MESSAGE_TYPE && code == ImResultCode.SUCCESS) {
            try {
                imageMsgList.clear();
                imageMsgList.addAll(MessageTools.convertIMMessageToEnMessageList((List<IMMessage>) obj));
                Collections.reverse(imageMsgList);
                List<String> imageUrlList = new ArrayList<>();
                for (EnMessage enMessage : imageMsgList) {
                    imageUrlList.add(enMessage.getPath());
                }
                setDisplayIndex();
                // Builds firstDisplayImageIndex + 1 views with the row's own thumbnail last; for
                // example, index 2 gives two new ImageViews, then this.thumbnail.
                List<ImageView> thumbnail = new ArrayList<>();
                for (int index = firstDisplayImageIndex; index >= 0; index--) {
                    if (index == 0) {
                        thumbnail.add(this.thumbnail);
                    } else {
                        thumbnail.add(new ImageView(context));
                    }
                }
                showDialog(thumbnail, imageUrlList);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void observerCallback(ChatCacheEvent event, Object o) {

    }

    private void setDisplayIndex() {
        for (int i = 0; i < imageMsgList.size(); i++) {
            EnMessage enMessage = imageMsgList.get(i);
            if (compareObjects(this.message, enMessage)) {
                firstDisplayImageIndex = i;
                break;
            }
        }
    }
    /**
     * Matching is by message id; a null id on the first argument throws, and the catch in
     * onImOperation absorbs the exception.
     */
    protected boolean compareObjects(EnMessage o1, EnMessage o2) {
        return o1.getMsgid().equals(o2.getMsgid());
    }
}
