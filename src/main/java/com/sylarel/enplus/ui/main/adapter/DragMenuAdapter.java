/*
 * Shows menu classifies as one flat, draggable list in which each classify contributes a header
 * row followed by its data rows. setClassifies rebuilds menuItems from classifyList.
 * getItemViewType tells headers from data by object identity against the classifies' data lists,
 * and the create and bind methods pick the layout and holder from that type. onItemMove reorders
 * menuItems only and leaves classifyList untouched. Rows exist only after setClassifies has run,
 * because the constructor copies the classifies but leaves menuItems empty.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：按分类分级显示菜单，分类头部与数据项使用两种viewholder绘制item
 */

public class DragMenuAdapter extends RecyclerView.Adapter implements ItemTouchCallback {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 0;

    private final Context context;
    private final LayoutInflater inflater;
    private final MainMenuListener clickListener;
    private static final String TAG = MenuItemAdapter.class.getSimpleName();

    /**
     * The adapter's own list of classifies, filled by addAll, so replacing the caller's list later
     * does not affect it, though the beans inside are shared.
     */
    private List<MainMenuClassifyBean> classifyList = new ArrayList<>();
    /**
     * The flattened rows; an adapter position is an index into this list. Example: classify A with
     * [a1, a2] and B with [b1] gives [headerA, a1, a2, headerB, b1], five rows with headers at 0
     * and 3.
     */
    List<MainMenuDataBean> menuItems = new ArrayList<>();

    public DragMenuAdapter(Context context, List<MainMenuClassifyBean> classifyList, MainMenuListener clickListener) {
        this.classifyList.addAll(classifyList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * viewholder在加载的时候需要知道其类型
     */
    @Override
    public int getItemViewType(int position) {
        // Reads the row from menuItems so moved rows keep their type. A row is data when it is
        // one of the classifies' data entries, otherwise it is a header built in setClassifies.
        MainMenuDataBean item = menuItems.get(position);
        // Each call walks every data entry of every classify, so one lookup costs time in
        // proportion to the total number of items.
        for (MainMenuClassifyBean classify : classifyList) {
            for (MainMenuDataBean data : classify.getDataList()) {
                if (data == item) {
                    return TYPE_DATA;
                }
            }
        }
        return TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.main_item_header, parent, false);
            // The skin is applied when a row view is inflated, not on each bind.
            SkinHelper.applySkinToViews(view);
            holder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.main_menu_new_item, parent, false);
            SkinHelper.applySkinToViews(view);
            holder = new DataViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MainMenuDataBean item = menuItems.get(position);
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder vh = (HeaderViewHolder) holder;
            vh.mainViewTitleTv.setText(menuItems.get(position).getName());
            vh.mainViewIconIv.setBackgroundResource(item.getDisplayIcon());
            // Only headers whose classify type was 1 (copied into dataType by setClassifies) show
            // the modify button; the else branch hides it so a recycled holder does not keep the
            // button from an earlier header.
            if (item.getDataType() == 1) {
                vh.mainModifyMenu.setVisibility(View.VISIBLE);
                vh.mainModifyMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener receives the header bean built in setClassifies, whose
                        // refId holds the classify id.
                        clickListener.onItemClicked(item);
                    }
                });
            } else {
                vh.mainModifyMenu.setVisibility(View.GONE);
            }
        } else if (holder instanceof DataViewHolder) {
            final DataViewHolder vh = (DataViewHolder) holder;
            // Data rows set only their text; the image, status and unread views keep what the
            // layout or an earlier bind left there.
            vh.menuItemTxt.setText(menuItems.get(position).getName());
        }
    }

    public void setClassifies(List<MainMenuClassifyBean> classifies) {
        this.classifyList.clear();
        this.classifyList.addAll(classifies);

        menuItems.clear();
        for (MainMenuClassifyBean classify : classifyList) {
            // The header is a new bean built from the classify, so the identity checks in
            // getItemViewType never match it against a data entry.
            MainMenuDataBean item = new MainMenuDataBean();
            item.setName(classify.getName());
            item.setIcon(classify.getIcon());
            item.setRefId(classify.getId());
            item.setDataType(classify.getType());
            menuItems.add(item);
            // The classify's own data objects are added, not copies, which is what lets
            // getItemViewType recognise them by identity.
            for (MainMenuDataBean data : classify.getDataList()) {
                menuItems.add(data);
            }
        }
        // A full refresh is needed because both the row count and the row types may change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_view_icon_iv)
        ImageView mainViewIconIv;
        @BindView(R.id.main_view_title_tv)
        TextView mainViewTitleTv;
        @BindView(R.id.item_modify_menu)
        ImageView mainModifyMenu;
        @BindView(R.id.menu_item_status)
        ImageView headerStatus;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menu_item_img)
        ImageView menuItemImg;
        @BindView(R.id.menu_item_status)
        ImageView menuItemStatus;
        @BindView(R.id.menu_item_hasUnreadTips)
        ImageView menuItemHasUnreadTips;
        @BindView(R.id.menu_item_txt)
        TextView menuItemTxt;

        DataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Log.e(TAG, "onItemMove: " + fromPosition + " toPosition : " + toPosition);
        // Example: moving 1 to 3 in [headerA, a1, a2, headerB, b1] removes a1 and reinserts it,
        // giving [headerA, a2, headerB, a1, b1]; a1 still counts as data because its type comes
        // from identity, not from its position.
        MainMenuDataBean data = menuItems.get(fromPosition);

        // remove(Object) drops the first entry equal to data; the following add then places it at
        // toPosition in the shortened list.
        menuItems.remove(data);
        menuItems.add(toPosition, data);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = 100;
        return dragFlags;
    }
}
