/*
 * Popup of message actions shown above or below a chat message view, with an arrow pointing at
 * that view. Callers set the message with setMessageType, and optionally the task permission,
 * before calling showPopupWindow. That method picks an arrow offset and a side, shows the popup or
 * toggles it off, then hides the rows this message type does not allow. A tap on any row reports a
 * fixed index to the OnItemClickListener and dismisses the popup.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxing.util.QrCodeUtil;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomAttachment;

public class TaskPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = TaskPopupWindow.class.getSimpleName();
    private OnItemClickListener mItemClickListener;
    private String mLikeStr;
    @BindView(R.id.copy_layout)
    FrameLayout copyLayout;
    @BindView(R.id.transpond_layout)
    FrameLayout transpondLayout;
    @BindView(R.id.delete_layout)
    FrameLayout deleteLayout;
    @BindView(R.id.remind_layout)
    FrameLayout remindLayout;
    @BindView(R.id.task_layout)
    FrameLayout taskLayout;
    @BindView(R.id.revoke_message_layout)
    FrameLayout revokeLayout;
    @BindView(R.id.more_layout)
    FrameLayout moreLayout;
    @BindView(R.id.task_choose)
    LinearLayout taskChoose;
    @BindView(R.id.copy_tv)
    TextView copyTv;
    @BindView(R.id.transpond_ll)
    LinearLayout transpondLl;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    @BindView(R.id.remind_tv)
    TextView remindTv;
    @BindView(R.id.task_tv)
    TextView taskTv;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.iv_arrow_down)
    ImageView ivArrowDown;


    @BindView(R.id.ll_remind_vertical)
    LinearLayout llRemindVertical;

    @BindView(R.id.ll_copy_vertical)
    LinearLayout llCopyVertical;

    @BindView(R.id.ll_revoke_message)
    LinearLayout llRevoke;

    @BindView(R.id.ll_delete_vertical)
    LinearLayout llDeleteVertical;
    private EnMessage messageType;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    /**
     * Gates the task row together with the message being text; false until setHasTaskPower is
     * called.
     */
    private boolean hasTaskPower = false;

    private final ImageView ivDown;
    private final ImageView ivUp;
    private final boolean isReceivedMessage;//是否为接收的消息
    private final boolean isFirstPosition;//是否是第一个
    /**
     * Pixel height fixed in the constructor; calculatePopWindowPos compares the room above the
     * anchor against it.
     */
    public final int height;//PopupWindow的高度

    public TaskPopupWindow(Context context, boolean isReceivedMessage, boolean isFirstPosition) {
        final View view = LayoutInflater.from(context).inflate(R.layout.popup_task_chat, null, false);
        // Both arrows are looked up directly; showPopupWindow makes exactly one of them visible.
        ivDown = (ImageView) view.findViewById(R.id.iv_arrow_down);
        ivUp = (ImageView) view.findViewById(R.id.iv_arrow_up);
        setContentView(view);
        ButterKnife.bind(this, view);
        this.isReceivedMessage = isReceivedMessage;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is fixed from 50dp through ScreenUtil2, while width wraps whichever rows are
        // visible.
        setHeight(ScreenUtil2.dpToPx(50));
        height = getHeight();
        setOutsideTouchable(true);
        update();
        // Setting a background, transparent so only the layout shows, lets touches outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.isFirstPosition = isFirstPosition;
    }

    /**
     * 子条目的点击事件监听器
     */
    public interface OnItemClickListener {
        /**
         * position is 0 copy, 1 transpond, 2 delete, 3 remind, 4 task, 5 revoke, 6 more, as sent
         * by onClick.
         */
        void onPopItemClick(int position);
    }

    /**
     * 完成子条目的点击事件初始化
     *
     * @param listener 传递过来的子条目的事件点击事件
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 设置当前消息
     *
     * @param messageType 当前消息
     */
    public void setMessageType(EnMessage messageType) {
        this.messageType = messageType;
    }

    public void setHasTaskPower(boolean hasPower) {
        hasTaskPower = hasPower;
    }

    /**
     * 显示popupWindow
     *
     * @param parent 父视图
     */
    public void showPopupWindow(View parent) {
        // Needs setMessageType first, because messageType is dereferenced throughout. The arrow's
        // left margin depends on the case. A received text message on a 600px wide parent gives
        // 500. A sent text message 200px wide at x=300 gives 300 + 200/7 = 328, and one 600px wide
        // at x=100 gives 300.
        parent.getLocationOnScreen(mLocation);
        Log.e(TAG, "showPopupWindow:   mLocation[0] :" + mLocation[0] + "   parent.getWidth() " + parent.getWidth());
        int popLeftMargin;
        if (isReceivedMessage) {
            if (messageType.isTextType()) {
                popLeftMargin = parent.getWidth() * 5 / 6;
            } else {
                popLeftMargin = parent.getWidth() / 2;
            }
        } else {
            if (messageType.isTextType()) {
                if (parent.getWidth() < 250) {
                    popLeftMargin = mLocation[0] + parent.getWidth() / 7;
                } else {
                    popLeftMargin = mLocation[0] + parent.getWidth() / 3;
                }
            } else {
                // For sent non-text messages this holds for stickers, pictures and files, which
                // use x/2 + width/4. Other types use x/3; for example, x=300 gives 100.
                if (checkshowTransPond() && !messageType.isTextType()) {
                    popLeftMargin = mLocation[0] / 2 + parent.getWidth() / 4;
                } else {
                    popLeftMargin = mLocation[0] / 3;
                }
            }
        }

        // Calling this again while the popup is showing dismisses it, so the method toggles; the
        // row updates below run in both cases.
        if (!isShowing()) {
            // True means there is too little room above, so the popup drops below the anchor with
            // the up arrow. Otherwise it sits above with the down arrow.
            if (calculatePopWindowPos(parent)) {//激活ivUp箭头显示
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivUp.getLayoutParams();
                lp.setMargins(popLeftMargin, 0, 0, 0);
                ivUp.setLayoutParams(lp);
                ivUp.setVisibility(View.VISIBLE);
                ivDown.setVisibility(View.GONE);
                //在parent下面显示layout
                showAsDropDown(parent);
            } else {//激活ivDown箭头显示
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivDown.getLayoutParams();
                lp.setMargins(popLeftMargin, 0, 0, 0);
                ivDown.setLayoutParams(lp);
                ivUp.setVisibility(View.GONE);
                ivDown.setVisibility(View.VISIBLE);
                if (isReceivedMessage) {
                    if (messageType.isTextType()) {
                        // x is a fixed 50px for text messages. y puts the popup's bottom 10px
                        // above the anchor's top: with the anchor at y=800 and a 150px popup, the
                        // popup starts at 640.
                        showAtLocation(parent, Gravity.NO_GRAVITY, 50, (mLocation[1] - getHeight() - 10));
                    } else {
                        showAtLocation(parent, Gravity.NO_GRAVITY, (mLocation[0] - 30), (mLocation[1] - getHeight() - 10));
                    }
                } else {
                    if (messageType.isTextType()) {
                        showAtLocation(parent, Gravity.NO_GRAVITY, 50, (mLocation[1] - getHeight() - 10));
                    } else if ("100".equals(messageType.getType())) {
                        // Only custom attachment types 3 and 1000 are placed. Other types, or a
                        // null attachment, make no show call, so the popup stays hidden for them.
                        CustomAttachment custom = (CustomAttachment) messageType.getImMessage().getAttachment();
                        if (custom != null) {
                            if (custom.getType() == 3) {
                                showAtLocation(parent, Gravity.NO_GRAVITY, (mLocation[0] - parent.getWidth() / 2), (mLocation[1] - getHeight() - 10));
                            } else if (custom.getType() == 1000) {
                                showAtLocation(parent, Gravity.NO_GRAVITY, (mLocation[0] + ScreenUtil2.dpToPx(20)), (mLocation[1] - getHeight() - 10));
                            }
                        }
                    } else {
                        showAtLocation(parent, Gravity.NO_GRAVITY, mLocation[0], (mLocation[1] - getHeight() - 10));
                    }
                }
            }
        } else {
            dismiss();
        }


        // The transpond row appears for text, sticker, picture and file messages. The delete row's
        // background switches between the center and left pieces to match.
        if (checkshowTransPond()) {
            transpondLl.setVisibility(View.VISIBLE);
            deleteLayout.setBackgroundResource(R.drawable.sns_pop_window_center_bg);
        } else {
            transpondLl.setVisibility(View.GONE);
            deleteLayout.setBackgroundResource(R.drawable.sns_pop_window_left_bg);
        }

        // Task needs both a text message and task power, while copy and remind need only a text
        // message. Each row and its paired vertical layout share one visibility.
        taskLayout.setVisibility(messageType.isTextType() && hasTaskPower ? View.VISIBLE : View.GONE);
        taskChoose.setVisibility(messageType.isTextType() && hasTaskPower ? View.VISIBLE : View.GONE);

        copyLayout.setVisibility(messageType.isTextType() ? View.VISIBLE : View.GONE);
        llCopyVertical.setVisibility(messageType.isTextType() ? View.VISIBLE : View.GONE);

        remindLayout.setVisibility(messageType.isTextType() ? View.VISIBLE : View.GONE);
        llRemindVertical.setVisibility(messageType.isTextType() ? View.VISIBLE : View.GONE);

        transpondLayout.setBackgroundResource(messageType.isTextType() ? R.drawable.sns_pop_window_center_bg : R.drawable.sns_pop_window_left_bg);

        // Revoke is offered only on messages that were sent, not received.
        revokeLayout.setVisibility(isReceivedMessage ? View.GONE : View.VISIBLE);
        llRevoke.setVisibility(isReceivedMessage ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns true when the anchor's top, less the toolbar height, is under the popup height. For
     * example, a toolbar of 150, a popup of 150 and an anchor top of 250 give 100 < 150, so true.
     */
    public boolean calculatePopWindowPos(final View anchorView) {
        final int[] anchorLoc = new int[2];
        // Get the y location of the anchor view on screen
        anchorView.getLocationOnScreen(anchorLoc);
        final int popupHeight = anchorView.getHeight();
        final int windowHeight = QrCodeUtil.getWindowHeight(anchorView.getContext());
        final int windowScrollHeight = QrCodeUtil.getWindowScrollHeight(anchorView.getContext());
        // Is there enough space for the popup window?
        if (anchorLoc[1] - SessionHolder.getToolbarHeight() < height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否先展示删除转推的模块
     *
     * @return false 不显示，true显示
     */
    public boolean checkshowTransPond() {
        // Requires messageType to be set; true for text, sticker, picture or file messages.
        return messageType.isTextType() || messageType.isStickerType() || messageType.isPictureType() || messageType.isFileType();
    }

    @OnClick({R.id.copy_layout, R.id.more_layout, R.id.revoke_message_layout, R.id.task_layout, R.id.remind_layout, R.id.delete_layout, R.id.transpond_layout})
    @Override
    public void onClick(View view) {
        // Each row reports its index only when a listener is set, and the popup is dismissed
        // either way.
        switch (view.getId()) {
            case R.id.copy_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(0);
                }
                dismiss();
                break;
            case R.id.transpond_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(1);
                }
                dismiss();
                break;
            case R.id.delete_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(2);
                }
                dismiss();
                break;
            case R.id.remind_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(3);
                }
                dismiss();
                break;
            case R.id.task_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(4);
                }
                dismiss();
                break;
            case R.id.revoke_message_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(5);
                }
                dismiss();
                break;
            case R.id.more_layout:
                if (mItemClickListener != null) {
                    mItemClickListener.onPopItemClick(6);
                }
                dismiss();
                break;
        }
    }

}
