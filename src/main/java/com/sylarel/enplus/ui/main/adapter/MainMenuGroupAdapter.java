/*
 * Shows main-menu entries in the group-menu row layout and, depending on the MenuDisplayMode fixed
 * at construction, wires taps to MainMenuListener. As an ItemTouchCallback it reorders the backing
 * list in place on drag moves, with no items pinned. In SORTABLE mode a tap calls onItemAdded. In
 * NORMAL mode a tap calls onItemClicked and a long press calls exitEditMode. EDITABLE mode only
 * shows the icon and sets no click listener.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

import java.util.List;

/**
 * 菜单栏的适配器
 */
public class MainMenuGroupAdapter extends RecyclerView.Adapter<MainMenuGroupAdapter.MainMenuGroupViewHolder>  implements ItemTouchCallback{

    Context context;
    MenuDisplayMode displayMode;
    MainMenuListener listener;
    /**
     * The caller's list, reordered in place by onItemMove.
     */
    List<MainMenuDataBean> menuData;
    LayoutInflater inflater;

    public MainMenuGroupAdapter(@NonNull Context context, @NonNull MenuDisplayMode displayMode,
                                @NonNull MainMenuListener listener, List<MainMenuDataBean> menuData) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.displayMode = displayMode;
        this.listener = listener;
        this.menuData = menuData;
    }

    @Override
    public MainMenuGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_menu, parent, false);
        return new MainMenuGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainMenuGroupViewHolder holder, int position) {
        holder.bind(menuData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads it.
        return menuData == null ? 0 : menuData.size();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    @Override
    public void onItemMove(int sourcePos, int targetPos) {
        // Out-of-range positions drop the move silently.
        if (sourcePos < menuData.size() && targetPos < menuData.size()) {
            MainMenuDataBean menuBean = menuData.get(sourcePos);
            // Remove then insert. Example: moving 0 to 2 in [A,B,C] gives [B,C], then [B,C,A].
            menuData.remove(menuBean);
            menuData.add(targetPos, menuBean);
            // Reports the same single move, so RecyclerView animates it.
            notifyItemMoved(sourcePos, targetPos);
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {}

    /**
     * Inner holder that reads the adapter's displayMode and listener.
     */
    class MainMenuGroupViewHolder extends RecyclerView.ViewHolder{
        ImageView logoView;
        ImageView starView;
        TextView nameView;
        public MainMenuGroupViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView)itemView.findViewById(R.id.menu_logo_iv);
            starView = (ImageView)itemView.findViewById(R.id.menu_star_iv);
            nameView = (TextView)itemView.findViewById(R.id.menu_name_tv);
            // The skin is applied once per inflated row, not on each bind.
            SkinHelper.applySkinToViews(itemView);
        }

        public void bind(final MainMenuDataBean menuBean) {
            // getDisplayIcon is used directly as a drawable resource id.
            logoView.setBackgroundResource(menuBean.getDisplayIcon());
            nameView.setText(menuBean.getName());

            if (displayMode == MenuDisplayMode.SORTABLE) {
                // 排序模式
                starView.setBackground(SkinHelper.getMipmapDrawable("a02_02_shanj"));
                // Any tap in this mode reports the item through onItemAdded.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemAdded(menuBean);
                    }
                });
            } else if(displayMode == MenuDisplayMode.EDITABLE) {
                // 编辑模式
                starView.setVisibility(View.VISIBLE);
            } else if (displayMode == MenuDisplayMode.NORMAL) {
                // 正常模式(点击打开)
                starView.setVisibility(View.INVISIBLE);
                // A tap opens the item; the INVISIBLE icon still keeps its space.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClicked(menuBean);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.exitEditMode();
                        // Returning true consumes the long press, so no click follows.
                        return true;
                    }
                });
            }
        }
    }

}
