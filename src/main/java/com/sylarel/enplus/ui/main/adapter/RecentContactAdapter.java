/*
 * Adapts recent chat sessions from the NIM SDK to a ListView. For each new row a holder class is
 * picked by session type, team sessions get RecentSessionSummary and others
 * RecentMessageViewHolder, and created by reflection; the holder builds the view, is stored in its
 * tag and is refreshed with the session on each normal bind. Holders that implement
 * IScrollStateListener are collected as they are bound, and when setScrolling reports the end of a
 * scroll each gets onImmutable and the set is emptied. reclaimView takes a holder back out of that
 * set.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.chat.ui.listener.IViewReclaimer;
import com.sylarel.enplus.ui.common.selectperson.SelectPersonBaseView;
import com.sylarel.enplus.ui.main.listener.MainCallback;
import com.sylarel.enplus.ui.main.viewholder.RecentContactViewHolder;
import com.sylarel.enplus.ui.main.viewholder.RecentMessageViewHolder;
import com.sylarel.enplus.ui.main.viewholder.RecentSessionSummary;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表界面适配器（即最近会话列表的适配器）
 */
public class RecentContactAdapter extends BaseAdapter implements IViewReclaimer {
    private Context context;
    private List<RecentContact> contacts;
    private LayoutInflater inflater;
    /**
     * A HashSet, so a holder bound several times during one scroll is still notified only once.
     */
    private Set<IScrollStateListener> scrollListeners;
    private MainCallback listener;
    // 是否正在滚动
    private boolean scrolling;

    public RecentContactAdapter(Context context, List<RecentContact> contacts) {
        this.context = context;
        this.contacts = contacts;
        inflater = LayoutInflater.from(context);
        scrollListeners = new HashSet<>();
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecentContact(position);
    }

    public RecentContact getRecentContact(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The ListView path always refreshes the row's content.
        return getRecentView(position, convertView, viewGroup, true);
    }

    /**
     * With refresh false, the view is created or reused and its position updated, but no session
     * data is applied.
     */
    public View getRecentView(int position, View convertView, ViewGroup viewGroup, boolean refresh) {
        RecentContactViewHolder holder;
        if (convertView == null) {
            convertView = createItemView(position);
        }
        // Works only if the view's tag holds a RecentContactViewHolder, as createItemView sets it.
        holder = (RecentContactViewHolder) convertView.getTag();
        holder.setPosition(position);
        if (refresh) {
            try {
                holder.refreshView(getRecentContact(position));
            } catch (RuntimeException e) {
                // A failed refresh is logged and the view is still returned, so one bad session
                // does not break the list.
                LogUtils.logVerbose("refresh viewholder error. " + e.getMessage());
            }
        }
        if (holder instanceof IScrollStateListener) {
            scrollListeners.add(((IScrollStateListener) holder));
        }
        return convertView;
    }

    /**
     * 创建ViewHolder
     */
    public View createItemView(int position) {
        // 根据最近联系人消息来选择ViewHolder
        RecentContactViewHolder holder = null;
        try {
            // Created by reflection, so each holder class needs a constructor with no arguments.
            holder = chooseHolderClass(position).newInstance();
            holder.setListAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = holder.getView(inflater);// 调用Holder getView方法，产生一个消息item
        // The tag is how getRecentView and reclaimView find the holder later.
        view.setTag(holder);// 设置Holder
        holder.setContext(view.getContext());// 将当前Holder的Context设置成产生消息item的Context
        return view;
    }

    /**
     * 选择ViewHolder
     */
    private Class<? extends RecentContactViewHolder> chooseHolderClass(int position) {
        // 根据最近联系人消息来选择ViewHolder
        return (contacts.get(position).getSessionType() == SessionTypeEnum.Team ? RecentSessionSummary.class : RecentMessageViewHolder.class);
    }

    public MainCallback getListener() {
        return listener;
    }

    public void setListener(MainCallback listener) {
        this.listener = listener;
    }

    @Override
    public void reclaimView(View view) {
        if (view != null) {
            SelectPersonBaseView holder = (SelectPersonBaseView) view.getTag();
            if (holder != null) {
                holder.reclaim();
                scrollListeners.remove(holder);
            }
        }
    }

    public void setScrolling(boolean scrolling) {
        // Example: true then false gives true and notifies the holders; false then false, or any
        // change to true, gives false and does nothing.
        boolean toStop = this.scrolling && !scrolling;

        this.scrolling = scrolling;
        if (toStop) {
            // 滑动停止时通知holder
            for (IScrollStateListener listener : scrollListeners) {
                listener.onImmutable();
            }
            // Cleared after notifying, so only holders bound again after this stop are notified at
            // the next one.
            scrollListeners.clear();
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

}
