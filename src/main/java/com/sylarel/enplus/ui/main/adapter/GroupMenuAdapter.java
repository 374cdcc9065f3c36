/*
 * Shows one group's menu items as rows in a RecyclerView. Depending on the MenuDisplayMode given
 * at construction, it wires each row's taps to GroupMenuActionListener as open, enter-edit, add or
 * remove actions. Mode and listener are fixed for the adapter's life, so every row in one adapter
 * follows the same rules when holders are recycled. As an ItemTouchCallback it also reorders the
 * backing list in place on drag moves. It refuses any move whose source or target item carries a
 * MenuBean with code "011" or "002". Views are inflated once per holder and refilled by bind on
 * each reuse.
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
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.MenuBean;

import java.util.List;

/**
 * 分组菜单项的适配器
 */
public class GroupMenuAdapter extends RecyclerView.Adapter<GroupMenuAdapter.GroupMenuViewHolder>implements ItemTouchCallback{
    Context context;
    MenuDisplayMode displayMode;
    GroupMenuActionListener listener;
    /**
     * The caller's list, held by reference: onItemMove reorders it in place, so the caller sees
     * the new order.
     */
    List<GroupMenuBean> menuBeans;
    LayoutInflater inflater;

    public GroupMenuAdapter(@NonNull Context context, @NonNull MenuDisplayMode displayMode,
                            @NonNull GroupMenuActionListener listener, List<GroupMenuBean> menuBeans) {
        this.context = context;
        // Built once here and reused for every holder this adapter inflates.
        this.inflater = LayoutInflater.from(this.context);
        this.displayMode = displayMode;
        this.listener = listener;
        this.menuBeans = menuBeans;
    }

    @Override
    public GroupMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the row still takes its
        // layout params from parent.
        View view = inflater.inflate(R.layout.item_group_menu, parent, false);
        return new GroupMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupMenuViewHolder holder, int position) {
        holder.bind(menuBeans.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder and the list
        // is never read there.
        return menuBeans == null ? 0 : menuBeans.size();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 1000;
    }

    @Override
    public void onItemMove(int sourcePos, int targetPos) {
        // Both positions must lie inside the list; otherwise the move is silently dropped.
        if (sourcePos < menuBeans.size() && targetPos < menuBeans.size()) {
            GroupMenuBean menuBean = menuBeans.get(sourcePos);
            Object data = menuBean.getData();
            // Items whose MenuBean code is "011" or "002" are pinned and cannot be dragged.
            if(data instanceof MenuBean && ("011".equals(((MenuBean)data).getCode()) || "002".equals(((MenuBean)data).getCode()))){
                return;
            }
            Object targetData = menuBeans.get(targetPos).getData();
            // No other item may be dropped onto a pinned item's position either, so pinned items
            // keep their index.
            if(targetData instanceof MenuBean && ("011".equals(((MenuBean)targetData).getCode()) || "002".equals(((MenuBean)targetData).getCode()))){
                return;
            }
            GroupMenuBean tmp = menuBeans.get(sourcePos);
            // Remove then insert shifts the items in between by one. Example: in [A,B,C,D], moving
            // 1 to 3 removes B to give [A,C,D], then inserting at 3 gives [A,C,D,B].
            menuBeans.remove(menuBean);
            menuBeans.add(targetPos, tmp);
            // Reports the same single move, so RecyclerView animates it instead of rebinding every
            // row.
            notifyItemMoved(sourcePos, targetPos);
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {}

    /**
     * Inner, non-static holder, so bind reads the adapter's displayMode and listener directly.
     */
    class GroupMenuViewHolder extends RecyclerView.ViewHolder{
        ImageView logoView;
        ImageView starView;
        TextView nameView;
        public GroupMenuViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView)itemView.findViewById(R.id.menu_logo_iv);
            starView = (ImageView)itemView.findViewById(R.id.menu_star_iv);
            nameView = (TextView)itemView.findViewById(R.id.menu_name_tv);
            // The skin is applied once per inflated row, not on each bind.
            SkinHelper.applySkinToViews(itemView);
        }

        public void bind(final GroupMenuBean menuBean) {
            // BitmapUtils2 turns the bean's logo value into a drawable resource id, which is set
            // as the background.
            logoView.setBackgroundResource(BitmapUtils2.getMipmapIdFromRes(menuBean.getMenuLogo()));
            nameView.setText(menuBean.getMenuName());

            // Each branch sets its own click listener, replacing the one a recycled holder carried
            // from its previous item.
            if (displayMode == MenuDisplayMode.SORTABLE) {
                // 排序模式
                starView.setBackground(SkinHelper.getMipmapDrawable("a02_02_shanj"));
                // A MenuBean row with code "011" hides the icon; every other MenuBean row shows
                // it.
                if(menuBean.getData() instanceof MenuBean){
                    if("011".equals(((MenuBean) menuBean.getData()).getCode())){
                        starView.setVisibility(View.GONE);
                    }else{
                        starView.setVisibility(View.VISIBLE);
                    }
                }
                // In this mode any tap on the row reports a removal, whatever the icon's
                // visibility.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemRemove(menuBean);
                    }

                });
            } else if(displayMode == MenuDisplayMode.EDITABLE) {
                // 编辑模式
                starView.setVisibility(View.VISIBLE);
                // The icon's drawable follows isCommonUse; the check below may still hide the
                // icon.
                if (menuBean.isCommonUse()) { // 已使用
                    starView.setBackground(SkinHelper.getMipmapDrawable("a02_02_shanj"));
                } else {
                    starView.setBackground(SkinHelper.getMipmapDrawable("a02_02_tianj"));
                }
                if(menuBean.getData() instanceof MenuBean){
                    MenuBean tmp = (MenuBean) menuBean.getData();
                    // The icon shows only when the bean allows common use and it is not a code
                    // "011" item already in common use. Example: enableCommon true, code "011",
                    // commonUse true gives true && (false || false), so GONE; the same item with
                    // commonUse false stays VISIBLE.
                    if(menuBean.isEnableCommon() && (!"011".equals(tmp.getCode()) || !menuBean.isCommonUse())){
                        starView.setVisibility(View.VISIBLE);
                    }else{
                        starView.setVisibility(View.GONE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles the item. An item already in common use is removed unless
                        // its code is "011", and any other item is added only while the listener
                        // allows editing.
                        if (menuBean.isCommonUse()) {
                            if (!(menuBean.getData() instanceof MenuBean
                                    && "011".equals(((MenuBean) menuBean.getData()).getCode()))) {
                                listener.onItemRemove(menuBean);
                            }
                        } else {
                            if (listener.isEditable()) {
                                listener.onItemAdd(menuBean);
                            }
                        }
                    }
                });
            } else if (displayMode == MenuDisplayMode.NORMAL) {
                // 正常模式(点击打开)
                starView.setVisibility(View.INVISIBLE);
                // INVISIBLE above keeps the icon's space in the layout; a tap opens the item.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(menuBean);
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onEnterEditMode();
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });
            }
        }
    }
}
