/*
 * Shows and edits a date field inside a model form container, either as one date or as a start/end
 * range. initView stores the DateProperty and sets up the labels, tag images and required stars.
 * initData sets hints and defaults, then setViewValue parses the stored text into
 * startDate/endDate and the two text views, and oldValue keeps getValue's output for hasChanged. A
 * click records the side in currentSide and opens DateScrollerDialog; PickerCallback writes the
 * picked date back to that side and refreshes the count row. getValue, getSubmitData and
 * getCheckInfo read the Date fields and the text views, so both must be kept in step, and most
 * methods dereference dateProperty, so initView must have run first.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.DateProperty;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.DateRule;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.DateRuleUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期类型字段的视图封装类。
 * 单个日期和时间段日期都使用这个类。
 */

public class BModelDateView extends BModelFieldView {

    /**日期选择的范围,单位是毫秒。*/
    private static final long pastRangeMillis = 1000L * 365 * 100 * 24 * 60 * 60;
    /**
     * Twenty 365-day years, 1000 × 365 × 20 × 86400 = 630,720,000,000 ms; the past range is
     * 3,153,600,000,000 ms. showDatePicker uses these as bounds around the current time when the
     * opposite side has no value.
     */
    private static final long futureRangeMillis = 1000L * 365 * 20 * 24 * 60 * 60;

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

    @BindView(R.id.model_date_statistics_value_txt)
    TextView statisticsTxt;
    @BindView(R.id.model_date_statistics_layout)
    LinearLayout statisticsLayout;

    @BindView(R.id.model_field_star_tv1)
    TextView starTv1;

    @BindView(R.id.model_field_star_tv2)
    TextView starTv2;

    /**
     * Set in initView from the field bean for the container's edit right. It decides range or
     * single, the date type, whether clicks do anything (isRight) and whether the count row is
     * shown.
     */
    private DateProperty dateProperty;

    /**
     * Last text ValueTextWatcher saw on the single-date view; a notification fires only when new
     * text differs from it.
     */
    private String lastText = "";

    /**
     * Side the open picker writes to, "start" or "end"; onClick sets it before showDatePicker, and
     * both showDatePicker and PickerCallback read it.
     */
    private String currentSide = "start";
    /**
     * Parsed values behind the two text views; getValue, getSubmitData and the date getters read
     * these, not the text.
     */
    private Date startDate;
    private Date endDate;
    /**
     * The value as getValue wrote it once the initial data was shown. hasChanged compares with it.
     */
    private String oldValue;

