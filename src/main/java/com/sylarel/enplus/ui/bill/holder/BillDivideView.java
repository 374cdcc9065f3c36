/*
 * Draws a section divider in a bill's detail with an optional title and description, each hidden
 * when empty. initView records both texts' gravity from the layout so that setGravity can return
 * to it later. setTexts and setGravity can be called in any order after construction.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

/**
 * 单据明细分割线
 */
public class BillDivideView extends LinearLayout {

    private Context context;
    private TextView titleTxt;
    private TextView descTxt;
    private int titleGravity;
    private int descGravity;

    public BillDivideView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bill_divide, this);
        titleTxt = (TextView) findViewById(R.id.bill_divide_title_tv);
        descTxt = (TextView) findViewById(R.id.bill_divide_desc_tv);
        // Read before any setGravity call, so these hold the layout's own gravity that type "000"
        // restores.
        titleGravity = titleTxt.getGravity();
        descGravity = descTxt.getGravity();
        SkinHelper.applySkinToViews(view);
    }

    /**
     * 给两个String类型的值赋值
     * @param title
     * @param desc
     */
    public void setTexts(String title, String desc) {
        // Empty text hides the view; non-empty text sets it back to VISIBLE, so a reused view
        // shows again.
        if(title != null && !"".equals(title)) {
            titleTxt.setText(title);
            titleTxt.setVisibility(VISIBLE);
        }else {
            titleTxt.setVisibility(GONE);
        }

        if(desc != null && !"".equals(desc)) {
            descTxt.setText(desc);
            descTxt.setVisibility(VISIBLE);
        }else {
            descTxt.setVisibility(GONE);
        }
    }

    /**
     * 设置分割线展示方式
     * @param type
     */
    public void setGravity(String type) {
        // A null type, or views not yet found, leaves the gravity unchanged.
        if(titleTxt != null && descTxt != null && type != null) {
            switch (type) {
                // "000" restores the layout's gravity.
                case "000":// 居左
                    titleTxt.setGravity(titleGravity);
                    descTxt.setGravity(descGravity);
                    break;
                case "001":// 居中
                    titleTxt.setGravity(Gravity.CENTER);
                    descTxt.setGravity(Gravity.CENTER);
                    break;
                case "002":// 居右
                // "002" and every other unlisted non-null value align both texts to the right.
                default:
                    titleTxt.setGravity(Gravity.RIGHT);
                    descTxt.setGravity(Gravity.RIGHT);
                    break;
            }
        }
    }

}
