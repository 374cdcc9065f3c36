/*
 * Shows a list of name/price pairs, with each row a map read by the keys "name" and "price" and
 * rendered into an inflated budget item layout. The list is held by reference and is not copied.
 */
package com.sylarel.enplus.ui.trip.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.List;
import java.util.Map;

public class BudgetItemAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<Map<String,String>> items;

    public BudgetItemAdapter(Context context, List<Map<String, String>> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; size is never negative, so any non-null list simply reports
        // its own size.
        return items == null || items.size() <= 0 ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers can identify rows only by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BudgetItemHolder holder;
        if (view == null){
            holder = new BudgetItemHolder();

            // Inflating with a null parent means the layout params on the XML root are not
            // applied.
            view = inflater.inflate(R.layout.activity_budget_item_layout, null);
            // The skin is applied only when a row is first created; recycled rows keep it.
            SkinHelper.applySkinToViews(view);
            view.setTag(holder);
        }else {
            holder = (BudgetItemHolder)view.getTag();
        }

        // Both text views are looked up again on every call, for new and recycled rows alike, and
        // stored into the holder taken from the tag.
        holder.nameText = view.findViewById(R.id.activity_budget_item_name_txt);
        holder.priceText = view.findViewById(R.id.activity_budget_item_price_txt);

        // A missing key yields null, which is passed on to StringUtils2.toText.
        Map<String,String> vm = items.get(position);
        holder.nameText.setText(StringUtils2.toText(vm.get("name")));
        holder.priceText.setText(StringUtils2.toText(vm.get("price")));

        return view;
    }


    class BudgetItemHolder{
        private TextView nameText;
        private TextView priceText;
    }
}
