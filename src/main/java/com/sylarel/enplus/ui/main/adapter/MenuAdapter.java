/*
 * Shows a list of MenuBean entries in a RecyclerView, inflating main_menu_item for each row and
 * letting MenuViewHolder render the bean. The editable flag, fixed at construction, is handed to
 * every bind, so all rows share one edit state.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.main.bean.MenuBean;
import com.sylarel.enplus.ui.main.viewholder.MenuViewHolder;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MenuBean> menuList;
    private boolean editable;

    public MenuAdapter(Context context, List<MenuBean> menuList, boolean editable) {
        this.context = context;
        this.menuList = menuList;
        this.editable = editable;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.main_menu_item, parent, false);
        MenuViewHolder holder = new MenuViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindMenuItem(holder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {
        // Each bind passes the same adapter-wide editable flag along with the row's bean.
        holder.bind(menuList.get(position), editable);

        // A new listener replaces the earlier one each time a recycled row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return menuList == null ? 0 : menuList.size();
    }

}
