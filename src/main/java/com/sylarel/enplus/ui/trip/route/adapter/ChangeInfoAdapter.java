/*
 * Shows the change history of a trip order: each ChangeInfosBean becomes a row with a creation
 * time, a status label, an optional reason block and a result line. getView inflates or recycles a
 * row, applies the skin and hands the bean to the holder's bind method, which chooses labels from
 * the bean's status code. For successful rebooking entries that carry an order id, the result line
 * contains a clickable order number that opens RouteDetailActivity. The adapter's context is used
 * both to colour that link and to start the activity.
 */
package com.sylarel.enplus.ui.trip.route.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.company_circle.widget.span.ColorClickableSpan;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;
import com.sylarel.enplus.ui.trip.route.bean.ChangeInfosBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeInfoAdapter extends BaseAdapter {
    /**
     * The holder uses this context to resolve the link colour and to start the detail screen when
     * a link is tapped.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<ChangeInfosBean> changes;

    @Override
    public Object getItem(int position) {
        return getChangeInfo(position);
    }

    public ChangeInfoAdapter(Context context, List<ChangeInfosBean> changes){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.changes = changes;
    }

    @Override
    public int getCount() {
        return changes == null ? 0 : changes.size();
    }

    public ChangeInfosBean getChangeInfo(int index){
        // Reads the list directly, so an out-of-range index throws IndexOutOfBoundsException.
        return changes.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChangeInfoHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_change_info, null);
            holder = new ChangeInfoHolder();
            holder.timeText = convertView.findViewById(R.id.item_change_info_time_tv);
            holder.statusText = convertView.findViewById(R.id.item_change_info_status_tv);
            holder.reasonTypeText = convertView.findViewById(R.id.item_change_info_reason_type_tv);
            holder.reasonText = convertView.findViewById(R.id.item_change_info_reason_tv);
            holder.resultText = convertView.findViewById(R.id.item_change_info_result_tv);
            holder.reasonLayout = convertView.findViewById(R.id.item_change_info_reason_layout);
            holder.bottomLine = convertView.findViewById(R.id.item_change_info_bottom_line_view);
            convertView.setTag(holder);
        }else {
            holder = (ChangeInfoHolder)convertView.getTag();
        }
        // The skin is reapplied on every bind, including binds of recycled rows.
        SkinHelper.applySkinToViews(convertView);
        // Only the final row hides its bottom divider; for example, with 3 entries only position 2
        // is last.
        holder.bind(position == getCount() - 1, getChangeInfo(position));

        return convertView;
    }

    class ChangeInfoHolder{
        TextView timeText;
        TextView statusText;
        TextView reasonTypeText;
        TextView reasonText;
        TextView resultText;
        LinearLayout reasonLayout;
        View bottomLine;

        /**
         * The status code string selects the labels. A code outside 000 to 013 matches no case, so
         * only the time and the divider are updated.
         */
        public void bind(boolean isLast, final ChangeInfosBean bean){
            timeText.setText(bean.getCreateTime());

            // A switch on a null String throws NullPointerException, so the bean must carry a
            // status code.
            switch (bean.getChangeStatus()){
                // Codes 000 and 001 both show the rebooking-success label. Their result line is
                // written only when an order id is present, and it then holds a link built by
                // createOrderLink.
                case "000":
                    statusText.setText("改签成功");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("改签事由：");
                    reasonText.setText(bean.getChangeReason());

                    if(!TextUtils.isEmpty(bean.getOrderId())){
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // For example, order id "A1" produces "处理结果：已改签至订单A1", with "A1" as the
                        // only clickable part.
                        sb.append("已改签至订单").append(createOrderLink(bean.getOrderId(), bean.getSkipId()));
                        // LinkMovementMethod is needed for the clickable span to receive taps.
                        resultText.setMovementMethod(LinkMovementMethod.getInstance());
                        resultText.setText(new SpannableStringBuilder("处理结果：").append(sb));
                    }
                    break;
                case "001":
                    statusText.setText("改签成功");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("改签事由：");
                    reasonText.setText(bean.getChangeReason());

                    if(!TextUtils.isEmpty(bean.getOrderId())){
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // For 001, the linked order is the one this order came from, and the
                        // change fee from getChangeAmount is appended after the link.
                        sb.append("由订单").append(createOrderLink(bean.getOrderId(), bean.getSkipId()))
                                .append("改签而来，改签费:￥").append(bean.getChangeAmount());
                        resultText.setMovementMethod(LinkMovementMethod.getInstance());
                        resultText.setText(new SpannableStringBuilder("处理结果：").append(sb));
                    }
                    break;
                // From 002 onward, the result is plain text: the fixed prefix followed by
                // getChangeResult.
                case "002":
                    statusText.setText("改签失败");
                    reasonTypeText.setText("改签事由：");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "003":
                    statusText.setText("退票成功");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("退票事由：");
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "004":
                    statusText.setText("退票失败");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("退票事由：");
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                // Codes 005, 009, 010, 012 and 013 hide the whole reason block instead of filling
                // it.
                case "005":
                    statusText.setText("预订失败");
                    reasonLayout.setVisibility(View.GONE);
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "006":
                    statusText.setText("退房成功");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("退房事由：");
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "007":
                    statusText.setText("延期事由（行程单）");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("延期事由：");
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "008":
                    statusText.setText("退房失败");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("退房事由：");
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "009":
                    statusText.setText("即时叫车");
                    reasonLayout.setVisibility(View.GONE);
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "010":
                    statusText.setText("预约失败");
                    reasonLayout.setVisibility(View.GONE);
                    // When the bean has its own result title, that title replaces the fixed
                    // prefix; for example, title "X：" and result "Y" display "X：Y".
                    if(bean.isHasChangeResultTitle()){
                        resultText.setText(bean.getChangeResultTitle() + bean.getChangeResult());
                    }else{
                        resultText.setText("处理结果：" + bean.getChangeResult());
                    }
                    break;
                case "011":
                    statusText.setText("取消用车");
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTypeText.setText("取消事由：");
                    reasonText.setText(bean.getChangeReason());
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "012":
                    statusText.setText("确认重新预订");
                    reasonLayout.setVisibility(View.GONE);
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
                case "013":
                    statusText.setText("移动成功");
                    reasonLayout.setVisibility(View.GONE);
                    resultText.setText("处理结果：" + bean.getChangeResult());
                    break;
            }

            bottomLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }

        @NonNull
        private SpannableString createOrderLink(String text, final String id){
            SpannableString span = new SpannableString(text);
            span.setSpan(new ColorClickableSpan(context.getResources().getColor(R.color.blue)) {
                @Override
                public void onClick(View widget) {
                    // The tap builds a one-element list holding a map with the skip id under "id"
                    // and node type "000", then starts RouteDetailActivity at index 0. The link
                    // therefore displays the order id but navigates with the skip id.
                    Map<String, String> tripMap = new HashMap<>();
                    tripMap.put("id", id);
                    tripMap.put("tripNodeType", "000");
                    ArrayList<Map<String, String>> list = new ArrayList<>();
                    list.add(tripMap);

                    RouteDetailActivity.start(context, list,0);
                }
            }, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return span;
        }
    }
}
