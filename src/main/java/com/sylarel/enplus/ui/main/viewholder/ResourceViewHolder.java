/*
 * Renders one resource booking in a swipeable row. inflateView caches the icon, name, booked-time
 * and creation-time views. refreshView fills them from a ResourceBean and always uses the same
 * fixed icon.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.ResourceBean;

/**
 * 资源预订
 **/
public class ResourceViewHolder extends SweepViewHolder {
    ImageView avatarIv;
    TextView nameTv;
    TextView timeTv;
    TextView createTimeTv;

    @Override
    protected int getResId() {
        return R.layout.item_main_resource_list;
    }

    @Override
    protected void inflateView() {
        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        nameTv = (TextView) view.findViewById(R.id.resource_name_tv);
        timeTv = (TextView) view.findViewById(R.id.resource_time_tv);
        createTimeTv = (TextView) view.findViewById(R.id.resource_create_time_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... bindObject) {
        if (bindObject != null && bindObject.length > 0) {
            ResourceBean resourceBean = (ResourceBean) bindObject[0];
            // A null bean is skipped, which leaves the row's previous content in place.
            if (resourceBean != null) {
                avatarIv.setImageResource(R.mipmap.a14_big_1);
                nameTv.setText(resourceBean.getResoruceName());
                // The booked time arrives already formatted from getTimeDateHHmm, whereas the
                // creation time below is formatted here.
                timeTv.setText(resourceBean.getTimeDateHHmm());

                String dateSting = resourceBean.getCreateTime();
                // Shows HH:mm if created today, MM-dd if created this year and yyyy-MM-dd
                // otherwise. For example, a booking created in an earlier year shows its full
                // date.
                if (DateUtils.isToday(dateSting)) {
                    createTimeTv.setText(DateUtils.reformatDateAuto(dateSting, "HH:mm"));
                } else if (DateUtils.isThisYear(dateSting)) {
                    createTimeTv.setText(DateUtils.reformatDateAuto(dateSting, "MM-dd"));
                } else {
                    createTimeTv.setText(DateUtils.reformatDateAuto(dateSting, "yyyy-MM-dd"));
                }
            }
        }
    }
}
