/*
 * Feeds a sticky-header list of report types. `getHeaderId` returns each item's pid, so
 * neighbouring items with the same pid share one header that shows the class name. `getView`
 * compares each item only with the next one to place a spacer after each group, so items of one
 * pid are expected to sit next to each other. Each item's `isDisplay` flag hides or shows its row
 * and picks the header's tag icon.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.report_form.been.ReportTypeItemBean;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ReportTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<ReportTypeItemBean> items;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ReportTypeAdapter(Context context, List<ReportTypeItemBean> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null instead of throwing when the position is out of range; `getView`,
     * `getHeaderView` and `getHeaderId` use the result without a null check, so they rely on
     * positions being in range.
     */
    public ReportTypeItemBean getItemAt(int position) {
        ReportTypeItemBean item = null;
        if(position >=0 && position < items.size()){
            item = items.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            view = inflater.inflate(R.layout.item_bill_type_child, null);
            viewHolder.logoImage = view.findViewById(R.id.bill_type_child_logo_img);
            viewHolder.nameText = view.findViewById(R.id.bill_type_child_name_txt);
            viewHolder.emptyView = view.findViewById(R.id.bill_type_child_bottom_empty);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        ReportTypeItemBean itemBean = getItemAt(position);
        viewHolder.nameText.setText(itemBean.getName());
        //加载图片
        viewHolder.logoImage.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context,itemBean.getIconEditStr()));
        int size = getCount();
        // The spacer shows after the last item of each group and after the final item. For
        // example, with pids 1, 1, 2, row 0 hides it, row 1 shows it because the next pid differs,
        // and row 2 shows it because it is last.
        if (position != size - 1 && itemBean.getPid() != getItemAt(position + 1).getPid()) {
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        } else if(position == size -1){
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.emptyView.setVisibility(View.GONE);
        }
        // Hides the row view itself, while the item still keeps its position in the list.
        if(itemBean.isDisplay()){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    class ItemViewHolder {
        private ImageView logoImage;
        private TextView nameText;
        private View emptyView;
    }


    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder headerViewHolder = null;
        if (view == null) {
            headerViewHolder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.item_bill_type_group, null);
            headerViewHolder.groupTagImage = view.findViewById(R.id.bill_type_group_tag_img);
            headerViewHolder.contentText = view.findViewById(R.id.bill_type_group_content_txt);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder)view.getTag();
        }
        ReportTypeItemBean headBean = getItemAt(position);
        headerViewHolder.contentText.setText(headBean.getClassName());
        // The header icon follows the display flag of the item at this position.
        if(headBean.isDisplay()){
            headerViewHolder.groupTagImage.setBackgroundResource(R.mipmap.a00_04_xx);
        }else {
            headerViewHolder.groupTagImage.setBackgroundResource(R.mipmap.a00_04_xyd);
        }
        return view;
    }

    /**
     * The header id is the group pid, so all items of a group map to one header.
     */
    @Override
    public long getHeaderId(int position) {
        return getItemAt(position).getPid();
    }

    class HeaderViewHolder {
        private ImageView groupTagImage;
        private TextView contentText;
    }
}
