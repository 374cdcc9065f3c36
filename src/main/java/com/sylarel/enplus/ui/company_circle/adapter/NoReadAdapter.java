/*
 * Lists unread entries from a caller-supplied list, each filled by NoReadViewHolder. Tapping a row
 * opens the theme screen for that entry's theme id.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.company_circle.activity.ThemeActivity;
import com.sylarel.enplus.ui.company_circle.bean.NoReadBean;
import com.sylarel.enplus.ui.company_circle.holder.NoReadViewHolder;

import java.util.List;

public class NoReadAdapter extends RecyclerView.Adapter {

    Context context;

    List<NoReadBean> noReadBeans;

    public NoReadAdapter(Activity context, List<NoReadBean> noReadBeans) {
        this.context = context;
        this.noReadBeans = noReadBeans;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NoReadViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return noReadBeans == null ? 0 : noReadBeans.size();
    }

    public NoReadViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_no_read,parent,false);
        return new NoReadViewHolder(view);
    }

    public void bindHolder(NoReadViewHolder holder, int position){
        final NoReadBean noReadBean = noReadBeans.get(position);
        holder.bind(noReadBean);
        // The listener captures the bean bound to this row, so a tap opens that item's theme;
        // rebinding the holder replaces the listener with one for the new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type code "002" passes true as the last argument to ThemeActivity.start; any
                // other type, including null, passes false.
                if ("002".equals(noReadBean.getType())) {
                    ThemeActivity.start(context, noReadBean.getThemeId(),true);
                }else{
                    ThemeActivity.start(context, noReadBean.getThemeId(),false);
                }
            }
        });
    }


}
