/*
 * Lists the members of a team in a RecyclerView. Outside delete mode a trailing add tile is shown
 * after the members. mShowDeleteFlag switches the mode; it changes the item count, the view type
 * of the last position and whether delete icons appear. A long press on a member enters delete
 * mode. A click either goes to the delegate, when one is set and the delete icon is shown, or
 * opens ChatUserInfoActivity. refreshView replaces the contents of the list held since
 * construction, in place, and redraws.
 */
package com.sylarel.enplus.ui.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;

import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TeamMemberBean> mTeamMemberList;
    private boolean mShowDeleteFlag = false;
    private TeamMemberDelegate mTeamMemberDelegate;
    /**
     * Only VH_TYPE_TEAM_MEMBER is compared in onCreateViewHolder, so any other type produces the
     * add tile.
     */
    private final int VH_TYPE_TEAM_MEMBER = 0;
    private final int VH_TYPE_ADD = 1;


    public TeamMemberAdapter( Context context,List<TeamMemberBean> teamMemberList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mTeamMemberList = teamMemberList;
    }

    public void refreshView(List<TeamMemberBean> teamMemberList){
        // The list passed to the constructor is cleared and refilled, not replaced, so a caller
        // holding that list sees the new contents.
        mTeamMemberList.clear();
        mTeamMemberList.addAll(teamMemberList);
        notifyDataSetChanged();
    }

    public boolean isShowDeleteFlag(){
        return mShowDeleteFlag;
    }

    /**
     * Each call flips the mode and redraws every row, which also adds or removes the add tile.
     */
    public void changeDeleteFlag(){
        mShowDeleteFlag = !mShowDeleteFlag;
        notifyDataSetChanged();
    }

    public void setTeamMemberDelegate(TeamMemberDelegate teamMemberDelegate) {
        this.mTeamMemberDelegate = teamMemberDelegate;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 members: in normal mode the count is 4 and position 3 is the add tile. In
        // delete mode the count is 3 and every position is a member.
        return mShowDeleteFlag ? VH_TYPE_TEAM_MEMBER : position == getItemCount() - 1 ? VH_TYPE_ADD : VH_TYPE_TEAM_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same item layout and differ only in how they bind it.
        View view = mLayoutInflater.inflate(R.layout.item_team_member,null);

        return viewType ==VH_TYPE_TEAM_MEMBER ? new TeamMemberVH(view) : new AddVH(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile sits at the position equal to the list size, so it never reads from the
        // list.
        if (holder instanceof TeamMemberVH){
            ((TeamMemberVH)holder).bindData( mTeamMemberList.get(position));
        }else {
            ((AddVH)holder).bindData();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows in delete mode and 1 row, the add tile alone, otherwise.
        return mShowDeleteFlag ? mTeamMemberList == null ? 0 : mTeamMemberList.size() : mTeamMemberList == null ? 1 : mTeamMemberList.size() + 1;
    }


    class TeamMemberVH extends RecyclerView.ViewHolder{
        ImageView headPortraitIv;
        ImageView deleteIv;
        TextView nameTv;
        public TeamMemberVH(View itemView) {
            super(itemView);
            headPortraitIv = (ImageView) itemView.findViewById(R.id.team_member_portrait_iv);
            deleteIv = (ImageView) itemView.findViewById(R.id.team_member_delete_iv);
            nameTv = (TextView) itemView.findViewById(R.id.team_member_name_tv);
        }

        private void bindData(final TeamMemberBean item){
            GlideImageUtils.loadAvatarOrText(mContext,item.getUrl(),item.getUserName(),headPortraitIv);
            // The delete icon shows only in delete mode and only for members whose isDelete value
            // is "000". INVISIBLE keeps its space in the layout.
            deleteIv.setVisibility(mShowDeleteFlag && "000".equals(item.getIsDelete()) ? View.VISIBLE : View.INVISIBLE);
            // Listeners are set again on every bind so that the captured item matches the row now
            // bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the index passed to the
                    // delegate follows the current layout, not the position at bind time.
                    if (mTeamMemberDelegate != null && deleteIv.isShown()){
                        if (mShowDeleteFlag){
                            mTeamMemberDelegate.onDeleteTeamMember( getAdapterPosition());
                        }else {
                            mTeamMemberDelegate.onCheckMemberInfo(getAdapterPosition());
                        }
                    }else {
                        ChatUserInfoActivity.start(mContext,item.getId());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press only enters delete mode; leaving it is done through
                    // changeDeleteFlag(). Returning true consumes the long press.
                    if (!mShowDeleteFlag){
                        changeDeleteFlag();
                    }
                    return true;
                }
            });

            // Set to visible explicitly because the add tile uses the same layout with the name
            // hidden.
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(item.getUserName());

        }
    }

    class AddVH extends RecyclerView.ViewHolder{
        ImageView headPortraitIv;
        ImageView deleteIv;
        TextView nameTv;
        public AddVH(View itemView) {
            super(itemView);
            headPortraitIv = (ImageView) itemView.findViewById(R.id.team_member_portrait_iv);
            deleteIv = (ImageView) itemView.findViewById(R.id.team_member_delete_iv);
            nameTv = (TextView) itemView.findViewById(R.id.team_member_name_tv);
        }

        private void bindData(){
            // SkinHelper reads this tag to choose the skin image applied to the icon.
            headPortraitIv.setTag("skin:a07_lt_gd:src");
            SkinHelper.applySkinToViews(headPortraitIv);
            deleteIv.setVisibility(View.INVISIBLE);
            nameTv.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTeamMemberDelegate != null){
                        mTeamMemberDelegate.onAddTeamMembers();
                    }
                }
            });

        }
    }

    /**
     * The index arguments are adapter positions and match indexes in the member list, because
     * members come before the add tile.
     */
    public interface TeamMemberDelegate{
        void onAddTeamMembers();
        void onDeleteTeamMember(int index);
        void onCheckMemberInfo( int index);
    }
}
