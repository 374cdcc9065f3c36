/*
 * Builds the rows of a ListView that shows chat history search results. Each row gives the message
 * time, the sender's display name within the session's team, an avatar and a one-line preview of
 * the content. getView reuses recycled rows through a ViewHolder kept in the view tag, then fills
 * each row from the EnMessage at that position. loadBuddyAvatar chooses among three image sources,
 * and loadContent maps the message type to either emoji-rendered text or a fixed bracketed label.
 */
package com.sylarel.enplus.ui.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.pub.EUserInfoProvider;
import com.sylarel.enplus.ui.chat.ui.pub.emoji.MoonUtil;
import com.sylarel.enplus.ui.chat.ui.tools.TimeUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

/**
 * 搜索的聊天记录搜索结果集 数据适配器
 */

public class HistorySearchAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<EnMessage> data;

    public HistorySearchAdapter(Context context, List<EnMessage> data) {
        mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public EnMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_history_search, null);

            holder.headIv = (ImageView) view.findViewById(R.id.history_item_head_iv);
            holder.nameTv = (TextView) view.findViewById(R.id.history_item_name_tv);
            holder.timeTv = (TextView) view.findViewById(R.id.history_item_time_tv);
            holder.contentTv = (TextView) view.findViewById(R.id.history_item_content_tv);

            // Keeping the holder in the tag means a recycled row skips the findViewById lookups
            // the next time getView receives it.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        EnMessage message = getItem(position);
        holder.timeTv.setText(TimeUtil.getTimeShowString(message.getTimeForLong(), false));
        // The name comes from the team cache, keyed by the message's session id and its sender id.
        String name = TeamCache.getInstance().getTeamMemberDisplayName(message.getSessionId(),message.getFrom());
        holder.nameTv.setText(name);
        loadBuddyAvatar(holder.headIv, message.getFrom());
        loadContent(message, holder.contentTv);

        return view;
    }

    private void loadBuddyAvatar(ImageView imageView, String userId) {
        UserInfo userInfo = new EUserInfoProvider(mContext).getUserInfo(userId);
        // There are three cases. If the user has a non-empty avatar and the attachment URL prefix
        // plus that avatar is a valid URL, Glide loads it with the default image as placeholder. A
        // known user with no usable avatar gets a circle bitmap generated from their name. An
        // unknown user gets the default resource. Each branch assigns an image, so a recycled row
        // never keeps the previous sender's avatar.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()) && StringUtils2.isValidUrl(SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + userInfo.getAvatar())) {
            String avatarUrl = SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + userInfo.getAvatar();
            GlideImageUtils.loadImage(mContext, avatarUrl, R.mipmap.a00_03_ger, imageView);
        } else if (userInfo != null) {
            Bitmap bitmap = AvatarGenerator.getInstance().createCircleAvatar(userInfo.getName());
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.mipmap.a00_03_ger);
        }
    }

    private void loadContent(EnMessage message, TextView contentTv) {
        if (message.isTextType()) {
            // Text messages are run through MoonUtil so emoji appear as ImageSpans aligned to the
            // bottom of the line. It is given SessionHolder.context, not the adapter's context.
            MoonUtil.identifyFaceExpression(SessionHolder.context, contentTv, message.getContent(), ImageSpan.ALIGN_BOTTOM);
        } else if (message.isNotificationType()) {
            contentTv.setText("[通知提醒]");
        } else if (message.isPictureType()) {
            contentTv.setText("[图片]");
        } else if (message.isAudioType()) {
            contentTv.setText("[语音消息]");
        } else if (message.isVideoType()) {
            contentTv.setText("[视频]");
        } else if (message.isLocationType()) {
            contentTv.setText("[位置]");
        } else if (message.isAvchatType()) {
            // A call message that has a body is labelled by its call_type attachment value: "1"
            // gives the audio-call label and any other value gives the video-call label. Without a
            // body it gets the generic call label.
            if (message.isHasBody()) {
                boolean audio = "1".equals(message.getAttachValue("call_type"));
                contentTv.setText(audio ? "[音频电话]" : "[视频电话]");
            } else {
                contentTv.setText("[电话]");
            }
        } else if (message.isTipType()) {
            contentTv.setText("[通知提醒]");
        } else if (message.isFileType()) {
            contentTv.setText("[文件]");
        } else {
            // Unrecognised types get an empty string, which clears any text left over from a
            // recycled row.
            contentTv.setText("");
        }
    }

    class ViewHolder {
        /**
         * 联系人头像
         */
        private ImageView headIv;
        /**
         * 联系人名称
         */
        private TextView nameTv;
        /**
         * 消息时间
         */
        private TextView timeTv;
        /**
         * 消息内容
         */
        private TextView contentTv;
    }

}
