/*
 * Renders a form field that holds either a single date or a start/end date range, lets the user
 * pick values in a scrolling date dialog, and turns the chosen dates into the string the model
 * submits. initLayout reads the DateProperty that decides range mode, display format and
 * editability. initListeners then fills hints and defaults and loads the starting value through
 * applyValue. Picking or clearing a side updates startDate/endDate and the text views, then
 * refreshes the statistics line, progress fields and linked attendance or leave fields found
 * through dataSource. getValue serialises startDate/endDate, and checkValid compares that string
 * with oldValue to detect a change.
 */
package com.sylarel.enplus.ui.model.modelviews;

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
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound by ButterKnife from view_model_field_date. In single-date mode only the start
 * row is shown, and in range mode both rows are.
 */
public class ModelDateView extends ModelFieldView {
    @BindView(R.id.model_date_start_key_txt) TextView startKeyTxt;
    @BindView(R.id.model_date_start_value_txt) TextView startValueTxt;
    @BindView(R.id.model_date_start_tag_img) ImageView startTagImg;
    @BindView(R.id.model_date_end_key_txt) TextView endKeyTxt;
    @BindView(R.id.model_date_end_value_txt) TextView endValueTxt;
    @BindView(R.id.model_date_end_tag_img) ImageView endTagImg;
    @BindView(R.id.model_date_start_layout) LinearLayout startLayout;
    @BindView(R.id.model_date_end_layout) LinearLayout endLayout;
    @BindView(R.id.model_date_start_line) View startLine;
    @BindView(R.id.model_date_end_line) View endLine;
    @BindView(R.id.model_date_statistics_layout) LinearLayout statisticsLayout;
    @BindView(R.id.model_date_statistics_value_txt) TextView statisticsTxt;
    @BindView(R.id.model_field_star_tv1) TextView starTv1;
    @BindView(R.id.model_field_star_tv2) TextView starTv2;

    /**
     * Set in initLayout. Most methods dereference it without a null check, so they rely on
     * initLayout having run first; getDateType, getValue and getSubmitData do check for null.
     */
    private DateProperty dateProperty;

    /**
     * These two dates are what getValue serialises and getSubmitData tests, while the text views
     * are what validation, statistics and linked fields read.
     */
    private Date startDate;//选择的开始时间
    private Date endDate;//选择的结束时间

    /**
     * Bounds and starting position for the next picker dialog. initBottomLine zeroes them, and one
     * of the prepare*Range methods fills all three before the dialog is built.
     */
    private long pickerMinMillis, pickerMaxMillis, pickerCurMillis;
    /**
     * 100 * 365 * 24 * 3600 * 1000 is 3,153,600,000,000 ms; starting with 100L keeps the whole
     * product in long arithmetic.
     */
    private static final long RANGE_PAST_MILLIS = 100L * 365 * 24 * 3600 * 1000;//过去时间 100 year
    /**
     * 20 * 365 * 24 * 3600 is 630,720,000, which still fits in an int before the trailing 1000L
     * widens it, giving 630,720,000,000 ms.
     */
    private static final long RANGE_FUTURE_MILLIS = 20 * 365 * 24 * 3600 * 1000L;//未来时间 20 year

    /**
     * Last text seen by DateTextWatcher, so the same text set twice does not start a second
     * calculation.
     */
    private String lastText = "";

    /**
     * Written by onClick before the dialog opens, and read by DatePickedListener to decide which
     * side receives the picked date.
     */
    private String pickingSide = "start";//当前正在被选择的item：start/end

    /**
     * Baseline for checkValid. It stays null until setOldData runs or applyValue is called with
     * setOld, and while null only a non-empty value counts as a change.
     */
    private String oldValue;

    /**
     * Page limits for the picker, where 0 means no limit on that side; only setDateLimitRange
     * assigns them.
     */
    private long limitMinMillis, limitMaxMillis;

