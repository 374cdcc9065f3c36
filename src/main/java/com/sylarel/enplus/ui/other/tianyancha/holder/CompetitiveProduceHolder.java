/*
 * Binds one competing-product entry, given as a key-value map, to a row with a logo, product name,
 * date and two info lines. inflateView is the only place the five view fields are assigned, so it
 * must run before refreshView. refreshView reads the map in args[0] and does nothing when args is
 * null or empty.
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

public class CompetitiveProduceHolder extends SweepViewHolder {
    private ImageView logoIv;
    private TextView  nameTv;
    private TextView  dateTv;
    private TextView  info1Tv;
    private TextView  info2Tv;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_competitive_produce;
    }

    @Override
    protected void inflateView() {
        logoIv = (ImageView) view.findViewById(R.id.competitive_produce_logo_iv);
        nameTv = (TextView) view.findViewById(R.id.competitive_produce_name_tv);
        dateTv = (TextView) view.findViewById(R.id.competitive_produce_date_tv);
        info1Tv = (TextView) view.findViewById(R.id.competitive_produce_info_tv1);
        info2Tv = (TextView) view.findViewById(R.id.competitive_produce_info_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        if(args!= null && args.length>0){
            Map<String,Object> data = (Map<String, Object>) args[0];
            final String name = StringUtils2.getString(data.get("jingpinProduct"));
            String icon = StringUtils2.getString(data.get("icon"));
            // Both the icon string and the product name go to loadAvatarByName, which loads into
            // logoIv using the context held by the base holder.
            GlideImageUtils.loadAvatarByName(context,icon,name,logoIv);
            nameTv.setText(name);
            // Only the date goes through FormatUtils.formatDate. The info lines show the yewu text
            // and the company name as plain strings.
            dateTv.setText(FormatUtils.formatDate(data.get("date")));
            info1Tv.setText(StringUtils2.getString(data.get("yewu")));
            info2Tv.setText(StringUtils2.getString(data.get("companyName")));
        }
    }
}
