/*
 * Abstract base for rows in the recent-session list. refreshView stores the RecentContact from
 * args[0] in recentContact and sets a white background. It then loads the avatar, updates the
 * unread badge, sets the display name from UserInfoCache, fills in the message summary, send
 * status and time, and adds a delete swipe action. Subclasses supply the summary text through
 * getSummary, which runs after recentContact is set. The holder reaches its RecentContactAdapter
 * through setListAdapter, getCallback pulls the adapter's MainCallback for subclasses, and refresh
 * repaints the row from the stored contact.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.sylarel.enplus.ui.chat.ui.bean.ContactAvatarBean;
import com.sylarel.enplus.ui.chat.ui.bean.ContactAvatarHiddenBean;
import com.sylarel.enplus.ui.chat.ui.pub.emoji.MoonUtil;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.avatar.BindingUtil;
import com.sylarel.enplus.ui.common.customview.avatar.CompositionAvatarView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.adapter.RecentContactAdapter;
import com.sylarel.enplus.ui.main.listener.MainCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Date;
import java.util.List;

/**
 * [最近联系人列表项ViewHolder]
 */
public abstract class RecentContactViewHolder extends SweepViewHolder {

    private static final String TAG = RecentContactViewHolder.class.getSimpleName();

    protected FrameLayout portraitPanel;
    protected CompositionAvatarView avatarView;
    protected TextView nicknameText;
    protected TextView messageText;
    protected View newMessageIndicator;
    protected TextView unreadBadge;
    protected TextView timeText;
    protected ImageView statusImage;

    // data
    protected RecentContact recentContact;

    @Override
    public BaseAdapter getAdapter() {
        // Returns the same adapter object that getMainAdapter casts to RecentContactAdapter,
        // exposed here as a BaseAdapter.
        return getMainAdapter();
    }

    @Override
    public void setContext(Context context) {
        // Stores the context that updateStatusAndTime later passes to MoonUtil when rendering the
        // summary.
        this.context = context;
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
    }

    /**
     * Call this with the owning adapter before using getMainAdapter, getCallback or
     * isSelectionMode, since each of them casts the inherited adapter field.
     */
    public void setListAdapter(RecentContactAdapter adapter) {
        this.adapter = adapter;
    }

    public RecentContactAdapter getMainAdapter() {
        // Throws ClassCastException if the stored adapter is some other type; getCallback catches
        // that case.
        return (RecentContactAdapter) adapter;
    }

    /**
     * Returns the text for the message line; refreshView calls it after recentContact has been
     * set.
     */
    protected abstract String getSummary();

    @Override
    protected int getResId() {
        return R.layout.item_recent_contact;
    }

    @Override
    protected void inflateView() {
        portraitPanel = (FrameLayout) view.findViewById(R.id.portrait_panel);
        avatarView = (CompositionAvatarView) view.findViewById(R.id.img_head);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        messageText = (TextView) view.findViewById(R.id.tv_message);
        unreadBadge = (TextView) view.findViewById(R.id.unread_number_tip);
        newMessageIndicator = view.findViewById(R.id.new_message_indicator);
        timeText = (TextView) view.findViewById(R.id.tv_date_time);
        statusImage = (ImageView) view.findViewById(R.id.img_msg_status);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if (args != null && args.length > 0) {
            recentContact = (RecentContact) args[0];
            applyWhiteBackground();

            loadAvatar();
            updateUnreadBadge();
            setContentText(UserInfoCache.getInstance().getSessionDisplayName(recentContact.getContactId(),recentContact.getSessionType()));
            updateStatusAndTime();
            // Registers the right-hand delete swipe action on every refresh.
            ComEditAction action = new ComEditAction();
            action.setAction(ComEditAction.DELETE);
            sweepView.addRightAction(action);
        }
    }


    /**
     * 用当前会话重新刷新条目
     */
    public void refresh() {
        // Does nothing until refreshView has stored a contact at least once.
        if (recentContact != null) {
            refreshView(recentContact);
        }
    }

    /**
     * 变换背景
     *
     */
    private void applyWhiteBackground() {
          view.setBackgroundResource(R.color.white);
    }

