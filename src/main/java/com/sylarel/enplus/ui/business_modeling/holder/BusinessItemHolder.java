/*
 * Row holder for business entries whose content depends on an optional third refresh argument,
 * read as refId. A refId of "002" shows a person: name, joined department names and mobile number.
 * Any other non-null refId shows the name and code with the id line hidden, and a null refId uses
 * the bill fields. Editable rows get a delete action, and other rows have their actions cleared.
 */
package com.sylarel.enplus.ui.business_modeling.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessItemHolder extends SweepViewHolder{

    private TextView idText, nameText, memoText;
    private ImageView iconImage;

    @Override
    protected int getResId() {
        return R.layout.item_model_releance_business;
    }

    @Override
    protected void inflateView() {
        this.idText = (TextView) view.findViewById(R.id.model_releance_item_id_tv);
        this.nameText = (TextView) view.findViewById(R.id.model_releance_item_name_tv);
        this.memoText = (TextView) view.findViewById(R.id.model_releance_item_memo_tv);
        this.iconImage = (ImageView) view.findViewById(R.id.model_releance_item_name_icon);
    }

    @Override
    public void refreshView(Object... args) {
        if(args.length > 0){
            Map map = (Map) args[0];
            String isEdit = (String) args[1];
            String refId = null;
            // Unlike the other holders, this one accepts two arguments and then treats refId as
            // null.
            if(args.length > 2)refId = (String) args[2];
            // Made visible first because a recycled row may have been hidden by the non-person
            // branch.
            idText.setVisibility(View.VISIBLE);

            if(refId != null){
                if("002".equals(refId)){ //人员
                    nameText.setText(StringUtils2.toSafeString(map.get("name")));
                    Object deptObj = map.get("dept");
                    String dept = "";
                    // A list of department maps is joined by name: [{name:Sales},{name:Ops}] gives
                    // "Sales,Ops".
                    if(deptObj instanceof ArrayList){
                        List<Map<String, String>> deptInfo = (List<Map<String, String>>) deptObj;
                        StringBuilder strDept = new StringBuilder();
                        for(Map<String, String> deptMap : deptInfo){
                            if(!"".equals(strDept.toString())){
                                strDept.append(",");
                            }
                            strDept.append(deptMap.get("name"));
                        }
                        dept = strDept.toString();
                    }else{
                        // Any other department value, null or a single string included, goes
                        // through toSafeString.
                        dept = StringUtils2.toSafeString(deptObj);
                    }
                    idText.setText(dept);
                    memoText.setText(StringUtils2.toSafeString(map.get("mobileNo")));
                } else {
                    nameText.setText(StringUtils2.toSafeString(map.get("name")));
                    memoText.setText(StringUtils2.toSafeString(map.get("code")));
                    // Rows other than person rows show only the name and the code, so the id line
                    // is removed from the layout.
                    idText.setVisibility(View.GONE);
                }
                // The icon is set only when refId is non-null; rows with a null refId keep
                // whatever the layout or an earlier binding left.
                iconImage.setBackgroundResource(R.mipmap.model_basedataview_item_icon);

            } else {
                idText.setText(StringUtils2.toSafeString(map.get("barCode")));
                nameText.setText(StringUtils2.toSafeString(map.get("requserName")));
                memoText.setText(StringUtils2.toSafeString(map.get("message")));
            }

            if(isEdit != null && "true".equals(isEdit)){
                ComEditAction action = new ComEditAction();
                action.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(action);
            } else {
                // Clearing here means a recycled row that was editable loses its delete action
                // once it is filled as read-only.
                sweepView.clearAction();
            }
        }
    }
}
