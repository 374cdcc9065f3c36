/*
 * Renders a WeChat official-account row from the Map in data[0]: an avatar, the title, the account
 * number and a recommendation text. inflateView binds the four views in the inherited view and
 * applies the skin. refreshView uses those views, so it must run afterwards.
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

public class WechatSubscriptionHolder extends SweepViewHolder {

    private ImageView logo;
    private TextView name;
    private TextView publicNum;
    private TextView desc;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_wechat_subscription;
    }

    @Override
    protected void inflateView() {
        logo = view.findViewById(R.id.wechat_subscription_logo_iv);
        name = view.findViewById(R.id.wechat_subscription_name_tv);
        publicNum = view.findViewById(R.id.wechat_subscription_type_tv);
        desc = view.findViewById(R.id.wechat_subscription_desc_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            String logoStr = StringUtils2.getString(map.get("titleImgURL"));
            String titleStr = StringUtils2.getString(map.get("title"));
            // titleImgURL and title are both handed to loadAvatarByName, and the same title string
            // is then shown in the name view.
            GlideImageUtils.loadAvatarByName(context, logoStr, titleStr, logo);
            name.setText(titleStr);
            // Fixed prefixes meaning "Public account:" and "Intro:" are prepended whenever data is
            // present, so they appear even when the value itself is missing.
            publicNum.setText("公众号：" + StringUtils2.getString(map.get("publicNum")));
            desc.setText("介绍：" + StringUtils2.getString(map.get("recommend")));
        }
    }
}
