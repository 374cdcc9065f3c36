/*
 * Edits one form field that picks a single day plus a start–end time range on that day, and stores
 * it as "yyyy-MM-dd HH:mm:00,yyyy-MM-dd HH:mm:00". Setup runs from initListeners: it reads the
 * allowed time window, tick step and conflict rule from the field bean, then fills the view from
 * the stored value through applyValue. A date picker sets selectedDate, and a RangeSeekBar holds
 * the two times, which can also be typed in a time picker when a handle is tapped. Whenever both a
 * date and a resource id (from the linked resource field or setResoureId) are present,
 * TimerShalfHelper is queried for that day's occupied ranges, which are shown as disabled spans on
 * the seek bar. getValue, getSubmitData, getCheckInfo and getCheckRangeBean all read back from
 * selectedDate and the seek bar state.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.common.customview.range_seek_bar.OnClickSeekBarListener;
import com.sylarel.enplus.ui.common.customview.range_seek_bar.OnRangeChangedListener;
import com.sylarel.enplus.ui.common.customview.range_seek_bar.RangBean;
import com.sylarel.enplus.ui.common.customview.range_seek_bar.RangeSeekBar;
import com.sylarel.enplus.ui.common.customview.range_seek_bar.SeekBarState;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelResourceBean;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.pub.TimerShalfHelper;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴控件：选择日期以及当天的时间段
 */
public class ModelTimerShaftView extends ModelFieldView implements OnClickSeekBarListener, OnRangeChangedListener {

    /**
     * Upper bound for the date picker, counted as 20 years of 365 days from the moment the picker
     * opens.
     */
    private static final long TWENTY_YEARS_MILLIS     = 365 * 20 * 24 * 60 * 60 * 1000L;
    private static final long HUNDRED_YEARS_MILLIS    = 365L * 100 * 24 * 60 * 60 * 1000L;
    private static final long ONE_MINUTE_MILLIS       = 60 * 1000L;

    @BindView(R.id.model_use_date_key_txt)      TextView useDateKeyTxt;
    @BindView(R.id.model_use_date_value_txt)    TextView useDateValueTxt;
    @BindView(R.id.model_use_date_tag_img)      ImageView useDateTagImg;
    @BindView(R.id.model_use_time_key_txt)      TextView useTimeKeyTxt;
    @BindView(R.id.mode_use_time_layout)        LinearLayout useTimeLayout;
    @BindView(R.id.model_use_time_seekbar)      RangeSeekBar useTimeSeekbar;
    @BindView(R.id.mode_used_flag_layout)       RelativeLayout usedFlagLayout;
    @BindView(R.id.mode_range_state_hint)       TextView rangeStateHintTxt;     //所选范围包含被占用时段时，显示提示
    @BindView(R.id.model_use_time_look_layout)  LinearLayout useTimeLookLayout;  // 时间段查看模式
    @BindView(R.id.model_use_time_look_value_txt)   TextView useTimeValueTxt; // 时间段查看模式
    @BindView(R.id.model_field_date_tv1)  TextView dateTv1;
    @BindView(R.id.model_field_time_look_tv1)  TextView timeTv1;

    /**
     * Runs the occupied-time query; its delegate is replaced on each loadDisabledRanges call.
     */
    private TimerShalfHelper resourceHelper;

    /**
     * Null means no day is chosen; getValue then returns "", getSubmitData returns null and no
     * occupied-range query is made.
     */
    private Date selectedDate;
    /**
     * Bounds of the allowed window, on the scale returned by TimeUtils.hourFormatNumMin; the seek
     * bar, the time picker and TimeSetListener all use them.
     */
    private float minTime, maxTime;
    /**
     * Stored value captured by applyValue when isOld is true; checkValid compares the current
     * value against it.
     */
    private String originalValue;
    /**
     * Step of the time picker and divisor for the seek bar tick count; defaults to 1 when the
     * accuracy setting does not parse.
     */
    private int tickMarkMinute;
    /**
     * Comma-joined ids of the chosen resources; an empty or null id skips the occupied-range
     * query.
     */
    private String resourceId;
    private String refAppFieldName;
    /**
     * Which handle the next picked time goes to, set on handle tap or touch start.
     */
    private boolean leftSelected;

