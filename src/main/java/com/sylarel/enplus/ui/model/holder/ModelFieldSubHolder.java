/*
 * Binds one list row that shows up to four field values from a row data map, with one slot
 * (position) used for a progress bar and status text and one slot able to carry a check icon tied
 * to a marker field. refreshView stores the row map, fills the progress slot with fillProgress or
 * fillBasicProgress depending on whether the holder type links progress to dates, then formats
 * each other slot and wires its check icon through bindRelevance. The seek bar listener and icon
 * clicks (toggleTag) write edits back into that same dataMap: progress values, status codes and
 * "0"/"1" marker values. currentField, relevanceField, clickIndex, overdue and planProgress are
 * set during refreshView and are read later by the listener and by toggleTag, so refreshView must
 * run before the user drags or taps.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.main.model.SlideType;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.SubHolderType;
import com.sylarel.enplus.ui.model.tools.ProgressStateUtils;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * view, context, params, rightType and rightOperaAction are not declared here, so they come from
 * SlideViewHolder.
 */
public class ModelFieldSubHolder extends SlideViewHolder implements View.OnClickListener {

    /**
     * Stays -1 until bindRelevance binds a marker slot; the listener only touches icons when it is
     * in 0..3.
     */
    private int clickIndex = -1;//与进度条关联的控件index
    private String currentField;
    /**
     * Key in dataMap that receives "0" when the marker is checked and "1" when it is unchecked.
     */
    private String relevanceField;//进度条关联的字段
    private boolean relevanceProgress; //是否关联进度
    private List<ModelFieldBean> fieldBeans;
    private Context hostContext;
    /**
     * Slot i of the field list is shown in tagViews[i], and its check icon is tagIcons[i].
     */
    private TextView[] tagViews = new TextView[4];//列表item最多显示4个子控件
    private ImageView[] tagIcons = new ImageView[4];
    /**
     * One flag for the whole holder. bindStatusIcon sets it for each marker slot it binds, so the
     * last one bound decides it, and toggleTag flips it on each tap.
     */
    private boolean finished;//是否已完成
    private SeekBar seekBar;
    /**
     * Holds the value loaded at refresh. The listener does not update it, so toggleTag restores
     * this loaded value when unchecking.
     */
    private int progress = 0;//当前进度
    /**
     * A value outside 0..3 turns off progress filling and showActualProgress.
     */
    private int position;//进度字段在列表中的下标
    private Map<String,Object> dataMap = null;
    /**
     * True only for the two *_CONNDATE types. It moves the actual-progress text to tagViews[2] and
     * turns on status-code writes.
     */
    private boolean connDate;
    private SubHolderType holderType;//holder类型,显示进度条和进度数字，编辑和不能编辑..
    private ModelInfo modelInfo;
    private String startTime;
    private String endTime;
    private String planProgress;
    /**
     * Status code read at refresh; toggleTag writes it back when unchecking below 100.
     */
    private String progressStatus;
    /**
     * Only fillProgress computes this, so for types that do not link progress to dates it stays
     * false.
     */
    private boolean overdue;

    /**
     * Only stores the arguments. Views are looked up in inflateView, which must run before
     * refreshView because refreshView writes to tagViews and seekBar.
     */
    public ModelFieldSubHolder(Context hostContext, ModelInfo modelInfo, List<ModelFieldBean> fieldBeans, SubHolderType type,int position){
        this.hostContext = hostContext;
        this.modelInfo = modelInfo;
        this.fieldBeans = fieldBeans;
        this.holderType = type;
        this.position = position;
    }

    @Override
    protected int getResId() {
        return R.layout.view_model_field_sub_hodler_layout;
    }

