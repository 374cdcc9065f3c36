/*
 * Shows one date field, or a start/end pair, as label-and-value rows, and lets the user pick dates
 * in a scroll-wheel dialog. setData must run first: it stores the options and fragment manager,
 * sets labels and hints, and parses the default value into startDate and endDate. A tap records
 * the tapped side in clickType, showDateDialog opens the dialog bounded by the other side's date,
 * and DateSetHandler writes the pick back to that side. The value getters read the Date fields,
 * while checkViewData reads the shown text.
 */
package com.sylarel.enplus.ui.common.customview.dateview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.model.bean.CheckInfo;

import java.util.Date;

public class DateView extends LinearLayout implements View.OnClickListener{

    @BindView(R.id.model_date_start_key_txt)
    TextView startKeyTxt;
    @BindView(R.id.model_date_start_value_txt)
    TextView startValueTxt;
    @BindView(R.id.model_date_start_tag_img)
    ImageView startTagImg;
    @BindView(R.id.model_date_start_layout)
    LinearLayout startLayout;
    @BindView(R.id.model_date_start_line)
    View startLine;

    @BindView(R.id.model_date_end_key_txt)
    TextView endKeyTxt;
    @BindView(R.id.model_date_end_value_txt)
    TextView endValueTxt;
    @BindView(R.id.model_date_end_tag_img)
    ImageView endTagImg;
    @BindView(R.id.model_date_end_line)
    View endLine;
    @BindView(R.id.model_date_end_layout)
    LinearLayout endLayout;

    private DateViewOptions options;
    /**
     * Names the side the dialog edits, "start" or "end". onClick sets it, and both showDateDialog
     * and DateSetHandler read it. Calling showDateDialog directly edits the side last tapped,
     * which is start at first.
     */
    private String clickType = "start";
    /**
     * A null date means nothing is chosen on that side. These fields, not the text views, feed
     * getValue and the getters.
     */
    private Date startDate;
    private Date endDate;
    private FragmentManager fragmentManager;

    /**
     * About 100 years in milliseconds, counting 365-day years: 3,153,600,000,000 ms. The 100L
     * keeps the product in long arithmetic, since as an int it would overflow.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000;
    /**
     * Twenty years counted the same way, 630,720,000,000 ms. It is the default upper bound of the
     * dialog.
     */
    private static final long MAX_YEARS = 20L * 365 * 24 * 60 * 60 * 1000;

    public DateView(Context context){
        super(context);
        View rootView = LayoutInflater.from(context).inflate(getResourcesId(), this);
        SkinHelper.applySkinToViews(rootView);
        ButterKnife.bind(this, rootView);
    }

    private int getResourcesId(){
        return R.layout.view_date_layout;
    }

    /**
     * Call this before any tap or getter that uses options, because onClick, getDateFormat and
     * showDateDialog use options with no null check.
     */
    public void setData(DateViewOptions options, FragmentManager fragmentManager){
        this.options = options;
        this.fragmentManager = fragmentManager;
        // Without isRight the arrow images are hidden and onClick ignores taps, so the field only
        // displays.
        if (!options.isRight()){
            startTagImg.setVisibility(GONE);
            endTagImg.setVisibility(GONE);
        }

        setViewValue(options.getDefualtValue());
    }


    /**
     * In range mode the default value must not be null, because contains is called on it.
     */
    private void setViewValue(String defualtValue){
        if (options.isDateRange()){
            endLayout.setVisibility(VISIBLE);
            startKeyTxt.setText(options.getStartKeyName());
            endKeyTxt.setText(options.getEndKeyName());
            startValueTxt.setHint(options.getStartHint());
            endValueTxt.setHint(options.getEndHint());
            endLine.setVisibility(GONE);
        }else {
            startKeyTxt.setText(options.getStartKeyName());
            startValueTxt.setHint(options.getStartHint());
            endLayout.setVisibility(GONE);
            startLine.setVisibility(GONE);
        }

        if (options.isDateRange()){
            if (defualtValue.contains(",")){
                // The -1 limit keeps trailing empty parts. "2020-01-01," gives two parts, the
                // second empty, so only the start is loaded; without the limit the split would
                // give one part and nothing would load. An empty side is skipped and its date
                // stays null.
                String values[] = defualtValue.split(",", -1);
                if (values.length > 1){
                    if (!"".equals(values[0])){
                        startDate = DateUtils.parseDateOrNull(values[0], getDateFormat());
                        startValueTxt.setText(DateUtils.formatDate(startDate, getDateFormat()));
                    }

                    if (!"".equals(values[1])){
                        endDate = DateUtils.parseDateOrNull(values[1], getDateFormat());
                        endValueTxt.setText(DateUtils.formatDate(endDate, getDateFormat()));
                    }

                }
            }else {
                // A range value with no comma is loaded as the start date only, and the end stays
                // empty.
                startDate = DateUtils.parseDateOrNull(defualtValue, getDateFormat());
                startValueTxt.setText(DateUtils.reformatDateList(defualtValue, getDateFormat()));
            }
        }else {
            startDate = DateUtils.parseDateOrNull(defualtValue, getDateFormat());
            startValueTxt.setText(DateUtils.reformatDateList(defualtValue, getDateFormat()));
        }
    }

