/*
 * A report filter row that pairs a title with an on/off switch and keeps the value to submit as a
 * string: "0" when on and "-1" when off. Only the switch's change listener writes submitValue, so
 * setValue depends on that listener to keep the value in step with the switch.
 */
package com.sylarel.enplus.ui.attendance.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;

/**
 * 开关控件
 *
 */

public class SwitchItemView extends LinearLayout{

    private TextView titleTv;
    private SwitchButton switchBtn;
    /**
     * Starts as "0" to match the switch being checked in initView, which happens before the
     * listener is attached.
     */
    private String submitValue = "0";
    private Context context;

    private ReportFilterItemBean filterBean;
    /**
     * 创建View时候调用的构造函数。
     */
    public SwitchItemView(Context context, ReportFilterItemBean filterBean) {
        super(context);
        this.context = context ;
        initView(filterBean);
    }

    /**
     * 初始化View
     */
    private void initView(ReportFilterItemBean filterBean) {
        // Inflates with this view as the parent, so the layout's views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.report_attendance_switch_view, this);

        titleTv = (TextView) view.findViewById(R.id.bill_field_key_txt);
        switchBtn = (SwitchButton) view.findViewById(R.id.process_btn_switch_btn);

        titleTv.setText(filterBean.getName());
        switchBtn.setChecked(true);

        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    submitValue = "0";
                }else{
                    submitValue = "-1";
                }
            }
        });
        SkinHelper.applySkinToViews(view);
    }

    /**
     * 显示View数据的时候使用
     */
    public void setValue(String value) {
        // Values other than "0" and "-1", null included, leave the switch as it is.
        if("0".equals(value)){
            switchBtn.setChecked(true);
        }else if("-1".equals(value)){
            switchBtn.setChecked(false);
        }
    }

    /**
     * 提交数据时候使用
     */
    public String getSubmitValue() {
        return submitValue;
    }
}
