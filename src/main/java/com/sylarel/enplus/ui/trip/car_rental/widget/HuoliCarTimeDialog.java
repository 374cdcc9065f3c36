/*
 * Shows a full-width dialog, anchored to the bottom of the screen, with a wheel of eight car-use
 * times and reports the one chosen. The times are either minutes after the flight lands or hours
 * before it departs. The caller sets the mode and the listener, then shows the dialog. onCreate
 * builds the list once from afterArrival, the wheel's selection events keep selectedIndex current,
 * and confirm turns that row into a one-based step for OnConfirmListener. Cancel, or a touch
 * outside, closes the dialog without any callback.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.LoopView;
import com.sylarel.enplus.ui.trip.car_rental.widget.loopview.OnItemSelectedListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述:
 * 用车时间选择器
 * 分显示 飞机抵达后/飞机出发前
 */

public class HuoliCarTimeDialog extends Dialog{

    @BindView(R.id.huoli_car_time_tool_bar_layout)
    LinearLayout toolBarLayout;
    @BindView(R.id.huoli_car_time_title_cancel_tv)
    TextView cancelTv;
    @BindView(R.id.huoli_car_time_title_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.huoli_car_time_title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.huoli_car_time_time_view)
    LoopView timeView;

    /**
     * Optional: when none is set, confirm only closes the dialog.
     */
    private OnConfirmListener confirmListener;
    // 是否是飞机抵达后的时间选择器
    private boolean afterArrival = true;
    // 当前选中项的下标
    private int selectedIndex = 0;

    public HuoliCarTimeDialog(@NonNull Context context) {
        super(context,R.style.BaseDialog);
    }

    /**
     * Set this before the first show. The title and items are built once in onCreate, but confirm
     * reads the current value, so a later change pairs the new mode with the old list.
     */
    public void setAfterArrival(boolean afterArrival) {
        this.afterArrival = afterArrival;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_huoli_car_time);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(toolBarLayout,cancelTv,confirmTv);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Together with the gravity set below, this stretches the window across the screen and
        // pins it to the bottom edge.
        attributes.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.setCanceledOnTouchOutside(true);
        initTimeItems();
    }

    private void initTimeItems(){
        List<String> list = new LinkedList<>();
        if(afterArrival){
            titleNameTv.setText("飞机抵达后");
            // Rows 0 to 7 read 15, 30 and so on up to 120 minutes. The else branch gives 1 to 8
            // hours instead.
            for (int i=1; i<=8; i++){
                list.add((i*15)+"分钟");
            }
        }else{
            titleNameTv.setText("飞机出发前");
            for (int i=1; i<=8; i++){
                list.add(i+"小时");
            }
        }
        timeView.setItems(list);
        timeView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Zero-based row. It stays 0 if the wheel never reports a selection.
                selectedIndex = index;
            }
        });
    }

    @OnClick({R.id.huoli_car_time_title_cancel_tv, R.id.huoli_car_time_title_confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.huoli_car_time_title_cancel_tv:
                dismiss();
                break;
            case R.id.huoli_car_time_title_confirm_tv:
                if(confirmListener!=null){
                    // Converts the row to the one-based step the listener expects. Row 3 gives 4,
                    // which means 60 minutes after arrival or 4 hours before departure.
                    confirmListener.onConfirm(afterArrival,selectedIndex+1);
                }
                dismiss();
                break;
        }
    }


    /**
     * 点击确认的回调，
     * afterArrival:true(用车飞机到达后),false(用车飞机出发前)
     * timeIndex:时间点，如果afterArrival==true,则表示分钟,时间计算公式为15*index分钟;如果afterArrival==false,则表示小时，时间计算公式为index小时
     */
    public interface OnConfirmListener {
        void onConfirm(boolean afterArrival, int timeIndex);
    }
}
