/*
 * Shows one branch organisation from a Map: logo, name, registration status, legal person and
 * establishment time. The status text also picks its own colour. refreshView maps the status to a
 * colour resource name through StatusColorMapper, writes that name into the view's skin tag, and
 * re-applies the skin to that view alone.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**
 * 天眼查 分支机构的holder
 */

public class BranchOrgHolder extends SweepViewHolder {
    private ImageView logoImage;
    private TextView orgNameText,regStatusText,legalPersonNameText,establishTimeText;



    @Override
    protected int getResId() {
        return R.layout.item_tyc_branch_org;
    }

    @Override
    protected void inflateView() {
        logoImage = view.findViewById(R.id.branch_org_logo_iv);
        orgNameText = view.findViewById(R.id.branch_org_name_tv);
        regStatusText = view.findViewById(R.id.branch_org_status_tv);
        legalPersonNameText = view.findViewById(R.id.branch_org_info_tv1);
        establishTimeText = view.findViewById(R.id.branch_org_info_tv2);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... viewData) {
        if (viewData != null && viewData.length > 0){
            Map data = (Map) viewData[0];
            String name = StringUtils2.objToString(data.get("name"));
            // The logo URL and the name are both handed to GlideImageUtils.loadAvatarByName, so
            // the same name string drives both the title and the avatar call.
            GlideImageUtils.loadAvatarByName(context,StringUtils2.objToString(data.get("logo")),name,logoImage);
            orgNameText.setText(name);
            String status = FormatUtils.textOrDash(data.get("regStatus"));
            regStatusText.setText(status);
            // 按登记状态设置皮肤文字颜色
            regStatusText.setTag("skin:"+StatusColorMapper.getColorResName(StatusColorMapper.getStatusColor(status))+":textColor");
            // The skin is applied again after the tag changes, because the apply in inflateView
            // ran before this tag was set. This is what makes the colour named by the new tag take
            // effect.
            SkinHelper.applySkinToViews(regStatusText);
            legalPersonNameText.setText(FormatUtils.textOrDash(data.get("legalPersonName")));
            // The date is read under the key estiblishTime exactly as written; a differently
            // spelled key would return null.
            establishTimeText.setText(FormatUtils.formatDate(data.get("estiblishTime")));
        }
    }
}