    public ModelTimerShaftView(ViewContainer container, ModelDataProvider dataSource) {
        super(container, dataSource);
        resourceHelper = new TimerShalfHelper(container.getActivity());
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_time_shaft;
    }

    @Override
    public void initLayout() {
        // Read-only fields hide the clear icon and the seek bar and show the plain time text
        // instead; only editable fields register the seek bar listeners.
        if (!container.isEditRight()) {
            useDateTagImg.setVisibility(View.GONE);
            useTimeLayout.setVisibility(View.GONE);
            useTimeLookLayout.setVisibility(View.VISIBLE);
        } else {
            useDateTagImg.setVisibility(View.VISIBLE);
            useTimeLayout.setVisibility(View.VISIBLE);
            useTimeLookLayout.setVisibility(View.GONE);
            useTimeSeekbar.setOnClickSeekBarListener(this);
            useTimeSeekbar.setOnRangeChangedListener(this);
        }
        // The two marker views are shown only for editable fields that must not be empty.
        if(container.isEditRight() && container.getFieldBean().isNotNull()){
            dateTv1.setVisibility(View.VISIBLE);
            timeTv1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        ModelFieldBean fieldBean = container.getFieldBean();
        // Hint text is set only outside the two detail modes, and only when editing is allowed.
        if( ModelType.DETAIL != container.getModelType() && ModelType.DETAIL_SUB != container.getModelType() ){   //新增和修改添加提示文字
            if( container.isEditRight()){
                if(!"".equals(fieldBean.getInstructions())){
                    useDateValueTxt.setHint(fieldBean.getInstructions());
                } else {
                    useDateValueTxt.setHint("请选择");
                }
            }
        }

        tickMarkMinute = NumberParser.toIntOrDefault(fieldBean.getAccuracySet(), 1);
        String availableTime = fieldBean.getAvailableTime();

        // The allowed window is "start,end"; with fewer than two parts the seek bar keeps its own
        // range and minTime and maxTime stay at 0.
        String[] arrs = availableTime.split(",");
        if(arrs != null && arrs.length > 1){
            minTime = TimeUtils.hourFormatNumMin(arrs[0]);
            maxTime = TimeUtils.hourFormatNumMin(arrs[1]);
            useTimeSeekbar.setTickMarkTextArray(arrs); // 设置刻度文字
            useTimeSeekbar.setRange(minTime, maxTime, 0f, getTickMarkNumber()); // 配置范围
            // Both indicators start at the window start, not at the handles' later values;
            // onRangeChanged rewrites them on each change.
            useTimeSeekbar.setIndicatorText(TimeUtils.numMinFormatHour(minTime), true); // 设置指示器上的文字
            useTimeSeekbar.setIndicatorText(TimeUtils.numMinFormatHour(minTime), false);
        }
        // A conflict setting of "0" disables handle movement across occupied spans;
        // getCheckRangeBean also returns null then, and getCheckInfo checks overlap only for "1".
        if( "0".equals(fieldBean.getAllowConflict()) ){
            useTimeSeekbar.setDisableMove(true);
        }else {
            useTimeSeekbar.setDisableMove(false);
        }

        // The resource id must be read before applyValue, because applyValue may call
        // loadDisabledRanges, which needs it.
        initBottomLine();
        applyValue(container.getDataObj(), fieldBean.isSetOld());
    }

    /**
     * Tick count is the window width divided by the step, but never below 1. Example: minTime 480,
     * maxTime 1080, tickMarkMinute 30 gives 600 / 30 = 20; a step wider than the window gives 1.
     */
    private float getTickMarkNumber(){
        float result = 1f;
        float dis = maxTime - minTime;
        if( dis != 0 && tickMarkMinute != 0){
            float temp = dis / tickMarkMinute;
            if (temp > 1){
                result = temp;
            }
        }
        return result;
    }

    /**
     * 从关联资源字段读取已选资源的id
     */
    private void initBottomLine(){
        // Leaves resourceId untouched when there is no model info, no resource field, or that
        // field is not a select view.
        if(dataSource == null || dataSource.getModelInfo() == null){
            return;
        }
        ModelBaseInfo baseInfo = dataSource.getModelInfo().getFieldInfo(ModelKey.REF_RESOURCE);
        if(baseInfo == null || !(baseInfo.getFieldView() instanceof ModelSelectView)){
            return;
        }
        ModelSelectView selectView = (ModelSelectView)baseInfo.getFieldView();
        if(selectView == null){
            return;
        }
        refAppFieldName = baseInfo.getFieldBean().getAppFieldName();
        this.resourceId = evalCalculation(selectView.getSelectValue());
    }

    @Override
    public void setViewValue(Object value) {
        applyValue(value, false);
    }

    /**
     * Expects "start,end", each with a date and a time. The day is taken from start only, and both
     * times go to the seek bar. An empty value in new status defaults the day to today and loads
     * its occupied ranges instead. When isOld is true the raw text becomes originalValue.
     */
    public void applyValue(Object value, boolean isOld) {
        String valueString = String.valueOf(value);
        if(!"".equals(valueString)){
            String[] arr = valueString.split(",");
            if(arr != null && arr.length > 1){
                // Both ends are reformatted to "yyyy-MM-dd HH:mm" so that a split on whitespace
                // gives the date and the time; if either cannot be reformatted, nothing is
                // applied.
                String start = DateUtils.reformatDateAuto(arr[0], "yyyy-MM-dd HH:mm");
                String end = DateUtils.reformatDateAuto(arr[1], "yyyy-MM-dd HH:mm");

                if(start != null && end != null){
                    String[] startArr = start.split("\\s+");
                    String[] endArr = end.split("\\s+");

                    if(startArr != null && startArr.length > 1 && endArr != null && endArr.length > 1){
                        selectedDate = DateUtils.parseDateOrNull(startArr[0], "yyyy-MM-dd");
                        useDateValueTxt.setText(startArr[0]);
                        initStarView();
                        if (!container.isEditRight()) {
                            // Only the read-only layout shows the times as text, "HH:mm-HH:mm".
                            useTimeValueTxt.setText(startArr[1] + "-" + endArr[1]);
                        }
                        useTimeSeekbar.setValue(TimeUtils.hourFormatNumMin(startArr[1]), TimeUtils.hourFormatNumMin(endArr[1]));
                    }
                }
            }
        } else if(container.isNewStatus()) {
            selectedDate = DateUtils.parseDateOrNow("yyyy-MM-dd");
            useDateValueTxt.setText(DateUtils.formatDate(selectedDate, "yyyy-MM-dd"));
            initStarView();
            loadDisabledRanges();
        }
        if(isOld){
            originalValue = valueString;
        }
    }

    @OnClick({R.id.model_use_date_layout, R.id.model_use_date_tag_img})
    public void onClick(View view) {
        // Read-only fields ignore both the date row and the icon.
        if (!container.isEditRight()) {
            return;
        }
        switch (view.getId()){
            case R.id.model_use_date_layout:
                showDatePicker();
                break;
            case R.id.model_use_date_tag_img:
                // The icon clears the day only when one is set: the text, selectedDate and the
                // disabled spans are reset, and the icon reverts to its empty-state image.
                if (container.isEditRight() && !TextUtils.isEmpty(useDateValueTxt.getText())) {
                    useDateValueTxt.setText("");
                    selectedDate = null;
                    initStarView();
                    useTimeSeekbar.setDisabledRangList(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks between two skin image tags depending on whether the date text is empty, then
     * re-applies the skin so the icon changes.
     */
    private void initStarView() {
        String value = useDateValueTxt.getText().toString();
        if (StringUtils2.isEmpty(value)) {
            useDateTagImg.setTag("skin:a00_04_xyd1:src");
        } else {
            useDateTagImg.setTag("skin:a00_04_qux:src");
        }
        SkinHelper.applySkinToViews(useDateTagImg);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // Opens at the chosen day, or now if none is chosen. Days before now cannot be picked.
        long curMills = "".equals(useDateValueTxt.getText().toString()) ? System.currentTimeMillis() : DateUtils.parseDate(useDateValueTxt.getText().toString(), "yyyy-MM-dd").getTime();
        long minData = System.currentTimeMillis();
        long maxData = System.currentTimeMillis() + TWENTY_YEARS_MILLIS;
        DateScrollerDialog dialogTime = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(minData)
                .setMaxMilliseconds(maxData)
                .setCurMilliseconds(curMills)
                .setCallback(new DateSetListener())
                .build();
        // The isAdded check keeps a second tap from showing a dialog that is already on screen.
        if(dialogTime != null && !dialogTime.isAdded()){
            dialogTime.show(container.getActivity().getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * 显示时间选择器，范围为可用时间段
     */
    private void showTimePicker(float curValue){
        // Bounds and start value are converted from seek bar values to clock times; minutes move
        // in tickMarkMinute steps.
        DateScrollerDialog dialogTime = new DateScrollerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setMaxMilliseconds(TimeUtils.getCurrentHHmmTime(maxTime))
                .setMinMilliseconds(TimeUtils.getCurrentHHmmTime(minTime))
                .setCurMilliseconds(TimeUtils.getCurrentHHmmTime(curValue))
                .setTickMarkMinute(tickMarkMinute)
                .setMinteDefautAddOne(false)
                .setCallback(new TimeSetListener()).build();
        if(dialogTime != null && !dialogTime.isAdded()){
            dialogTime.show(container.getActivity().getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * 选择时间点，更新当前选中的滑块
     */
    class TimeSetListener implements OnDateSetListener{
        @Override
        public void onDateSet(DateScrollerDialog timePickerDialog, long millseconds) {
            String result = DateUtils.formatMillis(millseconds, "HH:mm");
            int setTime = TimeUtils.hourFormatNumMin(result);
            // A picked time outside [minTime, maxTime] is dropped without feedback.
            if(setTime >= minTime && setTime <= maxTime){
                if(leftSelected)
                    useTimeSeekbar.setLeftValue(setTime);
                else
                    useTimeSeekbar.setRightValue(setTime);
            }
        }
    }

    /**
     * 选择日期
     */
    class DateSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(DateScrollerDialog timePickerDialog, long millseconds) {
            String result = DateUtils.formatMillis(millseconds, "yyyy-MM-dd");
            // selectedDate must be set before loadDisabledRanges, which queries by it. The text
            // comparison runs before the text is updated, so the occupied ranges are reloaded only
            // when the day actually changes.
            selectedDate = DateUtils.parseDate(result, "yyyy-MM-dd");
            if(!useDateValueTxt.getText().toString().equals(result)){
                loadDisabledRanges();
            }
            useDateValueTxt.setText(result);
            initStarView();
        }
    }

    /**
     * 范围选择器项按下 判断是左侧还是右侧的
     * @param isLeft
     */
    @Override
    public void onClick(boolean isLeft, float jumpTo) {
        // Records the tapped handle so TimeSetListener moves the same one.
        leftSelected = isLeft;
        showTimePicker(jumpTo);
    }

    /**
     * 选择范围值改变时
     */
    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        useTimeSeekbar.setIndicatorText(TimeUtils.numMinFormatHour(leftValue), true); // 设置指示器上的文字
        useTimeSeekbar.setIndicatorText(TimeUtils.numMinFormatHour(rightValue), false);
        // 指示符上的遮挡的问题
        if(Math.abs(rightValue-leftValue)/(maxTime-minTime)<=0.11f){ // 计算总的区间和已经选择的区间
            if (leftSelected){
                useTimeSeekbar.getLeftSeekBar().setIndicatorMargin(ScreenUtil2.dpToPx(10.0F));
                useTimeSeekbar.getRightSeekBar().setIndicatorMargin(0);
            }else {
                useTimeSeekbar.getRightSeekBar().setIndicatorMargin(ScreenUtil2.dpToPx(10.0F));
                useTimeSeekbar.getLeftSeekBar().setIndicatorMargin(0);
            }
        }else {
            if (leftSelected){
                useTimeSeekbar.getLeftSeekBar().setIndicatorMargin(0);
            }else {
                useTimeSeekbar.getRightSeekBar().setIndicatorMargin(0);
            }
        }
        // The hint is shown while the chosen range covers an occupied span and cleared otherwise.
        if( view.rangHasDisable() ){
            rangeStateHintTxt.setText(container.getActivity().getResources().getString(R.string.mode_time_shalf_hasdisable));
        }else {
            rangeStateHintTxt.setText("");
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        // A drag also sets the active handle, so the indicator margin logic follows the handle
        // being dragged.
        leftSelected = isLeft;
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {
        // 不需要处理
    }

    @Override
    public boolean checkValid() {
        // Returns true when no original value exists and the current value is empty, or when an
        // original exists and the current value differs from it; otherwise false.
        boolean result = false;
        String value = StringUtils2.safeString(getValue());
        if (originalValue == null) {
            if (value == null || "".equals(value)) {
                result = true;
            }
        } else {
            result = !originalValue.equals(value);
        }
        return result;
    }

    @Override
    public CheckInfo getCheckInfo() {
        // Required fields check the day first, then whether a range is set; the first failure
        // wins.
        if(container.getFieldBean().isNotNull()){
            if( "".equals(useDateValueTxt.getText().toString()) ){
                return new CheckInfo("请选择" + useDateKeyTxt.getText().toString());
            }else if( !useTimeSeekbar.rangHasUse() ){
                return new CheckInfo("请选择" + useTimeKeyTxt.getText().toString());
            }
        }
        // Overlap with an occupied span blocks the form only when the conflict setting is "1".
        if ("1".equals(container.getFieldBean().getAllowConflict()) && useTimeSeekbar.rangHasDisable()) {
            return new CheckInfo(container.getActivity().getResources().getString(R.string.mode_time_shalf_hasdisable));
        }
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // No day means no entry at all, rather than an empty string under the field key.
        if(selectedDate == null){
            return null;
        }else {
            Map<String, Object> value = new HashMap<>();
            value.put(container.getFieldBean().getTabMainFieldKey(), getValue());
            return value;
        }
    }

    // 获取值，格式：日期 开始时间:00,日期 结束时间:00
    private String getValue(){
        // Without seek bar states both times fall back to "00:00", giving "yyyy-MM-dd
        // 00:00:00,yyyy-MM-dd 00:00:00".
        String selectedDay = "";
        if(selectedDate == null){
            return "";
        }
        String date = "";
        if( selectedDate != null){
            date = DateUtils.formatDate(selectedDate, "yyyy-MM-dd");
        }
        String startTime = "00:00";
        String endTime = "00:00";

        SeekBarState[] states = useTimeSeekbar.getRangeSeekBarState();
        if(states != null && states.length > 1){
            startTime = TimeUtils.numMinFormatHour(states[0].value);
            endTime = TimeUtils.numMinFormatHour(states[1].value);
        }
        selectedDay = date + " " + startTime +":00,"+ date + " " + endTime + ":00";
        return selectedDay;
    }

    public RangBean getCheckRangeBean(){
        RangBean range = null;
        // Null means there is no range to check: conflicts are disabled, no day is chosen, or the
        // seek bar has fewer than two states.
        if( "0".equals(container.getFieldBean().getAllowConflict()) ){
            return null;
        }
        if(selectedDate == null){
            return null;
        }
        String date = "";
        if( selectedDate != null){
            date = DateUtils.formatDate(selectedDate, "yyyy-MM-dd");
        }

        SeekBarState[] states = useTimeSeekbar.getRangeSeekBarState();
        if(states != null && states.length > 1){
            range = new RangBean(states[0].value, states[1].value);
            range.setDate(date);
        }
        return range;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean collectDataBean = getBaseCollectBean();
        // This control reports itself as unsupported for data collection.
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public void refreshData(){
    }

    @Override
    public String getMainTextValue() {
        return getValue();
    }

    /**
     * Called from outside when the linked resource changes; reloads occupied ranges for the
     * current day.
     */
    public void setResoureId(String resourceId) {
        this.resourceId = resourceId;
        loadDisabledRanges();
    }

    private void loadDisabledRanges(){
        // Both a day and a resource id are needed; otherwise the current disabled spans are left
        // unchanged.
        if(selectedDate == null || resourceId == null || resourceId.isEmpty()){
            return;
        }
        resourceHelper.setDelegate(new Callback() {
            @Override
            public void onSelect(Object o) {
                List<ModelResourceBean> result = (List<ModelResourceBean>)o;
                ArrayList<RangBean> rangList = new ArrayList<RangBean>();
                if(result != null && result.size() > 0){
                    ModelResourceBean bean = result.get(0);
                    if(bean != null && bean.getData() != null){
                        for(ResourceBean resource: bean.getData()){
                            if(resource != null){
                                // Each occupied entry is "date time,date time"; only the time
                                // parts are kept, so an entry is taken as lying within the queried
                                // day.
                                String[] times = resource.getTime().split(",");
                                if(times != null && times.length > 1){
                                    String[] startArr = times[0].split("\\s+");
                                    String[] endArr = times[1].split("\\s+");
                                    if(startArr != null && startArr.length > 1 && endArr != null && endArr.length > 1){
                                        int min = TimeUtils.hourFormatNumMin(startArr[1]);
                                        int max = TimeUtils.hourFormatNumMin(endArr[1]);
                                        rangList.add(new RangBean(min, max));
                                    }
                                }
                            }
                        }
                    }
                }
                // The disabled list is replaced on every result, so an empty result clears the old
                // ranges and hides the occupied flag.
                if(useTimeSeekbar != null){
                    useTimeSeekbar.setDisabledRangList(rangList);
                }
                if( rangList.size() > 0 ){
                    usedFlagLayout.setVisibility(View.VISIBLE);
                }else {
                    usedFlagLayout.setVisibility(View.GONE);
                }
            }
        });
        // Queries a single day, sent as "date,date" by getQueryDateRange.
        resourceHelper.queryResourceReport(container.getTemplateId(), "all", getQueryDateRange(), resourceId);
    }

    private String getQueryDateRange(){
        String result = "";
        if(selectedDate == null){
            return "";
        }
        String date = "";
        if( selectedDate != null){
            date = DateUtils.formatDate(selectedDate, "yyyy-MM-dd");
        }
        result = date + "," + date;
        return result;
    }


    /**
     * Shows the dialog before configuring it; it closes on an outside touch and has no action
     * buttons.
     */
    private void showHintDialog(String html){
        BaseCommonDialog dialog = new BaseCommonDialog(getContext());
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(html);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }

    /**
     * Joins each item's "id" with commas, e.g. ids "3" and "7" give "3,7". A comma is added only
     * after the text is non-empty, so leading empty ids leave no separators: "" then "7" gives
     * "7".
     */
    private String evalCalculation(List<Map<String, String>> selectedValue) {
        if(selectedValue == null || selectedValue.size() <= 0){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for(Map<String, String> item : selectedValue){
            if(!"".equals(builder.toString())){
                builder.append(",");
            }
            builder.append(StringUtils2.safeString(item.get("id")));
        }
        return builder.toString();
    }
}
