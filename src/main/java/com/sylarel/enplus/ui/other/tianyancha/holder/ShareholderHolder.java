/*
 * Fills a shareholder row from a Map. The row shows the avatar and name, how many companies the
 * shareholder holds, the first capital entry's amount, percent and time, and the kind of
 * shareholder. inflateView binds the eight views in the inherited view and applies the skin.
 * refreshView fills them and toggles a header label by the inherited position, so only the first
 * row shows it.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.List;
import java.util.Map;

public class ShareholderHolder extends SweepViewHolder {

    private TextView shareholderLabel;
    private ImageView logo;
    private TextView countText;
    private TextView name;
    private TextView amount;
    private TextView type;
    private TextView percent;
    private TextView time;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_shareholder_info;
    }

    @Override
    protected void inflateView() {
        logo = view.findViewById(R.id.item_shareholder_head_iv);
        name = view.findViewById(R.id.item_shareholder_name_tv);
        shareholderLabel = view.findViewById(R.id.item_shareholder_shareholder_tv);
        countText = view.findViewById(R.id.item_shareholder_count_tv);
        amount = view.findViewById(R.id.item_shareholder_info_tv1);
        type = view.findViewById(R.id.item_shareholder_info_tv2);
        percent = view.findViewById(R.id.item_shareholder_info_tv3);
        time = view.findViewById(R.id.item_shareholder_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            String nameStr = StringUtils2.getString(map.get("name"));
            GlideImageUtils.loadAvatarByName(context,
                    StringUtils2.getString(map.get("logo")), nameStr, logo);
            name.setText(nameStr);
            // The toco value passes through FormatUtils.stripDecimal and is wrapped in a fixed
            // sentence meaning "he has N companies".
            countText.setText("他有" + FormatUtils.stripDecimal(map.get("toco")) + "家公司");
            // Several failures end in the catch, which shows dashes just as an empty list does.
            // They are: a missing capital key (size() on null throws), a value that isn't a List,
            // or a first element that isn't a Map.
            try {
                List<Map> capitalList = (List<Map>) map.get("capital");
                // Only the first capital entry is shown; with three entries, the second and third
                // are ignored.
                if(capitalList.size() > 0) {
                    Map capitalMap = capitalList.get(0);
                    amount.setText(FormatUtils.textOrDash(capitalMap.get("amomon")));
                    percent.setText(FormatUtils.textOrDash(capitalMap.get("percent")));
                    time.setText(FormatUtils.textOrDash(capitalMap.get("time")));
                } else {
                    // The dashes are written explicitly so these three fields never keep text from
                    // an earlier call.
                    amount.setText("-");
                    percent.setText("-");
                    time.setText("-");
                }
            } catch (Exception e) {
                amount.setText("-");
                percent.setText("-");
                time.setText("-");
            }
            if("1".equals(StringUtils2.getString(map.get("type")))) { //1代表为法人股东，其他情况，全代表为自然人股东
                type.setText("法人股东");
            } else {
                type.setText("自然人股东");
            }
        }
        // This check sits outside the data guard, so the label's visibility is updated even when
        // data is null or empty. Position 0 shows the label, and every other position hides it.
        if(position == 0) {
            shareholderLabel.setVisibility(View.VISIBLE);
        } else {
            shareholderLabel.setVisibility(View.GONE);
        }
    }
}
