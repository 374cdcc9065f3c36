/*
 * Shows a form field whose value is a list of sub-records (string-keyed maps) as a card with a
 * title, a swipeable list and, when the container grants edit rights, an add button. Adding or
 * tapping a row opens SublistDetailActivity with a SublistIntent, and the returned row is appended
 * or written back in handleActivityResult. dataList is shared by the adapter, the delegate and
 * every submit method, so each change to it is followed by notifyDataSetChanged and
 * updateEmptyState. hasAdded, hasRemoved and editMap together drive hasChanged, while
 * getSubmitData, getCollectSubmitData and getSubmitBusinessData each build an output from the same
 * rows.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.activity.SublistDetailActivity;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.bean.SublistIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.holder.SublistItemViewHolder;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BModelSublistCardView extends BModelFieldView implements View.OnClickListener, SweepMoveDelegate {

    /**
     * Used for both the add and the edit launch; handleActivityResult passes requestCode to super
     * but reads the returned intent whatever its value.
     */
    private static final int SUBLIST_REQUEST_CODE = 20001;

    @BindView(R.id.sublist_title_tv)
    TextView titleTv;
    @BindView(R.id.sublist_listview)
    ScrollListView listview;
    @BindView(R.id.sublist_add_iv)
    ImageView addIv;
    @BindView(R.id.sublist_line)
    View lineView;

    /**
     * When the container's data object is an ArrayList this is that same list, not a copy, so row
     * edits here also change the container's data.
     */
    private List<Map<String, Object>> dataList;             // 数据

    private BaseSweepAdapter adapter;                       // 适配器

    /**
     * Set only by a detail result that returned position -1; addData does not set it.
     */
    private boolean hasAdded;                               // 是否增加了子列表
    private boolean hasRemoved;                             // 是否移除了子列表
    /**
     * Accumulates the edit maps of every detail result; a non-empty map alone makes hasChanged
     * true.
     */
    private Map<String, String> editMap;                    // 编辑过的子列表

    public BModelSublistCardView(BViewContainer container, BModelDataProvider dataProvider){
        super(container,dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_basic_sublist_layout;
    }

    @Override
    public void initView() {
        titleTv.setText(container.getFieldBean().getAppFieldName());
        Map<String, ModelPowerBean> powerMap;
        if (dataProvider != null) {
            powerMap = dataProvider.getModelBean().getPowerMap();
        } else {
            powerMap = null;
        }
        // With no data provider the default keys are initialised from a null power map.
        container.getFieldBean().initDefaultKey(powerMap);
    }

    @Override
    protected void initData() {
        // Any container data that is not an ArrayList is ignored, leaving an empty list that is
        // not stored back into the container.
        dataList = new ArrayList<>();
        Object obj = container.getDataObj();
        if (obj instanceof ArrayList) {
            dataList = (ArrayList<Map<String, Object>>) obj;
        }
        // Without edit rights the add button keeps its layout visibility and gets no click
        // listener.
        if (container.isEditRight()) {
            addIv.setVisibility(View.VISIBLE);
            addIv.setOnClickListener(this);
        }

        // The adapter pulls row count and contents through SublistAdapterDelegate, which reads
        // dataList directly.
        adapter = new BaseSweepAdapter<Map<String,Object>>(container.getActivity(),dataList,new SublistAdapterDelegate());
        adapter.setSweepMoveDelegate(this);

        listview.setAdapter(adapter);
        updateEmptyState();
    }

    /**
     * 更新子列表显示状态
     */
    private void updateEmptyState() {
        // An empty or null list shows the divider line in place of the list.
        if (dataList == null || dataList.size() == 0) {
            lineView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sublist_add_iv:
                SublistIntent intent = new SublistIntent();
                intent.setModelType(ModelType.NEW);                         // 设置为新建模式
                intent.setSubFieldBean(container.getFieldBean());
                intent.setTemplateId(container.getTemplateId());
                if(dataProvider != null){
                    // The view info is placed in SessionHolder before the detail activity starts;
                    // the same is done in onItemClick.
                    SessionHolder.setBModelViewInfo(dataProvider.getModelViewInfo());
                    BModelBean modelBean = dataProvider.getModelBean();
                    intent.setModelBean(modelBean);
                    intent.setPowerMap(modelBean.getPowerMap());
                }
                SublistDetailActivity.start(container.getActivity(),intent,SUBLIST_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data) {
        super.handleActivityResult(requestCode, data);
        // data must not be null, since getSerializableExtra is called on it directly.
        SublistIntent intent = (SublistIntent) data.getSerializableExtra("sublist_intent");
        if (intent != null) {
            // For payee fields, if the returned row is the default, every existing row is first
            // reset to "001"; the returned row is then added or set afterwards, so it keeps its
            // own "000" flag.
            if (container.getFieldBean().getFiledType() == FieldType.PAYEE) {
                updateDefaultFlags(intent.getData());
            }
            // Merged with earlier results, so isDataChanged reflects every edit made so far.
            if (intent.getEditMap() != null && !intent.getEditMap().isEmpty()) {
                if (editMap == null) {
                    editMap = new HashMap<>();
                }
                editMap.putAll(intent.getEditMap());
            }
            // 添加模式
            if (intent.getPosition() == -1) {
                hasAdded = true;
                dataList.add(intent.getData());
            } else {
                // The position comes from onItemClick; a position outside the list throws
                // IndexOutOfBoundsException.
                dataList.set(intent.getPosition(),intent.getData());
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * Supplies one view type, SublistItemViewHolder, for every row; refreshView hands the holder
     * the row map, the container and the edit right.
     */
    class SublistAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return SublistItemViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            holder.refreshView(dataList.get(position),container,container.isEditRight());
        }

    }

    @Override
    public void onItemClick(int position) {
        SublistIntent intent = new SublistIntent();
        // Rows of a form still in NEW mode are opened as DRAFT; any other mode is passed through
        // unchanged.
        intent.setModelType(container.getModelType() == ModelType.NEW ? ModelType.DRAFT : container.getModelType());
        intent.setSubFieldBean(container.getFieldBean());
        intent.setTemplateId(container.getTemplateId());
        intent.setData(dataList.get(position));
        intent.setEditRight(container.isEditRight());
        intent.setPosition(position);

        ModelFieldBean subFieldBean = container.getFieldBean();
        // actShow is only ever set to true here, and only when the field has a power bean that
        // allows it.
        if (subFieldBean.getPowerBean() != null && subFieldBean.getPowerBean().isActShow()) {
            intent.setActShow(true);
        }

        if(dataProvider != null) {
            SessionHolder.setBModelViewInfo(dataProvider.getModelViewInfo());
            BModelBean modelBean = dataProvider.getModelBean();
            intent.setModelBean(modelBean);
            intent.setPowerMap(modelBean.getPowerMap());
        }

        SublistDetailActivity.start(container.getActivity(),intent,SUBLIST_REQUEST_CODE);
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Only the delete action with an in-range position removes a row; every other action or
        // position is ignored.
        if (action.getAction() == BillPayeeAction.DELETE && position >= 0 && position < dataList.size()) {
            hasRemoved = true;
            dataList.remove(position);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * 判断是否有数据更改
     */
    @Override
    public boolean hasChanged() {
        // True after any add result, any delete, or any non-empty edit map, even if a later edit
        // restored the original values.
        return hasAdded || hasRemoved || (editMap != null && !editMap.isEmpty());
    }

    public boolean isCheckable() {
        return true;
    }

    @Override
    public CheckInfo getCheckInfo() {
        // isValid is true when the check fails: a required field with no rows, for example zero
        // rows on a not-null field, yields a CheckInfo carrying the prompt text, and any other
        // case yields an empty CheckInfo.
        boolean isValid = container.getFieldBean().isNotNull() && (dataList == null || dataList.size() == 0);
        if (isValid) {
            return new CheckInfo("请添加" + container.getFieldBean().getAppFieldName());
        } else {
            return new CheckInfo();
        }
    }

    @Override
    public Map<String, Object> getSubmitData() {
        Map<String, Object> subDataMap = new HashMap<>();

        // A row whose "isDefault" is not a non-empty list starting with a map is skipped.
        // If no row's first entry has id "000", the first row is given one.
        if("19".equals(container.getFieldBean().getFieldType()) && dataList.size()>0) {
            // The loop stops at the first row whose flag id is "000", so later rows are not
            // inspected.
            boolean isContainSet = false;     //是否包含有默认收款人的数据
            for (int i = 0; i < dataList.size(); i++) {
                Map<String, Object> dataMap = dataList.get(i);
                Object defaultObj = dataMap.get("isDefault");
                if (!(defaultObj instanceof List) || ((List<?>) defaultObj).isEmpty()
                        || !(((List<?>) defaultObj).get(0) instanceof Map)) {
                    continue;
                }
                Map<String, Object> mapChild = (Map<String, Object>) ((List<?>) defaultObj).get(0);
                String defaultId = StringUtils2.valueOf(mapChild.get("id"));
                if ("000".equals(defaultId)) {
                    isContainSet = true;
                    break;
                }
            }

            // For example, with two rows where neither is flagged "000", row 0 is given a new
            // isDefault list, and this change is written into dataList itself.
            if(!isContainSet){
                //没有默认收款人的，就将第一个收款人设置为默认收款人
                List<Map<String, Object>> defaultList = new ArrayList<>();
                Map<String, Object> defaultMap = new HashMap<>();
                defaultMap.put("id", "000");
                defaultMap.put("name", "是");
                defaultList.add(defaultMap);
                dataList.get(0).put("isDefault", defaultList);
            }

        }


        // The value is dataList itself, so it includes the default flag added above.
        subDataMap.put(container.getFieldBean().getField(),dataList);
        return subDataMap;
    }

    /**
     * Builds new row maps that keep only the entries matching a sub-field of this field and
     * holding a non-empty value. Rows that are empty to begin with are skipped, but a non-empty
     * row whose entries are all filtered out is still added as an empty map.
     */
    public Map<String,Object> getCollectSubmitData(){
        Map<String, Object> subDataMap = new HashMap<>();
        List<Map<String, Object>> dataListFull = new ArrayList<>();

        if(dataList!=null && dataList.size()>0){
            for(Map<String, Object> data : dataList){
                if(!data.isEmpty()){
                    Map<String, Object> fullData = new HashMap<>();
                    for(Map.Entry<String, Object> entry : data.entrySet()){
                        // Keys that match no sub-field are dropped from the copy.
                        ModelFieldBean subField = findSubField(entry.getKey());
                        // 数据的map只需保存非空的子字段数据
                        if(subField!=null){
                            switch (subField.getFiledType()){
                                case TEXT:
                                case MTEXT:
                                case NUMBER:
                                case MONEY:
                                    // The value is kept only when its string form is not "".
                                    if(!"".equals(StringUtils2.valueOf(entry.getValue()))){
                                        fullData.put(entry.getKey(), entry.getValue());
                                    }
                                    break;
                                case DATE:
                                    String dataStr = StringUtils2.valueOf(entry.getValue());
                                    // For range dates, "a,b" is kept, while "a," splits into one
                                    // part and ",b" has an empty first part, so both are dropped,
                                    // as is any value without a comma.
                                    if(subField.isHasDateRange()){
                                        if(dataStr.contains(",")){
                                            String[] values = dataStr.split(",");
                                            if(values.length>1 && !"".equals(values[0]) && !"".equals(values[1])){
                                                fullData.put(entry.getKey(), entry.getValue());
                                            }
                                        }
                                    }else{
                                        if(!"".equals(dataStr)){
                                            fullData.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    break;
                                case PARENT:
                                case SELECT:
                                case MUTILSELECT:
                                    // Only ArrayList values with at least one element are kept;
                                    // other value types are dropped.
                                    if(entry.getValue() instanceof ArrayList){
                                        List<Map<String, String>> ids = (List<Map<String, String>>) entry.getValue();
                                        if(ids!=null && ids.size()>0){
                                            // 选择子字段数据如果是集合, 则不为空才需要保存
                                            fullData.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    break;
                                case ADDRESS:
                                    // LinkedTreeMap is the map type Gson produces, so only a
                                    // Gson-parsed address with non-empty province, city, district
                                    // and address is kept.
                                    if(entry.getValue() instanceof LinkedTreeMap){
                                        Map<String, String> address = (Map<String, String>) entry.getValue();
                                        if(!"".equals(StringUtils2.valueOf(address.get("provinceName"))) && !"".equals(StringUtils2.valueOf(address.get("cityName")))
                                                && !"".equals(StringUtils2.valueOf(address.get("districtName"))) && !"".equals(StringUtils2.valueOf(address.get("address")))){
                                            fullData.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    break;
                                // Values of any other sub-field type are left out of the copy.
                                default:
                                    break;
                            }
                        }
                    }
                    dataListFull.add(fullData);
                }
            }
        }

        // When no rows are kept, the field key is left out and an empty map is returned.
        if(dataListFull.size()>0){
            subDataMap.put(container.getFieldBean().getField(), dataListFull);
        }
        return subDataMap;
    }

    /**
     *  根据字段id寻找字段
     */
    private ModelFieldBean findSubField(String id){
        if(id!=null){
            // Does a linear scan of the sub-field definitions and returns the first field whose
            // key equals id; a null id or no match gives null.
            for(ModelFieldBean field : container.getFieldBean().getSub()){
                if(id.equals(field.getField())){
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * 可编辑时添加一条子列表数据
     */
    public void addData(Object data) {
        // Silently ignored unless the view is editable and data is an instance of LinkedTreeMap.
        if (container.isEditRight() && data != null && data instanceof LinkedTreeMap) {
            // Unlike a detail result, this does not set hasAdded, so it does not by itself make
            // hasChanged true.
            Map<String, Object> intentMap = (Map<String, Object>) data;
            if(container.getFieldBean().getFiledType() == FieldType.PAYEE){
                updateDefaultFlags(intentMap);
            }
            dataList.add(intentMap);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     *  新数据是默认收款人时，将已有收款人的默认标志变成否
     */
    private void updateDefaultFlags(Map<String, Object> intentMap){
        // A missing, empty or mistyped isDefault list, or one whose first entry is not a map,
        // throws inside the try and leaves the id as "", so nothing is reset.
        if(intentMap!=null && intentMap.containsKey("isDefault")){
            String isDefaultId = "";
            try{
                List<Map<String, Object>> defaultList = (List<Map<String, Object>>)intentMap.get("isDefault");
                Map<String, Object> mapChild = defaultList.get(0);
                isDefaultId = StringUtils2.valueOf(mapChild.get("id"));
            }catch (Exception e){
                isDefaultId = "";
            }

            // Each existing row gets its own new one-entry list flagged "001"; the incoming row is
            // not in dataList yet, so its "000" flag is kept.
            if("000".equals(isDefaultId)){
                for(int i=0; i<dataList.size(); i++){
                    List<Map<String, Object>> defaultList = new ArrayList<>();
                    Map<String, Object> defaultMap = new HashMap<>();
                    defaultMap.put("id", "001");
                    defaultMap.put("name", "否");
                    defaultList.add(defaultMap);

                    Map<String, Object> data = dataList.get(i);
                    data.put("isDefault", defaultList);
                }
            }
        }
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData data = new SubmitBusinessData();
        // Each row is visited in turn, so a custom-type sub-field is passed to putCustomeValue
        // once for every row that holds it, and nothing is added when hasChanged is false.
        if (dataList != null && dataList.size() > 0) {
            for (Map<String, Object> d : dataList) {
                for (Map.Entry<String, Object> entry : d.entrySet()) {
                    ModelFieldBean subField = findSubField(entry.getKey());
                    if (subField != null && hasChanged()) {
                        if (subField.isCustomType()){
                            data.putCustomeValue(subField.getField(),subField.getUuid(),entry.getValue());
                        }
                    }
                }
            }
        }

        return data;
    }
}