    @Override
    protected void inflateView() {
        // The four text ids and the four icon ids are stored in the same order, so onClick's icon
        // index matches the text slot.
        tagViews[0] = (TextView) view.findViewById(R.id.model_sub_item_tag1);
        tagViews[1] = (TextView) view.findViewById(R.id.model_sub_item_tag2);
        tagViews[2] = (TextView) view.findViewById(R.id.model_sub_item_tag3);
        tagViews[3] = (TextView) view.findViewById(R.id.model_sub_item_tag4);
        tagIcons[0] = (ImageView) view.findViewById(R.id.model_sub_item_tag_market1);
        tagIcons[1] = (ImageView) view.findViewById(R.id.model_sub_item_tag_market2);
        tagIcons[2] = (ImageView) view.findViewById(R.id.model_sub_item_tag_market3);
        tagIcons[3] = (ImageView) view.findViewById(R.id.model_sub_item_tag_market4);

        seekBar = (SeekBar) view.findViewById(R.id.model_field_progress_seekbar);
        // Only EDIT_CONNDATE and EDIT_NOCONNDATE attach ProgressListener. The NOEDIT types show
        // the bar, but bar changes are not written back to dataMap.
        if(holderType == SubHolderType.EDIT_NOPROGRESS){
            seekBar.setVisibility(View.GONE);
        }else if(holderType == SubHolderType.EDIT_CONNDATE){
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setOnSeekBarChangeListener(new ProgressListener());
            connDate = true;
        }else if(holderType == SubHolderType.EDIT_NOCONNDATE){
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setOnSeekBarChangeListener(new ProgressListener());
        }else if(holderType == SubHolderType.NOEDIT_NOCONNDATE){
            seekBar.setVisibility(View.VISIBLE);
        }else if(holderType == SubHolderType.NOEDIT_CONNDATE){
            seekBar.setVisibility(View.VISIBLE);
            connDate = true;
        }else {
            seekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshView(Object... obj) {

        if(obj.length >= 0){

            // obj[0] is the row's data map. It is kept so the listener and toggleTag can write
            // edits into it later.
            dataMap = (Map<String, Object>) obj[0];

            if(obj.length >= 1){//text
                // obj[1] holds one descriptor map per field, read through the keys "field",
                // "fieldType", "uuid" and "suffix".
                List<Map<String,Object>> field = (List<Map<String, Object>>) obj[1];
                if(field != null){

                    // Only the first four descriptors are shown; for example, six fields give size
                    // 4.
                    int size = field.size() > 4 ? 4 : field.size();

                    // The progress slot is filled before the loop so that the loop can skip it.
                    if(position>= 0 && position<4){
                        //进度条
                        if(isConnDateType()){
                            fillProgress(field,dataMap);
                        }else {
                            fillBasicProgress(field,dataMap);
                        }
                    }

                    for(int i=0;i<size;i++){

                        Map<String,Object> fieldMap = field.get(i);

                        // The progress slot's text comes from the progress fill methods, not from
                        // normal value formatting.
                        if(i == position){
                            //跳过
                            continue;
                        }

                        // A false result means the slot was handled as a marker field, so value
                        // formatting is skipped.
                        if (bindTagText(fieldMap, dataMap, i)) {
                            // A real time format is looked up only for type "7"; other types pass
                            // "" to TimeUtils.getDataFormat.
                            String dateFormat = TimeUtils.getDataFormat(getFieldTimeFormat(fieldMap));
                            tagViews[i].setText(formatFieldValue(fieldMap, dataMap, dateFormat));
                        }

                        // Runs for every non-progress slot, so when several slots qualify, the
                        // last one sets relevanceField and clickIndex.
                        bindRelevance(fieldMap,dataMap,i);
                    }
                }
            }

            // The DELETE action is added only when params is exactly "true".
            if(params != null && "true".equals(params)){
                // Gives the row one right-side slide action, delete.
                rightType = SlideType.RIGHT_ONE;
                ComEditAction action = new ComEditAction();
                action.setAction(ComEditAction.DELETE);
                rightOperaAction.add(action);
            }
        }
    }

    private void fillProgress(List<Map<String, Object>> field, Map<String, Object> dataMap) {
        // Reads the keys field, field + "_progressStatus" and field + "_planProgress". Example: p1
        // = "45.6" and p1_planProgress = "50" give progress 45 after the cast, and tagViews[2]
        // shows the raw "45.6%".
        Map<String, Object> curFieldMap = field.get(position);
        currentField = (String) curFieldMap.get("field");
        progressStatus = StringUtils2.toStr(dataMap.get(curFieldMap.get("field") + "_progressStatus"));
        tagViews[1].setText(ProgressStateUtils.getProgressStatusName(progressStatus));
        String progressStr = StringUtils2.toStr(dataMap.get(curFieldMap.get("field")));
        // An empty value leaves progress at its earlier value, unlike fillBasicProgress, which
        // resets it to 0.
        if (!"".equals(progressStr)) {
            progress = (int)DecimalUtils.toDouble(progressStr);
        }
        planProgress = StringUtils2.toStr(dataMap.get(curFieldMap.get("field") + "_planProgress"));
        if(!"".equals(planProgress)){
            tagViews[3].setText("计划进度：" + DecimalUtils.formatPercentString(planProgress));
        }else{
            tagViews[3].setText("计划进度：暂无");
        }
        startTime = (String) dataMap.get(ModelKey.TASK_STARTTIME);
        endTime = (String) dataMap.get(ModelKey.TASK_ENDTIME);
        // Compares plain strings, which matches time order only when endTime uses the same
        // zero-padded pattern. A non-empty current time compares greater than an empty end string,
        // so an empty endTime counts as overdue.
        checkOverdue(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), endTime);
        // For editable types, a changed value can run ProgressListener, which writes currentField
        // and its status back into dataMap.
        seekBar.setProgress(progress);
        tagViews[2].setText("实际进度：" + progressStr + "%");
    }

    private void fillBasicProgress(List<Map<String, Object>> field, Map<String, Object> dataMap) {
        // Only tagViews[1] is used here. Example: "72.9" is cast to 72 and shown as 72%.
        Map<String, Object> curFieldMap = field.get(position);
        currentField = (String) curFieldMap.get("field");// 获取字段
        String progressStr = StringUtils2.toStr(dataMap.get(currentField));// 获取字段值
        if ("".equals(progressStr)) {
            progress = 0;
        } else {
            progress = (int) DecimalUtils.toDouble(progressStr);
        }
        tagViews[1].setText("实际进度：" + progress + "%");// 设置实际进度
        seekBar.setProgress(progress);
    }

    private boolean isConnDateType() {
        return holderType == SubHolderType.EDIT_CONNDATE || holderType == SubHolderType.NOEDIT_CONNDATE;
    }

    private String getFieldTimeFormat(Map<String,Object> fieldMap) {
        // Only date fields of type "7" look up their bean by uuid in modelInfo. Any other type, or
        // an unknown uuid, returns "".
        String fieldType = (String) fieldMap.get("fieldType");
        if ("7".equals(fieldType)) {
            String uuid = (String) fieldMap.get("uuid");
            ModelBaseInfo modelFieldInfo = modelInfo.getFieldInfoById(uuid);
            if (modelFieldInfo != null) {
                ModelFieldBean modelFieldBean = modelFieldInfo.getFieldBean();
                return modelFieldBean.getTimeFormat();
            }
        }
        return "";
    }


    /**
     * Returns true for any type other than "8". For type "8" it shows the bean's app field name
     * and returns false; if the bean is missing or is the target field, the text is left
     * unchanged.
     */
    private boolean bindTagText(Map<String,Object> fieldMap, Map<String,Object> dataMap, int index){
        String fieldType = StringUtils2.toStr(fieldMap.get("fieldType"));
        String field = StringUtils2.toStr(fieldMap.get("field"));
        ModelFieldBean fieldBean = findFieldBean(field);
        if("8".equals(fieldType)){//标记字段

            if(fieldBean != null && !fieldBean.isTargetField()){//如果选中project字段则不处理
                String settingName = fieldBean.getAppFieldName();
                tagViews[index].setText(settingName);
            }
        }else {
            return true;
        }
        return false;
    }

    /**
     * Keeps the progress text, the linked marker icon and dataMap in step with the bar while it
     * moves.
     */
    class ProgressListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if(connDate){
                tagViews[2].setText("实际进度：" + i + "%");
            }else {
                tagViews[1].setText("实际进度：" + i + "%");
            }
            // At 100 the linked marker is checked with strike-through, relevanceField becomes "0"
            // and 100 is stored. Types that link progress to dates also pick the overdue or normal
            // done status.
            if(i >= 100){//从99->100 process==100 判断是否禁用勾
                if(!"".equals(relevanceField) && clickIndex > -1 && clickIndex < 4){
                    if(relevanceProgress){
                        finished = true;
                        if(!TextUtils.isEmpty(tagViews[clickIndex].getText())){
                            CharSequence content = tagViews[clickIndex].getText().toString();
                            tagViews[clickIndex].setText(content);
                            tagViews[clickIndex].getPaint().setFlags(tagViews[clickIndex].getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        tagIcons[clickIndex].setBackground(ContextCompat.getDrawable(hostContext, R.mipmap.a13_fp_yiwc));
                        dataMap.put(relevanceField,"0");
                    }
                }
                dataMap.put(currentField,100);
                if(connDate){
                    if (overdue) {
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("逾期完成"));
                        tagViews[1].setText("逾期完成");
                    } else {
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("已完成"));
                        tagViews[1].setText("已完成");
                    }
                }
            }else {
                // Below 100 the linked marker is unchecked and relevanceField becomes "1",
                // reversing the branch above.
                if(!"".equals(relevanceField) && clickIndex > -1 && clickIndex < 4){
                    if(relevanceProgress){
                        finished = false;
                        if(!TextUtils.isEmpty(tagViews[clickIndex].getText())){
                            CharSequence content = tagViews[clickIndex].getText().toString();
                            tagViews[clickIndex].setText(content);
                            tagViews[clickIndex].getPaint().setFlags(tagViews[clickIndex].getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        tagIcons[clickIndex].setBackground(ContextCompat.getDrawable(hostContext, R.mipmap.a00_04_xuanzf));
                        dataMap.put(relevanceField,"1");
                    }
                }
                // Stores an Integer, replacing the string value read at refresh.
                dataMap.put(currentField,i);
                // Example with plan "60": i = 70 gives 进行中 because the plan is not above i, while
                // i = 30 or 0 gives 预警中. Plan "100" with i = 50 gives 已延期. Plan "0" with i = 0
                // gives 未开始, and with i = 10 gives 进行中.
                if(connDate && planProgress != null && !"".equals(planProgress)){
                    float planProgress_f = DecimalUtils.toFloat(planProgress);
                    if(i != 0 && !(planProgress_f > i)){//进行中
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("进行中"));
                        tagViews[1].setText("进行中");
                    } else if (planProgress_f >= 100.0F) {//已延期
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("已延期"));
                        tagViews[1].setText("已延期");
                    } else if(planProgress_f == 0.0F){
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("未开始"));
                        tagViews[1].setText("未开始");
                    }else {
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("预警中"));
                        tagViews[1].setText("预警中");
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private void checkOverdue(String curDateStr,String endDateStr){
        // Sets overdue only when the current time string sorts after the end string; equal strings
        // are not overdue.
        if(StringUtils2.toStr(curDateStr).compareTo(StringUtils2.toStr(endDateStr)) > 0){
            overdue = true;
        }else {
            overdue = false;
        }
    }

    /**
     * 判断字段关联
     * @param fieldMap
     * @param dataMap
     * @param i
     */
    private void bindRelevance(Map<String, Object> fieldMap, Map<String, Object> dataMap, int i) {
        // The first branch covers a slot that is itself a non-target type "8" marker. The second
        // covers a field whose bean points to a flag bean, in which case the flag bean's field and
        // setting are used.
        String fieldType = StringUtils2.toStr(fieldMap.get("fieldType"));
        String field = StringUtils2.toStr(fieldMap.get("field"));

        ModelFieldBean fieldBean = findFieldBean(field);

        if("8".equals(fieldType) && fieldBean != null && !fieldBean.isTargetField()){//标记字段
            relevanceField = fieldBean.getField();
            clickIndex = i;
            //是否需要关联进度
            relevanceProgress = fieldBean.isRelevanceProgress();
            String status = "";
            // The marker's state is read from the row map under the marker field key, not the
            // slot's own field.
            status = StringUtils2.toStr(dataMap.get(relevanceField));
            bindStatusIcon(i, status);
        }else if(fieldBean != null && fieldBean.getFlagBean() != null){//关联进度字段
            relevanceField = fieldBean.getFlagBean().getField();
            clickIndex = i;
            //是否需要关联进度
            relevanceProgress = fieldBean.getFlagBean().isRelevanceProgress();
            String status = "";
            status = StringUtils2.toStr(dataMap.get(relevanceField));
            bindStatusIcon(i, status);
        }
    }

    /**
     * 绑定关联控件的勾按钮状态
     * @param i
     * @param status  状态值.关联进度字段的值(status为“0”显示已经完成图标，其他已完成类型为“1”)
     */
    private void bindStatusIcon(int i , String status){
        // Icons get a click listener only for editable types, so read-only rows show the state
        // without toggling it.
        if(isEditable()){
            tagIcons[i].setOnClickListener(this);
        }
        // Only "0" counts as finished; any other value, including "", shows the unchecked icon.
        if("0".equals(status)){
            tagIcons[i].setBackground(ContextCompat.getDrawable(hostContext, R.mipmap.a13_fp_yiwc));
            finished = true;
            tagViews[i].getPaint().setFlags(tagViews[i].getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            tagIcons[i].setBackground(ContextCompat.getDrawable(hostContext, R.mipmap.a00_04_xuanzf));
            finished = false;
        }
        tagIcons[i].setVisibility(View.VISIBLE);
    }

    private boolean isEditable(){
        return holderType == SubHolderType.EDIT_CONNDATE || holderType == SubHolderType.EDIT_NOCONNDATE || holderType == SubHolderType.EDIT_NOPROGRESS;
    }

    /**
     * 查找字段
     * @param field
     * @return
     */
    private ModelFieldBean findFieldBean(String field){

        // Returns the first bean whose field equals the key, or null when there is no match or the
        // list is null or empty.
        if(fieldBeans != null && !fieldBeans.isEmpty()){
            for(ModelFieldBean f : fieldBeans){
                if(f.getField().equals(field)){
                    return f;
                }
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // Maps each icon id to its slot index; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.model_sub_item_tag_market1:
                toggleTag(0);
                break;
            case R.id.model_sub_item_tag_market2:
                toggleTag(1);
                break;
            case R.id.model_sub_item_tag_market3:
                toggleTag(2);
                break;
            case R.id.model_sub_item_tag_market4:
                toggleTag(3);
                break;
        }
    }

    /**
     * The parameter shadows the clickIndex field, so the tapped slot is changed even if it differs
     * from the slot bindRelevance chose.
     */
    private void toggleTag(int clickIndex){
        if(finished){//取消完成变为未完成
            finished = false;
            if(!TextUtils.isEmpty(tagViews[clickIndex].getText())){
                CharSequence content = tagViews[clickIndex].getText().toString();
                tagViews[clickIndex].setText(content);
                tagViews[clickIndex].getPaint().setFlags(tagViews[clickIndex].getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            tagIcons[clickIndex].setBackground(ContextCompat.getDrawable(hostContext, R.mipmap.a00_04_xuanzf));
            
            // Unchecking only moves the bar when the marker links to progress and the progress
            // slot is valid.
            if(isProgressRelevant() && (position>= 0 && position<4)){//开启关联进度按钮并且tagText为进度条
                // Uses the progress loaded at refresh, not the bar's current value. Example:
                // loaded 40, checked to 100, then unchecked brings the bar back to 40 with the
                // original status.
                if(progress >= 100){
                    seekBar.setProgress(0);
                    dataMap.put(currentField,0);//设置值供参数提交时获取
                    showActualProgress("0%");
                    if(connDate){
                        dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode("已延期"));
                        tagViews[1].setText("已延期");
                        // Uses the superclass context for the color; the icons use hostContext.
                        tagViews[1].setTextColor(context.getResources().getColor(StatusColorMapper.getStatusColor("已延期")));
                    }
                }else {
                    seekBar.setProgress(progress);
                    dataMap.put(currentField,progress);
                    showActualProgress(progress + "%");
                    if(connDate){
                        dataMap.put(currentField + "_progressStatus", progressStatus);
                        tagViews[1].setText(ProgressStateUtils.getProgressStatusName(progressStatus));
                    }
                }
            }
            // The marker value is written even when progress is not linked.
            dataMap.put(relevanceField,"1");
        }else {
            finished = true;
            tagIcons[clickIndex].setBackground(ContextCompat.getDrawable(hostContext, R.mipmap.a13_fp_yiwc));
            if(!TextUtils.isEmpty(tagViews[clickIndex].getText())){
                CharSequence content = tagViews[clickIndex].getText().toString();
                tagViews[clickIndex].setText(content);
                tagViews[clickIndex].getPaint().setFlags(tagViews[clickIndex].getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if(isProgressRelevant() && (position>= 0 && position<4)){
                // setProgress(100) runs the listener first, which may store 逾期完成 when overdue. The
                // puts that follow then set 100 and 逾期完成 or 已完成, so those are the stored values.
                seekBar.setProgress(100);
                showActualProgress("100%");
                dataMap.put(currentField,100);
                if(connDate){
                    String doneStatus = overdue ? "逾期完成" : "已完成";
                    dataMap.put(currentField + "_progressStatus", ProgressStateUtils.getProgressStatusCode(doneStatus));
                    tagViews[1].setText(doneStatus);
                }
            }
            // "0" is the value bindStatusIcon reads as finished on the next refresh.
            dataMap.put(relevanceField,"0");
        }
    }

    private void showActualProgress(String progress) {
        // Picks the same text slot as ProgressListener, so both writers stay in agreement.
        if(position >= 0 && position < 4){
            if(connDate){
                tagViews[2].setText("实际进度：" + progress);
            }else {
                tagViews[1].setText("实际进度：" + progress);
            }
        }
    }

    /**
     * 进度是否关联字段
     * @return
     */
    private boolean isProgressRelevant(){
        // Both a bound marker field and its link-progress setting are needed.
        return relevanceField != null && relevanceProgress;
    }

    /**
     * 格式化字段
     * @param fieldMap
     * @param dataMap
     * @param dateFormat
     * @return
     */
    private String formatFieldValue(Map<String,Object> fieldMap,Map<String,Object> dataMap,String dateFormat){

        // An empty field type gives "" without reading the data map.
        String fieldType = StringUtils2.toStr(fieldMap.get("fieldType"));

        if(fieldType != null && !"".equals(fieldType)){
            if("7".equals(fieldType)){//日期
                return formatDateValue(fieldMap,dataMap,dateFormat);
            }else {
                return formatOtherValue(fieldMap, dataMap, fieldType);
            }
        }

        return "";
    }

    /**
     * 格式化日期类型显示值
     * @param fieldMap
     * @param dataMap
     * @param dateFormat
     * @return
     */
    private String formatDateValue(Map<String,Object> fieldMap,Map<String,Object> dataMap,String dateFormat){
        // The value is read with the raw field key, while formatOtherValue first passes the key
        // through StringUtils.getFixFieldKey.
        String dateValue = (String) dataMap.get(fieldMap.get("field"));
        if(dateValue != null && dateValue.contains(",")){
            // A comma marks a range. Example: "a,b" gives each part reformatted and joined with
            // ","; parts after the second are dropped, and an empty first part gives "".
            String[] date = dateValue.split(",");
            if(date[0] != null && !"".equals(date[0])){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(DateUtils.reformatDateList(date[0], dateFormat));
                if (date.length > 1) {
                    stringBuilder.append(",");
                    stringBuilder.append(DateUtils.reformatDateList(date[1], dateFormat));
                }
                return stringBuilder.toString();
            }
        }else if(dateValue != null && !"".equals(dateValue)){
            return DateUtils.reformatDateList(dateValue, dateFormat);
        }
        return "";
    }

    /**
     * 格式化字段类型 != 日期
     * @param fieldMap
     * @param dataMap
     * @param fieldType
     * @return
     */
    private String formatOtherValue(Map<String,Object> fieldMap,Map<String,Object> dataMap,String fieldType){
        String val = "";
        // Example: data 1234.5 with suffix "x" gives formatAmountString(toAmountStr(data)) + "x";
        // a missing value gives "" with no suffix.
        if("4".equals(fieldType)){//金额
            String suffix = StringUtils2.toStr(fieldMap.get("suffix"));//获取单位
            String field = StringUtils.getFixFieldKey(StringUtils2.toStr(fieldMap.get("field")));
            Object data = dataMap.get(field);//获取值
            val = data == null ? "" : DecimalUtils.formatAmountString(StringUtils2.toAmountStr(data)) + suffix;//显示值：格式化好的金额值 + 单位
        } else if("29".equals(fieldType)) {//地址
            String field = StringUtils.getFixFieldKey(StringUtils2.toStr(fieldMap.get("field")));
            Object data = dataMap.get(field);//获取值
            val = formatAddress(data);
        } else {
            String field = StringUtils.getFixFieldKey(StringUtils2.toStr(fieldMap.get("field")));
            Object data = dataMap.get(field);//获取值
            val = getDisplayText(data);
        }
        return val;
    }

    private static String formatAddress(Object data) {
        String address;
        if (data == null) {
            address = "";
        } else if (data instanceof com.google.gson.internal.LinkedTreeMap) {
            Map map = (Map) data;
            StringBuffer addressSb = new StringBuffer();
            addressSb.append(StringUtils2.toStr(map.get("provinceName"))).append(" ");
            addressSb.append(StringUtils2.toStr(map.get("cityName"))).append(" ");
            addressSb.append(StringUtils2.toStr(map.get("districtName"))).append(" ");
            addressSb.append(StringUtils2.toStr(map.get("address")));
            address = addressSb.toString();
        } else {
            // Any other value type, such as a plain string, shows as "".
            address = "";
        }
        return address;
    }

    /**
     * For an instance of LinkedTreeMap, the "name" entry is shown. For an ArrayList of maps, names are joined
     * with commas, using dataName when name is empty and skipping null entries. Anything else is
     * shown as a string.
     */
    public static String getDisplayText(Object data) {
        String val;
        if (data instanceof com.google.gson.internal.LinkedTreeMap) {
            val = (String) ((Map) data).get("name");
        } else if (data instanceof ArrayList) {
            List maps = (List) data;
            if (maps != null && maps.size() > 0) {
                Map m = (Map) maps.get(0);
                StringBuffer showNames = new StringBuffer();
                for (Map map : (List<Map>) maps) {
                    if (map != null) {
                        // The comma is added before an entry's name is checked. Example: name "A"
                        // followed by name "" with dataName "B" gives "A,B".
                        if (!"".equals(showNames.toString())) {
                            showNames.append(",");
                        }

                        String name = (String) map.get("name");
                        if (name == null || "".equals(name)) {
                            name = (String) map.get("dataName");
                        }
                        if (name != null && !"".equals(name)) {
                            showNames.append(name);
                        }
                    }
                }
                val = showNames.toString();
            } else {
                val = "";
            }
        } else {
            val = StringUtils2.toStr(data);
        }
        return val;
    }
}
