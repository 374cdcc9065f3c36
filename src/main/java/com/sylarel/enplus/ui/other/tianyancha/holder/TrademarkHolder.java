/*
 * Binds a trademark row from the Map in data[0]: an image loaded by name and URL, then the mark
 * name, registration number, application date, international class, status and category.
 * inflateView finds the seven views in the inherited view and applies the skin. refreshView needs
 * them bound and fills them in one pass.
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

public class TrademarkHolder extends SweepViewHolder {

    private ImageView logo;
    private TextView name;
    private TextView regNo;
    private TextView appDate;
    private TextView intCls;
    private TextView status;
    private TextView category;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_trademark_info;
    }

    @Override
    protected void inflateView() {
        logo = view.findViewById(R.id.trademark_info_logo_iv);
        name = view.findViewById(R.id.trademark_info_name_tv);
        regNo = view.findViewById(R.id.trademark_info_info_tv1);
        appDate = view.findViewById(R.id.trademark_info_info_tv2);
        intCls = view.findViewById(R.id.trademark_info_info_tv3);
        status = view.findViewById(R.id.trademark_info_info_tv4);
        category = view.findViewById(R.id.trademark_info_info_tv5);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // With null or empty data neither the image nor any text is set.
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            String nameStr = StringUtils2.getString(map.get("tmName"));
            String bannerUrl = StringUtils2.getString(map.get("tmPic"));
            // The tmPic URL and the mark name are both passed, together with the inherited
            // context, to GlideImageUtils.loadAvatarByName.
            GlideImageUtils.loadAvatarByName(context,bannerUrl, nameStr, logo);
            name.setText(nameStr);
            regNo.setText(FormatUtils.textOrDash(map.get("regNo")));
            // appDate is the only field sent through FormatUtils.formatDate; intCls, status and
            // category use textOrDash, as regNo does.
            appDate.setText(FormatUtils.formatDate(map.get("appDate")));
            intCls.setText(FormatUtils.textOrDash(map.get("intCls")));
            status.setText(FormatUtils.textOrDash(map.get("status")));
            category.setText(FormatUtils.textOrDash(map.get("category")));
        }
    }
}
