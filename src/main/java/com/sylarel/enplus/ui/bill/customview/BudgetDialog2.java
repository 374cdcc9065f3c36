/*
 * Shows a budget notice dialog whose text is built from the percent and remaining strings given to
 * the constructor. The layout is inflated, skinned, sized and filled when the dialog is first
 * created.
 */
package com.sylarel.enplus.ui.bill.customview;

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

/**
 * 预算提示dialog
 */

public class BudgetDialog2 extends Dialog {
    private Context context;
    private TextView budgetView;
    private String percent;
    private String remaining;


    public BudgetDialog2(Context context, String percent, String remaining) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.percent = percent;
        this.remaining = remaining;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_budget, null);

        // Dividing by 5.0 keeps the fraction before truncation: a 1080-pixel screen gives 864.
        int width = (int) (ScreenUtil2.getScreenWidth() * 4 / 5.0);
        setContentView(layoutView, new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));

        SkinHelper.applySkinToViews(layoutView);
        budgetView = (TextView)layoutView.findViewById(R.id.budget_dialog_content_tv);
        // With percent "85" and remaining "200" this reads 预算已达85%，剩余200; neither value is
        // formatted here.
        budgetView.setText("预算已达"+percent+"%，剩余" + remaining);
    }

}
