/*
 * Lists flight search results, one row per FlightListBean, recycled through a holder stored under
 * a keyed view tag. Each bind reapplies the skin and then fills the row: times, airport plus
 * terminal, cabin type, extra info, a price with a smaller currency sign, a next-day hint, an
 * optional stop city and the airline logo loaded through Glide. Every conditional view is set both
 * ways on each bind, so recycled rows do not keep stale state.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;

import java.util.List;

/**
 * @Description 航班列表数据适配器
 */

public class FlightListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; count and binding read it directly.
     */
    private List<FlightListBean> flights;

    public FlightListAdapter(Context context, List<FlightListBean> flights) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.flights = flights;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows.
        return flights == null ? 0 : flights.size();
    }

    @Override
    public Object getItem(int position) {
        return flights.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightListViewHolder holder;
        if (convertView == null) {
            holder = new FlightListViewHolder();
            convertView = inflater.inflate(R.layout.item_flight_list, null);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.flight_list_start_time_tv);
            holder.arriveTimeText = (TextView) convertView.findViewById(R.id.flight_list_arrive_time_tv);
            holder.startAirportText = (TextView) convertView.findViewById(R.id.flight_list_start_airport_tv);
            holder.arriveAirportText = (TextView) convertView.findViewById(R.id.flight_list_arrive_airport_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.flight_list_price_tv);
            holder.berthText = (TextView) convertView.findViewById(R.id.flight_list_berth_tv);
            holder.otherText = (TextView) convertView.findViewById(R.id.flight_list_other_tv);
            holder.headImage = (ImageView) convertView.findViewById(R.id.flight_list_head_img);
            holder.dayHintText = (TextView) convertView.findViewById(R.id.more_than_a_day_txt);
            holder.stopCityText = (TextView) convertView.findViewById(R.id.airplane_stopcity_tv);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_flight_content);
            // The holder is stored under the R.id.image_key key, so a plain setTag(Object) on the
            // row view cannot overwrite it; the else branch must read it back with the same key.
            convertView.setTag(R.id.image_key,holder);
        } else {
            holder = (FlightListViewHolder) convertView.getTag(R.id.image_key);
        }

        // Skin is reapplied on every bind, so recycled rows follow the current skin.
        SkinHelper.applySkinToViews(convertView);

        FlightListBean flight = flights.get(position);

        holder.startTimeText.setText(flight.getTakeoffTimeStr());
        holder.arriveTimeText.setText(flight.getArriveTimeStr());
        // Airport name and terminal are joined with no separator.
        holder.startAirportText.setText(flight.getDepAirportCh() + flight.getFromTerminal());
        holder.arriveAirportText.setText(flight.getArrAirportCh() + flight.getArrTerminal());
        holder.otherText.setText(flight.getOtherStr());
        holder.berthText.setText(flight.getCabinTypeCh());

        // The price is shown only when the formatted string is non-empty, else the text is cleared.
        // For "1280" the text is "¥ 1280".
        String priceString = DecimalUtils.formatIntegerString(flight.getPrice());
        if(priceString != null && !priceString.isEmpty()){
            SpannableString spanString = new SpannableString("¥ " + priceString);
		    // The span covers index 0 to 1, just the "¥" sign, and sets it to 24 px; the space and
		    // the digits keep the view's own size.
		    spanString.setSpan(new AbsoluteSizeSpan(24), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceText.setText(spanString);
        } else {
            holder.priceText.setText("");
        }

        // 隔日显示状态(此处通过起飞时间与到达时间的天数差来判定)
        if (DateUtils.daysBetween(flight.getTakeoffTime(), flight.getArriveTime()) > 0) {
            holder.dayHintText.setVisibility(View.VISIBLE);
        } else {
            holder.dayHintText.setVisibility(View.GONE);
        }

        // 有经停城市时显示经停城市
        if(!"".equals(flight.getStopCityCh())){
            holder.stopCityText.setText("经停 " + flight.getStopCityCh());
            holder.stopCityText.setVisibility(View.VISIBLE);
        }else{
            holder.stopCityText.setVisibility(View.GONE);
        }

        // 航司标识显示
        GlideImageUtils.loadImageWithTag(context, ApiUrlUtils.getImageUrl() + flight.getLogoStr(), R.mipmap.a00_03_ger, holder.headImage);
        return convertView;
    }

    class FlightListViewHolder {
        private TextView startTimeText;         //起飞时间
        private TextView arriveTimeText;        //到达时间
        private TextView startAirportText;      //出发地机场 + 航站楼
        private TextView arriveAirportText;     //到达地机场 + 航站楼
        private TextView priceText;             //机票价格
        private TextView berthText;             //舱位
        private TextView otherText;             //其他，如航班
        private ImageView headImage;            //航司logo
        private TextView dayHintText;           //隔天提示
        private TextView stopCityText;          //经停城市
        private LinearLayout contentLayout;     //布局
    }

}
