/*
 * Binds one row of a relevance list whose row map carries barCode, requserName and message values.
 * refreshView shows those three texts and a fixed head icon. When multi-select is on, it shows a
 * check box that reports the row through the callback, and when editing is allowed it adds one
 * delete slide action. inflateView finds the views once, in the layout named by getResId.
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

public class RelevanceCommonViewHolder extends SlideViewHolder {


    private ImageView checkIcon;
    private ImageView headIcon;  //附加控件
    private TextView barCodeText;
    private TextView requesterText;

    private TextView messageText;
    private TextView fourthText;

    /**
     * Replaced on each refresh from args[3]; the click handler reads this field when tapped.
     */
    private ObjectResultCallback itemCallback;

    @Override
    protected int getResId() {
        return R.layout.relevance_common_item_layout;
    }

    @Override
    protected void inflateView() {
        checkIcon = (ImageView) view.findViewById(R.id.relevance_list_item_check_iv);
        headIcon = (ImageView) view.findViewById(R.id.relevance_list_item_head_iv);
        barCodeText = (TextView) view.findViewById(R.id.model_releance_item_tv1);
        requesterText = (TextView) view.findViewById(R.id.model_releance_item_tv2);
        messageText = (TextView) view.findViewById(R.id.model_releance_item_tv3);
        fourthText = (TextView) view.findViewById(R.id.model_releance_item_tv4);

    }

    @Override
    public void refreshView(Object... args) {
        // Expects the row map, two non-null Boolean flags (edit, then multi-select) and the
        // callback, in that order. A null flag fails on unboxing, and fewer than four arguments
        // fail on indexing.
        if(args!=null && args.length > 0){
            Map<String, Object> item = (Map<String, Object>) args[0];
            barCodeText.setText(StringUtils2.toStringSafe(item.get("barCode")));
            requesterText.setText(StringUtils2.toStringSafe(item.get("requserName")));
            messageText.setText(StringUtils2.toStringSafe(item.get("message")));

            //显示默认
            headIcon.setBackgroundResource(R.mipmap.icon_model_releance_bill_item);


            //判断是否支持编辑关联
            boolean isEdit = (Boolean) args[1];
            //判断是否支持多选
            boolean isMultiSelect = (Boolean) args[2];
            itemCallback = (ObjectResultCallback) args[3];
            //是 显示多选图标
            if(!isMultiSelect){
                checkIcon.setVisibility(View.GONE);
            }else{
                // Visibility is set in both branches, so a reused row that was hidden for
                // single-select becomes visible again.
                checkIcon.setVisibility(View.VISIBLE);
                checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemCallback.onResult(args[0]);
                    }
                });
                // Compared as a string: only the value "true" shows the selected image.
                if("true".equals(item.get("isSelect"))){
                    checkIcon.setBackgroundResource(R.mipmap.a00_04_duox2);
                }else{
                    checkIcon.setBackgroundResource(R.mipmap.a00_04_duox1);
                }
            }


            //可以编辑关联的启用右侧编辑操作
            if(isEdit){
                // One right-side slot, with a delete action appended to the inherited action list.
                rightType = SlideType.RIGHT_ONE;
                ComEditAction editAction = new ComEditAction();
                editAction.setAction(ComEditAction.DELETE);
                rightOperaAction.add(editAction);
            }



        }
    }


}
