/*
 * Shows one date field, or a start/end pair with an optional total-span row, inside a bill form,
 * all configured by a DateProperty. The constructor inflates the layout and sets the labels.
 * Values come in through setData or initDefaultValue. Tapping a row opens a wheel picker whose
 * callback writes the chosen time back, and tapping a row's tag icon clears that value. The text
 * views and the startDate/endDate fields are shared state: the texts drive picker bounds,
 * validation and the span text, while the Date fields drive the submitted strings. rangeSide
 * records which row the picker edits and must be set before showDatePicker runs.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.DateProperty;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.bill.pub.BillType;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.Date;

public class BillDateView extends LinearLayout implements View.OnClickListener {

    /**
     * Tag values put on a tag image just before SkinHelper reapplies the skin. Blue is set when
     * the row gets a value, gray when the value is cleared.
     */
    private  static final String COLOR_GRAY = "skin:a00_04_xyd1:src";
    private  static final String COLOR_BLUE = "skin:a00_04_qux:src";

    private LinearLayout startLayout; //起始日期布局
    private LinearLayout endLayout; //结束日期布局
    private LinearLayout statisticsLayout; //统计日期布局
    private TextView startKeyText; //起始日期项名
    private TextView startValueText; //起始日期值
    private TextView endKeyText; //结束日期项名
    private TextView endValueText; //结束日期值
    private TextView statisticsValueText; //统计日期值
    private TextView startStar; //起始日期必填标识
    private TextView endStar; //结束日期必填标识

    private ImageView startTagImg; //右侧表示图
    private ImageView endTagImg;

    private View startLine;
    private View endLine;
    private View statisticsEndLine;

    private Date startDate; //开始日期

    private Date endDate; //结束日期

    /**
     * Row that the open picker edits. "start" means the start row and any other value means the
     * end row. onClick sets it before showing the picker, and DateSetCallback reads it again when
     * a date is chosen.
     */
    private String rangeSide="start";

    private BaseActivity activity;

    private DateProperty dateProperty;

    /**
     * Receives the updated BillIntent from pushRangeToIntent. It is set through
     * setTimeLongInstance.
     */
    public BillIntentListener intentListener;

    private static final long ONE_SECOND_MILLIS = 1000L;
    /**
     * 60 * 60 is computed as an int (3600) and then widened by the long factor, so there is no
     * overflow.
     */
    private static final long ONE_HOUR_MILLIS = 60 * 60 * ONE_SECOND_MILLIS;
    private static final long ONE_DAY_MILLIS =  24 * ONE_HOUR_MILLIS;
    /**
     * A year is taken as 365 days with leap days ignored: 100 * 365 = 36500 days, times 86,400,000
     * ms, gives 3,153,600,000,000 ms. This fits easily in a long.
     */
    private static final long RANGE_PAST_MILLIS =    100 * 365 * ONE_DAY_MILLIS; //往前可选范围,100年
    private static final long RANGE_FUTURE_MILLIS =  20 * 365 * ONE_DAY_MILLIS; //往后可选范围,20年

    /**
     * When its field key is one of two keys checked in DateSetCallback, picking a date writes the
     * computed duration into it.
     */
    private BillIntent billIntent;

    public BillIntent getBillIntent() {
        return billIntent;
    }

    public void setBillIntent(BillIntent billIntent) {
        this.billIntent = billIntent;
    }

    /**
     * dateProperty must be non-null, because initViews and refreshLabels read it straight away.
     * initViews has to run first so that the label views exist when refreshLabels sets them.
     */
    public BillDateView (BaseActivity activity, DateProperty dateProperty) {
        super(activity);
        this.activity = activity;
        this.dateProperty = dateProperty;
        initViews();
        refreshLabels();
    }


    private void initViews () {
        // Inflating with this as the root attaches the layout's children directly into this
        // LinearLayout.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_bill_date, this);
        startLayout = (LinearLayout)view.findViewById(R.id.bill_date_start_layout);
        endLayout = (LinearLayout)view.findViewById(R.id.bill_date_end_layout);
        statisticsLayout = (LinearLayout)view.findViewById(R.id.bill_date_statistics_layout);
        startKeyText = (TextView)view.findViewById(R.id.bill_date_start_key_txt);
        startValueText = (TextView)view.findViewById(R.id.bill_date_start_value_txt);
        endKeyText = (TextView)view.findViewById(R.id.bill_date_end_key_txt);
        endValueText = (TextView)view.findViewById(R.id.bill_date_end_value_txt);
        statisticsValueText = (TextView)view.findViewById(R.id.bill_date_statistics_value_txt);
        startStar = (TextView)view.findViewById(R.id.bill_field_star_tv1);
        endStar = (TextView)view.findViewById(R.id.bill_field_star_tv2);

        startTagImg = (ImageView)view.findViewById(R.id.bill_date_start_tag_img);
        endTagImg = (ImageView)view.findViewById(R.id.bill_date_end_tag_img);

        startLine = (View)view.findViewById(R.id.bill_date_start_line);
        endLine= (View) view.findViewById(R.id.bill_date_end_line);
        statisticsEndLine = (View) view.findViewById(R.id.bill_date_statistics_end_line);

        // The skin is applied here and again at the end, so views whose visibility changes below
        // are skinned as well.
        SkinHelper.applySkinToViews(view);

        // Only an editable property makes the rows and tag icons clickable. Otherwise the icons
        // are hidden and taps do nothing.
        if(dateProperty.isRight()) {
            startLayout.setOnClickListener(this);
            endLayout.setOnClickListener(this);
            startTagImg.setOnClickListener(this);
            endTagImg.setOnClickListener(this);
        } else {
            startTagImg.setVisibility(GONE);
            endTagImg.setVisibility(GONE);
        }
        // The required marker appears only when the field is both editable and required.
        if (dateProperty.isRight() && dateProperty.isRequired()) {
            startStar.setVisibility(VISIBLE);
            endStar.setVisibility(VISIBLE);
        }
        SkinHelper.applySkinToViews(view);
    }

    /**
     * Notified only when the start row gets a date from the picker. Clearing a row or calling
     * setData does not notify it.
     */
    private DateChangeListener dateListener;
    public void setOnDateViewDelegate(DateChangeListener listener){
        this.dateListener = listener;
    }

    //隐藏多余的底部分割线
    public void markLastItem() {
        // Hides the divider under whichever row is visible last: the span row for a range with
        // statistics, the end row for a plain range, or the start row for a single date.
        if (dateProperty.isDateRange()) {
            if (dateProperty.isStatisticalDate()) {
                statisticsEndLine.setVisibility(GONE);
            } else {
                endLine.setVisibility(GONE);
            }
        } else {
            startLine.setVisibility(GONE);
        }
    }

    /**
     * Builds the row labels from the field name. A report range prefixes the name with "起始"/"结束".
     * Other ranges append "开始时间"/"结束时间". A single date uses the bare name and hides the end row.
     * The span row is made visible only for a range with statistics; otherwise it keeps whatever
     * visibility the layout gives it.
     */
    private void refreshLabels () {

        //日期范围
        if (dateProperty.isDateRange()) {
            endLayout.setVisibility(VISIBLE);

            if (dateProperty.isReport()) {
                startKeyText.setText("起始" + dateProperty.getFieldName());
                endKeyText.setText("结束" + dateProperty.getFieldName());
            } else {
                startKeyText.setText(dateProperty.getFieldName() + "开始时间");
                endKeyText.setText(dateProperty.getFieldName() + "结束时间");
            }

            if (dateProperty.isStatisticalDate()) {
                statisticsLayout.setVisibility(VISIBLE);
            }

        } else {
            startKeyText.setText(dateProperty.getFieldName());
            endLayout.setVisibility(GONE);
        }
    }

    public void setData (Object object) {
        if (object == null) return ;
        // Any object is accepted, and only its string form is used.
        String value = String.valueOf(object);
        if ("".equals(value)) return ;

        if (dateProperty.isDateRange()) {
            // A range value must look like "start,end". A value without a comma is ignored.
            // String.split drops trailing empty strings, so "2021-03-01," yields one element and
            // nothing is set. ",2021-03-05" sets only the end. The side that is left out keeps its
            // earlier value.
            if (value.contains(",")) {
                String[] texts = value.split(",");
                if (texts.length > 1) {
                    if (!"".equals(texts[0])) {
                        // The value is parsed and then re-formatted with the display pattern, so
                        // the shown text always matches that pattern. The icon turns blue only
                        // when the formatted text is non-empty.
                        startDate = DateUtils.parseDateOrNull(texts[0], getDateFormat());
                        startValueText.setText(DateUtils.formatDate(startDate, this.getDateFormat()));
                        if (dateProperty.isRight() && !TextUtils.isEmpty(startValueText.getText())) {
                            startTagImg.setTag(COLOR_BLUE);
                            SkinHelper.applySkinToViews(startTagImg);
                        }
                    }
                    if (!"".equals(texts[1])){
                        endDate = DateUtils.parseDateOrNull(texts[1], getDateFormat());
                        endValueText.setText(DateUtils.formatDate(endDate, this.getDateFormat()));
                        if (dateProperty.isRight() && !TextUtils.isEmpty(endValueText.getText())) {
                            endTagImg.setTag(COLOR_BLUE);
                            SkinHelper.applySkinToViews(endTagImg);
                        }
                    }
                }
            }

        } else {
            startDate = DateUtils.parseDateOrNull(value, getDateFormat());
            startValueText.setText(DateUtils.formatDate(startDate, getDateFormat()));
            if (dateProperty.isRight() && !TextUtils.isEmpty(startValueText.getText())) {
                startTagImg.setTag(COLOR_BLUE);
                SkinHelper.applySkinToViews(startTagImg);
            }
        }
        // The span text is recomputed after every successful load.
        updateStatistics();
    }


    /*
      适配于单据
     */
    public void initDefaultValue (BillType type, Object defValue, String dateHint) {

        if (type == BillType.CREATE) {
            String startStr = startValueText.getText().toString();
            String endStr = endValueText.getText().toString();
            if ("".equals(startStr) && "".equals(endStr) && !(defValue == null || "".equals(defValue))) {
                try {
                    String str = defValue.toString();
                    String[] texts = str.split("#");

                    if ("1".equals(texts[0])) {
                        if (dateProperty.isDateRange()) {
                            setData(DateUtils.formatMillis(System.currentTimeMillis(), getDateFormat()) + "," + DateUtils.formatMillis(System.currentTimeMillis(), getDateFormat()));
                        } else {
                            setData(DateUtils.formatMillis(System.currentTimeMillis(), getDateFormat()));
                        }
                    } else {
                        setData(texts[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Hints are set only on editable fields. An empty dateHint falls back to the literal
        // "请选择".
        if(dateProperty.isRight()) {
            if ("".equals(dateHint)) {
                startValueText.setHint("请选择");
                endValueText.setHint("请选择");
            } else {
                startValueText.setHint(dateHint);
                endValueText.setHint(dateHint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A row tap records its side before opening the picker, because the bounds and the
        // callback both depend on rangeSide. A tag-icon tap clears that side's text and Date,
        // turns the icon gray and recomputes the span. It neither calls dateListener nor updates
        // billIntent.
        switch (v.getId()) {
            case R.id.bill_date_start_layout: {
                rangeSide = "start";
                showDatePicker();
                break;
            }
            case R.id.bill_date_start_tag_img: {
                if (dateProperty.isRight() && !TextUtils.isEmpty(startValueText.getText())) {
                    startValueText.setText("");
                    startDate = null;
                    startTagImg.setTag(COLOR_GRAY);
                    SkinHelper.applySkinToViews(startTagImg);
                    updateStatistics();
                }
                break;
            }
            case R.id.bill_date_end_layout: {
                rangeSide = "end";
                showDatePicker();
                break;
            }
            case  R.id.bill_date_end_tag_img:{
                if (dateProperty.isRight() && !TextUtils.isEmpty(endValueText.getText())) {
                    endValueText.setText("");
                    endDate = null;
                    endTagImg.setTag(COLOR_GRAY);
                    SkinHelper.applySkinToViews(endTagImg);
                    updateStatistics();
                }
                break;
            }
        }
    }

    /**
     * Falls back to day precision when there is no property.
     */
    public DateType getDateType(){
        return dateProperty != null ? dateProperty.getDateType() : DateType.YYYYMMDD;
    };
    /**
     * Pattern used to show and parse the texts. YYYYMMDDHHMMSS is not listed here, so it falls
     * back to "yyyy-MM-dd", unlike in getFormatPattern.
     */
    public String getDateFormat () {
        return getDateType() ==  DateType.YYYYMMDDHHMM  ? "yyyy-MM-dd HH:mm"
                : getDateType() ==  DateType.YYYYMM ? "yyyy-MM"
                : getDateType() ==  DateType.YYYYMMDDHH ? "yyyy-MM-dd HH" : "yyyy-MM-dd";
    }

    /**
     * Maps each DateType to its pattern, including seconds precision. Any other type gives
     * "yyyy-MM-dd".
     */
    public String getFormatPattern (DateType type) {

        String pattern;
        switch (type) {

            case YYYYMM: {
                pattern = "yyyy-MM"; break;
            }
            case YYYYMMDD: {
                pattern = "yyyy-MM-dd"; break;
            }
            case YYYYMMDDHHMM: {
                pattern = "yyyy-MM-dd HH:mm"; break;
            }

            case YYYYMMDDHHMMSS: {
                pattern = "yyyy-MM-dd HH:mm:ss"; break;
            }
            case YYYYMMDDHH: {
                pattern = "yyyy-MM-dd HH"; break;
            }
            default : {
                pattern = "yyyy-MM-dd"; break;
            }
        }
        return pattern;
    }

    /**
     * Checks the displayed texts, not the Date fields. The start row is checked first, so with
     * both rows empty only the start message is returned. When every needed row is filled, it
     * returns a BillCheckInfo built with no message.
     */
    public BillCheckInfo validateInput () {
        if ("".equals(startValueText.getText().toString())) {
            return new BillCheckInfo("请选择起始时间");
        }
        if (dateProperty.isDateRange() && "".equals(endValueText.getText().toString())) {
            return new BillCheckInfo("请选择结束时间");
        }
        return new BillCheckInfo();
    }

    public String getStartDateStr() {
       return startValueText.getText().toString();
    }

    /**
     * Always submits with the full "yyyy-MM-dd HH:mm:ss" pattern, whatever the display precision.
     */
    public String getSubmitData () {
        return formatData(null);
    }

    /**
     * A null type selects the seconds pattern. A type outside the listed cases leaves the pattern
     * empty. A range always yields "start,end" and keeps an unset side empty, so with only the end
     * set the result is ",2021-03-05 00:00:00". A single date yields the start, or "".
     */
    public String formatData (DateType type) {

        String pattern;


        if (type != null) {
            switch (type) {
                case YYYYMM: {
                    pattern = "yyyy-MM"; break;
                }
                case YYYYMMDD: {
                    pattern = "yyyy-MM-dd"; break;
                }
                case YYYYMMDDHHMM: {
                    pattern = "yyyy-MM-dd HH:mm"; break;
                }

                case YYYYMMDDHHMMSS: {
                    pattern = "yyyy-MM-dd HH:mm:ss";
                    break;
                }
                case YYYYMMDDHH: {
                    pattern = "yyyy-MM-dd HH"; break;
                }
                default : {
                    pattern = "";
                }
            }
        } else {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }

        return dateProperty.isDateRange() ? new StringBuffer().append(startDate != null ? DateUtils.formatDate(startDate, pattern) : "").append(",")
                .append(endDate != null ? DateUtils.formatDate(endDate, pattern) : "").toString()
                    : startDate != null ? DateUtils.formatDate(startDate, pattern) : "";
    }

    /**
     * Always uses day precision, whatever the configured type.
     */
    public String getStartDate () {
        return startDate != null ?  DateUtils.formatDate(startDate, "yyyy-MM-dd") : "";
    }

    public String getEndDate () {
        return endDate != null ? DateUtils.formatDate(endDate, "yyyy-MM-dd") : "";
    }


    public String formatStartDate (DateType dateType) {
        return startDate != null ? DateUtils.formatDate(startDate, getFormatPattern(dateType)) : "";
    }

    public String formatEndDate (DateType dateType) {
        return endDate != null ? DateUtils.formatDate(endDate, getFormatPattern(dateType)) : "";
    }


    /**
     * Works out the picker's bounds so that the two rows cannot cross. For the start row, the
     * initial time is the start text or now, the minimum is now minus about 100 years, and the
     * maximum is the end text or now plus about 20 years. The end row mirrors this, with the start
     * text as its minimum. The texts are parsed with the same pattern that wrote them.
     */
    public void showDatePicker () {
        long curms;
        long minms;
        long maxms;
        if ("start".equals(rangeSide)) {
            if ("".equals(startValueText.getText().toString())) {
                curms = System.currentTimeMillis();
            } else {
                curms = DateUtils.parseDate(startValueText.getText().toString(), getDateFormat()).getTime();
            }
            minms = System.currentTimeMillis() - RANGE_PAST_MILLIS;
            if ("".equals(endValueText.getText().toString())) {
                maxms = System.currentTimeMillis() + RANGE_FUTURE_MILLIS;
            } else {
                maxms = DateUtils.parseDate(endValueText.getText().toString(), getDateFormat()).getTime();
            }

        } else {

            if ("".equals(endValueText.getText().toString())) {
                curms = System.currentTimeMillis();
            } else {
                curms = DateUtils.parseDate(endValueText.getText().toString(), getDateFormat()).getTime();
            }
            if ("".equals(startValueText.getText().toString())) {
                minms = System.currentTimeMillis() - RANGE_PAST_MILLIS;
            } else {
                minms = DateUtils.parseDate(startValueText.getText().toString(), getDateFormat()).getTime();
            }
            maxms = System.currentTimeMillis() + RANGE_FUTURE_MILLIS;
        }
        // A non-empty configured range replaces both bounds. It is expected as "min,max" in
        // seconds format, for example "2021-01-01 00:00:00,2021-12-31 23:59:59".
        if(!"".equals(dateProperty.getDateRange())){
            String[] dateStr =  dateProperty.getDateRange().split(",");
            minms = DateUtils.parseDate(dateStr[0], "yyyy-MM-dd HH:mm:ss").getTime();
            maxms = DateUtils.parseDate(dateStr[1], "yyyy-MM-dd HH:mm:ss").getTime();

        }

        DateScrollerDialog.Builder builder = new DateScrollerDialog.Builder()
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setMinMilliseconds(minms)
                .setMaxMilliseconds(maxms)
                .setCurMilliseconds(curms)
                .setCallback(new DateSetCallback());

        // The type set on the builder above is overridden here by the date type. Minute precision
        // keeps month-day-hour-minute wheels and shows the year in the title.
        if (dateProperty.getDateType() ==  DateType.YYYYMM){
            builder.setType(Type.YEAR_MONTH);

        } else if (dateProperty.getDateType() ==  DateType.YYYYMMDDHHMM) {
            builder.setType(Type.MONTH_DAY_HOUR_MIN).setDisplayTitleYear(true);
        } else if (dateProperty.getDateType() ==  DateType.YYYYMMDDHH) {
            builder.setType(Type.YEAR_MONTH_DAY_HOUR).setDisplayTitleYear(true);
        } else {
            builder.setType(Type.YEAR_MONTH_DAY);
        }

        DateScrollerDialog dialog = builder.build();

        // The isAdded check keeps a repeated tap from showing the same dialog twice.
        if(dialog !=null && !dialog.isAdded()){
            dialog.show(activity.getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * Applies a picked time in a fixed order: it stores the Date and text for the current side,
     * refreshes the span, and pushes the duration, which needs both texts updated. Only for the
     * start side does it then notify dateListener with the formatted start string.
     */
    class DateSetCallback implements OnDateSetListener {

        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millSecond) {
            // The Date keeps the exact millis, while the text is trimmed to the display pattern.
            String dateTimeStr = DateUtils.formatMillis(millSecond, getDateFormat());

            if ("start".equals(rangeSide)) {
                startDate = new Date(millSecond);
                startValueText.setText(dateTimeStr);
                startTagImg.setTag(COLOR_BLUE);
                SkinHelper.applySkinToViews(startTagImg);
            } else {
                endDate = new Date(millSecond);
                endValueText.setText(dateTimeStr);
                endTagImg.setTag(COLOR_BLUE);
                SkinHelper.applySkinToViews(endTagImg);
            }
            updateStatistics();
            //加班、请假时段需同步时长
            if (billIntent != null && ("overTimeSectionTime".equals(billIntent.getFieldKey()) || "leaveSectionTime".equals(billIntent.getFieldKey()))) {
                pushRangeToIntent();
            }
            if("start".equals(rangeSide)){
                if(dateListener!=null) {dateListener.onDateChanged(dateTimeStr);};
            }
        }
    }

    public interface  DateChangeListener{
        void onDateChanged(String startDate);
    }

    /**
     * Shows "共" followed by the span only for day or minute precision, and only when both texts
     * are filled; it clears the span when either is empty. Other types leave the span text as it
     * was. The second argument to TimeUtils.getDateSpace differs between the two types.
     */
    private void updateStatistics () {

        if (dateProperty.isStatisticalDate()) {

            if (dateProperty.getDateType() == DateType.YYYYMMDD) {

                if (!"".equals(startValueText.getText().toString()) && !"".equals(endValueText.getText().toString())) {
                    statisticsValueText.setText("共" + TimeUtils.getDateSpace(startValueText.getText().toString(), endValueText.getText().toString(), 6));
                } else {
                    statisticsValueText.setText("");
                }
            } else if (dateProperty.getDateType() == DateType.YYYYMMDDHHMM) {
                if (!"".equals(startValueText.getText().toString()) && !"".equals(endValueText.getText().toString())) {
                    statisticsValueText.setText("共" + TimeUtils.getDateSpace(startValueText.getText().toString(), endValueText.getText().toString(), 11));
                } else {
                    statisticsValueText.setText("");
                }
            }
        }
    }

    /**
     * 适配加班申请,请假申请
     */
    private void pushRangeToIntent(){
        if (!"".equals(startValueText.getText().toString()) && !"".equals(endValueText.getText().toString())) {
            String tempStr = TimeUtils.getDateSpaceLong(startValueText.getText().toString(), endValueText.getText().toString(), 11);
            billIntent.setFieldValue(tempStr);
            intentListener.onBillIntentChanged(billIntent);

        }
    }


    /**
     * 监听时长变化
     */
    public void setTimeLongInstance(BillIntentListener listener){
        // Stores the listener that pushRangeToIntent reports duration changes to.
        this.intentListener = listener;
    }


    /**
     * Callback that receives billIntent after its value has been replaced with the new duration.
     */
    public interface BillIntentListener{
         void onBillIntentChanged(BillIntent intent);
     }

}
