/*
 * RecyclerView adapter for picking team members for a call. Each row shows the avatar, the name
 * and a check mark that follows the bean's isSelected. Members already in the call are bound with
 * the row and the check disabled. The adapter only reports clicks by position through
 * OnItemClickListener; flipping the selection and refreshing rows is left to the listener's owner.
 * The caller's list is held by reference, so changes to it need a notify call to show.
 */
package com.sylarel.enplus.ui.chat.ui.teamavchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;

import java.util.List;

/**
 * 群视频选人列表：成员头像、名字和是否选中
 */
public class TeamPersonSelectAdapter extends RecyclerView.Adapter<TeamPersonSelectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    /**
     * Held as given and not copied; a null list gives zero items.
     */
    private final List<TeamMemberBean> datas;
    private OnItemClickListener onItemClickListener;

    public TeamPersonSelectAdapter(Context context, List<TeamMemberBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_team_person_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TeamMemberBean bean = datas.get(position);
        // The avatar URL is the current user's attachment base URL followed by the bean's url.
        GlideImageUtils.loadAvatarOrText(context, SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + bean.getUrl(),
                bean.getUserName(), holder.headIv);
        holder.nameTv.setText(bean.getUserName());
        // 已在通话中的成员不能再选
        holder.checkIv.setSelected(bean.isSelected);
        holder.checkIv.setEnabled(!bean.isInChatRomm());
        // A disabled view does not perform clicks from touch, so the listener set below does not
        // fire for members already in the call.
        holder.itemView.setEnabled(!bean.isInChatRomm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reads the position at click time instead of the bound position, since rows
                    // can shift after binding. During a layout change this can be
                    // RecyclerView.NO_POSITION (-1), which is passed on unchanged.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        ImageView checkIv;

        ViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.team_person_head_iv);
            nameTv = (TextView) itemView.findViewById(R.id.team_person_name_tv);
            checkIv = (ImageView) itemView.findViewById(R.id.team_person_check_iv);
        }
    }
}
