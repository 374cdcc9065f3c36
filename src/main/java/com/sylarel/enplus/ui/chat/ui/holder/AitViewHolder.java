/*
 * Binds one team member into a row of a swipeable list, showing the member's display name and
 * avatar. getResId supplies the row layout and inflateView caches the name and image views and
 * applies the skin. refreshView then fills those cached views from the member passed in.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.pub.EUserInfoProvider;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class AitViewHolder extends SweepViewHolder {

    private ImageView headIv;

    private TextView nameTv;

    @Override
    protected int getResId() {
        return R.layout.item_ait_list;
    }

    @Override
    protected void inflateView() {
        // The two child views are cached here so that refreshView can set them on every bind
        // without looking them up again.
        headIv = (ImageView) view.findViewById(R.id.ait_item_head_iv);
        nameTv = (TextView) view.findViewById(R.id.ait_item_name_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... items) {
        // Only the first item is read, and it must be a TeamMember; a null or empty call leaves
        // the row unchanged.
        if (items != null && items.length > 0) {
            TeamMember teamMember = (TeamMember) items[0];
            // The name is resolved by team id plus account, so it is the member's name within this
            // team.
            String nameStr = TeamCache.getInstance().getTeamMemberDisplayName(teamMember.getTid(), teamMember.getAccount());
            nameTv.setText(nameStr);
            EUserInfoProvider provider = new EUserInfoProvider(SessionHolder.context);
            UserInfo info = provider.getUserInfo(teamMember.getAccount());
            // The avatar URL is the current user's attachment image base joined directly with the
            // avatar path, so a base "B/" and an avatar "x.png" give "B/x.png".
            String url = SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + info.getAvatar();
            GlideImageUtils.loadAvatarOrText(SessionHolder.context, url, nameStr, headIv);
        }
    }
}