    /**
     * Both rows route here. The side is recorded before the dialog opens because showDateDialog
     * and the later callback both read clickType.
     */
    @Override
    @OnClick({R.id.model_date_start_layout, R.id.model_date_end_layout})
    public void onClick(View v) {
        if (options.isRight()){
            switch (v.getId()){
                case R.id.model_date_start_layout:
                    clickType = "start";
                    showDateDialog();
                    break;
                case R.id.model_date_end_layout:
                    clickType = "end";
                    showDateDialog();
                    break;
            }
        }

    }

    /**
     * Maps the date type to the pattern used for the shown text and for dialog results:
     * YYYYMMDDHHMM to minutes, YYYYMM to year and month, and every other type, YYYYMMDDHHMMSS
     * included, to yyyy-MM-dd.
     */
    public String getDateFormat(){
        String format;
        if (options.getDateType() == DateType.YYYYMMDDHHMM){
            format = "yyyy-MM-dd HH:mm";
        }else if (options.getDateType() == DateType.YYYYMM){
            format = "yyyy-MM";
        }else {
            format = "yyyy-MM-dd";
        }
        return format;
    }

    /**
     * Unlike the no-argument form, this maps the seconds type too. It serves only the getters that
     * take a DateType.
     */
    public String getDateFormat(DateType dateType){
        String format = "";
        switch (dateType){
            case YYYYMM:
                format = "yyyy-MM";
                break;
            case YYYYMMDD:
                format = "yyyy-MM-dd";
                break;
            case YYYYMMDDHHMM:
                format = "yyyy-MM-dd HH:mm";
                break;
            case YYYYMMDDHHMMSS:
                format = "yyyy-MM-dd HH:mm:ss";
                break;

            default: format = "yyyy-MM-dd";
        }
        return format;
    }

    /**
     * Compares the raw default string with getValue, which always writes yyyy-MM-dd HH:mm:ss. The
     * two match only when the default is written in that same form.
     */
    public boolean isUpdate(){
        return !StringUtils2.nullSafeString(options.getDefualtValue()).equals(StringUtils2.nullSafeString(getValue()));
    }


    /**
     * 判断数据是否填写完整，这里时间是否都选择
     *
     * @return value
     */
    public CheckInfo checkViewData(){
        // Validation reads the shown text, not the Date fields, and reports the first empty side
        // using its label, for example 请选择开始时间.
        if ("".equals(startValueTxt.getText().toString())) {
            return new CheckInfo("请选择"+ startKeyTxt.getText().toString());
        }
        if (options.isDateRange()){

            if ("".equals(endValueTxt.getText().toString())) {
                return new CheckInfo("请选择"+ endKeyTxt.getText().toString());
            }
        }
        return new CheckInfo();
    }


    /**
     * 获取提交的数据
     *
     * @return
     */
    public String getSubmitData(){
        // Returns null, not an empty string, when nothing is set. In range mode one side being set
        // is enough.
        if (options != null && options.isDateRange()){
            if (startDate != null || endDate != null){
                return getValue();
            }
        }else {
            if (startDate != null){
                return getValue();
            }
        }
        return null;
    }

