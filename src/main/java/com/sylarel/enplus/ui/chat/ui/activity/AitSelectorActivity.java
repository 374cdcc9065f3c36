/*
 * Lets the user pick one team member to mention. It reads the team id from the "tid" extra and
 * takes the team from TeamCache, fetching it first if it is not cached. It then fetches the member
 * list, drops the current IM account, and shows the rest. The load dialog shown in getData is
 * dismissed at the end of every callback path. Tapping a row hands that member to AitedContacts
 * and closes the screen.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.holder.AitViewHolder;
import com.sylarel.enplus.ui.chat.ui.pub.AitedContacts;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.request.ResultCallback;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class AitSelectorActivity extends BaseListActivity<TeamMember> {

    private String teamId;

    /**
     * sessionId is the team id, passed under the "tid" key that initView reads.
     */
    public static void start(Context context, String sessionId) {
        Intent intent = new Intent(context, AitSelectorActivity.class);
        intent.putExtra("tid", sessionId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("选择提醒的人");
        // initTeamMemberAsync reads this field, so it must be set before getData runs.
        teamId = getIntent().getStringExtra("tid");
    }

    @Override
    protected void getData() {
        // The dialog is dismissed in the member-list callback inside updateTeamMember, or when the
        // team fetch fails.
        loadDialog.show();
        initTeamMemberAsync();
    }

    private void initTeamMemberAsync() {
        // A cached team skips the network and goes straight to the member fetch.
        Team team = TeamCache.getInstance().getTeamById(teamId);
        if (team != null) {
            updateTeamMember(team);
        } else {
            // fetch team info first.
            TeamCache.getInstance().fetchTeamById(teamId, new ResultCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result) {
                    // A failed or empty fetch shows the empty layout through
                    // processDataAndLayout(null) and closes the dialog, since no member fetch
                    // follows.
                    if (!success || result == null) {
                        processDataAndLayout(null);
                        if(loadDialog != null){
                            loadDialog.dismiss();
                        }
                        return;
                    }

                    updateTeamMember(result);
                }
            });
        }
    }

    private void updateTeamMember(Team team) {
        // Members are looked up by the teamId field.
        TeamCache.getInstance().fetchTeamMemberList(teamId, new ResultCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> members) {
                // An empty member list is handled like a failure and shows the empty layout.
                if (success && members != null && !members.isEmpty()) {
                    /**
                     * 排除自己
                     */
                    for (TeamMember m : members) {
                        // Removing inside a for-each would throw ConcurrentModificationException
                        // on the next step; breaking right after the removal avoids that and
                        // removes only the first match.
                        if (m.getAccount().equals(SessionHolder.getImAccount())) {
                            members.remove(m);
                            break;
                        }
                    }

                    processDataAndLayout(members);
                    // The search bar is hidden only when members are shown.
                    searchLayout.setVisibility(View.GONE);
                } else {
                    processDataAndLayout(null);
                }
                // Runs on both branches, so the dialog closes whether or not members loaded.
                if(loadDialog != null){
                    loadDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // The member at that position in mData is handed over before the screen closes.
        AitedContacts.getInstance().aitTeamMember(mData.get(position));
        finish();
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {}

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row uses the same holder type, whatever the position or type.
        return AitViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        holder.refreshView(getItemData(position, type));
    }
}
