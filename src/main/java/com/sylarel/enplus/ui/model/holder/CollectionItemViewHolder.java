/*
 * Binds one saved-collection row in a swipeable list, showing its icon, its name and its creation
 * day, and adds a right-swipe delete action when the caller passes version 2.
 */
package com.sylarel.enplus.ui.model.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.CollectionBean;

public class CollectionItemViewHolder extends SweepViewHolder {

    private ImageView iconImage;
    private TextView nameText;
    private TextView dateText;


    @Override
    protected int getResId() {
        return R.layout.item_collection;
    }

    @Override
    protected void inflateView() {
        iconImage = (ImageView) view.findViewById(R.id.collect_item_icon_iv);
        nameText = (TextView) view.findViewById(R.id.collect_item_name_tv);
        dateText = (TextView) view.findViewById(R.id.collect_item_date_tv);
        // Applies the current skin to the whole inflated row once, after its child views are
        // found, so each later refresh only has to set content.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        //data<0:CollectionBean,1:version>
        if (data.length > 0) {
            // refreshView expects a CollectionBean in data[0] and an int version in data[1], which
            // is unboxed on the next line.
            CollectionBean collection = (CollectionBean) data[0];
            int verison = (int) data[1];
            iconImage.setImageResource(collection.getIconResourceId());
            nameText.setText(collection.getName());
            // createTime is parsed with its full time of day and then printed with only year,
            // month and day, so the hour, minute and second are dropped from the row.
            dateText.setText(DateUtils.formatDate(DateUtils.parseDate(collection.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
            // Only version 2 adds the right swipe DELETE action; for any other version no action is
            // added here.
            if (verison == 2) {
                ComEditAction editAction = new ComEditAction();
                editAction.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(editAction);
            }


        }
    }
}
