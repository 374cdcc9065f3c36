/*
 * Renders a chat bubble for an audio or video call record, with a call-type icon and a status
 * label. The call data comes from one of two sources. If the message carries an SDK message, its
 * AVChatAttachment is used. Otherwise the "calltype", "state_local" and "time" key-values are read
 * from the message body. bindContentView always runs layoutByDirection before the matching
 * refreshContent overload. The first sets the icon side and label colour, and the second sets the
 * label text.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.chat.ui.tools.TimeUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;

public class MsgViewHolderAVChat extends MsgViewHolderBase {

    private static final String TAG = MsgViewHolderAVChat.class.getSimpleName();

    /**
     * Only one of the two type images is visible at a time: the left one for received messages and
     * the right one for sent ones.
     */
    private ImageView typeImageRight;
    private ImageView typeImageLeft;
    private TextView statusLabel;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_avchat;
    }

    @Override
    protected void inflateContentView() {
        typeImageRight = (ImageView) findViewById(R.id.message_item_avchat_type_right_img);
        typeImageLeft = (ImageView) findViewById(R.id.message_item_avchat_type_left_img);
        statusLabel = (TextView) findViewById(R.id.message_item_avchat_state);
    }

    @Override
    protected void bindContentView() {
        // The SDK message takes priority, and the body values are read only when it is absent. If
        // neither is present, nothing is rebound and the views keep what they showed before.
        if(message.isHasIMMessage()){
            AVChatAttachment avChatAttachment = (AVChatAttachment) message.getImMessage().getAttachment();
            // A null attachment skips both the layout and the text update.
            if (avChatAttachment != null) {
                layoutByDirection(avChatAttachment.getType());
                refreshContent(avChatAttachment);
            }
        }else if(message.isHasBody()){
            // The "calltype" value is parsed to an int and mapped to an AVChatType. Only AUDIO is
            // told apart later, so any other result gets the non-audio icon.
            int callType = NumberParser.toInt(message.getAttachValue("calltype"));
            AVChatType type = AVChatType.typeOfValue(callType);
            layoutByDirection(type);
            refreshContent();
        }

    }

    private void layoutByDirection(AVChatType type) {
        // Received calls get the left icon and a grey label, while sent calls get the right icon
        // and a white label.
        if (isReceivedMessage()) {
            typeImageLeft.setVisibility(View.VISIBLE);
            typeImageRight.setVisibility(View.GONE);
            if(type == AVChatType.AUDIO){
                typeImageLeft.setImageResource(R.mipmap.a07_01_yuyg_left);
            }else{
                typeImageLeft.setImageResource(R.mipmap.a07_01_tong_left);
            }
            statusLabel.setTextColor(context.getResources().getColor(R.color.color_grey_999999));
        } else {
            typeImageLeft.setVisibility(View.GONE);
            typeImageRight.setVisibility(View.VISIBLE);
            if(type == AVChatType.AUDIO){
                typeImageRight.setImageResource(R.mipmap.a07_01_yuyg_right);
            }else{
                typeImageRight.setImageResource(R.mipmap.avchat_right_type_video);
            }
            statusLabel.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only the Success, Missed and Rejected states produce text. Any other state leaves the label
     * set to the empty string.
     */
    private void refreshContent(AVChatAttachment attachment) {
        String stateStringLocal = "";
        switch (attachment.getState()) {
            case Success:// 成功接听的通话
                // Sent messages prefix the duration text with a single space. Received ones have
                // no prefix.
                String head = isReceivedMessage() ? "" : " ";
                stateStringLocal = head + "通话时长 " + TimeUtil.secToTime(attachment.getDuration());
                break;
            case Missed:// 未接听
                // Both directions of a missed call end up with the same text as a rejected call.
                // Received calls show avchat_reject_up and sent calls show avchat_no_pick_up.
                if (isReceivedMessage()) {
                    String tip = context.getString(R.string.avchat_no_pickup_call);
                    stateStringLocal = isReceivedMessage() ? context.getString(R.string.avchat_reject_up) : context.getString(R.string.avchat_no_pick_up);
                } else {
                    String tip = context.getString(R.string.avchat_busy_up);
                    stateStringLocal = isReceivedMessage() ? context.getString(R.string.avchat_reject_up) : context.getString(R.string.avchat_no_pick_up);
                }
                break;
            case Rejected:// 拒绝接听
                stateStringLocal = isReceivedMessage() ? context.getString(R.string.avchat_reject_up) : context.getString(R.string.avchat_no_pick_up);
                break;
        }
        // The label is always set, even to an empty string, so text from an earlier bind is
        // replaced.
        statusLabel.setText(stateStringLocal);
    }
    /**
     *  根据消息附件中的 state_local 字段显示通话状态
     * */
    private void refreshContent() {
        String stateStringLocal = "";
        // The string state is mapped to an int first, and only "0", "1" and "2" are recognised.
        // For example, "2" becomes 2 and shows the rejected text, while any other value stays -1
        // and gives an empty label.
        String state = message.getAttachValue("state_local");
        int stateLocal = -1;
        switch (state) {
            case "0" :
                stateLocal = 0;
                break;
            case "1" :
                stateLocal = 1;
                break;
            case "2" :
                stateLocal = 2;
                break;
        }
        switch (stateLocal) {
            case 0:// 成功接听的通话
                String head = isReceivedMessage() ? "" : " ";
                // The "time" value is parsed as a number of seconds and formatted by
                // TimeUtil.secToTime, like the SDK duration.
                int time = NumberParser.toInt(message.getAttachValue("time"));
                stateStringLocal = head + "通话时长 " + TimeUtil.secToTime(time);
                break;
            case 1:// 未接听
                // As in the attachment path, a missed call is labelled by direction exactly as a
                // rejected one.
                if (isReceivedMessage()) {
                    String tip = context.getString(R.string.avchat_no_pickup_call);
                    stateStringLocal = isReceivedMessage() ? context.getString(R.string.avchat_reject_up) : context.getString(R.string.avchat_no_pick_up);
                } else {
                    String tip = context.getString(R.string.avchat_busy_up);
                    stateStringLocal = isReceivedMessage() ? context.getString(R.string.avchat_reject_up) : context.getString(R.string.avchat_no_pick_up);
                }
                break;
            case 2:// 拒绝接听
                stateStringLocal = isReceivedMessage() ? context.getString(R.string.avchat_reject_up) : context.getString(R.string.avchat_no_pick_up);
                break;
        }
        // Setting the label unconditionally clears any stale status when the state value is not
        // recognised.
        statusLabel.setText(stateStringLocal);
    }
}