    /**
     * 加载头像
     */
    protected void loadAvatar() {
        // Only P2P and Team sessions load an avatar; for other session types, or for a team
        // missing from TeamCache, the view keeps whatever it last showed.
        if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
            loadUserAvatar(avatarView, recentContact.getContactId());
        } else if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            Team team =  TeamCache.getInstance().getTeamById(recentContact.getContactId());
            if (null != team) {
                String ext = team.getExtServer();
                if (!TextUtils.isEmpty(ext)) {
                    List<ContactAvatarBean> list = null;
                    Gson gson = new Gson();
                    // The team's server extension is JSON. A value starting with "[" is a plain
                    // list of avatar beans; anything else is parsed as an object whose group image
                    // list is used. A missing or empty list falls back to the default group icon.
                    if (ext.startsWith("[")) {
                        list = gson.fromJson(ext,new TypeToken<List<ContactAvatarBean>>(){}.getType());
                    } else {
                        ContactAvatarHiddenBean contactAvatarBean = gson.fromJson(ext,new TypeToken<ContactAvatarHiddenBean>(){}.getType());
                        list = contactAvatarBean.getGroupImageList();
                    }
                    if (null == list || list.isEmpty()) {
                        BindingUtil.asyncLoadDrawable(avatarView, new int[]{R.mipmap.a00_03_qunz});
                    } else {
                        BindingUtil.asyncLoadDrawable(avatarView, list);
                    }
                } else {
                    BindingUtil.asyncLoadDrawable(avatarView, new int[]{R.mipmap.a00_03_qunz});
                }
            }
        }
    }

    private void loadUserAvatar(CompositionAvatarView view,String id) {
        UserInfo info = SessionHolder.getUserInfoProvider().getUserInfo(id);
        // The default person icon is used when info is null. It is also used when the avatar is
        // empty or fails URL validation (with the attachment base URL prefixed) and the name is
        // empty too. For example, no avatar but a non-empty name still takes the ContactAvatarBean
        // branch.
        boolean defaultUrl = (info == null || (TextUtils.isEmpty(info.getAvatar()) || !StringUtils2.isValidUrl(SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + info.getAvatar())) && TextUtils.isEmpty(info.getName()));
        if (defaultUrl) {
            BindingUtil.asyncLoadDrawable(view, new int[]{R.mipmap.a00_03_ger});
        } else {
            BindingUtil.asyncLoadDrawable(view,new ContactAvatarBean(info.getAvatar(), info.getName()));
        }
    }


    /**
     * 未读数信息显示逻辑
     *
     */
    private void updateUnreadBadge() {
        // The badge is hidden for zero or negative counts; its text is still set, capped by
        // formatUnreadCount.
        int count = recentContact.getUnreadCount();

        // update unread count view
        unreadBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadBadge.setText(formatUnreadCount(count));
    }

    /**
     * 消息内容，发送状态，时间显示逻辑
     */
    private void updateStatusAndTime() {
        // message content
        MoonUtil.identifyFaceExpression(context, messageText, getSummary(), ImageSpan.ALIGN_BOTTOM, 0.45f);

        // 发送状态
        final MsgStatusEnum status = recentContact.getMsgStatus();
        // Only fail and sending show an icon; every other status hides statusImage, so a reused
        // row loses any earlier icon.
        switch (status) {
            case fail:
                statusImage.setImageResource(R.mipmap.nim_icon_failed);
                statusImage.setVisibility(View.VISIBLE);
                break;
            case sending:
                statusImage.setImageResource(R.mipmap.nim_recent_contact_ic_sending);
                statusImage.setVisibility(View.VISIBLE);
                break;
            default:
                statusImage.setVisibility(View.GONE);
                break;
        }

        // 设置时间
        Date date = new Date(recentContact.getTime());
        // The time is shortened by age: today shows hour and minute, earlier this year shows month
        // and day, and older messages show year, month and day.
        if (DateUtils.isToday(date)) {
            timeText.setText(DateUtils.formatDate(date, "HH:mm"));
        } else if (DateUtils.isThisYear(date)) {
            timeText.setText(DateUtils.formatDate(date, "MM-dd"));
        } else {
            timeText.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        }
    }

    /**
     * 联系人信息
     */
    protected void setContentText(String text) {
        // Caps the nickname width at screen width minus 120 dp. If 120 dp converts to 360 px on a
        // 1080 px screen, the cap is 720 px; a result of zero or less leaves the width unchanged.
        int width = ScreenUtil2.screenWidth - ScreenUtil2.dpToPx(120);
        if (width > 0) {
            nicknameText.setMaxWidth(width);
        }
        nicknameText.setText(text);
    }

    protected String formatUnreadCount(int count) {
        // Counts above 99 show as "99", so 150 unread gives "99" while 7 gives "7".
        return count > 99 ? "99" : String.valueOf(count);
    }

    protected MainCallback getCallback() {
        // Returns null when the adapter is not a RecentContactAdapter, so callers must check for
        // null, as getDigest in RecentMessageViewHolder does.
        MainCallback callback = null;
        try {
            callback = getMainAdapter().getListener();
        } catch (ClassCastException e) {
            LogUtils.logInfo(TAG, "getCallback: " + e.getMessage());
        }
        return callback;
    }

    @Override
    public void reclaim() {

    }

    @Override
    public void onImmutable() {

    }


    protected boolean isSelectionMode() {
        return ((RecentContactAdapter)adapter).isScrolling();
    }
}