    public BModelDateView(BViewContainer container, BModelDataProvider bModelDataProvider) {
        super(container, bModelDataProvider);
    }


    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_date;
    }

    @Override
    public void initView() {
        // Stored before initLabels, which reads it, and requested for the current edit right.
        dateProperty = container.getFieldBean().getDateProperty(container.isEditRight());
        initLabels();

        // Without isRight the tag images are hidden, and onClick also ignores every click.
        if (!dateProperty.isRight()) {
            startTagImg.setVisibility(View.GONE);
            endTagImg.setVisibility(View.GONE);
        }


        // Stars show only when the field is both editable and required.
        if (container.isEditRight() && container.getFieldBean().isNotNull()) {
            starTv1.setVisibility(View.VISIBLE);
            starTv2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        ModelFieldBean fieldBean = container.getFieldBean();
        // Hints apply only outside the detail modes and only with edit right; empty instructions
        // fall back to the fixed "请选择" hint.
        if (container.getModelType() != ModelType.DETAIL && container.getModelType() != ModelType.DETAIL_SUB) {
            if (container.isEditRight()) {
                if (!"".equals(fieldBean.getInstructions())) {
                    startValueTxt.setHint(fieldBean.getInstructions());
                    endValueTxt.setHint(fieldBean.getInstructions());
                } else {
                    startValueTxt.setHint("请选择");
                    endValueTxt.setHint("请选择");
                }
            }
        }
        // In the new-record modes the default is read as "flag#value". Flag "1" fills the current
        // time in the display format, on both sides of a range. Any other flag stores the text
        // after '#'. A default with no '#' and a flag other than "1" throws on defaultInfo[1];
        // that is caught below and dataObj stays as it was.
        if ((container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB) && fieldBean.getDefaults() != null) {
            try {
                String[] defaultInfo = fieldBean.getDefaults().toString().split("#");
                if ("1".equals(defaultInfo[0])) {
                    if (dateProperty.isDateRange()) {
                        // Written as "start,end", the layout setViewValue splits.
                        container.setDataObj(DateUtils.formatMillis(System.currentTimeMillis(), getDateFormat()) + "," + DateUtils.formatMillis(System.currentTimeMillis(), getDateFormat()));
                    } else {
                        container.setDataObj(DateUtils.formatMillis(System.currentTimeMillis(), getDateFormat()));
                    }
                } else {
                    container.setDataObj(defaultInfo[1]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // oldValue is taken after setViewValue, so it is in getValue's layout rather than the raw
        // stored text.
        setViewValue(container.getDataObj());
        oldValue = getValue();
    }

    /**
     * String.valueOf turns null into "null", which is not empty and so reaches the parsers. Empty
     * input changes nothing, and a side left empty in a range value keeps whatever it held before,
     * so this never clears a side.
     */
    public void setViewValue(Object valueObj) {
        String value = String.valueOf(valueObj);
        if (!"".equals(value)) {
            if (dateProperty.isDateRange()) {
                if (value.contains(",")) {
                    // The limit -1 keeps a trailing empty string, so "start," sets only the start
                    // and ",end" sets only the end.
                    String[] dateValueList = value.split(",", -1);
                    if (dateValueList.length > 1) {
                        if (!"".equals(dateValueList[0])) {
                            // The shown text is the parsed Date formatted again with
                            // getDateFormat, not the raw part of the stored value.
                            startDate = DateUtils.parseDateOrNull(dateValueList[0], getDateFormat());
                            startValueTxt.setText(DateUtils.formatDate(startDate, getDateFormat()));

                            if (container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                                // With edit right and a shown value, the tag image gets the skin
                                // tag SkinHelper applies to a filled side; the clear path in
                                // onClick swaps in the other tag.
                                startTagImg.setTag("skin:a00_04_qux:src");
                                SkinHelper.applySkinToViews(startTagImg);
                            }
                        }
                        if (!"".equals(dateValueList[1])) {
                            endDate = DateUtils.parseDateOrNull(dateValueList[1], getDateFormat());
                            endValueTxt.setText(DateUtils.formatDate(endDate, getDateFormat()));

                            if (container.isEditRight() && !TextUtils.isEmpty(endValueTxt.getText())) {
                                endTagImg.setTag("skin:a00_04_qux:src");
                                SkinHelper.applySkinToViews(endTagImg);
                            }
                        }
                    }
                } else {
                    // A range value without a comma sets only the start side.
                    startDate = DateUtils.parseDateOrNull(value, getDateFormat());
                    startValueTxt.setText(DateUtils.reformatDateList(value, getDateFormat()));
                    if (container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                        startTagImg.setTag("skin:a00_04_qux:src");
                        SkinHelper.applySkinToViews(startTagImg);
                    }
                }
            } else {
                // A single-date field ignores any value that contains a comma.
                if (!value.contains(",")) {
                    startDate = DateUtils.parseDateOrNull(value, getDateFormat());
                    startValueTxt.setText(DateUtils.reformatDateList(value, getDateFormat()));
                    if (container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                        startTagImg.setTag("skin:a00_04_qux:src");
                        SkinHelper.applySkinToViews(startTagImg);
                    }
                }
            }
            // Runs for every non-empty input, so the count also follows values that come from
            // mapping or text.
            updateStatistics();
        }


    }

    /**
     * Range fields show the end row and prefix both labels; the count row shows only for
     * statistical ranges, otherwise the end divider is hidden. Only single fields attach
     * ValueTextWatcher, so edits to a range field never notify through it.
     */
    private void initLabels() {
        if (dateProperty.isDateRange()) {
            endLayout.setVisibility(View.VISIBLE);
            startKeyTxt.setText("起始" + dateProperty.getFieldName());
            endKeyTxt.setText("结束" + dateProperty.getFieldName());

            if (dateProperty.isStatisticalDate()) {
                statisticsLayout.setVisibility(View.VISIBLE);
            }else {
                endLine.setVisibility(View.GONE);
            }
        } else {
            startKeyTxt.setText(dateProperty.getFieldName());
            startValueTxt.addTextChangedListener(new ValueTextWatcher());
            endLayout.setVisibility(View.GONE);
            startLine.setVisibility(View.GONE);
        }

    }

    /**
     * Row clicks open the picker for that side. Tag-image clicks clear that side, but only with
     * edit right and non-empty text. Clearing resets both the text and the Date, so getValue and
     * the count stay in agreement.
     */
    @OnClick({R.id.model_date_start_layout, R.id.model_date_start_tag_img, R.id.model_date_end_layout, R.id.model_date_end_tag_img})
    public void onClick(View v) {
        if (dateProperty.isRight()) {
            switch (v.getId()) {
                case R.id.model_date_start_layout:
                    currentSide = "start";
                    showDatePicker();
                    break;
                case R.id.model_date_start_tag_img:
                    if (container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                        startValueTxt.setText("");
                        startTagImg.setTag("skin:a00_04_xyd1:src");
                        startDate = null;
                        SkinHelper.applySkinToViews(startTagImg);
                        updateStatistics();
                    }


                    break;
                case R.id.model_date_end_layout:
                    currentSide = "end";
                    showDatePicker();
                    break;
                case R.id.model_date_end_tag_img:
                    if (container.isEditRight() && !TextUtils.isEmpty(endValueTxt.getText())) {
                        endValueTxt.setText("");
                        endTagImg.setTag("skin:a00_04_xyd1:src");
                        endDate = null;
                        SkinHelper.applySkinToViews(endTagImg);
                        updateStatistics();
                    }
                    break;
            }

        }

    }

    /**
     * Falls back to YYYYMMDD while dateProperty is still unset.
     */
    public DateType getDateType() {
        return dateProperty != null ? dateProperty.getDateType() : DateType.YYYYMMDD;
    }

    /**
     * Display and parse pattern: only YYYYMMDDHHMM and YYYYMM get their own; every other type,
     * YYYYMMDDHHMMSS included, uses "yyyy-MM-dd".
     */
    public String getDateFormat() {
        return getDateType() == DateType.YYYYMMDDHHMM ? "yyyy-MM-dd HH:mm" : getDateType() == DateType.YYYYMM ? "yyyy-MM" : "yyyy-MM-dd";
    }

    /**
     * Unlike getDateFormat, this gives YYYYMMDDHHMMSS a pattern with seconds; the date-text
     * getters use it for callers that pick the type.
     */
    public String getDatePattern(DateType dateType) {
        String pattern;

        switch (dateType) {
            case YYYYMM:
                pattern = "yyyy-MM";
                break;
            case YYYYMMDD:
                pattern = "yyyy-MM-dd";
                break;
            case YYYYMMDDHHMM:
                pattern = "yyyy-MM-dd HH:mm";
                break;
            case YYYYMMDDHHMMSS:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            default:
                pattern = "yyyy-MM-dd";
                break;
        }

        return pattern;
    }

    /**
     * Reads the visible text, not the Date fields; a range counts as filled only when both sides
     * have text.
     */
    public boolean isValueFilled() {
        if (dateProperty.isDateRange()) {
            return !"".equals(startValueTxt.getText().toString()) && !"".equals(endValueTxt.getText().toString());
        } else {
            return !"".equals(startValueTxt.getText().toString());
        }
    }

    @Override
    public boolean hasChanged() {
        // Both sides are in getValue's layout, so a stored or default value in another layout
        // counts as unchanged until it is edited.
        return !StringUtils2.toSafeString(oldValue).equals(StringUtils2.toSafeString(getValue()));
    }

    /**
     * With no date rules only a required field is checked, start first, then end for a range. With
     * rules the required check is skipped, each rule is checked in order and the first failure is
     * returned. An empty CheckInfo means the field passes.
     */
    @Override
    public CheckInfo getCheckInfo() {
        ModelFieldBean fieldBean = container.getFieldBean();

        if (!fieldBean.isHasDateRule()) {
            if (container.getFieldBean().isNotNull()) {
                if ("".equals(startValueTxt.getText().toString())) {
                    return new CheckInfo("请选择起始时间");
                }
                if (dateProperty.isDateRange() && "".equals(endValueTxt.getText().toString())) {
                    return new CheckInfo("请选择结束时间");
                }
            }
        } else {
            // Without a dataProvider no rule is checked and the field passes.
            if (dataProvider != null) {
                BModelInfo modelInfo = dataProvider.getModelInfo();
                for (DateRule dateRule : fieldBean.getDateRules()) {
                    BModelDateView dependDateView = null;
                    // The field a rule depends on is passed only when its view is a
                    // BModelDateView; otherwise DateRuleUtils gets null for it.
                    BModelFieldInfo fieldInfo = modelInfo.getFieldInfoById(dateRule.getFieldId());
                    if (fieldInfo != null) {
                        if (fieldInfo.getFieldView() != null && fieldInfo.getFieldView() instanceof BModelDateView) {
                            dependDateView = (BModelDateView) fieldInfo.getFieldView();
                        }
                    }
                    if (!DateRuleUtils.checkDate(this, dateRule, dependDateView)) {
                        return new CheckInfo(fieldBean.getAppFieldName() + "不符合条件规则");
                    }
                }
            }
        }


        return new CheckInfo();
    }

    /**
     * Returns null, not an empty map, when no side has a Date. A range with one side set still
     * submits, as "S," or ",E" from getValue, under the field bean's field name.
     */
    @Override
    public Map<String, Object> getSubmitData() {
        boolean hasValue;
        Map<String,Object> map = null;
        if (dateProperty != null && dateProperty.isDateRange()) {
            hasValue = startDate != null || endDate != null;
        } else {
            hasValue = startDate != null;
        }


        if (hasValue) {
            map = new HashMap<>();
            String value = getValue();
            map.put(container.getFieldBean().getField(), value);
        }


        return map;
    }

    /**
     * Fills only with edit right and only when every visible side is empty; a range with one side
     * set is left alone, and setViewValue ignores an empty default.
     */
    public void fillIfEmpty(Object defaultValue) {
        if (container.isEditRight()) {
            if (dateProperty.isDateRange()) {
                if ("".equals(startValueTxt.getText().toString()) && "".equals(endValueTxt.getText().toString())) {
                    setViewValue(defaultValue);
                }
            } else {
                if ("".equals(startValueTxt.getText().toString())) {
                    setViewValue(defaultValue);
                }
            }
        }
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    private String getValue() {
        // Output is always "yyyy-MM-dd HH:mm:ss" whatever the display format, so a day field
        // stores 00:00:00. In a range the comma follows a set start and precedes a set end: start
        // only gives "S,", end only gives ",E", and nothing set gives "".
        if ((dateProperty == null || !dateProperty.isDateRange()) && startDate == null) {
            return "";
        } else if ((dateProperty != null && dateProperty.isDateRange()) && startDate == null && endDate == null) {
            return "";
        } else {
            String result = "";
            if (dateProperty != null && dateProperty.isDateRange()) {
                StringBuffer stringBuffer = new StringBuffer();
                String startDateStr = startDate != null ? DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss") : "";
                stringBuffer.append(startDateStr);
                if (!"".equals(startDateStr) || endDate != null) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(endDate != null ? DateUtils.formatDate(endDate, "yyyy-MM-dd HH:mm:ss") : "");
                result = stringBuffer.toString();
            } else {
                result = startDate != null ? DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss") : "";
            }

            return result;
        }
    }

    /**
     * Always "yyyy-MM-dd", dropping any time, and "" when the side is unset.
     */
    public String getStartDate(){
        return startDate != null ? DateUtils.formatDate(startDate, "yyyy-MM-dd") : "";
    }

    public String getEndDate(){
        return endDate != null ? DateUtils.formatDate(endDate, "yyyy-MM-dd") : "";
    }

    public String getStartDateText(DateType dateType){
        return startDate != null ? DateUtils.formatDate(startDate, getDatePattern(dateType)) : "";
    }

    public String getEndDateText(DateType dateType){
        return endDate != null ? DateUtils.formatDate(endDate, getDatePattern(dateType)) : "";
    }

    /**
     * The bounds keep a range in order: the start picker can't go past a set end, and the end
     * picker can't go before a set start. With no opposite value they are now minus 100 years or
     * now plus 20 years. The wheel opens at the side's current text, or at now. Current values are
     * read back from the text views, so they are parsed with getDateFormat.
     */
    public void showDatePicker() {
        long curTime;
        long maxTime;
        long minTime;

        if ("start".equals(currentSide)) {
            curTime = "".equals(startValueTxt.getText().toString()) ? System.currentTimeMillis() : DateUtils.parseDate(startValueTxt.getText().toString(), getDateFormat()).getTime();
            minTime = System.currentTimeMillis() - pastRangeMillis;
            maxTime = "".equals(endValueTxt.getText().toString()) ? System.currentTimeMillis() + futureRangeMillis : DateUtils.parseDate(endValueTxt.getText().toString(), getDateFormat()).getTime();
        } else {
            curTime = "".equals(endValueTxt.getText().toString()) ? System.currentTimeMillis() : DateUtils.parseDate(endValueTxt.getText().toString(), getDateFormat()).getTime();
            minTime = "".equals(startValueTxt.getText().toString()) ? System.currentTimeMillis() - pastRangeMillis : DateUtils.parseDate(startValueTxt.getText().toString(), getDateFormat()).getTime();
            maxTime = System.currentTimeMillis() + futureRangeMillis;
        }

        // The wheel type set here is always replaced below by the one for the date type.
        DateScrollerDialog.Builder builder = new DateScrollerDialog.Builder().setType(Type.MONTH_DAY_HOUR_MIN).setMinMilliseconds(minTime).setMaxMilliseconds(maxTime).setCurMilliseconds(curTime).setCallback(new PickerCallback());
        if (dateProperty.getDateType() == DateType.YYYYMM) {
            builder.setType(Type.YEAR_MONTH);
        } else if(dateProperty.getDateType()== DateType.YYYYMMDDHHMM)  {
            builder.setType(Type.MONTH_DAY_HOUR_MIN).setDisplayTitleYear(true);
        }else {
            builder.setType(Type.YEAR_MONTH_DAY);
        }
        DateScrollerDialog pickerDialog = builder.build();

        if (pickerDialog != null && !pickerDialog.isAdded()) {
            pickerDialog.show(container.getActivity().getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * Only statistical fields of type YYYYMMDD or YYYYMMDDHHMM get a count, from
     * TimeUtils.getDateSpace with 6 or 11 passed as the last argument; other types leave
     * statisticsTxt untouched. When either side is empty the count is cleared.
     */
    private void updateStatistics() {
        if (dateProperty.isStatisticalDate()) {
            if (dateProperty.getDateType() == DateType.YYYYMMDD) {
                if (!"".equals(startValueTxt.getText().toString()) && !"".equals(endValueTxt.getText().toString())) {
                    statisticsTxt.setText("共" + TimeUtils.getDateSpace(startValueTxt.getText().toString(), endValueTxt.getText().toString(), 6));
                } else {
                    statisticsTxt.setText("");
                }
            } else if (dateProperty.getDateType() == DateType.YYYYMMDDHHMM) {
                if (!"".equals(startValueTxt.getText().toString()) && !"".equals(endValueTxt.getText().toString())) {
                    statisticsTxt.setText("共" + TimeUtils.getDateSpace(startValueTxt.getText().toString(), endValueTxt.getText().toString(), 11));
                } else {
                    statisticsTxt.setText("");
                }
            }
        }
    }

    /**
     * The base implementation runs first, then the value is shown through setViewValue.
     */
    @Override
    public void setMappingValue(Object value) {
        super.setMappingValue(value);
        setViewValue(value);
    }

    /**
     * Empty text goes to the base only and leaves this view as it was.
     */
    @Override
    protected void setValueFromText(String text) {
        super.setValueFromText(text);
        if (!StringUtils2.isEmpty(text)) {
            setViewValue(text);
        }
    }

    /**
     * A null compareValue counts as "", so the first non-empty text is a change.
     */
    private boolean isTextChanged(String currentValue, String compareValue) {
        if (compareValue == null) compareValue = "";
        return !currentValue.equals(compareValue);
    }

    /**
     * Watches only the single-date text view. A change is reported unless suppressChange is set,
     * but lastText is updated either way, so a suppressed change is never reported later.
     */
    class ValueTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String newValue;
            if (s == null || "".equals(s)) {
                if (lastText != null && !"".equals(lastText)) {
                    if (!suppressChange) {
                        notifyValueChanged();
                    }
                    lastText = "";
                }
                return;
            } else {
                newValue = s.toString();
            }

            if (isTextChanged(newValue, lastText)) {
                if (!suppressChange) {
                    notifyValueChanged();
                }
                lastText = newValue;
            }
        }
    }

    /**
     * The picked millis are formatted and then parsed back with the display pattern, so
     * startDate/endDate lose whatever the pattern omits: seconds, and for YYYYMM the day and time
     * too. For a single field the setText call also fires ValueTextWatcher.
     */
    class PickerCallback implements OnDateSetListener {

        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            String date = DateUtils.formatMillis(millseconds, getDateFormat());
            if ("start".equals(currentSide)) {
                startDate = DateUtils.parseDate(date, getDateFormat());
                startValueTxt.setText(date);
                startTagImg.setTag("skin:a00_04_qux:src");
                SkinHelper.applySkinToViews(startTagImg);
            } else {
                endDate = DateUtils.parseDate(date, getDateFormat());
                endValueTxt.setText(date);
                endTagImg.setTag("skin:a00_04_qux:src");
                SkinHelper.applySkinToViews(endTagImg);
            }
            updateStatistics();
        }
    }

}
