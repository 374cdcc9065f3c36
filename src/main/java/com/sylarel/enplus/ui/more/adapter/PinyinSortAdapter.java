/*
 * Feeds a list of SortItems, grouped by their index string, into a ListView. The first row of each
 * group shows a header with the index; other rows show a divider. buildSectionIndex records where
 * each run of equal indexes starts, and getPositionForKey uses that map to jump to a key. The
 * SectionIndexer methods instead compare the first character of each index. Groups are found only
 * as runs, so items should arrive sorted by index.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.more.view.SortItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinyinSortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortItem> items = null;
    private HashMap<String, Integer> sectionPositions;

    public PinyinSortAdapter(Context context, List<SortItem> list) {
        this.context = context;
        this.items = list;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        if (list == null) {
            this.items = new ArrayList();
        }
        buildSectionIndex();
    }

    // 记录每个分组字母第一次出现的位置
    private void buildSectionIndex() {
        int size = this.items.size();
        this.sectionPositions = new HashMap<>();
        for (int i = 0; i < size; i++) {
            String letter = this.items.get(i).getIndex();
            // A row starts a run when its index differs from the previous row's, or from "" for
            // row 0. For indexes A, A, B, B, C the map is {A:0, B:2, C:4}. If A showed up again at
            // 5, it would overwrite A to 5.
            if (!TextUtils.equals(letter, i >= 1 ? this.items.get(i - 1).getIndex() : "")) {
                this.sectionPositions.put(letter, Integer.valueOf(i));
            }
        }
    }

    public int getPositionForKey(String key) {
        Integer position;
        // The key is upper-cased before the lookup, so it matches only indexes stored in upper
        // case. Both branches read the same entry; the result is that entry's position, or -1 when
        // the key is absent.
        Integer num = this.sectionPositions.get(key.toUpperCase());
        return (num != null || (position = this.sectionPositions.get(key.toUpperCase())) == null) ? num == null ? -1 : num.intValue() : position.intValue();
    }

    public void updateItems(List<SortItem> list) {
        this.items = list;
        // The map is rebuilt before the notify so redrawn rows and jumps see the new list.
        buildSectionIndex();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public SortItem getItemAt(int position) {
        return this.items.get(position);
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        SortItem item = this.items.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_pingying_sort, null);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.pingying_sort_name_tv);
            viewHolder.categoryTv = (TextView) view.findViewById(R.id.pingying_sort_catagory_tv);
            viewHolder.dividerView = view.findViewById(R.id.pingying_sort_line);
            view.setTag(viewHolder);
            // The skin is applied only to newly inflated rows; recycled rows keep it.
            SkinHelper.applySkinToViews(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A row gets a header when it is the first row whose index starts with its section
        // character. For A, A, B, row 2 has section 'B', the first 'B' row is 2, so it shows the
        // header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // The header replaces the divider on this row.
            viewHolder.categoryTv.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.categoryTv.setText(item.getIndex());
        } else {
            viewHolder.categoryTv.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        viewHolder.nameTv.setText(this.items.get(position).getName());
        return view;
    }

    static final class ViewHolder {
        TextView categoryTv;
        TextView nameTv;
        View dividerView;

        ViewHolder() {
        }
    }

    public Object[] getSections() {
        return null;
    }

    public int getPositionForSection(int section) {
        // A linear scan, run once for every getView call. Rows cost more to draw as the list
        // grows.
        for (int position = 0; position < getCount(); position++) {
            if (this.items.get(position).getIndex().toUpperCase().charAt(0) == section) {
                return position;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // The section is the character code of the index's first letter, for example 'A' gives 65.
        // Every index must be non-empty, or charAt(0) throws.
        return this.items.get(position).getIndex().charAt(0);
    }
}
