/*
 * Inflates a service list row, looks up its avatar, selection image and four text views, and
 * applies the skin to the row. refreshView is empty, so the row shows whatever the layout provides
 * unless other code in the package fills the package-private fields directly.
 */
package com.sylarel.enplus.ui.more.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

public class MyServiceViewHolder extends SweepViewHolder {
    /**
     * Every field except selectView is package-private, which lets classes in this package reach
     * them.
     */
    ImageView avatarView;
    TextView nameView;
    TextView numberView;
    TextView timeView;
    TextView statusView;
    private ImageView selectView;

    @Override
    protected int getResId() {
        return R.layout.item_my_service_list;
    }

    @Override
    protected void inflateView() {
        avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
        selectView = (ImageView) view.findViewById(R.id.item_select_img);
        nameView = (TextView) view.findViewById(R.id.service_name);
        numberView = (TextView) view.findViewById(R.id.service_number);
        timeView = (TextView) view.findViewById(R.id.service_time);
        statusView = (TextView) view.findViewById(R.id.service_status);
        SkinHelper.applySkinToViews(view);
    }

    /**
     * No params are read; a refresh leaves every view unchanged.
     */
    @Override
    public void refreshView(Object... params) {

    }
}
