/*
 * Row holder for base-data entries. It looks up two text views in its layout and, on each refresh,
 * shows the map's "code" and "name", highlighting them against the keyword when one is given. When
 * the row is editable, it adds a delete action on the right.
 */
package com.sylarel.enplus.ui.business_modeling.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

/**
 * 基础数据
 */

public class BasedataItemHolder extends SweepViewHolder  {


    private TextView idText, nameText;

    @Override
    protected int getResId() {
        // inflateView looks up its two text view ids in this layout.
        return R.layout.item_model_releance_basedata;
    }

    @Override
    protected void inflateView() {
        this.idText = (TextView) view.findViewById(R.id.model_releance_item_id_tv);
        this.nameText = (TextView) view.findViewById(R.id.model_releance_item_name_tv);
    }

    @Override
    public void refreshView(Object... args) {
        // Arguments are read by position (row map, edit flag, keyword), and index 1 and 2 are read
        // once any argument is given, so callers must pass all three.
        if(args.length > 0){
            Map map = (Map) args[0];
            String isEdit = (String) args[1];
            String keyWord = (String) args[2];

            // A null keyword sets plain text; a non-null keyword, even an empty one, goes through
            // KeyboardUtil.highlightText.
            if(keyWord != null){
                KeyboardUtil.highlightText(idText, keyWord, StringUtils2.toSafeString(map.get("code")));
                KeyboardUtil.highlightText(nameText, keyWord, StringUtils2.toSafeString(map.get("name")));
            } else {
                idText.setText(StringUtils2.toSafeString(map.get("code")));
                nameText.setText(StringUtils2.toSafeString(map.get("name")));
            }

            // Only an editable list gets the right-hand delete action.
            if(isEdit != null && "true".equals(isEdit)){
                ComEditAction action = new ComEditAction();
                action.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(action);
            }
        }
    }



}
