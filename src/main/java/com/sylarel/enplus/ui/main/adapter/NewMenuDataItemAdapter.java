/*
 * Shows the menu items of one group as grid cells, each with a name and a fixed icon, and passes
 * taps to the listener. NewMenuAdapter builds one of these per group row over that group's data
 * list, which is kept by reference. A tap reports the tapped item, while a long press reports only
 * that it happened, without the item.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.main.listener.MenuActionListener2;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

import java.util.List;

public class NewMenuDataItemAdapter extends RecyclerView.Adapter{
    private final Context context;
    private final LayoutInflater inflater;
    private final MenuActionListener2 clickListener;
    private final List<MainMenuDataBean> items;

    public NewMenuDataItemAdapter(Context context,List<MainMenuDataBean> items, MenuActionListener2 clickListener) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.main_menu_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        final MainMenuDataBean item = items.get(position);
        // Every cell gets the same icon resource, whatever its item.
        vh.itemImg.setBackgroundResource(R.mipmap.a05_yidtz);
        vh.itemTxt.setText(item.getName());
        // Listeners are reset on each bind so that a recycled cell reports the item now at its
        // position.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onMenuItemClick(item);
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickListener.onMenuItemLongClick();
                // Returning true consumes the long press, so no click is delivered on release.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells.
        return items != null ? items.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menu_item_img)
        ImageView itemImg;
        @BindView(R.id.menu_item_status)
        ImageView itemStatus;
        @BindView(R.id.menu_item_hasUnreadTips)
        ImageView itemHasUnreadTips;
        @BindView(R.id.menu_item_txt)
        TextView itemTxt;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
