/*
 * A filter row that shows a field's label and its current selection, and opens a chooser screen
 * when the value text is tapped. The four-argument constructor inflates the layout and seeds the
 * selection lists from the bean's stored comma-separated ids and names. Which chooser opens
 * depends on the field key and the bean's type flags. Results come back through bind (shared
 * request code) or onReportResult (report status chooser), and both rebuild the displayed names
 * and the comma-separated id text. getSelectedResult writes that text back into the field bean,
 * and reset clears both the view and the bean.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillVacationDSActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.model.activity.datasource.AddTabActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelCascadeDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelComDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelPersonDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelResourceDsActivity;
import com.sylarel.enplus.ui.model.activity.datasource.SelectCopyPersonActivity;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.report_form.activity.ReportCommonDsActivity;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤选择类型视图
 */

public class ModelFilterSelectView extends BaseSelectView implements View.OnClickListener {
    /**
     * Request code for the report status chooser; onReportResult reacts only when this code is
     * passed back.
     */
    private static final int REPORT_REQUEST_CODE = 108;
    private static final String TAG = ModelFilterSelectView.class.getSimpleName();
    @BindView(R.id.filter_select_tv)     TextView filterSelectTv;
    @BindView(R.id.filter_select_et)     TextView filterSelectEt;

    private Activity activity;
    private ObjectFieldBean fieldBean;  // 用于展示选择内容

    /**
     * Request code for every other chooser started in onClick; bind ignores any other select type.
     */
    private final int requestCode = 10001;

    /**
     * Filled only for person-type fields, both from stored values and from chooser results; passed
     * to the person choosers so they open with the current selection.
     */
    private List<PersonBean> selectedPersons = new ArrayList<>();    // 有关选择人的类型，选择到的人的集合
    /**
     * Each map holds "id" and "name" keys; the list is handed to choosers as the current selection
     * and replaced by their results.
     */
    private List<Map<String, String>> selectedItems; // 【选择到的项和id】 选择器回传过来的数据
    private List<String> selectedIds; //选择的id
    private List<String> selectedNames; //选择的名字
    /**
     * Rebuilt by buildSelectedNames and joinPersonNames, and copied into the field bean by
     * getSelectedResult.
     */
    private String selectedIdText; // 以逗号分隔存储id 最终需要这个数据


    private boolean compactMode;  // 紧凑模式，内容上方留出间隙
    private boolean hideDivider;  // 隐藏分割线


    /**
     * Only the four-argument constructor calls initView, so only it binds the text views, sets the
     * click listener and loads the stored selection.
     */
    public ModelFilterSelectView(Activity activity) {
        super(activity, null);
        selectedItems = new ArrayList<>();
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
    }

    public ModelFilterSelectView(Activity activity, @Nullable AttributeSet attrs) {
        super(activity, attrs);
        selectedItems = new ArrayList<>();
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        this.activity = activity;
    }

    public ModelFilterSelectView(Activity activity, ObjectFieldBean fieldBean, boolean compactMode, boolean hideDivider){
        super(activity);
        selectedItems = new ArrayList<>();
        selectedIds = new ArrayList<>();
        selectedNames = new ArrayList<>();
        this.activity = activity;
        this.fieldBean = fieldBean;
        this.compactMode = compactMode;
        this.hideDivider = hideDivider;
        initView();
    }

