/*
 * Fills one land-purchase row with the location, purpose, total area and signing date from a
 * record map. inflateView binds four text views and applies the skin. The location goes in the
 * layout's name slot and the rest go in the numbered info slots.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**土地购置holder
 */
public class LandPurchaseHolder extends SweepViewHolder {

    private TextView purposeText;

    private TextView totalAreaText;

    private TextView signedDateText;

    private TextView locationText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_land_purchase;
    }

    @Override
    protected void inflateView() {
        purposeText = view.findViewById(R.id.land_purchase_info_tv1);
        totalAreaText = view.findViewById(R.id.land_purchase_info_tv2);
        signedDateText = view.findViewById(R.id.land_purchase_info_tv3);
        locationText = view.findViewById(R.id.land_purchase_name_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        // Location uses textOf, while the other three use textOrDash or formatDate. The signing
        // date is the only value that is reformatted.
        locationText.setText(StringUtils2.textOf(map.get("location")));
        purposeText.setText(FormatUtils.textOrDash(map.get("purpose")));
        totalAreaText.setText(FormatUtils.textOrDash(map.get("totalArea")));
        signedDateText.setText(FormatUtils.formatDate(map.get("signedDate")));
    }
}
