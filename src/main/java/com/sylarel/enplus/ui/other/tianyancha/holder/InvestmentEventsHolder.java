/*
 * Builds one investment-event row: a logo, product name, date, amount, round and investing
 * organization. refreshView reads the record map once and reuses the product name for both the
 * logo request and the title. The date goes through formatDate, and the remaining three fields are
 * shown through textOf. The inherited context is passed to the image loader.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**投资事件view holder
 */
public class InvestmentEventsHolder extends SweepViewHolder {

    private ImageView logoImage;

    private TextView nameText;

    private TextView dateText;

    private TextView moneyText;

    private TextView lunciText;  //轮次

    private TextView organizationText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_investment_events;
    }

    @Override
    protected void inflateView() {
        logoImage = view.findViewById(R.id.investment_events_logo_iv);
        nameText = view.findViewById(R.id.investment_events_name_tv);
        dateText = view.findViewById(R.id.investment_events_date_tv);
        moneyText = view.findViewById(R.id.investment_events_info_tv1);
        lunciText = view.findViewById(R.id.investment_events_info_tv2);
        organizationText = view.findViewById(R.id.investment_events_info_tv3);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        Map<String,Object> map = (Map<String,Object>)objects[0];
        String productName = StringUtils2.textOf(map.get("product"));//单位名称
        String iconUrl = StringUtils2.textOf(map.get("icon"));//图标
        // The icon text and the product name both go to loadAvatarByName, together with the target
        // image view. What it draws when the icon is empty is decided by that helper.
        GlideImageUtils.loadAvatarByName(context,iconUrl,productName,logoImage);
        nameText.setText(productName);
        dateText.setText(FormatUtils.formatDate(map.get("tzdate")));

        // Money, lunci and organization_name go through textOf, not textOrDash.
        moneyText.setText(StringUtils2.textOf(map.get("money")));
        lunciText.setText(StringUtils2.textOf(map.get("lunci")));
        organizationText.setText(StringUtils2.textOf(map.get("organization_name")));
    }
}
