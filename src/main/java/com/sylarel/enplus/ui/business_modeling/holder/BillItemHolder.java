/*
 * Row holder for bill entries. It looks up three text views and, on refresh, fills them from
 * "barCode", "requserName" and "message". A non-null keyword is highlighted in all three, and an
 * editable row gets a delete action on the right.
 */
package com.sylarel.enplus.ui.business_modeling.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.Map;

public class BillItemHolder extends SweepViewHolder {

    private TextView idText, nameText, memoText;

    @Override
    protected int getResId() {
        // Its layout must hold the id, name and memo text views that inflateView looks up.
        return R.layout.item_model_releance_bill;
    }

    @Override
    protected void inflateView() {
        this.idText = (TextView) view.findViewById(R.id.model_releance_item_id_tv);
        this.nameText = (TextView) view.findViewById(R.id.model_releance_item_name_tv);
        this.memoText = (TextView) view.findViewById(R.id.model_releance_item_memo_tv);
    }

    @Override
    public void refreshView(Object... args) {
        // Reads the row map, the "true"/"false" edit flag and the keyword by position, so all
        // three must be passed once any argument is.
        if(args.length > 0){
            Map map = (Map) args[0];
            String isEdit = (String) args[1];
            String keyWord = (String) args[2];

            // With a keyword, each of the three fields is matched on its own, so a hit in the
            // message is highlighted even when the code and name do not match.
            if(keyWord != null){
                KeyboardUtil.highlightText(idText, keyWord, StringUtils2.toSafeString(map.get("barCode")));
                KeyboardUtil.highlightText(nameText, keyWord, StringUtils2.toSafeString(map.get("requserName")));
                KeyboardUtil.highlightText(memoText, keyWord, StringUtils2.toSafeString(map.get("message")));
            } else {
                idText.setText(StringUtils2.toSafeString(map.get("barCode")));
                nameText.setText(StringUtils2.toSafeString(map.get("requserName")));
                memoText.setText(StringUtils2.toSafeString(map.get("message")));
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