    public ModelDateView(ViewContainer container, ModelDataProvider iModelDataProvider) {
        super(container, iModelDataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_date;
    }

    @Override
    public void initLayout() {

        // The edit right is passed in, so the same field bean can yield different date properties
        // for editable and read-only views.
        dateProperty = container.getFieldBean().getDateProperty(container.isEditRight());

        setupDateLayout();

        // Without the right flag the tag images are hidden, and onClick also ignores every click.
        if (!dateProperty.isRight()) {
            startTagImg.setVisibility(View.GONE);
            endTagImg.setVisibility(View.GONE);
        }

        // The required-field markers appear only when the field is both editable and required.
        if(container.isEditRight() && container.getFieldBean().isNotNull()){
            starTv1.setVisibility(View.VISIBLE);
            starTv2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {

        //设置默认提示
        ModelFieldBean fieldBean = container.getFieldBean();
        // Hints are set only in editable, non-detail modes. An empty instructions string falls
        // back to the generic prompt.
        if (container.getModelType()!=ModelType.DETAIL && container.getModelType()!=ModelType.DETAIL_SUB && container.isEditRight()){
            if (!"".equals(fieldBean.getInstructions())){
                startValueTxt.setHint(fieldBean.getInstructions());
                endValueTxt.setHint(fieldBean.getInstructions());
            }else{
                startValueTxt.setHint("请选择");
                endValueTxt.setHint("请选择");
            }
        }

        // A default is read as a '#'-separated string. A leading "1" means today in the display
        // format, written twice with a comma between in range mode; anything else stores the text
        // after the first '#', so "0#2018-04-01" stores "2018-04-01". A default with no '#' that
        // is not "1" makes split[1] throw, which is caught and logged, leaving the data object
        // unchanged.
        if((container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB) && fieldBean.getDefaults()!=null){
            try {
                String defaultValue = fieldBean.getDefaults().toString();
                String[] split = defaultValue.split("#");
                if("1".equals(split[0])){
                    if(dateProperty.isDateRange()) {
                        container.setDataObj(DateUtils.formatMillis(System.currentTimeMillis(),getDateFormat()) + "," + DateUtils.formatMillis(System.currentTimeMillis(),getDateFormat()));
                    }else{
                        container.setDataObj(DateUtils.formatMillis(System.currentTimeMillis(),getDateFormat()));
                    }
                }else{
                    container.setDataObj(split[1]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after the default is written, so a new record's baseline is the defaulted value
        // when the bean asks for it.
        applyValue(container.getDataObj(), fieldBean.isSetOld());

        //新建模块 创建时间字段 赋值当前时间 不可编辑 赋空值
        if("createTime".equals(container.getFieldBean().getField()) &&
                (container.getModelType() == ModelType.NEW ||
                        container.getModelType() == ModelType.NEW ||
                        container.getModelType()==ModelType.DREFT_SUB ||
                        container.getModelType()==ModelType.NEW_SUB)){
            // This runs after applyValue, so for a creation-time field in these modes the label
            // replaces any loaded text and the end row and statistics are hidden. getCheckInfo and
            // getSubmitData skip the same field in the same modes.
            startValueTxt.setText("当前提交时间");
            endLayout.setVisibility(View.GONE);
            statisticsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewValue(Object value) {
        // Programmatic sets never move the baseline, so checkValid still compares against the
        // value recorded earlier.
        applyValue(value, false);
    }

    /**
     * 设置值
     * setOld = true 时同时记录为原值
     */
    public void applyValue(Object value, boolean setOld){
        // An empty string skips all parsing and view updates, but still reaches the baseline and
        // notification steps below.
        String valueStr = String.valueOf(value);
        if(!"".equals(valueStr)){
            if(dateProperty.isDateRange()) {
                //带时间范围的日期时间 数据格式 2018-04-01 12:00:00,2018-04-09 12:00:00
                if(valueStr.contains(",")) {
                    // The limit -1 keeps a trailing empty string, so "2018-04-01 12:00:00," sets
                    // only the start side, while ",2018-04-09 12:00:00" sets only the end side.
                    String[] s = valueStr.split(",", -1);
                    if(s.length>1){
                        if(!"".equals(s[0])){
                            startDate = DateUtils.parseDateOrNull(s[0],getDateFormat());
                            startValueTxt.setText(DateUtils.formatDate(startDate,getDateFormat()));
                            // The tag image is re-skinned only when the field is editable and the
                            // formatted text is not empty.
                            if (container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                                startTagImg.setTag("skin:a00_04_qux:src");
                                SkinHelper.applySkinToViews(startTagImg);
                            }
                        }
                        if(!"".equals(s[1])) {
                            endDate = DateUtils.parseDateOrNull(s[1],getDateFormat());
                            endValueTxt.setText(DateUtils.formatDate(endDate,getDateFormat()));
                            if (container.isEditRight() && !TextUtils.isEmpty(endValueTxt.getText())) {
                                endTagImg.setTag("skin:a00_04_qux:src");
                                SkinHelper.applySkinToViews(endTagImg);
                            }
                        }
                    }
                }
            }else{
                //没有显示日期范围  数据格式 2018-04-01
                if(!valueStr.contains(",")){
                    // In single mode a value containing a comma is not parsed, but the tag-image
                    // and refresh steps below still run on the existing text.
                    startDate = DateUtils.parseDateOrNull(valueStr,getDateFormat());
                    startValueTxt.setText(DateUtils.reformatDateList(valueStr,getDateFormat()));
                }
                if (container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                    startTagImg.setTag("skin:a00_04_qux:src");
                    SkinHelper.applySkinToViews(startTagImg);
                }
            }
            // Both refreshes run for every non-empty value, so progress fields, the statistics
            // line and, for a leave-time field, the matching SELLTIME limits follow loaded and
            // calculated values as well as picks.
            refreshStatistics();
            syncLeaveLimit();
        }

        // The baseline is recorded even when the value is empty, in the form getValue writes, as
        // checkValid compares it with that.
        if (setOld) {
            oldValue = getValue();
        }
        // Runs for every applyValue, empty or not, so the detail area hears about each
        // programmatic set.
        initStarView();
    }

    private void initStarView() {

        // Notifies the change delegate only once initialisation is over, and only for fields
        // inside a detail area. Subset fields report their subset key; other fields send
        // getSubmitData's map, which may be null.
        if (!initializing && container.isDetailAreaField()) {
            if (container.getChangeDelegate() != null) {
                if (container.isSubsetAreaField()) {
                    container.getChangeDelegate().onFieldChanged(container.getDetailIndex(), container.getSubsetFieldKey());
                } else {
                    container.getChangeDelegate().onDataChanged(container.getDetailIndex(), container.getFieldBean().getField(),getSubmitData());
                }
            }
        }
    }


    @Override
    public void setOldData(Object object) {
        super.setOldData(object);
        if(object!=null){
            // A null old value is stored as "" rather than null, so checkValid takes the equals
            // branch afterwards.
            oldValue = StringUtils2.valueOf(object);
        }else{
            oldValue = "";
        }
    }

    /**
     * 配置时间字段布局
     */
    private void setupDateLayout() {

        if (dateProperty.isDateRange()) {
            endLayout.setVisibility(View.VISIBLE);
            // Range labels are the field name plus fixed start and end suffixes, which
            // getCheckInfo reuses in its messages.
            startKeyTxt.setText(dateProperty.getFieldName()+"开始时间");
            endKeyTxt.setText(dateProperty.getFieldName()+"结束时间");

            // The statistics line appears only for statistical ranges; otherwise the end row's
            // separator is hidden instead.
            if(dateProperty.isStatisticalDate()) {
                statisticsLayout.setVisibility(View.VISIBLE);
            }else{
                endLine.setVisibility(View.GONE);
            }
        } else {
            startKeyTxt.setText(dateProperty.getFieldName());
            // The watcher is attached only in single mode, so text-driven recalculation never
            // happens for range fields.
            startValueTxt.addTextChangedListener(new DateTextWatcher());
            endLayout.setVisibility(View.GONE);
            startLine.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a dependent calculation when the single-date text really changes, using lastText to
     * filter repeats.
     */
    class DateTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that differs from lastText starts refreshCalculationGather unless the view is
            // still initialising. lastText is updated either way, so a change seen during
            // initialisation is not replayed later.
            if (s != null && !"".equals(s)) {
                String text = s.toString();
                if (isTextDifferent(text, lastText)) {
                    if(!initializing){
                        refreshCalculationGather();
                    }
                    lastText = text;
                }

            } else if (lastText != null && !"".equals(lastText)) {
                // A null Editable after non-empty text counts as a change to empty.
                if(!initializing){
                    refreshCalculationGather();
                }
                lastText = "";
            }
        }
    }

    /**
     * Clicks do nothing without the right flag. A row click records the side being picked and
     * opens the picker. A tag-image click clears that side only when the field is editable and the
     * side is non-empty, resetting its date, icon and statistics and re-syncing attendance.
     */
    @OnClick({R.id.model_date_start_layout, R.id.model_date_start_tag_img, R.id.model_date_end_layout, R.id.model_date_end_tag_img})
    public void onClick(View view) {
        if (dateProperty.isRight()) {
            switch (view.getId()) {
                case R.id.model_date_start_layout:
                    pickingSide = "start";
                    initBottomLine();
                    break;
                case R.id.model_date_start_tag_img:
                    if(container.isEditRight() && !TextUtils.isEmpty(startValueTxt.getText())) {
                        startValueTxt.setText("");
                        startTagImg.setTag("skin:a00_04_xyd1:src");
                        startDate = null;
                        SkinHelper.applySkinToViews(startTagImg);
                        refreshStatistics();
                        syncAttendanceDate();
                    }
                    break;
                case R.id.model_date_end_layout:
                    pickingSide = "end";
                    initBottomLine();
                    break;
                case R.id.model_date_end_tag_img:
                    if(container.isEditRight() && !TextUtils.isEmpty(endValueTxt.getText())) {
                        endValueTxt.setText("");
                        endTagImg.setTag("skin:a00_04_xyd1:src");
                        endDate = null;
                        SkinHelper.applySkinToViews(endTagImg);
                        refreshStatistics();
                        syncAttendanceDate();
                    }
                    break;
            }
        }
    }

    /**
     * 判断是否内容不同
     */
    private boolean isTextDifferent(String a, String b) {
        // A null second argument is compared as "", so the first argument must be non-null.
        return !a.equals(b == null ? "" : b);
    }

    /***
     * 日期选择回调
     */
    class DatePickedListener implements OnDateSetListener {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            // The picked millis are formatted with the display format and parsed back, so the
            // stored date keeps only what that format shows. Picking 14:37 on a yyyy-MM-dd field
            // stores that day without its time.
            String text = DateUtils.formatMillis(millseconds,getDateFormat());
            if ("start".equals(pickingSide)) {
                startDate = DateUtils.parseDate(text,getDateFormat());
                startValueTxt.setText(text);
                startTagImg.setTag("skin:a00_04_qux:src");
                SkinHelper.applySkinToViews(startTagImg);
            } else {
                endDate = DateUtils.parseDate(text,getDateFormat());
                endValueTxt.setText(text);
                endTagImg.setTag("skin:a00_04_qux:src");
                SkinHelper.applySkinToViews(endTagImg);
            }
            // After each pick the statistics, progress fields and attendance pairing are refreshed
            // from the new text.
            refreshStatistics();
            syncAttendanceDate();
        }
    }

    public String getDateFormat(){
        // Only YYYYMMDDHHMM and YYYYMM get their own patterns; every other type, YYYYMMDDHHMMSS
        // included, displays as yyyy-MM-dd.
        return getDateType() == DateType.YYYYMMDDHHMM?"yyyy-MM-dd HH:mm":getDateType() == DateType.YYYYMM?"yyyy-MM":"yyyy-MM-dd";
    }
    public DateType getDateType(){
        // Before initLayout sets dateProperty, the type falls back to YYYYMMDD.
        return dateProperty!=null?dateProperty.getDateType():DateType.YYYYMMDD;
    }
    public String getFormatPattern(DateType dateType){
        // Maps all four types. The initial value covers any case the switch does not match.
        String formatPattern = "yyyy-MM-dd";
        switch (dateType){
            case YYYYMMDD:
                formatPattern = "yyyy-MM-dd";
                break;
            case YYYYMM:
                formatPattern = "yyyy-MM";
                break;
            case YYYYMMDDHHMM:
                formatPattern = "yyyy-MM-dd HH:mm";
                break;
            case YYYYMMDDHHMMSS:
                formatPattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return formatPattern;
    }

    @Override
    public boolean checkValid() {
        // Returns true when the current serialised value differs from the baseline. Fields on a
        // hidden tab and any createTime field, in every model type, never count. With a null
        // baseline only a non-empty value counts, so oldValue null with getValue "" gives false.
        if ((!container.getFieldBean().isTabSubField() || currentTab) && !"createTime".equals(container.getFieldBean().getField())){
            String currValue = StringUtils2.valueOf(getValue());
            if(oldValue==null){
                if(currValue!=null && !"".equals(currValue)){
                    return true;
                }
            }else{
                if(!oldValue.equals(currValue)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        ModelFieldBean fieldBean = container.getFieldBean();
        CheckInfo checkInfo = new CheckInfo();

        // Fields on a hidden tab and creation-time fields in new or draft-sub modes skip
        // validation and return the default CheckInfo.
        if(fieldBean.isTabSubField() && !currentTab){
            //切换隐藏tab
        }else if ("createTime".equals(fieldBean.getField()) &&
                (container.getModelType() == ModelType.NEW ||
                        container.getModelType() == ModelType.NEW ||
                        container.getModelType()==ModelType.DREFT_SUB ||
                        container.getModelType()==ModelType.NEW_SUB)){
            //创建时间 可忽略不填
        }else{
            // A required field fails on the first empty side, with start checked before end, and
            // the message is built from that side's label text.
            if(container.getFieldBean().isNotNull() ){
                //非空检验
                if("".equals(startValueTxt.getText().toString())){
                    checkInfo = new CheckInfo("请选择"+startKeyTxt.getText().toString());
                }else if(dateProperty.isDateRange() && "".equals(endValueTxt.getText().toString())){
                    checkInfo = new CheckInfo("请选择"+endKeyTxt.getText().toString());
                }
            }

        }

        return checkInfo;
    }

    @Override
    public Object getViewData() {
        // This view exposes its data through getSubmitData and getMainTextValue instead.
        return null;
    }

    @Override
    public Map<String,Object> getSubmitData() {
            // Returns null, not an empty map, when the field is on a hidden tab, is createTime in
            // new or draft-sub modes, or has no chosen date; a range needs at least one side.
            // Otherwise the map has one entry, keyed by the tab main field key, holding getValue's
            // string.
            Map<String,Object> result = null;
        if ((!container.getFieldBean().isTabSubField() || currentTab) &&
                ( !"createTime".equals(container.getFieldBean().getField()) ||
                        container.getModelType() != ModelType.NEW &&
                                container.getModelType() != ModelType.NEW &&
                                container.getModelType() != ModelType.DREFT_SUB &&
                                container.getModelType() != ModelType.NEW_SUB)) {
            if(dateProperty!=null && dateProperty.isDateRange()){
                if(startDate!=null || endDate!=null) {
                    result = new HashMap<>();
                    result.put(container.getFieldBean().getTabMainFieldKey(),getValue());
                }
            }else{
                if(startDate!=null) {
                    result = new HashMap<>();
                    result.put(container.getFieldBean().getTabMainFieldKey(),getValue());
                }
            }

        }
        return result;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        // A date rule takes precedence over defaults. Only fields with neither carry the time
        // format and range settings into the collect bean.
        CollectDataBean collectDataBean = getBaseCollectBean();
        if (container.getFieldBean().isHasDateRule()){
            collectDataBean.setCollectInstructions("设置了"+"控制条件"+"，不支持");
        }else{
            if(container.getFieldBean().getDefaults()!=null){
                collectDataBean.setCollectInstructions("设置了"+"默认填写"+"，不支持");
            }else{
                collectDataBean.setTimeFormat(container.getFieldBean().getTimeFormat());
                collectDataBean.setDateRange(container.getFieldBean().getDateRange());
            }
        }

        return collectDataBean;
    }

    /**
     * 设置时间字段值   only set time if time is empty
     */
    public void setValueIfEmpty(Object object){
        // Fills the value only for visible, editable fields whose text is empty. A range counts as
        // empty only when both sides are, so a half-filled range is left alone. The value goes
        // through setViewValue, so the baseline does not move.
        if(rightVisible && container.isEditRight()) {
            if(dateProperty.isDateRange()){
                if ("".equals(startValueTxt.getText().toString()) && "".equals(endValueTxt.getText().toString())) {
                    setViewValue(object);
                }
            }else{
                if("".equals(startValueTxt.getText().toString())){
                    setViewValue(object);
                }
            }
        }
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    /**
     * 获取时间值
     */
    private String getValue(){
        // The value is always written as yyyy-MM-dd HH:mm:ss, whatever the display format. In
        // range mode, a start only gives "S," and an end only gives ",E".
        if(dateProperty!=null && dateProperty.isDateRange()){
            //带时间范围的日期时间
            if(startDate==null && endDate==null){
                return "";
            }
        }else{
            if(startDate==null) {
                return "";
            }
        }
        String value = "";
        if(dateProperty!=null && dateProperty.isDateRange()){
            StringBuffer rangeValue = new StringBuffer();
            String start = "";
            if(startDate!=null) {
                // Stored dates are formatted with seconds even when the display has none, so a
                // 2018-04-01 pick on a yyyy-MM-dd field yields 2018-04-01 00:00:00.
                start = DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");
            }
            rangeValue.append(start);
            if(!"".equals(start) || endDate!=null){
                rangeValue.append(",");
            }
            String end = "";
            if(endDate!=null){
                end = DateUtils.formatDate(endDate,"yyyy-MM-dd HH:mm:ss");
            }
            rangeValue.append(end);
            value = rangeValue.toString();
        }else{
            if(startDate!=null) {
                value = DateUtils.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");
            }
        }

        return value;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public String getMainTextValue() {
        // The main text is the same serialised string that is submitted, not the displayed text.
        return getValue();
    }

    public String getStartDate(){
        // These two always give day precision, whatever the display format.
        return startDate!=null?DateUtils.formatDate(startDate,"yyyy-MM-dd"):"";
    }

    public String getEndDate(){
        return endDate!=null?DateUtils.formatDate(endDate,"yyyy-MM-dd"):"";
    }

    public String getStartText(DateType dateType){
        // The caller chooses the precision here through the DateType, and a missing date gives "".
        return startDate!=null?DateUtils.formatDate(startDate,getFormatPattern(dateType)):"";
    }
    public String getEndText(DateType dateType){
        return endDate!=null?DateUtils.formatDate(endDate,getFormatPattern(dateType)):"";
    }

    /**
     * 弹出日期选择框
     */
    public void initBottomLine() {

        // The picker fields are reset before each dialog, and each prepare method below assigns
        // all three.
        pickerMaxMillis = 0l;
        pickerMinMillis = 0l;
        pickerCurMillis = 0l;

        // Task start and end fields take their bounds from each other through getTaskRelatedDate,
        // not from this view's two sides and the page limits, and pickingSide is not consulted for
        // them.
        if(!isTaskField()) {
            if ("start".equals(pickingSide)) {
                prepareStartRange();
            } else {
                prepareEndRange();
            }
        }else{
            if(ModelKey.TASK_STARTTIME.equals(container.getFieldKey())){
                prepareTaskStartRange();
            }else{
                prepareTaskEndRange();
            }
        }

        // The builder's initial MONTH_DAY_HOUR_MIN type is replaced below. YYYYMM shows year and
        // month, YYYYMMDDHHMM keeps minutes and adds a year title, and any other type picks year,
        // month and day.
        DateScrollerDialog.Builder builder = (new DateScrollerDialog.Builder())
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setMinMilliseconds(pickerMinMillis)
                .setMaxMilliseconds(pickerMaxMillis)
                .setCurMilliseconds(pickerCurMillis)
                .setCallback(new DatePickedListener());
        if (dateProperty.getDateType() == DateType.YYYYMM) {
            builder.setType(Type.YEAR_MONTH);
        } else if (dateProperty.getDateType() == DateType.YYYYMMDDHHMM) {
            builder.setType(Type.MONTH_DAY_HOUR_MIN).setDisplayTitleYear(true);
        } else {
            builder.setType(Type.YEAR_MONTH_DAY);
        }
        DateScrollerDialog dialog = builder.build();
        // The dialog is shown only when build returned one that is not already added to a fragment
        // manager.
        if(dialog!=null && !dialog.isAdded()){
            dialog.show(container.getActivity().getSupportFragmentManager(), "year_month_day");
        }

    }

    private void prepareStartRange() {
        // The cursor starts at the current start text, or now when it is empty. The minimum is
        // limitMinMillis or 100 years back. The maximum is the earlier of limitMaxMillis and the
        // end text, the end text alone when there is no limit, or now plus 20 years; with a Jun 30
        // limit and a Jun 10 end it is Jun 10, so the start cannot pass the end.
        if("".equals(startValueTxt.getText().toString())){
            pickerCurMillis = System.currentTimeMillis();
        }else{
            pickerCurMillis = DateUtils.parseDate(startValueTxt.getText().toString(),getDateFormat()).getTime();
        }

        // 当前页面有时间限制时，设置控件的时间范围
        if (limitMinMillis != 0) {
            pickerMinMillis = limitMinMillis;
        } else {
            pickerMinMillis = System.currentTimeMillis() - RANGE_PAST_MILLIS;
        }
        if(limitMaxMillis != 0){
            if("".equals(endValueTxt.getText().toString())) {
                pickerMaxMillis = limitMaxMillis;
            }else{
                if(limitMaxMillis<DateUtils.parseDate(endValueTxt.getText().toString(),getDateFormat()).getTime()){
                    pickerMaxMillis = limitMaxMillis;
                }else{
                    pickerMaxMillis = DateUtils.parseDate(endValueTxt.getText().toString(),getDateFormat()).getTime();
                }
            }
        }else{
            if("".equals(endValueTxt.getText().toString())) {
                pickerMaxMillis = System.currentTimeMillis() + RANGE_FUTURE_MILLIS;
            }else{
                pickerMaxMillis = DateUtils.parseDate(endValueTxt.getText().toString(),getDateFormat()).getTime();
            }
        }
    }

    /**
     * The minimum is the later of limitMinMillis and the chosen start. The maximum is
     * limitMaxMillis, or now plus 20 years when there is no limit.
     */
    private void prepareEndRange() {
        // The cursor starts at the current end text, or now when it is empty.
        if("".equals(endValueTxt.getText().toString())){
            pickerCurMillis = System.currentTimeMillis();
        }else{
            pickerCurMillis = DateUtils.parseDate(endValueTxt.getText().toString(),getDateFormat()).getTime();
        }
        if (limitMinMillis != 0) {
            if("".equals(startValueTxt.getText().toString())) {
                pickerMinMillis = limitMinMillis;
            }else{
                // With a Jun 1 limit and a May 20 start the minimum is Jun 1; with a Jun 5 start
                // it is Jun 5.
                if(limitMinMillis > DateUtils.parseDate(startValueTxt.getText().toString(),getDateFormat()).getTime()) {
                    pickerMinMillis = limitMinMillis;
                }else{
                    pickerMinMillis = DateUtils.parseDate(startValueTxt.getText().toString(),getDateFormat()).getTime();
                }
            }
        } else {
            if("".equals(startValueTxt.getText().toString())) {
                pickerMinMillis = System.currentTimeMillis() - RANGE_PAST_MILLIS;
            }else{
                pickerMinMillis = DateUtils.parseDate(startValueTxt.getText().toString(),getDateFormat()).getTime();
            }
        }
        if(limitMaxMillis != 0){
            pickerMaxMillis = limitMaxMillis;
        }else{
            pickerMaxMillis = System.currentTimeMillis() + RANGE_FUTURE_MILLIS;
        }
    }

    /**
     * The other task field's value caps the maximum, falling back to now plus 20 years. The
     * minimum ignores page limits and is 100 years back.
     */
    private void prepareTaskStartRange(){
        if("".equals(startValueTxt.getText().toString())){
            pickerCurMillis = System.currentTimeMillis();
        }else{
            pickerCurMillis = DateUtils.parseDate(startValueTxt.getText().toString(),getDateFormat()).getTime();
        }
        pickerMinMillis = System.currentTimeMillis() - RANGE_PAST_MILLIS;
        if("".equals(getTaskRelatedDate())){
            pickerMaxMillis = System.currentTimeMillis() + RANGE_FUTURE_MILLIS;
        }else{
            pickerMaxMillis = DateUtils.parseDate(getTaskRelatedDate(),getDateFormat()).getTime();
        }
    }

    /**
     * The cursor is read from startValueTxt, as for the start field. The other task field's value
     * sets the minimum, and the maximum is always now plus 20 years.
     */
    private void prepareTaskEndRange(){
        if("".equals(startValueTxt.getText().toString())){
            pickerCurMillis = System.currentTimeMillis();
        }else{
            pickerCurMillis = DateUtils.parseDate(startValueTxt.getText().toString(),getDateFormat()).getTime();
        }
        if("".equals(getTaskRelatedDate())){
            pickerMinMillis = System.currentTimeMillis() - RANGE_PAST_MILLIS;
        }else{
            pickerMinMillis = DateUtils.parseDate(getTaskRelatedDate(),getDateFormat()).getTime();
        }
        pickerMaxMillis = System.currentTimeMillis() + RANGE_FUTURE_MILLIS;
    }

    /**
     * 同步考勤时间
     */
    private void syncAttendanceDate(){
        // For OVERTIMETIME, SELLTIME and LEAVETIME fields, finds the paired duration views and
        // passes them the displayed "start,end" text, only when both sides are filled. Other field
        // keys find no views and do nothing. Each matching view is cast to ModelTextView.
        if(dataSource!=null){
            List<ModelFieldView> fieldViews = null;
            ModelViewInfo viewInfo = dataSource.getModelViewInfo();
            if(ModelKey.OVERTIMETIME.equals(container.getFieldKey())){
                fieldViews = viewInfo.getView(ModelKey.OVERTIMELONGTIME);
            }else if(ModelKey.SELLTIME.equals(container.getFieldKey())){
                fieldViews = viewInfo.getView(ModelKey.SELLLONGTIME);
            }else if(ModelKey.LEAVETIME.equals(container.getFieldKey())){
                fieldViews = viewInfo.getView(ModelKey.LEAVELONGTIME);
            }
            if(fieldViews!=null){
                for(ModelFieldView fieldView:fieldViews){
                    // A view is updated only when it belongs to the same detail field and row,
                    // meaning equal detail field keys and equal detail indexes. A null detail key
                    // on this field matches nothing.
                    if(container.getDetailFieldKey()!=null && container.getDetailFieldKey().equals(fieldView.getContainer().getDetailFieldKey())
                            && StringUtils2.isEquals(container.getDetailIndex(), fieldView.getContainer().getDetailIndex())){
                        ModelTextView longTextView = (ModelTextView) fieldView;
                        String startTime = startValueTxt.getText().toString();
                        String endTime = endValueTxt.getText().toString();
                        if(!"".equals(startTime) && !"".equals(endTime)){
                            String time = startValueTxt.getText().toString()+","+endValueTxt.getText().toString();
                            longTextView.setAtendanceDate(time);
                        }
                    }
                }
            }
        }
    }

    /**
     * 销假限制开始时间不超过请假开始时间，结束时间不超过请假结束时间
     */
    private void syncLeaveLimit(){
        // Only a LEAVETIME field acts. Each SELLTIME view in the same detail row receives this
        // field's serialised value as its limit range.
        if(dataSource!=null){
            List<ModelFieldView> fieldViews = null;
            if(ModelKey.LEAVETIME.equals(container.getFieldKey())){
                ModelViewInfo viewInfo = dataSource.getModelViewInfo();
                fieldViews = viewInfo.getView(ModelKey.SELLTIME);
            }
            if(fieldViews!=null){
                for(ModelFieldView fieldView:fieldViews){
                    if(container.getDetailFieldKey()!=null && container.getDetailFieldKey().equals(fieldView.getContainer().getDetailFieldKey())
                            && StringUtils2.isEquals(container.getDetailIndex(), fieldView.getContainer().getDetailIndex())){
                        ModelDateView modelDateView = (ModelDateView) fieldView;
                        String time = getValue();
                        // setDateLimitRange also clears that view's chosen dates, so loading a
                        // leave time resets the paired field.
                        modelDateView.setDateLimitRange(time);
                    }
                }
            }
        }
    }
    /**
     * This needs the "from,to" form. The displayed text is cleared, and startDate and endDate with
     * it. A string without both sides leaves the limits unchanged.
     */
    public void setDateLimitRange(String dateTime){
        if(dateTime!=null && !dateTime.isEmpty()){
            // split without -1 drops a trailing empty piece, so "S," gives length 1 and ",E" fails
            // the split[0] check. "2018-04-01 00:00:00,2018-04-09 00:00:00" sets both limits.
            String[] split = dateTime.split(",");
            if(split!=null && split.length>1 && !"".equals(split[0])){
                Date fromDate = DateUtils.parseDateAuto(split[0]);
                this.limitMinMillis = fromDate.getTime();
                // This local endDate shadows the field, which is why the clear below uses
                // this.endDate.
                Date endDate = DateUtils.parseDateAuto(split[1]);
                this.limitMaxMillis = endDate.getTime();

                startValueTxt.setText("");
                endValueTxt.setText("");
                startDate = null;
                this.endDate = null;
            }
        }
    }

    /**
     * First passes this field's uuid and displayed text to every PROGRESS field view in the model:
     * the start text only for task fields, and "start,end" otherwise even with an empty side, for
     * example "2018-04-01,". Then, for statistical dates, rewrites the total line from both
     * display texts, clearing it when either is empty.
     */
    private void refreshStatistics(){
        if(dataSource!=null){
            Map<String, ModelBaseInfo> fieldInfoMap = dataSource.getModelInfo().getFieldInfoMap();
            if(fieldInfoMap!=null){
                for(Map.Entry<String,ModelBaseInfo> fieldInfo:fieldInfoMap.entrySet()){
                    FieldType fieldType = fieldInfo.getValue().getFieldBean().getFiledType();
                    if(fieldType == FieldType.PROGRESS){
                        ModelBaseInfo baseInfo = fieldInfo.getValue();
                        if (baseInfo!=null && baseInfo instanceof ModelFieldInfo){
                            ModelFieldInfo modelFieldInfo = (ModelFieldInfo) baseInfo;
                            ModelFieldView fieldView = modelFieldInfo.getFieldView();
                            if(fieldView!=null){
                                if(isTaskField()){
                                    ((ModelProgressView)fieldView).onRelatedDateChanged(container.getFieldBean().getUuid(),startValueTxt.getText().toString());
                                }else{
                                    ((ModelProgressView)fieldView).onRelatedDateChanged(container.getFieldBean().getUuid(),startValueTxt.getText().toString()+","+endValueTxt.getText().toString());
                                }
                            }
                        }
                    }
                }
            }
        }

        if(dateProperty.isStatisticalDate()){
            // Date types other than YYYYMMDD and YYYYMMDDHHMM leave the statistics text as it was.
            if(dateProperty.getDateType()==DateType.YYYYMMDD){
                if(!"".equals(startValueTxt.getText().toString()) && !"".equals(endValueTxt.getText().toString())){
                    statisticsTxt.setText("共"+TimeUtils.getDateSpace(startValueTxt.getText().toString(),endValueTxt.getText().toString(),6));
                }else{
                    statisticsTxt.setText("");
                }
            }else if(dateProperty.getDateType()==DateType.YYYYMMDDHHMM){
                if(!"".equals(startValueTxt.getText().toString()) && !"".equals(endValueTxt.getText().toString())){
                    statisticsTxt.setText("共"+TimeUtils.getDateSpace(startValueTxt.getText().toString(),endValueTxt.getText().toString(),11));
                }else{
                    statisticsTxt.setText("");
                }
            }
        }
    }

    @Override
    public void setMappingValue(Object value) {
        super.setMappingValue(value);
        // A mapped value is shown only when its shape fits the mode: a range value needs a comma
        // and a single date must have none. A mismatched value is dropped after the superclass
        // call.
        if (value!=null){
            String valueStr = String.valueOf(value);
            if((dateProperty.isDateRange() && valueStr.contains(",")) || (!dateProperty.isDateRange() && !valueStr.contains(","))){
                setViewValue(value);
            }
        }

    }

    /**
     * 是否为关联审批任务时间
     */
    private boolean isTaskField(){
        // True for either task key. Such fields get their picker bounds from the paired task field
        // instead of from page limits.
        return ModelKey.TASK_STARTTIME.equals(container.getFieldKey()) || ModelKey.TASK_ENDTIME.equals(container.getFieldKey());
    }

    /**
     * 获取关联的一项审批时间
     */
    private String getTaskRelatedDate(){
        // Returns the serialised value (yyyy-MM-dd HH:mm:ss) of the first ModelDateView under the
        // opposite task key. It returns "" when there is no data source, no view info or no such
        // view.
        if(dataSource!=null){
            ModelViewInfo viewInfo = dataSource.getModelViewInfo();
            if(viewInfo!=null){
                List<ModelFieldView> fieldViews = null;
                if(ModelKey.TASK_STARTTIME.equals(container.getFieldKey())){
                    fieldViews = viewInfo.getView(ModelKey.TASK_ENDTIME);
                }else{
                    fieldViews = viewInfo.getView(ModelKey.TASK_STARTTIME);
                }
                if (fieldViews!=null && fieldViews.size()>0){
                    for(ModelFieldView modelFieldView:fieldViews){
                        if(modelFieldView instanceof ModelDateView){
                            return  ((ModelDateView) modelFieldView).getValue();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 接收计算结果,将结果进行赋值
     */
    @Override
    protected void onCalculateResult(String result) {
        // Empty results are ignored, and a read-only field in DETAIL mode keeps its value.
        // Otherwise the result goes through setViewValue, which leaves the baseline in place for
        // checkValid.
        super.onCalculateResult(result);
        if (!StringUtils2.isEmpty(result)){
            if (container.getModelType() == ModelType.DETAIL && !container.isEditRight()){

            }else{
                setViewValue(result);
            }
        }
    }

}
