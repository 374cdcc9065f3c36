/*
 * Shows the name from a SelfSelectBean (data[0]) in a single-text row. inflateView finds the text
 * view and applies the skin once, and refreshView sets the name.
 */
package com.sylarel.enplus.ui.model.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.bean.SelfSelectBean;

public class SelfSelectViewHolder extends SweepViewHolder {

    private TextView nameText;
    @Override
    protected int getResId() {
        return R.layout.item_model_self_select;
    }

    @Override
    protected void inflateView() {
        nameText = view.findViewById(R.id.self_select_item_content_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // When no data is passed, the text is left as it was.
        if (data.length > 0){
            SelfSelectBean bean = (SelfSelectBean)data[0];
            nameText.setText(bean.getName());
        }
    }
}
