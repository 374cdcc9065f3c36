/*
 * Lists car price entries, each shown as a name and an amount prefixed with the yuan sign. Rows
 * are inflated once, and their two text views are cached in a holder kept as the view's tag. Each
 * bind tags both text views with the string given to the constructor and then applies the skin, so
 * the skin helper sees that tag on every refresh.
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
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.trip.route.bean.CarPriceBean;

import java.util.List;

public class CarPriceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CarPriceBean> prices;
    /**
     * String set as the tag of both text views in every row before the skin is applied.
     */
    private String tag;

    @Override
    public Object getItem(int position) {
        // Delegates to getPrice, which reads the list directly, so an index outside 0..size-1
        // throws IndexOutOfBoundsException.
        return getPrice(position);
    }

    public CarPriceAdapter(Context context, List<CarPriceBean> prices, String tag){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.prices = prices;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return prices == null ? 0 : prices.size();
    }

    public CarPriceBean getPrice(int index){
        return prices.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarPriceHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_car_price, null);
            holder = new CarPriceHolder();
            holder.nameText = convertView.findViewById(R.id.car_price_name_tv);
            holder.valueText = convertView.findViewById(R.id.car_price_value_tv);
            convertView.setTag(holder);
        }else{
            holder = (CarPriceHolder)convertView.getTag();
        }

        CarPriceBean bean = getPrice(position);
        holder.nameText.setText(StringUtils2.toText(bean.getName()));
        // The amount goes through toText, then through formatAmountString, and the yuan sign is
        // prepended with no space between them.
        holder.valueText.setText("￥" + DecimalUtils.formatAmountString(StringUtils2.toText(bean.getAmount())));

        // The tags are set before applySkinToViews so the skin pass reads them; recycled rows
        // receive the tag again on each bind.
        holder.nameText.setTag(tag);
        holder.valueText.setTag(tag);
        SkinHelper.applySkinToViews(holder.nameText, holder.valueText);
        return convertView;
    }


    static class CarPriceHolder{
        TextView nameText;
        TextView valueText;
    }
}
