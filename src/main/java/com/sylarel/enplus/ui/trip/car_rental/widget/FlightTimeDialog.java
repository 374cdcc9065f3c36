/*
 * Lets the user pick a flight departure date from today and the next two days, in a dialog
 * anchored to the bottom of the screen. onCreate binds the views, sets the window to full screen
 * width and fills a RecyclerView through FlightTimeAdapter with three entries, with today
 * preselected. The confirm button and an item selection in the adapter both read the adapter's
 * selected entry, hand it to the listener and close. If no entry is selected, a toast appears and
 * the dialog stays open.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.trip.car_rental.adapter.FlightTimeAdapter;
import com.sylarel.enplus.ui.trip.car_rental.bean.FlightTimeBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlightTimeDialog extends Dialog implements FlightTimeAdapter.OnItemSelectedListener {

    /**
     * Optional, but while it is null, neither confirm nor item taps do anything and the dialog
     * stays open.
     */
    private OnFlightTimeSelectedListener listener;
    /**
     * Created in setupList during onCreate. The click handlers rely on it being set by then.
     */
    private FlightTimeAdapter adapter;

    @BindView(R.id.flight_dialog_content_rv)
    RecyclerView contentRv;
    @BindView(R.id.flight_time_dialog_layout)
    LinearLayout mainLayout;

    public void setOnFlightTimeSelectedListener(OnFlightTimeSelectedListener listener) {
        this.listener = listener;
    }

    public FlightTimeDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flight_time);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(mainLayout);

        // setupList comes after bind because it needs contentRv.
        setupWindow();
        setupList();
    }

    private void setupWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.CommonDialogWindow);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtil2.getScreenWidth();
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void setupList() {
        // Holds exactly three entries: today, then each next day derived from the one before. Only
        // the first starts selected, so an immediate confirm returns today.
        List<FlightTimeBean> list = new ArrayList<>(3);
        FlightTimeBean flightTimeBean = new FlightTimeBean();
        Date now = DateUtils.now();
        flightTimeBean.setSelected(true);
        flightTimeBean.setTime(now);
        // Today's caption ends with a fixed word for today instead of the weekday name the other
        // two use.
        flightTimeBean.setTimeStr(DateUtils.formatDate(now, "MM月dd日") + " 今天");
        list.add(flightTimeBean);

        FlightTimeBean flightTimeBean2 = new FlightTimeBean();
        Date next = DateUtils.nextDay(now);
        flightTimeBean2.setSelected(false);
        flightTimeBean2.setTime(next);
        flightTimeBean2.setTimeStr(DateUtils.formatDate(next, "MM月dd日") + " " + DateUtils.weekdayName(next));
        list.add(flightTimeBean2);

        FlightTimeBean flightTimeBean3 = new FlightTimeBean();
        Date third = DateUtils.nextDay(next);
        flightTimeBean3.setSelected(false);
        flightTimeBean3.setTime(third);
        flightTimeBean3.setTimeStr(DateUtils.formatDate(third, "MM月dd日") + " " + DateUtils.weekdayName(third));
        list.add(flightTimeBean3);

        adapter = new FlightTimeAdapter(getContext(), list);
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRv.setAdapter(adapter);
        // Item selections call back into onItemSelected, which commits the choice at once.
        adapter.setOnItemSelectedListener(this);
    }

    @OnClick({R.id.flight_time_dialog_cancel_tv, R.id.flight_time_dialog_confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flight_time_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.flight_time_dialog_confirm_tv:
                if(listener != null) {
                    // If the adapter has no selection, a prompt toast is shown and the dialog
                    // stays open for another choice.
                    FlightTimeBean selected = adapter.getSelectedItem();
                    if(selected == null) {
                        ToastUtils.showToast("请选择航班起飞日期");
                        // This break leaves the switch, which skips both the listener call and the
                        // dismiss.
                        break;
                    }
                    listener.onFlightTimeChosen(selected);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemSelected() {
        if(listener != null) {
            FlightTimeBean selected = adapter.getSelectedItem();
            if(selected == null) {
                ToastUtils.showToast("请选择航班起飞日期");
                return;
            }
            listener.onFlightTimeChosen(selected);
            dismiss();
        }
    }

    public interface OnFlightTimeSelectedListener {
        void onFlightTimeChosen(FlightTimeBean timeBean);
    }
}
