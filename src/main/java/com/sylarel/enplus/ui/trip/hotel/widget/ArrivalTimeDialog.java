/*
 * Bottom-anchored dialog that lists expected arrival times for arrivalDate: whole hours from a
 * start hour up to 23:59, then 1 to 6 o'clock on the next day. The constructor only stores the
 * date and the label chosen earlier; onCreate sets the content, the window and the list. Any item
 * whose label equals selectedHour is marked selected. The listener may be set before or after
 * onCreate: setListener gives it to an existing adapter, and buildTimeItems passes it on when the
 * adapter is made later.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.trip.hotel.adapter.ArrivalTimeAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.ArrivalTimeBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 预计到店时间选择
 */
public class ArrivalTimeDialog extends Dialog {

    @BindView(R.id.arrival_dialog_content_rv)
    RecyclerView contentRv;
    //当前选中的预计到店时间
    private String selectedHour;
    /**
     * The day whose hours are listed; it must not be null, because Calendar.setTime reads it.
     */
    private Date arrivalDate;
    private OnArrivalTimeSelectedListener selectionListener;
    private ArrivalTimeAdapter timeAdapter;

    private List<ArrivalTimeBean> timeItems;

    /**
     * Stores the listener and also gives it to the adapter if buildTimeItems has already made one.
     */
    public void setListener(OnArrivalTimeSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
        if (timeAdapter != null) {
            timeAdapter.setListener(selectionListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_arrival_time);
        // Must follow setContentView so contentRv can be found in that layout.
        ButterKnife.bind(this);

        setupWindow();
        buildTimeItems();
    }

    public ArrivalTimeDialog(Context context, Date arrivalDate, String selectedHour) {
        super(context, R.style.BaseDialog);
        this.arrivalDate = arrivalDate;
        this.selectedHour = selectedHour;
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);
    }

    private void buildTimeItems() {
        //开始时间，结束时间
        int start = 14, end = 24;

        //如果是当天，则从当前时间往后推，但是时间不能过14点
        if (DateUtils.isToday(arrivalDate)) {
            // Today's list starts one hour after the value returned by hourOfDay, but only if that
            // is at most 14: a value of 10 gives a start of 11, while 16 gives 17, so the start
            // stays 14.
            int hourOfDate = TripDateHelper.hourOfDay(arrivalDate) + 1;
            if (hourOfDate <= 14) {
                start = hourOfDate;
            }
        }

        timeItems = new LinkedList<>();

        //ArrivalTime.setTime:开始时间 format="yyyy-MM-dd HH:mm"
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(arrivalDate);
        calendar.set(Calendar.MINUTE, 0);

        // The end bound is inclusive: a start of 14 gives 11 items, 14:00 to 23:00 and then 23:59.
        for (int i = start; i <= end; i++) {
            ArrivalTimeBean item = new ArrivalTimeBean();
            // Slot 24 is shown as 23:59 and its minute is set to 59 so its time stays on the same
            // day.
            if (i == 24) {
                item.setHour("23:59");
                calendar.set(Calendar.MINUTE, 59);
            } else {
                item.setHour(i + ":00");
            }

            // An exact string match; labels have no leading zero, so a start of 9 gives "9:00",
            // not "09:00".
            if (item.getHour().equals(selectedHour)) {
                item.setSelected(true);
            }

            // Minutes were zeroed above (59 for the 23:59 slot), so each item's time is the arrival
            // day at this whole hour, e.g. hour 15 gives "… 15:00", and the last slot gives "… 23:59".
            calendar.set(Calendar.HOUR_OF_DAY, i == 24 ? 23 : i);
            item.setTime(DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm"));

            timeItems.add(item);
        }

        // The next-day items are labelled 次日1点 to 次日6点, with times from 01:00 to 06:00 on the day
        // after arrivalDate.
        calendar.setTime(DateUtils.nextDay(arrivalDate));
        calendar.set(Calendar.MINUTE, 0);
        for (int i = 1; i <= 6; i++) {
            ArrivalTimeBean item = new ArrivalTimeBean();
            item.setHour("次日" + i + "点");

            if (item.getHour().equals(selectedHour)) {
                item.setSelected(true);
            }

            calendar.set(Calendar.HOUR_OF_DAY, i);
            item.setTime(DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm"));

            timeItems.add(item);
        }

        // The adapter gets the listener here only if setListener ran before onCreate.
        timeAdapter = new ArrivalTimeAdapter(timeItems);
        if (selectionListener != null) {
            timeAdapter.setListener(selectionListener);
        }
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRv.setAdapter(timeAdapter);
    }

    /**
     * Called with the ArrivalTimeBean the user picks, carrying both its label and its full time
     * string.
     */
    public interface OnArrivalTimeSelectedListener {
        void onArrivalTimeSelected(ArrivalTimeBean arrivalTime);
    }
}
