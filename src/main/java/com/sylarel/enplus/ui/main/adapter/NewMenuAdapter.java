/*
 * Shows a list of menu groups, each row holding a title, an icon and a nested four-column grid of
 * the group's items. onCreateViewHolder sets up the nested RecyclerView once per row, with its
 * grid manager and a view pool shared by all groups. onBindViewHolder fills the title and icon and
 * gives the grid a fresh NewMenuDataItemAdapter over that group's data list. Taps on items go
 * straight to the listener passed to this adapter.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.main.listener.MenuActionListener2;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;

import java.util.List;

/**
 * 功能:新的主页分组菜单适配器，每组内的菜单以四列网格展示
 **/
public class NewMenuAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Held by reference, so the caller's later edits appear after a notify call.
     */
    private final List<MainMenuClassifyBean> menus;
    private final MenuActionListener2 clickListener;
    /**
     * One pool serves every nested grid, so item views scrolled out of one group can be reused by
     * another.
     */
    private final RecyclerView.RecycledViewPool recycledPool;

    public NewMenuAdapter(Context context, List<MainMenuClassifyBean> menus, MenuActionListener2 clickListener){
        this.menus = menus;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        recycledPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.main_menu_item_new, parent, false);
        SkinHelper.applySkinToViews(view);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.group_menu_data_set_content_rv);
        GridLayoutManager gridManager = new GridLayoutManager(context, 4);
        rv.setLayoutManager(gridManager);
        rv.setRecycledViewPool(recycledPool);
        // Auto-measure lets the nested grid size itself to its rows inside the outer list.
        gridManager.setAutoMeasureEnabled(true);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        MainMenuClassifyBean item = menus.get(position);
        vh.mainViewTitleTv.setText(item.getName());
        vh.mainViewIconIv.setBackgroundResource(item.getDisplayIcon());
        // A new adapter on each bind replaces the one from the group this holder showed before.
        NewMenuDataItemAdapter adapter = new NewMenuDataItemAdapter(context, menus.get(position).getDataList(), clickListener);
        vh.groupMenuDataRv.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return menus != null ? menus.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_view_icon_iv)
        ImageView mainViewIconIv;
        @BindView(R.id.main_view_title_tv)
        TextView mainViewTitleTv;
        @BindView(R.id.group_menu_data_set_content_rv)
        RecyclerView groupMenuDataRv;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
