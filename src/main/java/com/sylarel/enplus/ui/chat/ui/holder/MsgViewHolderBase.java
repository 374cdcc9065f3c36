/*
 * Base view holder for chat rows. inflateView finds the shared views in the base layout, inflates
 * the subclass content layout into the content container, then lets the subclass find its own
 * views. refreshView stores the message and sets avatar and name, time, send status and click
 * handlers before the subclass binds its content. Clicks, long clicks and failed-send taps go to
 * the event listener of the owning adapter. That adapter must have been set through setAdapter and
 * must be a MessageAdapter, because getAdapter casts it. Subclasses choose placement through
 * isMiddleItem and isShowHeadImage.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.sylarel.enplus.ui.chat.ui.adapter.MessageAdapter;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.tools.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 聊天消息 ViewHolder 的基类：时间、头像、昵称、发送状态由基类处理，消息内容由子类填充
 */
public abstract class MsgViewHolderBase extends ImViewHolder {

    protected EnMessage message;

    protected TextView timeTextView;
    protected ImageView avatarLeft;
    protected ImageView avatarRight;
    protected TextView nameTextView;
    protected LinearLayout bodyLayout;
    protected FrameLayout contentContainer;
    protected View alertButton;
    protected ProgressBar progressBar;

    /**
     * This listener reads the message field at click time, so it stays correct after rebinding. It
     * returns false when no listener is set, which leaves the long press unconsumed.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            MessageAdapter.ViewHolderEventListener listener = getAdapter().getEventListener();
            return listener != null && listener.onViewHolderLongClick(contentContainer, view, message);
        }
    };

    /**
     * 消息内容的布局
     */
    protected abstract int getContentResId();

    /**
     * 查找消息内容中的控件
     */
    protected abstract void inflateContentView();

    /**
     * 把消息填充到内容控件
     */
    protected abstract void bindContentView();

    /**
     * 居中显示（提示、通知），不显示头像
     */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /**
     * 收到的消息气泡背景（皮肤图片名），空字符串表示内容自己绘制
     */
    protected String leftBackground() {
        return "";
    }

    protected String rightBackground() {
        return "";
    }

    protected void onItemClick() {
    }

    @Override
    protected int getResId() {
        return R.layout.item_chat_message_base;
    }

    @Override
    protected void inflateView() {
        timeTextView = (TextView) view.findViewById(R.id.message_item_time);
        avatarLeft = (ImageView) view.findViewById(R.id.message_item_portrait_left);
        avatarRight = (ImageView) view.findViewById(R.id.message_item_portrait_right);
        nameTextView = (TextView) view.findViewById(R.id.message_item_nickname);
        bodyLayout = (LinearLayout) view.findViewById(R.id.message_item_body);
        contentContainer = (FrameLayout) view.findViewById(R.id.message_item_content);
        alertButton = view.findViewById(R.id.message_item_alert);
        progressBar = (ProgressBar) view.findViewById(R.id.message_item_progress);
        // The content layout is attached to contentContainer as its child, and it must exist
        // before inflateContentView looks up views through the row's findViewById.
        LayoutInflater.from(view.getContext()).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
    }

    @Override
    public void refreshView(EnMessage message) {
        // The message is assigned first because every following step reads this field.
        this.message = message;
        setHeadAndName();
        setTimeText();
        setStatus();
        setContentClick();
        bindContentView();
    }

    /**
     * Rebinds the last bound message; it does nothing before the first refreshView.
     */
    public void refreshCurrentItem() {
        if (message != null) {
            refreshView(message);
        }
    }

    public boolean isReceivedMessage() {
        // Direction is a string: only "1" counts as received, and any other value, including null,
        // is treated as sent.
        return "1".equals(message.getDirect());
    }

    protected MessageAdapter getAdapter() {
        return (MessageAdapter) adapter;
    }

    protected final View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * 下载消息附件（缩略图/原图），进度和完成由消息状态与附件进度的监听刷新
     */
    protected void downloadAttachment() {
        // A download starts only when the message wraps an IM message with an attachment;
        // otherwise nothing happens.
        if (message.isHasIMMessage() && message.getImMessage().getAttachment() != null) {
            NIMClient.getService(MsgService.class).downloadAttachment(message.getImMessage(), true);
        }
    }

    /**
     * 设置控件的宽高
     */
    protected void setLayoutParams(int width, int height, View... views) {
        // Each view must already have layout params, as it does once inflated into a parent,
        // because they are changed in place and set back.
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    private void setTimeText() {
        // The adapter decides for each message whether the time header appears; a hidden header
        // uses GONE, so it takes no space.
        if (getAdapter().needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTimeForLong(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    private void setHeadAndName() {
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        // For received messages the avatar shows on the left, for sent messages on the right, and
        // for middle items or holders that hide heads it shows on neither side.
        avatarLeft.setVisibility(!middle && isShowHeadImage() && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && isShowHeadImage() && !received ? View.VISIBLE : View.GONE);
        // In team sessions the name is the member's display name in that team; in other sessions
        // it is the user's display name.
        String name = message.isTeamType() ? TeamCache.getInstance().getTeamMemberDisplayName(message.getSessionId(), message.getFrom())
                : UserInfoCache.getInstance().getDisplayName(message.getFrom());
        if (!middle && isShowHeadImage()) {
            NimUserInfo info = UserInfoCache.getInstance().getUserInfo(message.getFrom());
            // The URL is the current user's attachment image base plus the stored avatar path. It
            // is empty when there is no user info or no avatar, so only the name is available to
            // draw.
            String url = info == null || TextUtils.isEmpty(info.getAvatar()) ? ""
                    : SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + info.getAvatar();
            GlideImageUtils.loadAvatarOrText(context, url, name, received ? avatarLeft : avatarRight);
        }
        // 群聊中收到的消息显示发送人名字
        if (!middle && received && message.isTeamType() && !TextUtils.isEmpty(name)) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(name);
        } else {
            nameTextView.setVisibility(View.GONE);
        }
        // Gravity places the bubble: centered for middle items, at the start for received messages
        // and at the end for sent ones.
        bodyLayout.setGravity(middle ? android.view.Gravity.CENTER_HORIZONTAL
                : received ? android.view.Gravity.START : android.view.Gravity.END);
    }

    private void setStatus() {
        MsgStatusEnum status = message.getStatusEnum();
        // Status indicators apply only to sent, non-middle messages; all other rows hide both.
        if (isMiddleItem() || isReceivedMessage()) {
            alertButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // A failed status shows the alert button and a sending status shows the progress bar; any
        // other status hides both.
        alertButton.setVisibility(status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        // The click listener is set even while the button is hidden, and it reads the current
        // message when tapped.
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAdapter.ViewHolderEventListener listener = getAdapter().getEventListener();
                if (listener != null) {
                    listener.onFailedBtnClick(message);
                }
            }
        });
    }

    private void setContentClick() {
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass's own handling runs before the adapter's listener is told about the
                // click.
                onItemClick();
                MessageAdapter.ViewHolderEventListener listener = getAdapter().getEventListener();
                if (listener != null) {
                    listener.onItemClick(contentContainer, view, message);
                }
            }
        });
        contentContainer.setOnLongClickListener(longClickListener);
    }
}
