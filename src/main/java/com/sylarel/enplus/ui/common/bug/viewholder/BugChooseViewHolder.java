/*
 * Shows one name in a swipeable list row: inflateView finds the TextView in
 * item_bug_choose_layout, and refreshView fills it from a map and a position passed as the first
 * two model arguments.
 */
package com.sylarel.enplus.ui.common.bug.viewholder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class BugChooseViewHolder extends SweepViewHolder {
    private TextView nameTv;
    @Override
    protected int getResId() {
        return R.layout.item_bug_choose_layout;
    }

    @Override
    protected void inflateView() {
        nameTv = (TextView) view.findViewById(R.id.bug_choose_name);
    }

    @Override
    public void refreshView(Object... model) {
        // A null array or fewer than two arguments leaves the text unchanged; model[0] must be a
        // Map<String,String> and model[1] an Integer, or the casts throw.
        if(model != null && model.length > 1) {
            Map<String,String> nameMap = (Map<String, String>) model[0];
            int pos = (int) model[1];
            // Each entry overwrites the text, so with several entries the last one iterated is
            // shown; position 9991 shows the key, any other position shows the value, and null
            // becomes an empty string.
            for (String key : nameMap.keySet()) {
                if (pos == 9991) {
                    nameTv.setText(key != null ? key : "");
                } else {
                    nameTv.setText(nameMap.get(key) != null ? nameMap.get(key) : "");
                }
            }

        }


    }
}
