/*
 * Renders one service bill in a swipeable row. inflateView caches the icon, name, number, time and
 * status views. refreshView fills them from a MainServiceBean, formats the creation time according
 * to how recent it is, and colors the status from the bill status code.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.MainServiceBean;

/**
 * 服务成本
 **/
public class ServiceViewHolder extends SweepViewHolder {
    ImageView avatarIv;
    TextView nameTv;
    TextView numberTv;
    TextView timeTv;
    TextView statusTv;

    @Override
    protected int getResId() {
        return R.layout.item_main_service_list;
    }

    @Override
    protected void inflateView() {
        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        nameTv = (TextView) view.findViewById(R.id.service_name);
        numberTv = (TextView) view.findViewById(R.id.service_number);
        timeTv = (TextView) view.findViewById(R.id.service_time);
        statusTv = (TextView) view.findViewById(R.id.service_status);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... bindObject) {
        if (bindObject != null && bindObject.length > 0) {
            MainServiceBean serviceBean = (MainServiceBean) bindObject[0];

            // The icon string is resolved to a mipmap id with the holder's own context, whereas
            // several other holders here use the session context.
            avatarIv.setImageResource(BitmapUtils2.getMipmapId(context,serviceBean.getIcon()));
            // The code goes through toStringOrEmpty before it is displayed.
            numberTv.setText(StringUtils2.toStringOrEmpty(serviceBean.getCode()));
            nameTv.setText(serviceBean.getTemplateName());

            String dateSting = serviceBean.getCreateTime();
            // Shows HH:mm for today, MM-dd for earlier this year and yyyy-MM-dd otherwise.
            if (DateUtils.isToday(dateSting)) {
                timeTv.setText(DateUtils.reformatDateAuto(dateSting, "HH:mm"));
            } else if (DateUtils.isThisYear(dateSting)) {
                timeTv.setText(DateUtils.reformatDateAuto(dateSting, "MM-dd"));
            } else {
                timeTv.setText(DateUtils.reformatDateAuto(dateSting, "yyyy-MM-dd"));
            }

            // The color is picked from the status code, while the label comes from the separate
            // status name field. Text and color match only when the bean's code and name describe
            // the same status.
            statusTv.setTextColor(context.getResources().getColor(StatusColorMapper.getStatusCodeColor(serviceBean.getBillStatus())));
            statusTv.setText(serviceBean.getBillStatusName());
        }
    }
}
