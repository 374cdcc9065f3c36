/*
 * ListView adapter for vacation detail rows. Each row shows a map's "name" in the day view and its
 * "value" in the validity view, formatted according to the field bean's type. Views are reused
 * through convertView, with a DetailHolder kept as the tag.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.tools.StringUtils;

import java.util.List;
import java.util.Map;

public class VacationDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, Object>> rows;
    private ModelFieldBean fieldBean;


    public VacationDetailAdapter(Context context, List<Map<String, Object>> rows, ModelFieldBean fieldBean){
        this.context = context;
        this.rows = rows;
        this.fieldBean = fieldBean;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null or empty rows give 0; otherwise the row count is returned.
        return rows == null || rows.size() <= 0 ? 0 : rows.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed. Row data is reached only by position inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DetailHolder holder = null;
        // A view is inflated, skinned and tagged only the first time. A reused view skips all of
        // that and just takes its cached holder.
        if(convertView == null){
            holder = new DetailHolder();
            convertView = inflater.inflate(R.layout.activity_vacation_detail_item, null);
            holder.dayView = (TextView) convertView.findViewById(R.id.vacation_detail_item_day);
            holder.validityView = (TextView) convertView.findViewById(R.id.vacation_detail_item_validity);

            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DetailHolder) convertView.getTag();
        }

        Map<String, Object> data = rows.get(position);
        holder.dayView.setText(StringUtils2.getString(data.get("name")));
        // The type is compared as the string "4". That type gets amount formatting, unit text and
        // the field's suffix; any other type is formatted to the field's reserved number of
        // decimals.
        if("4".equals(fieldBean.getFieldType())) {
            holder.validityView.setText(StringUtils.getUnitTextValue(fieldBean, DecimalUtils.formatAmountString(StringUtils2.getString(data.get("value")))) + fieldBean.getSuffix());
        }else {
            holder.validityView.setText(DecimalUtils.formatStringWithDecimals(StringUtils2.getString(data.get("value")), fieldBean.getReserverDecimal()));
        }

        return convertView;
    }

    /**
     * Caches the two text views so a reused row skips findViewById.
     */
    class DetailHolder{

        private TextView dayView;
        private TextView validityView;

    }
}
