/*
 * Fills a legend of department names: each row shows a name next to a colour block taken from the
 * chart pie palette by position, and at most one row is drawn in the highlight colour.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;

import java.util.List;

public class DeptBlockAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    /**
     * -1 highlights no row; `setSelectedPosition` redraws at once.
     */
    private int selectedPosition = -1;

    public DeptBlockAdapter(Context context, List<String> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Does not redraw; the caller must call `notifyDataSetChanged`.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if(items != null && items.size() > 0) count = items.size();
        return count;
    }

    /**
     * Every row returns null here and 0 from `getItemId`, so callers read the names from their own
     * list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.attendance_line_chart_item_block,null);
            viewHolder.blockText = view.findViewById(R.id.attendance_item_dept_block);
            viewHolder.colorBlock = view.findViewById(R.id.attendance_item_color_block);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.blockText.setText(StringUtils2.toText(items.get(position)));
        // The highlighted row uses skin colour "Z7" and all other rows "Z25".
        if(position == selectedPosition){
            viewHolder.blockText.setTextColor(SkinHelper.getColor("Z7"));
        }else {
            viewHolder.blockText.setTextColor(SkinHelper.getColor("Z25"));
        }
        // Colours repeat through the palette: with a palette of n entries, row n gets the same
        // colour as row 0.
        int colorIndex = position % ColorTemplate.CHART_PIE_COLORS_HTML.length;
        viewHolder.colorBlock.setBackgroundColor(Color.parseColor(ColorTemplate.CHART_PIE_COLORS_HTML[colorIndex]));
        return view;
    }

    class ViewHolder{
        private TextView blockText;
        private View colorBlock;
    }
}
