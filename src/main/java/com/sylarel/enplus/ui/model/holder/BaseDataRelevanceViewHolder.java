/*
 * Binds one row of a base-data relevance picker list. refreshView reads the row map and flags from
 * its arguments, fills the code and name texts, and sets a fixed head icon. When multi-select is
 * on, it shows a check box that reports the row through the callback, and when editing is allowed
 * it adds one delete slide action. getResId supplies the layout, and inflateView looks up the
 * views that refreshView then fills.
 */
package com.sylarel.enplus.ui.model.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.main.model.SlideType;
import com.sylarel.enplus.ui.model.listener.ObjectResultCallback;

import java.util.Map;

/**
 * 类描述：模块基础数据选择列表
 */

public class BaseDataRelevanceViewHolder extends SlideViewHolder {

    private ImageView checkIcon;
    private ImageView headIcon;  //附加控件
    private TextView codeText;
    private TextView nameText;
    private TextView thirdText;
    private TextView fourthText;

    /**
     * Set on each refresh from args[3]; the check box click handler reads this field at click
     * time, so it reports through the callback of the latest bind.
     */
    private ObjectResultCallback itemCallback;

    @Override
    protected int getResId() {
        return R.layout.item_model_basedata_ds;
    }

    @Override
    protected void inflateView() {
        checkIcon = view.findViewById(R.id.relevance_list_item_check_iv);
        headIcon =  view.findViewById(R.id.relevance_list_item_head_iv);
        codeText =  view.findViewById(R.id.model_releance_item_tv1);
        nameText =  view.findViewById(R.id.model_releance_item_tv2);
        thirdText =  view.findViewById(R.id.model_releance_item_tv3);
        fourthText =  view.findViewById(R.id.model_releance_item_tv4);

    }

    @Override
    public void refreshView(Object... args) {
        // Expects args[0] as the row map, args[1] and args[2] as non-null Booleans, and args[3] as
        // the callback. The boolean casts unbox, so a null flag throws NullPointerException, and
        // fewer than four arguments throws ArrayIndexOutOfBoundsException.
        if(args!=null && args.length > 0){
            Map<String, Object> item = (Map<String, Object>) args[0];
            codeText.setText(StringUtils2.toStringSafe(item.get("code")));
            nameText.setText(StringUtils2.toStringSafe(item.get("name")));

            headIcon.setBackgroundResource(R.mipmap.icon_model_releance_bill_item);


            //判断是否支持编辑关联
            boolean isEdit = (boolean) args[1];
            //判断是否支持多选
            boolean isMultiSelect = (boolean) args[2];
            itemCallback = (ObjectResultCallback) args[3];
            //是 显示多选图标
            if(!isMultiSelect){
                checkIcon.setVisibility(View.GONE);
            }else{
                checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemCallback.onResult(args[0]);
                    }
                });
                // Only the exact string "true" under isSelect shows the selected image; a Boolean
                // true or any other value shows the unselected one.
                if("true".equals(item.get("isSelect"))){
                    checkIcon.setBackgroundResource(R.mipmap.a00_04_duox2);
                }else{
                    checkIcon.setBackgroundResource(R.mipmap.a00_04_duox1);
                }
            }


            //可以编辑关联的启用右侧编辑操作
            if(isEdit){
                // Marks the row as having one right-side slide slot and appends a delete action to
                // the inherited action list.
                rightType = SlideType.RIGHT_ONE;
                ComEditAction editAction = new ComEditAction();
                editAction.setAction(ComEditAction.DELETE);
                rightOperaAction.add(editAction);
            }

        }
    }


}
