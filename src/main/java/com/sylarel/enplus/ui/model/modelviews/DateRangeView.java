/*
 * Lets the user pick a start and an end date for one condition bean, each shown as text in a
 * format set by dateType. Tapping a side records it in pickSide and opens a DateScrollerDialog.
 * The picker's bounds keep the start from passing a chosen end and the end from preceding a chosen
 * start. The dialog callback writes the formatted choice to the side that pickSide still names.
 * getConditionBean copies both the submitted value and the display text into the bean. setDataType
 * should be called before any date is shown, because parsing and formatting both follow its
 * format.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;

public class DateRangeView extends LinearLayout implements View.OnClickListener,ConditionView{
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView startKeyTv;
    private TextView startValueTv;
    private TextView endKeyTv;
    private TextView endValueTv;
    private BaseActivity activity;
    private ModelSearchConditionBean conditionBean;
    private View bottomLine;
    /**
     * 选择类型:start/end
     */
    private String pickSide = "start";

    /**
     * 100年
     */
    private static final long pastRangeMillis = 3153600000000L;
    /**
     * 20年
     */
    private static final long futureRangeMillis = 630720000000L;

    /**
     * When null, getDateFormat and the picker type fall back to the plain year-month-day form.
     */
    private DateType dateType;

    @Override
    public ModelSearchConditionBean getConditionBean() {
        // A getter with side effects: each call overwrites the bean's value and value text from
        // the current display.
        conditionBean.setValue(getValue());
        conditionBean.setValueText(getValueText());
        return conditionBean;
    }

    public DateRangeView(BaseActivity activity,
                         @NonNull ModelSearchConditionBean conditionBean) {
        super(activity);
        this.activity = activity;
        this.conditionBean = conditionBean;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(activity).inflate(R.layout.view_model_date_range,this);
        startLayout = (LinearLayout) root.findViewById(R.id.model_date_range_start_layout);
        endLayout = (LinearLayout) root.findViewById(R.id.model_date_range_end_layout);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        startKeyTv = (TextView) root.findViewById(R.id.model_date_range_start_key_tv);
        startValueTv = (TextView) root.findViewById(R.id.model_date_range_start_value_tv);
        endKeyTv = (TextView) root.findViewById(R.id.model_date_range_end_key_tv);
        endValueTv = (TextView) root.findViewById(R.id.model_date_range_end_value_tv);
        bottomLine = root.findViewById(R.id.model_date_range_bottom_line_view);

        startKeyTv.setText("起始" + conditionBean.getFieldName());
        endKeyTv.setText("结束" + conditionBean.getFieldName());

        SkinHelper.applySkinToViews(root);
    }

    /**
     * Values without a comma are ignored; split with -1 keeps a trailing empty part, so "X," sets
     * start "X" and an empty end.
     */
    public void setDefaultValue(String value){
        if(value!=null&&value.contains(",")){
            String[] vals = value.split(",", -1);
            startValueTv.setText(vals[0]);
            endValueTv.setText(vals[1]);
        }
    }

    public void setDataType(DateType type){
        this.dateType = type;
    }

    public void hideBottomLine(){
        bottomLine.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.model_date_range_start_layout:
                pickSide = "start";
                showDatePicker();
                break;
            case R.id.model_date_range_end_layout:
                pickSide = "end";
                showDatePicker();
                break;
        }
    }

    public void showDatePicker() {
        long selected;
        long min;
        long max;
        // Start side: the initial time is the shown start or now, min is now minus 100 years, and
        // max is the chosen end or now plus 20 years.
        if ("start".equals(pickSide)) { //选择的是开始时间
            if ("".equals(startValueTv.getText().toString())) {//初始化已选时间为本地当前时间
                selected = System.currentTimeMillis();
            } else {
                selected = DateUtils.parseDate(startValueTv.getText().toString(), getDateFormat()).getTime();
            }

            min = System.currentTimeMillis() - pastRangeMillis;

            if ("".equals(endValueTv.getText().toString())) {//如果结束时间没选择，默认最大值为本地当前时间后20年
                max = System.currentTimeMillis() + futureRangeMillis;
            } else {
                max = DateUtils.parseDate(endValueTv.getText().toString(), getDateFormat()).getTime();
            }
        } else {
            if ("".equals(endValueTv.getText().toString())) {//初始化已选时间为本地当前时间
                selected = System.currentTimeMillis();
            } else {
                selected = DateUtils.parseDate(endValueTv.getText().toString(), getDateFormat()).getTime();
            }

            if ("".equals(startValueTv.getText().toString())) {//如果开始时间没选择，默认最小值为当前本地时间前100年
                min = System.currentTimeMillis() - pastRangeMillis;
            } else {
                min = DateUtils.parseDate(startValueTv.getText().toString(), getDateFormat()).getTime();
            }
            max = System.currentTimeMillis() + futureRangeMillis;
        }

        // The type set here is a placeholder that the dateType branch below always replaces.
        DateScrollerDialog.Builder builder = new DateScrollerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setMinMilliseconds(min)
                .setMaxMilliseconds(max)
                .setCurMilliseconds(selected)
                .setCallback(new DateSetCallback());

        // YYYYMM gives year-month wheels, YYYYMMDDHHMM and YYYYMMDDHH add a year in the title, and
        // any other or null type gives year-month-day.
        if (dateType == DateType.YYYYMM) {
            builder.setType(Type.YEAR_MONTH);
        } else if (dateType == DateType.YYYYMMDDHHMM) {
            builder.setType(Type.MONTH_DAY_HOUR_MIN).setDisplayTitleYear(true);
        } else if (dateType == DateType.YYYYMMDDHH) {
            builder.setType(Type.YEAR_MONTH_DAY_HOUR).setDisplayTitleYear(true);
        } else {
            builder.setType(Type.YEAR_MONTH_DAY);
        }

        DateScrollerDialog dialog = builder.build();
        // The dialog is new on each call, so this check normally passes; the tag names the
        // fragment in the activity's fragment manager.
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), "year_month_day");
        }
    }

    class DateSetCallback implements OnDateSetListener{
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            // Formats with the same pattern that showDatePicker uses to parse, so the text can be
            // read back on the next open.
            String selectedDateStr = DateUtils.formatMillis(millseconds, getDateFormat());
            if ("start".equals(pickSide)) {
                startValueTv.setText(selectedDateStr);
            } else {
                endValueTv.setText(selectedDateStr);
            }
        }
    }

    @Override
    public String getValue() {
        String startTimeStr = startValueTv.getText().toString();
        String endTimeStr = endValueTv.getText().toString();
        // Both sides are required; one empty side makes the whole value empty.
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
            return "";
        }
        StringBuffer value = new StringBuffer();
        // Converts each side from the display pattern into "yyyy-MM-dd HH:mm:ss" and joins them
        // with a comma; for example YYYYMM text is parsed as "yyyy-MM" before reformatting.
        value.append(startTimeStr != null ? DateUtils.reformatDate(startTimeStr, getDateFormat(), "yyyy-MM-dd HH:mm:ss") : "");
        value.append(",");
        value.append(endTimeStr != null ? DateUtils.reformatDate(endTimeStr, getDateFormat(), "yyyy-MM-dd HH:mm:ss") : "");
        return value.toString();
    }

    /**
     * 根据dateType来获取日期格式
     *
     * @return
     */
    public String getDateFormat() {
        // These patterns must match the picker types chosen in showDatePicker for the same
        // dateType.
        String dateFormat = "";
        if (dateType == DateType.YYYYMMDDHHMM) {
            dateFormat = "yyyy-MM-dd HH:mm";
        } else if (dateType == DateType.YYYYMM) {
            dateFormat = "yyyy-MM";
        } else if (dateType == DateType.YYYYMMDDHH) {
            dateFormat = "yyyy-MM-dd HH";
        } else {
            dateFormat = "yyyy-MM-dd";
        }
        return dateFormat;
    }

    /**
     * Same empty rule as getValue, but returns the displayed texts unconverted.
     */
    public String getValueText() {
        String startTimeStr = startValueTv.getText().toString();
        String endTimeStr = endValueTv.getText().toString();
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
            return "";
        }
        StringBuffer value = new StringBuffer();
        value.append(startTimeStr);
        value.append(",");
        value.append(endTimeStr);
        return value.toString();
    }

}