    /**
     * The layout is inflated with this view as parent. Binding and skinning must happen before
     * loadSelectedValues, which reads filterSelectTv and filterSelectEt.
     */
    private void initView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.model_filter_select_view, this);
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        View topLine = view.findViewById(R.id.top_line);
        ButterKnife.bind(this,view);
        SkinHelper.applySkinToViews(view);
        // Compact mode adds an 8 dp top margin by mutating the content row's existing layout
        // params, which are cast to LinearLayout params.
        if (compactMode){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(0,ScreenUtil2.dpToPx(8.0F),0,0);
        }
        // The top divider is hidden when asked, and also in compact mode.
        if (hideDivider || compactMode) topLine.setVisibility(View.GONE);
        filterSelectEt.setOnClickListener(this);
        loadSelectedValues();
    }

    /**
     * 加载选择内容和id
     */
    private void loadSelectedValues() {
        // Ids and names are split in parallel, so the name at index i pairs with the id at index
        // i. Example: ids "3,7" with names "A,B" give two entries, {id 3, name A} and {id 7, name
        // B}.
        filterSelectTv.setText(fieldBean.getAppFieldName());
        filterSelectEt.setText(fieldBean.getSelectedValue());
        selectedIdText = fieldBean.getSelectedId();
        String selectNameText = fieldBean.getSelectedValue();
        // A null or empty id string leaves every selection list empty.
        if (!TextUtils.isEmpty(selectedIdText)){
            // With commas, the lists are replaced by fixed-size views of the split arrays. A
            // single id is instead added to the lists created in the constructor.
            if (selectedIdText.contains(",")){
                selectedIds = Arrays.asList(selectedIdText.split(","));
                selectedNames = Arrays.asList(selectNameText.split(","));
            }else{
                selectedIds.add(selectedIdText);
                selectedNames.add(selectNameText);
            }

            int size = selectedIds.size();
            // Person fields keep their selection as PersonBeans and all other fields as id/name
            // maps, matching what the respective choosers take.
            if (fieldBean.isSelectPersonType()){
                for (int i = 0; i < size; i++){
                    PersonBean bean = new PersonBean();
                    bean.setId(selectedIds.get(i));
                    bean.setName(selectedNames.get(i));
                    selectedPersons.add(bean);
                }
            }else {
                for (int i = 0 ; i < size ; i++){
                    Map<String, String> item = new HashMap<>();
                    item.put("id",selectedIds.get(i));
                    item.put("name",selectedNames.get(i));
                    selectedItems.add(item);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.filter_select_et:
                // Every chooser except the report status one receives this intent, marked
                // multi-select and carrying the current items, field key and template id.
                ModelIntent intent = new ModelIntent();
                intent.putItemMap("objectTypeId", fieldBean.getAreaObjTypeId());
                intent.putItemMap("objType", fieldBean.getAreaObjType());
                intent.setFieldKey(fieldBean.getField());  //字段key
                intent.setFieldName(fieldBean.getAppFieldName());
                intent.setItemObj(selectedItems);
                intent.setSingleSelect(false);         // 是否单选
                intent.putItemMap("isMultiSelect",true);  //是否多选
                intent.putItemMap("templateId",fieldBean.getTemplatedId());   // 模板id

                // Status fields go to the report chooser with the six labels from getStateValue
                // and the stored ids, and answer through REPORT_REQUEST_CODE.
                if (fieldBean.isSatusSelect()){ //报表状态选择
                    ReportIntent reportIntent = new ReportIntent();
                    reportIntent.setFieldName(fieldBean.getName());
                    reportIntent.setFieldKey(fieldBean.getField());
                    reportIntent.setStatus(getStateValue());
                    reportIntent.setSelectStatus(true);
                    reportIntent.setSingle(false);
                    reportIntent.setIds(fieldBean.getSelectedId());
                    ReportCommonDsActivity.start(activity,reportIntent,REPORT_REQUEST_CODE);
                }else {
                    // Field keys are checked before the type flags, so a keyed field such as "cc"
                    // gets its own chooser even if it is also person-type or cascade.
                    if (ModelKey.FIX_MODEL_REQUEST_DEPT.equals(fieldBean.getField()) || ModelKey.FIX_MODEL_CREATE_DEPT.equals(fieldBean.getField())){
                        ModelComDsActivity.start(activity,intent,requestCode);
                    }else if (ModelKey.LEAVETYPE.equals(fieldBean.getField()) || ModelKey.OVERTIMETYPE.equals(fieldBean.getField())){
                        intent.putItemMap("teamplate_id",fieldBean.getTemplatedId());
                        BillVacationDSActivity.start(activity,intent,requestCode);
                    }else  if ("refResource".equals(fieldBean.getField())){
                        intent.putItemMap("templateId",fieldBean.getTemplatedId());
                        ModelResourceDsActivity.start(activity,intent,requestCode);
                    }else if ("cc".equals(fieldBean.getField())){ //抄送人选择人
                        // The copy-to chooser disables department selection and starts from the
                        // current persons.
                        SelectPersonOptions personOptions = new SelectPersonOptions.Builder().isSelectDept(false).setSelectPerson(selectedPersons).build();
                        SelectCopyPersonActivity.start(activity,personOptions,intent,requestCode);
                    }else if (fieldBean.isCustomType()) {
                        intent.putItemMap("type", "2");
                        AddTabActivity.start(activity, intent, requestCode);
                    }else if (fieldBean.isCascade()){ // 级联类型
                        ModelCascadeDsActivity.start(activity,intent,requestCode);
                    } else {
                        if (fieldBean.isSelectPersonType()){
                            SelectPersonOptions personOptions = new SelectPersonOptions.Builder().isSingleSelect(false).setSelectPerson(selectedPersons).build();
                            ModelPersonDsActivity.start(activity, personOptions,intent, requestCode);
                        }else{
                            // The generic chooser receives a null object type id in place of the
                            // area object type put above.
                            intent.putItemMap("objectTypeId",null);
                            ModelComDsActivity.start(activity, intent, requestCode);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Handles chooser results for requestCode; a null intent, or one without item data, keeps the
     * current selection. Names are first rebuilt from the returned maps, which also resets
     * selectedIdText, and some field kinds then overwrite the display text.
     */
    @Override
    public void bind(int selectType, ModelIntent modelIntent) {
        if (selectType == requestCode){
            if (modelIntent != null && modelIntent.isHasItemObj()){
                selectedItems = (List<Map<String, String>>) modelIntent.getItemObj();
                Log.e(TAG, "onActivityResult: " + selectedItems);
                filterSelectEt.setText(buildSelectedNames(selectedItems));
                if ("refResource".equals(fieldBean.getField())){
                    // 资源选择直接显示选择项名称
                }else if (ModelKey.LEAVETYPE.equals(fieldBean.getField()) || ModelKey.OVERTIMETYPE.equals(fieldBean.getField())){
                    // Leave and overtime types show each item's "leaveBalance" value instead of
                    // its name, while selectedIdText keeps the ids built just before.
                    filterSelectEt.setText(joinFieldValues(selectedItems,"leaveBalance"));
                }else if (fieldBean.isSelectPersonType()){
                    try {
                        // Any exception while reading the person list is swallowed and the
                        // previous persons are kept; the display and selectedIdText are then
                        // rebuilt from that person list.
                        selectedPersons = (List<PersonBean>) modelIntent.getItemMapValue("select_person");
                    }catch (Exception e){
                    }
                    // 人员类型按选择到的人员显示名称
                    filterSelectEt.setText(joinPersonNames(selectedPersons));
                }

            }
        }
    }

    /**
     * Takes results from the report status chooser; its selected maps replace selectedItems and
     * refresh both the names and the ids.
     */
    public void onReportResult(int requestCode, ReportIntent reportIntent) {
        if (requestCode == REPORT_REQUEST_CODE){
            LogUtils.logInfo(TAG, "onReportIntent: " + reportIntent.getFieldKey() + "   getSelectValue:  " + reportIntent.getSelectValue());
            selectedItems = reportIntent.getSelectValue();
            filterSelectEt.setText(buildSelectedNames(selectedItems));
        }
    }

    /**
     * Returns the names joined for display and, as a side effect, stores the ids in the same order
     * in selectedIdText. Example: [{id 3, name A}, {id 7, name B}] returns "A,B" and sets "3,7";
     * an empty list gives "" for both. The separator check looks at the name builder, so a first
     * item with an empty name adds no comma before the second.
     */
    @NonNull
    private String buildSelectedNames(List<Map<String, String>>  items) {
        String selectedName;
        StringBuilder builder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        for (Map<String, String> item : items){
            if (!TextUtils.isEmpty(builder.toString())){
                builder.append(",");
                idBuilder.append(",");
            }
            idBuilder.append(item.get("id"));
            builder.append(item.get("name"));
        }
        selectedName = builder.toString();
        selectedIdText = idBuilder.toString();
        return selectedName;
    }

    /**
     * 内容为空的时候返回null
     */
    @Override
    public ObjectFieldBean getSelectedResult() {
        // The displayed text, not selectedItems, decides the value written back. The bean is
        // updated even when that text is empty and null is returned.
        ModelFilterSelectView mv = ModelFilterSelectView.this;
        String selectedName = mv.filterSelectEt.getText().toString();
        mv.fieldBean.setSelectedValue(selectedName);
        mv.fieldBean.setSelectedId(selectedIdText);
        return TextUtils.isEmpty(selectedName) ? null : mv.fieldBean;
    }

    @Override
    public void reset() {
        // Clears the view state and the bean together, so a later getSelectedResult returns null.
        selectedIdText = null;
        selectedPersons.clear();
        selectedItems.clear();
        filterSelectEt.setText("");
        fieldBean.setSelectedId(null);
        fieldBean.setDefaultValue(null);
        fieldBean.setSelectedValue(null);
    }

    /**
     * Joins each item's "id" through StringUtils2.objToString with commas; null or empty input
     * gives "".
     */
    private String joinIds(List<Map<String, String>> items){
        String ids = "";
        if (items != null && items.size() > 0){
            StringBuilder builder = new StringBuilder();
            for (Map<String, String> item : items){
                if (!"".equals(builder.toString())){
                    builder.append(",");
                }
                builder.append(StringUtils2.objToString(item.get("id")));
            }
            ids = builder.toString();
        }
        return ids;
    }

    /**
     * Same joining as joinIds, but for any key; bind uses it to show leave balances.
     */
    private String joinFieldValues(List<Map<String, String>> items, String filedName){
        String ids = "";
        if (items != null && items.size() > 0){
            StringBuilder builder = new StringBuilder();
            for (Map<String, String> item : items){
                if (!"".equals(builder.toString())){
                    builder.append(",");
                }
                builder.append(StringUtils2.objToString(item.get(filedName)));
            }
            ids = builder.toString();
        }
        return ids;
    }

    /**
     * Person counterpart of buildSelectedNames: returns the joined names and stores the joined ids
     * in selectedIdText. Example: persons (1, X) and (2, Y) give "X,Y" and "1,2".
     */
    private String joinPersonNames(List<PersonBean> items){
        StringBuilder builder = new StringBuilder();
        StringBuilder idsBuilder = new StringBuilder();
        for (PersonBean item : items){
            if (!TextUtils.isEmpty(builder.toString())){
                builder.append(",");
                idsBuilder.append(",");
            }
            builder.append(item.getName());
            idsBuilder.append(item.getId());
        }
        selectedIdText = idsBuilder.toString();
        return builder.toString();
    }

    /**
     * Builds a new list of six fixed status labels on each call, which onClick hands to the report
     * status chooser.
     */
    public  ArrayList<String> getStateValue(){
        ArrayList<String> state=new ArrayList<>();
        state.add("未提交");
        state.add("已提交");
        state.add("待处理");
        state.add("审批中");
        state.add("已审批");
        state.add("已结束");
        return state;
    }
}
