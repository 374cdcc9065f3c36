/*
 * Shows a cancelable dialog of budget figures read from a string map. The constructor only stores
 * the context, type and map. onCreate calls initViews, which inflates the layout, finds the views
 * and then calls updateViews to fill one of two sections by type code. The map is read once, at
 * creation, so later changes to it are not shown.
 */
package com.sylarel.enplus.ui.model.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.Map;

/**
 * 预算弹框
 */

public class BudgetDialog2 extends Dialog {
    private TextView infoText1, infoText2, infoText3, infoText4, infoText5;
    private LinearLayout budgetInfoLayout1, budgetInfoLayout2;
    private Context context;
    private String type;//预算类型
    /**
     * Values are looked up under the keys targetName, standardValue, usedValue and availableValue,
     * and the type decides which keys are read.
     */
    private Map<String, String> infoMap;

    public BudgetDialog2(Context context, String type, Map<String, String> infoMap) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.type = type;
        this.infoMap = infoMap;
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_model_budget, null);
        // The width is four fifths of the screen, computed in floating point and then truncated,
        // so a 1080-pixel screen gives 864.
        int viewWidth = (int) (ScreenUtil2.getScreenWidth() * 4 / 5.0);
        setContentView(dialogView, new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        SkinHelper.applySkinToViews(dialogView);
        budgetInfoLayout1 = (LinearLayout) dialogView.findViewById(R.id.budget_info_layout1);
        budgetInfoLayout2 = (LinearLayout) dialogView.findViewById(R.id.budget_info_layout2);
        infoText1 = (TextView) dialogView.findViewById(R.id.budget_info_tv1);
        infoText2 = (TextView) dialogView.findViewById(R.id.budget_info_tv2);
        infoText3 = (TextView) dialogView.findViewById(R.id.budget_info_tv3);
        infoText4 = (TextView) dialogView.findViewById(R.id.budget_info_tv4);
        infoText5 = (TextView) dialogView.findViewById(R.id.budget_info_tv5);
        // This must run after every view is found, because updateViews uses the layouts and text
        // views directly.
        updateViews();
    }

    private void updateViews() {
        // With a null type or map nothing is filled, and this code makes neither section visible.
        if (type != null && infoMap != null) {
            // Types "1" and "5" show the second section: a label ending in a full-width colon,
            // then the standard value. Any other non-null type shows the first section with the
            // standard, used and available values.
            if ("1".equals(type) || "5".equals(type)) {
                budgetInfoLayout2.setVisibility(View.VISIBLE);
                infoText4.setText(StringUtils2.toSafeString(infoMap.get("targetName")) + "：");
                infoText5.setText(StringUtils2.toSafeString(infoMap.get("standardValue")));
            } else {
                budgetInfoLayout1.setVisibility(View.VISIBLE);
                infoText1.setText(StringUtils2.toSafeString(infoMap.get("standardValue")));//预算额度
                infoText2.setText(StringUtils2.toSafeString(infoMap.get("usedValue")));//已用预算
                infoText3.setText(StringUtils2.toSafeString(infoMap.get("availableValue")));//可用预算
            }
        }
    }

}
