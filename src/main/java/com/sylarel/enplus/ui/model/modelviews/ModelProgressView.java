/*
 * Shows and edits a percent-progress field of a model form. A seek bar holds the actual progress,
 * and a planned percent and a coloured status label come either from stored data or from related
 * start and end date fields. initListeners reads the provider's data map, records those values as
 * the baseline through setOldData, and only then attaches the seek bar listener. checkValid
 * compares the bar, the plan and the status against that baseline, and getSubmitData writes them
 * out under keys built from the main field key. Date edits elsewhere come in through
 * onRelatedDateChanged and recompute the plan. The notStarted and overdue flags set there steer
 * the labels picked while the bar is dragged.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.tools.ProgressStateUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelProgressView extends ModelFieldView {

    @BindView(R.id.model_field_progress_key_tv)
    TextView progressKeyTv;

    @BindView(R.id.model_field_progress_value)
    TextView progressValueTv;

    @BindView(R.id.model_field_progress_seekbar)
    SeekBar seekBar;

    @BindView(R.id.model_field_plan_progress_key)
    TextView planProgressKeyTv;

    @BindView(R.id.model_field_plan_progress_statu)
    TextView statuTv;

    @BindView(R.id.model_field_bottom_line)
    View bottonLine;

    /**
     * Start and end date text of the related date fields. These are cached so that a change to one
     * end can be paired with the other in updatePlanStatus.
     */
    private String startDate;

    private String endDate;

    //初始数据
    private String oldProgressValue = "0";
    /**
     * Kept as "0.0" rather than "0" because checkValid compares it with String.valueOf(float),
     * which writes zero as "0.0".
     */
    private String oldPlanProgress = "0.0";
    private String oldStatus = "";

    private String operationTime;
    /**
     * Latest progress text, taken first from stored data and then from each bar change.
     * setRestoreOldData puts it back after a user drag.
     */
    private String progressValue;
    /**
     * Planned percent, between 0 and 100 when it is computed from dates. It is submitted as a
     * float and compared as text in checkValid.
     */
    private float planProgressPercent;
    //判断手拖动seekBar还是自动加载进来时赋值
    private boolean userSeeking;
    //是否已计算平均进度
    private boolean calculated = false;


    /**
     * Bar position when a touch starts, so that onStopTrackingTouch can tell whether the drag
     * changed anything.
     */
    private String lastSeekText;

    /**
     * Set by computeOverdueFlags and read only by the seek bar listener.
     */
    private boolean notStarted;
    private boolean overdue;

    public ModelProgressView(ViewContainer viewContainer, ModelDataProvider dataSource) {
        super(viewContainer, dataSource);
    }

    /**
     * Averages gathered results into this bar. Only entries whose value is exactly 100 add to the
     * total, but the divisor is the full count. For 100, 50, 100 and 20 the total is 200 and the
     * result is 200 / 4 = 50.00. Setting calculated stops a later drag from calling
     * refreshSummary.
     */
    @Override
    protected void onGatherResult(List<Object> res) {
        super.onGatherResult(res);

        if(res != null && res.size() > 0){
            double totalProgress = 0;
            for (Object obj : res) {
                String s = StringUtils2.valueOf(obj);
                double progress = DecimalUtils.toDouble(s);
                if(progress != 100) continue;
                totalProgress = DecimalUtils.addObject(totalProgress, obj);
            }

            double progress = DecimalUtils.divide2(totalProgress, res.size(), 2);
            calculated = true;
            setSeekProgress(progress + "");
        }
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_progress_noframe;
    }

    @Override
    public void initLayout() {
        if(!container.getFieldBean().isRelatedData()){
            planProgressKeyTv.setVisibility(View.GONE);
            statuTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewValue(Object data) {

    }

    @Override
    protected void initListeners() {
        final Map<String, Object> datas = dataSource.getDataMap();
        progressKeyTv.setText(container.getFieldBean().getAppFieldName());


        if(datas != null){
            final String key = container.getFieldBean().getField();
            progressValue = StringUtils2.valueOf(datas.get(key));
            if(!container.getFieldBean().isRelatedData()){ //不需要关联日期
                operationTime = StringUtils2.valueOf(datas.get(key+"_operationTime"));
                String progressV = StringUtils2.valueOf(datas.get(key+"_planProgress"));
                // An empty stored plan becomes 0, because Float.parseFloat does not accept empty
                // text.
                if("".equals(progressV)){
                    planProgressPercent = 0;
                }else{
                    planProgressPercent = Float.parseFloat(progressV);
                }
                 //进度状态
                setStatuTvText(ProgressStateUtils.getProgressStatusName(StringUtils2.valueOf(datas.get(key+"_progressStatus"))));
                //计划进度
                planProgressKeyTv.setText("计划进度   " + DecimalUtils.formatPercent(planProgressPercent));

            }
            progressValueTv.setText(progressValue + "%");

            // setSeekProgress truncates and rewrites the value text, so the text set just above
            // becomes the integer form; for example "45.5%" turns into "45%".
            setSeekProgress(progressValue);
            seekBar.setVisibility(View.VISIBLE);

            //尤其保存一份初始数据
            setOldData(null);

            // For a field that is not a range, both ends are cached so that a later single-date
            // change in onRelatedDateChanged has the other end to work with.
            if(!container.getFieldBean().isRelatedDateRange()){ //不是日期区间
                startDate = getRelatedDateText(container.getFieldBean().getRelatedDate());
                endDate = getRelatedDateText(container.getFieldBean().getRelatedEndDate());
            }

        }else{

            // With no stored data, the plan is computed now. A range field reads one "start,end"
            // text from its related date, while other fields read two separate date fields.
            if(container.getFieldBean().isRelatedDateRange()){
                String dr = getRelatedDateText(container.getFieldBean().getRelatedDate());
                updatePlanFromRange(dr);
            }else{
                startDate = getRelatedDateText(container.getFieldBean().getRelatedDate());
                endDate = getRelatedDateText(container.getFieldBean().getRelatedEndDate());
                updatePlanStatus(startDate,endDate);
            }

        }

        // The listener is attached after the initial setSeekProgress, so loading the stored value
        // does not run the drag logic or change userSeeking.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());


        //editModel
        if(container.isEditRight()){
            seekBar.setVisibility(View.VISIBLE);

            // With edit rights, the bar stays enabled unless the field is a total group that also
            // has another destination field or has subset data. Without edit rights it is always
            // disabled.
            ModelFieldBean fieldBean = container.getFieldBean();

            //总分组
            if(fieldBean.isHasTotalDestField()){
                if(fieldBean.isHasOtherDestField()){
                    seekBar.setEnabled(false);
                }else if(hasSubsetData()){
                    seekBar.setEnabled(false);
                }
            }
        }else{
            seekBar.setEnabled(false);
        }

    }

    /**
     * 时间段
     * @param period
     */
    private void updatePlanFromRange(String period){
        // Expects "start,end". Text with no comma leaves the plan and status labels as they were,
        // while null or empty text shows no plan.
        if(period != null && !period.isEmpty()){
            String [] ss = period.split(",");
            if(ss.length > 1){
                updatePlanStatus(ss[0], ss[1]);
            }
        }else{
            planProgressKeyTv.setText("计划进度   " + "暂无");
        }
    }


    /**
     * Places the current minute relative to the range. Before the start, the plan is 0. Inside the
     * range, the plan is the elapsed time divided by the total time. After the end, the plan is
     * 100. Each case then picks a status from the current bar position.
     */
    private void updatePlanStatus(String startDate, String endDate){
        if(startDate != null && endDate != null && !startDate.isEmpty() && !endDate.isEmpty()){
            String nowTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
            startDate = DateUtils.reformatDateAuto(startDate, "yyyy-MM-dd HH:mm");
            endDate = DateUtils.reformatDateAuto(endDate, "yyyy-MM-dd HH:mm");
            if(!startDate.contains(" ")){
               DateUtils.reformatDate(startDate, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            }
            if(!endDate.contains(" ")){
                DateUtils.reformatDate(endDate, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            }
            computeOverdueFlags(startDate, endDate);
            int progress = seekBar.getProgress();
            // The comparison is on strings, which follows time order only while both sides share
            // the same zero-padded "yyyy-MM-dd HH:mm" layout.
            if(nowTime.compareTo(startDate) < 0){
                planProgressPercent = 0;
                if(progress >= 100){
                    setStatuTvText("已完成");
                }else {
                    setStatuTvText("未开始");
                }
                planProgressKeyTv.setText("计划进度   " + "暂无");
            }else if(nowTime.compareTo(startDate) >= 0 && nowTime.compareTo(endDate) <= 0){
                long totalTime = TimeUtils.getProcessDiffAbsMinute(DateUtils.parseDateFallback(startDate, "yyyy-MM-dd HH:mm:ss"), DateUtils.parseDateFallback(endDate, "yyyy-MM-dd HH:mm:ss"));
                long diffTime = TimeUtils.getProcessDiffAbsMinute(DateUtils.parseDateFallback(startDate, "yyyy-MM-dd HH:mm:ss"), DateUtils.parseDateOrNow("yyyy-MM-dd HH:mm"));

                // A zero-length range counts as fully planned, which also avoids dividing by zero
                // below.
                if(totalTime == 0){
                    planProgressPercent = 100;
                }else if(diffTime == 0){
                    planProgressPercent = 0;
                }else{
                    // If the elapsed and total differences are 30 and 120, the plan is 30 / 120 *
                    // 100 = 25.
                    planProgressPercent =  (float)diffTime * 1 / (float)totalTime * 100f;
                }
                planProgressKeyTv.setText("计划进度   " + DecimalUtils.formatPercentFloor(planProgressPercent));
                // A bar below the plan shows "预警中", a bar at 100 shows "已完成", and anything else
                // shows "进行中". For example, with a plan of 25, a bar at 20 gives "预警中" and a bar
                // at 30 gives "进行中".
                if(progress < planProgressPercent && progress < 100){
                    setStatuTvText("预警中");
                }else if(progress >= 100){
                    setStatuTvText("已完成");
                }else {
                    setStatuTvText("进行中");
                }

            }else {
                planProgressPercent = 100;
                planProgressKeyTv.setText("计划进度   " + "100%");
                if(progress >= 100){
                    setStatuTvText("逾期完成");
                }else {
                    setStatuTvText("已延期");
                }
            }
        }else{
            planProgressKeyTv.setText("计划进度   " + "暂无");
        }
    }

    /**
     * Sets the flags from string comparisons against the end date first. When now equals the end
     * minute, the field counts as neither overdue nor not started. Only when now is before the end
     * is the start checked for notStarted.
     */
    private void computeOverdueFlags(String startDate, String endDate){
        String nowTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
        startDate = DateUtils.reformatDateList(startDate, "yyyy-MM-dd HH:mm");
        endDate = DateUtils.reformatDateList(endDate, "yyyy-MM-dd HH:mm");
        if(nowTime.compareTo(endDate) > 0){
            overdue = true;
            notStarted = false;
        }else if(nowTime.compareTo(endDate) == 0){
            overdue = false;
            notStarted = false;
        }else{
            overdue = false;
            if(nowTime.compareTo(startDate) < 0){
                notStarted = true;
            }else {
                notStarted = false;
            }
        }
    }

    @Override
    public void setOldData(Object oldData) {
        super.setOldData(oldData);
        final String key = container.getFieldBean().getField();
        Map<String, Object> datas = dataSource.getDataMap();
        oldProgressValue = StringUtils2.valueOf(datas.get(key));
        if(!container.getFieldBean().isRelatedData()){ //不需要关联日期

            oldPlanProgress = StringUtils2.valueOf(datas.get(key+"_planProgress"));
            if("".equals(oldPlanProgress) || "0".equals(oldPlanProgress)){
                oldPlanProgress = "0.0";
            }
            oldStatus = StringUtils2.valueOf(datas.get(key+"_progressStatus"));
        }
    }


    /**
     * 当前值与初始数据是否不同
     *
     * @return
     */
    @Override
    public boolean checkValid() {

        // A tab sub-field that is not on the current tab never reports a change.
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return false;
        }
        String curData = ""+seekBar.getProgress();
        String planProg = String.valueOf(planProgressPercent);
        // The status label is turned back into its code so that it can be compared with the stored
        // status code text.
        String status = TextUtils.isEmpty(statuTv.getText())?"":""+ProgressStateUtils.getProgressStatusCode(statuTv.getText().toString());

        // Reports a change when any one of bar, plan or status differs as text. A bar at 40
        // against a stored "40" counts as unchanged, but against a stored "40.0" it counts as
        // changed.
        return !curData.equals(oldProgressValue) || !planProg.equals(oldPlanProgress) || !status.equals(oldStatus);
    }


    @Override
    public CheckInfo getCheckInfo() {
        return new CheckInfo();
    }

    /**
     * @return Integer
     */
    @Override
    public Object getViewData() {
        return seekBar.getProgress();
    }


    @Override
    public Map<String, Object> getSubmitData() {
        // Returns null for a tab sub-field that is not on the current tab, the same case in which
        // checkValid returns false.
        if(container.getFieldBean().isTabSubField() && !currentTab){
            return null;
        }
        Map<String, Object> submitData = new HashMap<>();
        String mainKey = container.getFieldBean().getTabMainFieldKey();
        submitData.put(mainKey, seekBar.getProgress());

        submitData.put(mainKey+"_planProgress", planProgressPercent);
        // Code 1 is sent when the status label is empty.
        int statu = 1;
        if(!TextUtils.isEmpty(statuTv.getText())) {
            statu = ProgressStateUtils.getProgressStatusCode(statuTv.getText().toString());
        }
        submitData.put(mainKey+"_progressStatus", statu);

        // The operation time is the moment of submission, not a time read from the form.
        submitData.put(mainKey+"_operationTime", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));

        return submitData;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        // Progress is not collected: the base bean only gets a fixed instruction text.
        CollectDataBean dataBean = getBaseCollectBean();
        dataBean.setCollectInstructions("字段设置的控件不支持");
        return dataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    /**
     * When not final, it reloads the baseline progress from the map. After a user drag it puts the
     * dragged value back. Otherwise it shows the stored value, except that a stored value of 100
     * or more resets the bar to 0. When final, the bar is forced to 100.
     */
    public void setRestoreOldData(boolean isFinally) {
        if(!isFinally){
            oldProgressValue = StringUtils2.valueOf(dataSource.getDataMap().get(container.getFieldBean().getField()));
            if(userSeeking) {
                setSeekProgress(progressValue);
            }else{
                if(DecimalUtils.toDouble(oldProgressValue) >= 100){
                    progressValueTv.setText("0%");
                    setSeekProgress("0");
                }else{
                    progressValueTv.setText(oldProgressValue + "%");
                    setSeekProgress(oldProgressValue);
                }
            }
        }else{ //完成
             progressValueTv.setText("100%");
            setSeekProgress("100");
        }

        //用完毕后需要重置，保证下次操作正常
        userSeeking = false;
    }

    /**
     * 改变
     * @param relatedDate
     * @param dataText
     */
    public void onRelatedDateChanged(String relatedDate, String dataText) {
        // Runs only with edit rights. A range field reacts only to its own related date. Other
        // fields update whichever end matches and then recompute the plan.
        if(container.isEditRight()){
            if(container.getFieldBean().isRelatedDateRange()){
                ///只有关联的日期才进行设置
                if(relatedDate.equals(container.getFieldBean().getRelatedDate())){
                    updatePlanFromRange(dataText);
                }
            }else{
                if(relatedDate.equals(container.getFieldBean().getRelatedDate())){
                    startDate = dataText;
                    updatePlanStatus(startDate, endDate);
                }else if(relatedDate.equals(container.getFieldBean().getRelatedEndDate())){
                    endDate = dataText;
                    updatePlanStatus(startDate, endDate);
                }
            }


        }

    }

    @Override
    public void refreshData() {
        // Repeats the disabling rules from initListeners. It never turns the bar back on.
        ModelFieldBean fieldBean = container.getFieldBean();
        //总分组
        if(fieldBean.isHasTotalDestField()){
            if(fieldBean.isHasOtherDestField()){
                seekBar.setEnabled(false);
            }else if(hasSubsetData()){
                seekBar.setEnabled(false);
            }
        }
    }


    @Override
    public String getMainTextValue() {
        return null;
    }

    /**
     * Returns the main text of the date view registered for fieldId. It returns null when there is
     * no provider, no field info, or a view that is not a ModelDateView.
     */
    private String getRelatedDateText(String fieldId){
        String relatedTime = null;
        if(dataSource != null ){
            ModelBaseInfo info = dataSource.getModelInfo().getFieldInfoById(fieldId);
            if(info != null && info instanceof ModelFieldInfo){
                ModelFieldInfo fieldInfo = (ModelFieldInfo)info;
                if(fieldInfo != null && fieldInfo.getFieldView() != null && fieldInfo.getFieldView() instanceof ModelDateView){
                    ModelDateView dateView = (ModelDateView)fieldInfo.getFieldView();
                    relatedTime = String.valueOf(dateView.getMainTextValue());
                }
            }
        }

        return relatedTime;
    }

    /**
     * Drops the fraction, so "45.8" shows as 45. A caught NumberFormatException leaves the
     * progress at 0. The null checks allow calls before binding or after unbind.
     */
    public void setSeekProgress(String text){
        int progress = 0;
        try{
            progress = (int)DecimalUtils.toDouble(text);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if(seekBar != null){
            seekBar.setProgress(progress);
        }
        if(progressValueTv != null){
            progressValueTv.setText(progress+"%");
        }
    }

    /**
     * Tells every TEXT-type field view in the model whether progress has reached 100.
     */
    private void setAllTextTagValues(boolean finish){
        if(dataSource != null){
            Map<String, ModelBaseInfo> infos = dataSource.getModelInfo().getFieldInfoMap();
            if(infos != null){
                for (Map.Entry<String, ModelBaseInfo> entry : infos.entrySet()) {
                    if(entry.getValue().getFieldBean().getFiledType() == FieldType.TEXT){
                        ModelBaseInfo info = entry.getValue();
                        if(info != null && info instanceof ModelFieldInfo){
                            ModelFieldInfo fieldInfo = (ModelFieldInfo)info;
                            ModelFieldView view = fieldInfo.getFieldView();
                            if(view != null){
                                ((ModelTextView)view).setTextTagValue(finish);
                            }
                        }
                    }
                }
            }
        }
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Records whether this change came from a touch, which setRestoreOldData later uses.
            userSeeking = fromUser;
            progressValue = String.valueOf(progress);
              progressValueTv.setText(progress+"%");

            if(progress >= 100){
                setAllTextTagValues(true);
            }else{
                setAllTextTagValues(false);
            }

            // At 100, the status is "逾期完成" when overdue and "已完成" otherwise. Below 100, the status
            // is judged against the plan.
            if(progress >= 100){
                if(overdue){
                    setStatuTvText("逾期完成");
                }else{
                    setStatuTvText("已完成");
                }
            }else{
                // A full plan with an unfinished bar means "已延期" after the end and "预警中"
                // otherwise.
                if(planProgressPercent >= 100){
                    if(overdue){
                        setStatuTvText("已延期");
                    }else{
                        setStatuTvText("预警中");
                    }
                }else if(planProgressPercent == 0){
                    // With a plan of 0, a field that has not started shows "未开始". Otherwise any
                    // progress is at least 0, so the status is "进行中".
                    if(notStarted)
                         setStatuTvText("未开始");
                    else if(progress >= planProgressPercent)
                        setStatuTvText("进行中");
                    else if(progress < planProgressPercent)
                        setStatuTvText("预警中");
                }else {
                    if (progress >= planProgressPercent) {
                        setStatuTvText("进行中");
                    } else if (progress < planProgressPercent) {
                        setStatuTvText("预警中");
                    }

                }

            }



        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            lastSeekText = seekBar.getProgress() + "";
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //和之前不一样了之后，才触发重新计算
            String cur = seekBar.getProgress() + "";
            // refreshSummary runs only when the drag moved the bar and no gathered average has
            // been applied.
            if((lastSeekText == null || !lastSeekText.equals(cur)) && !calculated){
                refreshSummary();
                progressValue = cur;
            }
        }

    }

    private void setStatuTvText(String text){
        // Text and colour are set together so that the colour always matches the current label.
        statuTv.setText(text);
        statuTv.setTextColor(ContextCompat.getColor(container.getActivity(), StatusColorMapper.getStatusColor(text)));
    }

}
