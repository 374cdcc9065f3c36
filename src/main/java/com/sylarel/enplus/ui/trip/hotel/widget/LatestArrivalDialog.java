/*
 * Builds the latest-arrival choices for a hotel check-in date and shows them in a single-select
 * dialog, then passes the tapped item to a listener. The constructor builds the items once, so
 * show reuses them. Each item has a display name, which is compared with the current selection,
 * and an id that holds the full date and time.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.content.Context;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * com.sylarel.enplus.ui.trip.hotel.widget
 * 选择最晚到店时间弹框
 *
 */

public class LatestArrivalDialog {

    private List<SelectBean> timeItems;
    private String selectedTime;
    private Date checkInDate;
    private Context context;

    private TimeSelectListener listener;
    private SelectWithTitleDialog dialog;


    public LatestArrivalDialog(Context context, Date checkInDate, String selectedTime) {
        this.context = context;
        this.checkInDate = checkInDate;
        this.selectedTime = selectedTime;
        buildTimeItems();
    }


    /**
     * For a same-day check-in the list starts one hour after the hour that
     * TripDateHelper.hourOfDay gives for checkInDate, capped at 14. For example, hour 9 gives
     * 10:00 through 23:00, then 23:59, then 次日1点 to 次日6点. Hour 20 still starts at 14:00.
     */
    private void buildTimeItems() {
        int startHour = 14;
        if (DateUtils.isToday(checkInDate)) {
            startHour = TripDateHelper.hourOfDay(checkInDate) + 1;
            if (startHour > 14) {
                startHour = 14;
            }
        }
        timeItems = new LinkedList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(checkInDate);
        cal.set(Calendar.MINUTE, 0);

        for (int hour = startHour; hour <= 24; hour++) {
            SelectBean bean = new SelectBean();
            // Slot 24 is shown as 23:59. Its id uses hour 23, through Math.min below, and minute
            // 59. Because this is the last pass of the loop, the minute 59 never reaches an
            // earlier id.
            if (hour == 24) {
                bean.setItemName("23:59");
                cal.set(Calendar.MINUTE, 59);
            } else {
                bean.setItemName(hour + ":00");
            }
            // Names are not zero-padded (for example 9:00), so selectedTime must match that exact
            // form for an item to be preselected.
            if (bean.getItemName().equals(selectedTime)) {
                bean.setSelected(true);
            }
            cal.set(Calendar.HOUR_OF_DAY, Math.min(hour, 23));
            bean.setId(DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd HH:mm"));
            timeItems.add(bean);
        }

        // The next-day entries take their date from DateUtils.nextDay, so their ids are the
        // following day at 01:00 through 06:00.
        cal.setTime(DateUtils.nextDay(checkInDate));
        cal.set(Calendar.MINUTE, 0);

        for (int hour = 1; hour <= 6; hour++) {
            SelectBean bean = new SelectBean();
            bean.setItemName("次日" + hour + "点");
            if (bean.getItemName().equals(selectedTime)) {
                bean.setSelected(true);
            }
            cal.set(Calendar.HOUR_OF_DAY, hour);
            bean.setId(DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd HH:mm"));
            timeItems.add(bean);
        }
    }

    public void show() {
        dialog = new SelectWithTitleDialog(context, "最晚到店", timeItems);
        dialog.setModel(0);
        dialog.setShortHeight(true);
        dialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
            @Override
            public void onSelectItemClickListener(int position) {
                // The position indexes timeItems directly, so this relies on the dialog showing
                // the items in list order.
                listener.onTimeSelected(timeItems.get(position));
            }
        });
        dialog.show();
    }


    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectListener {
        void onTimeSelected(SelectBean selectedBean);
    }

}
