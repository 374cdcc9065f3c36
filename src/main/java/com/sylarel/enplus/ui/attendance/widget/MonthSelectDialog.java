/*
 * A bottom sheet dialog that offers the current month and the three months before it, with the
 * current month preselected. onCreate binds the views, places the window and builds the list. On
 * confirm, the adapter's selected month goes to the listener if one is set, and the dialog closes
 * either way.
 */
package com.sylarel.enplus.ui.attendance.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.attendance.adapter.MonthSelectAdapter;
import com.sylarel.enplus.ui.attendance.bean.MonthSelectBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description: 月份选择对话框
 */

public class MonthSelectDialog extends Dialog {
    @BindView(R.id.month_select_cancel_tv)
    TextView cancelTv;
    @BindView(R.id.month_select_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.month_select_rv)
    RecyclerView selectRv;

    private MonthSelectListener listener;

    public MonthSelectDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_month_select);
        ButterKnife.bind(this);
        setupWindow();
        initList();
    }

    private void setupWindow() {
        Window w = getWindow();
        w.setWindowAnimations(R.style.CommonDialogWindow);
        w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 在底部显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the full screen width so the sheet spans the bottom edge. Touching outside
        // the sheet closes it.
        lp.width = ScreenUtil2.getScreenWidth(); //设置对话框宽度
        w.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }



    private List<MonthSelectBean> monthList;
    private MonthSelectAdapter adapter;
    private void initList() {
        monthList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Steps back one month per pass, starting from today. Calendar.MONTH counts from 0, hence
        // the + 1, and Calendar.add carries into the year. Starting in January therefore gives
        // January, then December, November and October of the year before.
        for(int i = 0; i < 4; i++){
            MonthSelectBean month = new MonthSelectBean();
            month.setYear(c.get(Calendar.YEAR));
            month.setMonth(c.get(Calendar.MONTH) + 1);
            // Only the first entry, the current month, starts selected.
            if(i == 0) month.setSelect(true);
            monthList.add(month);
            c.add(Calendar.MONTH, -1);
        }

        adapter = new MonthSelectAdapter(getContext(), monthList);
        selectRv.setLayoutManager(new LinearLayoutManager(getContext()));
        selectRv.setAdapter(adapter);
    }

    @OnClick({R.id.month_select_cancel_tv, R.id.month_select_confirm_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.month_select_cancel_tv:
                dismiss();
                break;
            case R.id.month_select_confirm_tv:
                // The listener is read at click time, so it can be set before or after the dialog
                // is shown.
                if(listener != null && adapter.getSelectedMonth() != null){
                    listener.onMonthSelected(adapter.getSelectedMonth());
                }
                // Dismisses even when nothing is selected or no listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnMonthSelectListener(MonthSelectListener l){
        this.listener = l;
    }

    public interface MonthSelectListener{
        void onMonthSelected(MonthSelectBean monthSelect);
    }
}
