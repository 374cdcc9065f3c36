/*
 * Shows one judicial-auction row. The title, introduction, court and publish time come from the
 * record map, and the title, starting price and reference price come from the first entry of its
 * detail list. refreshView first writes the top-level fields, then resets the three detail fields
 * to textOrDash(null) before the guarded block that may overwrite them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.List;
import java.util.Map;

/**司法拍卖holder
 */
public class JudicialAuctionHolder extends SweepViewHolder {

    private TextView titleText;

    private TextView introText;

    private TextView courtText;

    private TextView detailTitleText;

    private TextView initialPriceText;

    private TextView consultPriceText;

    private TextView pubTimeText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_judicial_auction;
    }

    @Override
    protected void inflateView() {
        titleText = view.findViewById(R.id.judicial_auction_name_tv);
        introText = view.findViewById(R.id.judicial_auction_info_tv1);
        courtText = view.findViewById(R.id.judicial_auction_info_tv2);
        detailTitleText = view.findViewById(R.id.judicial_auction_info_tv3);
        initialPriceText = view.findViewById(R.id.judicial_auction_info_tv4);
        consultPriceText = view.findViewById(R.id.judicial_auction_info_tv5);
        pubTimeText = view.findViewById(R.id.judicial_auction_info_tv6);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        titleText.setText(FormatUtils.textOrDash(map.get("title")));
        introText.setText(FormatUtils.textOrDash(map.get("introduction")));
        courtText.setText(FormatUtils.textOrDash(map.get("court")));
        pubTimeText.setText(FormatUtils.textOrDash(map.get("pubTime")));
        // Resetting here, before the try, keeps a rebound holder from showing the previous
        // record's detail values when this record's detail list is missing, empty or malformed.
        detailTitleText.setText(FormatUtils.textOrDash(null));
        initialPriceText.setText(FormatUtils.textOrDash(null));
        consultPriceText.setText(FormatUtils.textOrDash(null));
        try {
            // Only the first detail entry is shown. A missing or non-list detail throws, and the
            // catch leaves the three detail fields at their dash defaults, as an empty list also does.
            List<Map<String,Object>> listDetail = (List<Map<String,Object>>)map.get("detail");
            if(listDetail.size() > 0) {
                Map<String,Object> detailMap = listDetail.get(0);
                // The title is set before the prices are parsed. If parsing a price throws, the
                // title stays filled while that price and any later one keep their defaults.
                detailTitleText.setText(FormatUtils.textOrDash(detailMap.get("title")));
                initialPriceText.setText(""+FormatUtils.formatDouble(NumberParser.toDouble(FormatUtils.textOrDash(detailMap.get("initial_price")))));
                consultPriceText.setText(""+FormatUtils.formatDouble(NumberParser.toDouble(FormatUtils.textOrDash(detailMap.get("consult_price")))));
            }
        }
        catch (Exception e) {

        }
    }
}
