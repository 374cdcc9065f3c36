/*
 * Renders a product row from the Map in data[0]: a rounded icon loaded through GlideImageUtils,
 * plus the name, type and brief text. inflateView binds the image and the three text views inside
 * the inherited view and applies the skin. refreshView needs those bindings and fills them.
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

public class ProductInfoHolder extends SweepViewHolder {

    private ImageView logo;
    private TextView nameText;
    private TextView typeText;
    private TextView descText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_product_info;
    }

    @Override
    protected void inflateView() {
        logo = view.findViewById(R.id.product_info_logo_iv);
        nameText = view.findViewById(R.id.product_info_name_tv);
        typeText = view.findViewById(R.id.product_info_type_tv);
        descText = view.findViewById(R.id.product_info_desc_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // With null or empty data neither the image nor any of the texts is touched.
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            String name = FormatUtils.textOrDash(map.get("name"));
            GlideImageUtils.loadRoundedImage(context,StringUtils2.getString(map.get("icon")),
                    R.mipmap.a00_03_ger, logo, 5);
            nameText.setText(name);
            // Type and brief get fixed Chinese labels meaning "Type:" and "Intro:" put in front,
            // so a type of "App" shows as "类型：App".
            typeText.setText("类型：" + FormatUtils.textOrDash(map.get("type")));
            descText.setText("介绍：" + FormatUtils.textOrDash(map.get("brief")));
        }
    }
}
