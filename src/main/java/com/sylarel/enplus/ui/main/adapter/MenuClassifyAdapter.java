/*
 * Lists menu categories in a RecyclerView, one item_menu_classify row per MenuClassifyData. The
 * adapter holds no rendering logic: it passes each category, the shared menu-name map, the action
 * listener and the flag and readOnly settings to MenuClassifyViewHolder.bind. The framework
 * callbacks only delegate to the public createHolder and bindHolder, so code calling those
 * directly gets the same rows.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.main.listener.MenuActionListener;
import com.sylarel.enplus.ui.main.bean.MenuClassifyData;
import com.sylarel.enplus.ui.main.viewholder.MenuClassifyViewHolder;

import java.util.List;
import java.util.Map;

/**
  * 菜单分类
  */

public class MenuClassifyAdapter extends RecyclerView.Adapter<MenuClassifyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private MenuActionListener listener;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<MenuClassifyData> menuClassifyList;
    //菜单名字集合
    private Map<String, String> menuMap;
    //标识   true:全部菜单，false:常用菜单
    private boolean flag;
    /**
     * Final, so switching between read-only and editable needs a new adapter.
     */
    private final boolean readOnly;

    public MenuClassifyAdapter(@NonNull Context context, @NonNull MenuActionListener listener, List<MenuClassifyData> menuClassifyList,
                               Map<String, String> menuMap, boolean flag, boolean readOnly) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.menuClassifyList = menuClassifyList;
        this.menuMap = menuMap;
        this.flag = flag;
        this.readOnly = readOnly;
    }

    @Override
    public MenuClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuClassifyViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the RecyclerView can add the view
        // itself.
        View itemView = inflater.inflate(R.layout.item_menu_classify, parent,false);
        MenuClassifyViewHolder holder = new MenuClassifyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuClassifyViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(MenuClassifyViewHolder holder, int position) {
        // Every row gets the same listener, map and flags; only the category differs by position.
        holder.bind(menuClassifyList.get(position), menuMap, listener, flag, readOnly);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return menuClassifyList == null ? 0 : menuClassifyList.size();
    }
}