    /**
     * Output always uses the seconds pattern, whatever the date type used for display.
     */
    private String getValue(){
        if (options != null && options.isDateRange()){
            if (startDate == null && endDate == null){
                return "";
            }
        }else {
            if (startDate == null){
                return "";
            }
        }
        // With both dates set the result is start,end. With only one set, the comma is still
        // written and the other side is left empty.
        if (options != null && options.isDateRange()){
            StringBuffer sb = new StringBuffer();
            String start = "";
            if (startDate != null){
                start = DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");
            }
            sb.append(start);
            if (!"".equals(start) || endDate != null){
                sb.append(",");
            }
            sb.append(endDate != null ? DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss") : "");
            return sb.toString();
        }else {
            return startDate != null ? DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss") : "";
        }
    }



    public String getMainTextValue(){
        return getValue();
    }

    public String getStartDate(){
        return startDate != null ? DateUtils.formatDate(startDate, "yyyy-MM-dd") : "";
    }

    public String getEndDate(){
        return endDate != null ? DateUtils.formatDate(endDate, "yyyy-MM-dd") : "";
    }

    /**
     * Unlike the two getters above, which always give day precision, these take their pattern from
     * the given DateType.
     */
    public String getStartDate(DateType dateType){
        return startDate != null ? DateUtils.formatDate(startDate, getDateFormat(dateType)) : "";
    }

    public String getEndDate(DateType dateType){
        return endDate != null ? DateUtils.formatDate(endDate, getDateFormat(dateType)) : "";
    }



    /**
     * Works out three values in milliseconds: the time to show first, and the earliest and latest
     * selectable times. The side being edited starts at its own text, or at now if it is empty.
     * The other side's date, when set, bounds it.
     */
    public void showDateDialog(){

        long checkedDate = 0;
        long minDate = 0;
        long maxDate = 0;
        if ("start".equals(clickType)) {
            if ("".equals(startValueTxt.getText().toString())) {
                checkedDate = System.currentTimeMillis();
            } else {
                checkedDate = DateUtils.parseDate(startValueTxt.getText().toString(), getDateFormat()).getTime();
            }
            // A selectMinTime of 0 means no bound was configured, so the limit falls back to 100
            // years before now.
            if (options.getSelectMinTime() != 0) {
                minDate = options.getSelectMinTime();
            }else {
                //默认提前100年
                minDate = System.currentTimeMillis() - HUNDRED_YEARS;
            }
            if ("".equals(endValueTxt.getText().toString())){
                //默认之后20年
                maxDate = System.currentTimeMillis() + MAX_YEARS;
            }else {
                maxDate = DateUtils.parseDate(endValueTxt.getText().toString(), getDateFormat()).getTime();
            }
        }else {
            // The end side does not consult selectMinTime. The start date, when set, is its lower
            // bound, and its upper bound is always now plus 20 years.
            if ("".equals(endValueTxt.getText().toString())) {
                checkedDate = System.currentTimeMillis();
            } else {
                checkedDate = DateUtils.parseDate(endValueTxt.getText().toString(), getDateFormat()).getTime();
            }
            if ("".equals(startValueTxt.getText().toString())){
                //默认提前100年
                minDate = System.currentTimeMillis() - HUNDRED_YEARS;
            }else {
                minDate = DateUtils.parseDate(startValueTxt.getText().toString(), getDateFormat()).getTime();
            }
            //默认之后20年
            maxDate = System.currentTimeMillis() + MAX_YEARS;
        }

        // The type set here is replaced below by one that matches the date type. Each dialog
        // reports its pick to a new DateSetHandler.
        DateScrollerDialog.Builder builder = new DateScrollerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setMinMilliseconds(minDate)
                .setMaxMilliseconds(maxDate)
                .setCurMilliseconds(checkedDate)
                .setCallback(new DateSetHandler());
        if (options.getDateType() == DateType.YYYYMM){
            builder.setType(Type.YEAR_MONTH);
        }else if(options.getDateType() == DateType.YYYYMMDDHHMM){
            builder.setType(Type.MONTH_DAY_HOUR_MIN).setDisplayTitleYear(true);
        }else {
            builder.setType(Type.YEAR_MONTH_DAY);
        }

        DateScrollerDialog dateScrollerDialog = builder.build();
        // The dialog is shown only when it was built and is not yet added.
        if (dateScrollerDialog != null && !dateScrollerDialog.isAdded()) {
            dateScrollerDialog.show(fragmentManager, "year_month_day");
        }

    }

    /**
     * Stores the pick on the side named by clickType at the time of the callback.
     */
    class DateSetHandler implements OnDateSetListener {

        @Override
        public void onDateSet(DateScrollerDialog dialog, long millisecond) {
            // Formatting and then parsing trims the picked time to the current pattern, so the
            // stored Date holds only what the text shows.
            String time = DateUtils.formatMillis(millisecond, getDateFormat());
            if ("start".equals(clickType)){
                startDate = DateUtils.parseDate(time, getDateFormat());
                startValueTxt.setText(time);
            }else{
                endDate = DateUtils.parseDate(time, getDateFormat());
                endValueTxt.setText(time);
            }
        }
    }
}
