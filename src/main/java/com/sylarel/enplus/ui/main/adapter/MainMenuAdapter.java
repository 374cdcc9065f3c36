/*
 * Shows at most the first eight menu entries in the bill-item layout, leaving the binding to
 * MainBillViewHolder.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.viewholder.MainBillViewHolder;

import java.util.List;

/**
 * 功能描述: 首页面菜单采用的适配器
 */

public class MainMenuAdapter extends RecyclerView.Adapter<MainBillViewHolder> {

    private Context context;
    private List<MainMenuDataBean> menuData;
    private LayoutInflater inflater;

    public MainMenuAdapter(Context context, List<MainMenuDataBean> menuData) {
        this.context = context;
        this.menuData = menuData;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MainBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_bill, parent, false);
        return new MainBillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainBillViewHolder holder, int position) {
        holder.bind(menuData.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the row count at eight, and null counts as empty. Example: 12 entries show 8 rows
        // and 5 show 5, so entries past the eighth are never bound.
        return menuData == null ? 0 : menuData.size() > 8 ? 8 : menuData.size();
    }

}
