/*
 * Shows one company business or product from a Map: a logo, the product name, a type line and a
 * description line. The product name is used twice, as the title and as the name given to the
 * avatar loader together with the logo URL.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

/**
 * 天眼查 公司业务的holder
 */

public class CompanyBusinessHolder extends SweepViewHolder {
    private ImageView logoImage;
    private TextView businessNameText,businessTypeText,businessDescText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_company_business;
    }

    @Override
    protected void inflateView() {
        logoImage = view.findViewById(R.id.company_business_logo_iv);
        businessNameText = view.findViewById(R.id.company_business_name_tv);
        businessTypeText = view.findViewById(R.id.company_business_type_tv);
        businessDescText = view.findViewById(R.id.company_business_desc_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];

            String name = StringUtils2.objToString(data.get("product"));
            String iconUrl = StringUtils2.objToString(data.get("logo"));
            // loadAvatarByName receives the context, the logo URL and the name. The context field
            // is inherited from SweepViewHolder.
            GlideImageUtils.loadAvatarByName(context,iconUrl,name,logoImage);
            businessNameText.setText(name);
            // Each line keeps its label even when the value is empty. The type comes from the
            // hangye key after 类型：, and the description from the yewu key after 描述：.
            businessTypeText.setText("类型："+StringUtils2.objToString(data.get("hangye")));
            businessDescText.setText("描述："+StringUtils2.objToString(data.get("yewu")));
        }
    }
}
