/*
 * Renders a detail (sub-list) field as a stack of repeatable rows, each row holding one child
 * field view per sub-field of the container's field bean. initView creates the shared
 * BModelSublistInfo registry. initData then builds one row per map in the container's data list
 * and registers each row under its index string, so clicks, activity results and submit calls can
 * find it again. Rows are added from the header add icon, from a row's own add icon (optionally
 * after fetching open-rule data from the server) or through addItemFromData, and removed from a
 * row's delete icon. Each change refreshes the header icon and bottom line, and the validation and
 * submit methods walk the registered rows and combine their results.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelSublistInfo;
import com.sylarel.enplus.ui.model.bean.BModelSublistItemInfo;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.AreaType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 明细列表控件
 */
public class BModelSublistListView extends BModelFieldView implements View.OnClickListener {
    /**
     * Registry of the current rows keyed by their index string. It is only created in initView, so
     * initData and the other methods depend on initView having run first.
     */
    private BModelSublistInfo sublistInfo;
    @BindView(R.id.model_area_title_tv)
    TextView titleTv;
    @BindView(R.id.model_area_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.model_area_add_img)
    ImageView addIv;
    @BindView(R.id.model_area_bottom_line)
    View bottomLine;

    /**
     * Raw row maps taken from the container's data object; initView and initData both replace it
     * rather than appending to it.
     */
    private List<Map<String,Object>> dataList = new ArrayList<>();

    public BModelSublistListView(BViewContainer container, BModelDataProvider dataProvider) {
        super(container,dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_sublist_area;
    }

    @Override
    public void initView() {
        titleTv.setText(container.getFieldBean().getAppFieldName());
        dataList = new ArrayList<>();
        sublistInfo = new BModelSublistInfo();
    }

    @Override
    protected void initData() {
        // Only an ArrayList is treated as row data; a null or any other type builds no rows here.
        Object dataObj = container.getDataObj();
        if (dataObj != null && dataObj instanceof ArrayList){
            dataList = (List<Map<String, Object>>) dataObj;
            if (dataList != null && dataList.size() > 0){
                for (Map<String,Object> data : dataList){
                    // The registry hands out the row index. The same number becomes the row's
                    // label, its key in the registry and the tag on its buttons.
                    int areaIndex = sublistInfo.getSubIndexNext();
                    BModelSublistItemInfo subListItemInfo = buildItemInfo(areaIndex,data,null);
                    // buildItemInfo returns null when the field has no sub-fields, and then the
                    // row is skipped.
                    if (subListItemInfo != null){
                        rootLayout.addView(subListItemInfo.getRootLayout());
                        sublistInfo.addSubAreaInfo(areaIndex + "",subListItemInfo);
                    }
                }
            }else if (container.getModelType() == ModelType.NEW){
                //没有数据，且是新增模式，添加默认填充的第一个子项
                int areaIndex = sublistInfo.getSubIndexNext();
                BModelSublistItemInfo subListItemInfo = buildItemInfo(areaIndex,null,null);
                if (subListItemInfo != null){
                    rootLayout.addView(subListItemInfo.getRootLayout());
                    sublistInfo.addSubAreaInfo(areaIndex + "",subListItemInfo);
                }
            }
        }
        // Runs even when no rows were built, so the header add icon and the bottom line match the
        // empty state.
        updateAddAndLineVisibility();
    }

    /**
     * Builds one row: it inflates the row layout, creates a child view per sub-field, registers
     * each child with the global view manager, and returns the row info, or null if the field has
     * no sub-fields. data holds an existing row's values and wins over initData (prefill values
     * from the open-rule request) whenever it is non-null, even for fields that data lacks.
     */
    private BModelSublistItemInfo buildItemInfo(int index,Map<String,Object> data,Map<String,Object> initData){
        BModelSublistItemInfo itemInfo = null;

        List<ModelFieldBean> fieldList = container.getFieldBean().getSub();
        if (fieldList != null && fieldList.size() > 0) {
            //填充每一项内的子项
            itemInfo = new BModelSublistItemInfo();
            // Stores the row's original map, which is null for a newly added row.
            itemInfo.setOldData(data);

            LinearLayout detailLayout = (LinearLayout) LayoutInflater.from(container.getActivity()).inflate(R.layout.view_model_detail_area, null);
            TextView numberTxt = (TextView) detailLayout.findViewById(R.id.model_detail_number_txt);
            ImageView deleteImg = (ImageView) detailLayout.findViewById(R.id.model_detail_delete_img);
            ImageView addImg = (ImageView) detailLayout.findViewById(R.id.model_detail_add_img);
            LinearLayout detailRootLayout = (LinearLayout) detailLayout.findViewById(R.id.model_detail_root_layout);
            SkinHelper.applySkinToViews(detailLayout);

            // Pads single-digit indexes: 3 shows as "03", while 12 shows as "12".
            String indexStr = index < 10 ? "0" + index : (index + "");
            numberTxt.setText(indexStr);
            if (container.isEditRight()){
                // The index string tag is how DetailClickListener finds which row a delete or add
                // tap belongs to.
                deleteImg.setTag(R.id.detail_index,"" + index);
                deleteImg.setOnClickListener(new DetailClickListener());
                addImg.setTag(R.id.detail_index,"" + index);
                addImg.setOnClickListener(new DetailClickListener());
            }else {
                // Read-only rows hide both buttons and get no listeners.
                deleteImg.setVisibility(View.GONE);
                addImg.setVisibility(View.GONE);
            }

            BModelViewInfo modelViewInfo = dataProvider.getModelViewInfo();
            for (int i = 0;i < fieldList.size();i++){
                ModelFieldBean fieldBean = fieldList.get(i);

                //获取字段数据
                Object dataObj = null;
                if (data != null){
                    dataObj = data.get(fieldBean.getField());
                }else if (initData != null){
                    dataObj = initData.get(fieldBean.getField());
                }
                // This local container shadows the field. From here on, this.container is the
                // sub-list's own container and container is the child's.
                BViewContainer container = new BViewContainer(this.container.getActivity(), this.container.getScrollView(),
                        this.container.getModelType(), fieldBean, dataObj);
                if (dataProvider != null){
                    BModelBean modelBean = dataProvider.getModelBean();

                    //明细字段权限为显示时，子项字段权限设置为显示
                    if (this.container.getFieldBean().getPowerBean() != null
                            && this.container.getFieldBean().getPowerBean().isActShow()) {
                        fieldBean.setPowerBean(modelBean.createShowPower(fieldBean.getField()));
                    }else {
                        fieldBean.setPowerBean(modelBean.getPowerByKey(fieldBean.getField()));
                    }

                    //设置关联，计算，汇总各个列表
                    fieldBean.setCascadeDestFields(modelBean.getCascadeDestFieldsByKey(fieldBean.getField()));
                    fieldBean.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(fieldBean.getField()));
                    fieldBean.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(fieldBean.getField()));
                }
                //设置下一个字段的类型
                if (i < fieldList.size()-1){
                    // Each child except the last is given the type of the field below it; the last
                    // one is not set here.
                    fieldBean.setNextFieldTypeStr(fieldList.get(i+1).getFieldType());
                }
                // The template id, the parent field key and the row index tie the child view to
                // this sub-list and to its row.
                container.setTemplateId(this.container.getTemplateId());
                container.setSubFieldKey(this.container.getFieldBean().getField());
                container.setSubIndex("" + index);
                BModelFieldInfo fieldInfo = new BModelFieldInfo(container, dataProvider);
                itemInfo.putFieldInfo(fieldBean.getField(), fieldInfo);
                //增加到全局控件管理器
                modelViewInfo.putView(fieldBean, AreaType.DETAIL, fieldInfo.getFieldView());
                detailRootLayout.addView(fieldInfo.getFieldView());
            }
            // Only rows built from existing data can carry a dataId; new rows leave it unset.
            if (data != null && data.containsKey("dataId")){
                itemInfo.setDataId(StringUtils2.objectToString(data.get("dataId")));
            }
            itemInfo.setSubIndex(index + "");
            // The inflated row layout is stored so callers can add it to rootLayout or remove it.
            itemInfo.setRootLayout(detailLayout);
        }

        return itemInfo;
    }

    /**
     * With edit rights, the header add icon shows only while there are no rows; once rows exist,
     * new rows are added through each row's own add icon. Likewise, the bottom line shows only
     * when the list is empty.
     */
    private void updateAddAndLineVisibility(){
        //根据明细大小和权限，来控制添加图标的显示和底部线条是否显示
        if (container.isEditRight()) {
            if (sublistInfo.getSubItemSize() > 0) {
                addIv.setVisibility(View.GONE);
            } else {
                addIv.setVisibility(View.VISIBLE);
            }
        }else {
            addIv.setVisibility(View.GONE);
        }

        if (sublistInfo.getSubItemSize() > 0){
            bottomLine.setVisibility(View.GONE);
        }else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.model_area_add_img})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.model_area_add_img:
                // When an open-rule field is set, the new row is created only after the server
                // returns its prefill data; otherwise a blank row is added at once.
                String ruleField = container.getFieldBean().getDetailOpenRuleField();
                if (!"".equals(ruleField)){
                    //有明细打开条件
                    loadRuleDataAndAdd(null,ruleField);
                }else {
                    //没有明细打开条件
                    addFirstItem(null);
                }
                break;
        }
    }

    /**
     * Adds a row with the fixed index 1 and key "1", appended at the end (-1). It is reached only
     * from the header icon, directly or via the rule request, and that icon is visible only while
     * the list is empty.
     */
    private void addFirstItem(Map<String, Object> linkageData){
        BModelSublistItemInfo itemInfo = buildItemInfo(1, null, linkageData);
        rootLayout.addView(itemInfo.getRootLayout());
        sublistInfo.addSubAreaInfo("1",itemInfo,-1);
        sublistInfo.switchAreaDeleteBtn(true);
        sublistInfo.resetAreaNumber();
        updateAddAndLineVisibility();
        //通知明细内部的计算字段更新
        itemInfo.notifactionDetailCalculationDestField();
    }

    /**
     * Inserts a new row directly below the row keyed by index. Nothing happens if that key is no
     * longer registered, for example when the row was deleted while a rule request was pending.
     */
    private void addItemAfter(String index,Map<String,Object> linkageData){
        BModelSublistItemInfo originItem = sublistInfo.getSubAreaInfo(index);
        if (originItem != null){
            int areaIndex = sublistInfo.getSubIndexNext();
            BModelSublistItemInfo itemInfo = buildItemInfo(areaIndex, null,linkageData);
            // Position of the tapped row. A value of -1 appends at the end; otherwise the new row
            // goes one place below it, so a tapped row at position 2 puts the new one at child
            // position 3. The same insertIndex is also passed to the registry.
            int insertIndex = sublistInfo.getSecondIndexByKey(originItem.getSubIndex());
            if (insertIndex == -1){
                rootLayout.addView(itemInfo.getRootLayout());
            }else {
                rootLayout.addView(itemInfo.getRootLayout(),insertIndex + 1);
            }
            sublistInfo.addSubAreaInfo("" + areaIndex,itemInfo,insertIndex);
            sublistInfo.switchAreaDeleteBtn(true);
            sublistInfo.resetAreaNumber();
            updateAddAndLineVisibility();
            itemInfo.notifactionDetailCalculationDestField();
        }
    }

    //请求明细打开条件数据后添加明细
    private void loadRuleDataAndAdd(final String index, String ruleField){
        // The request is asynchronous, so the row appears only when a response arrives; onError
        // does nothing, so a failed request adds no row.
        ApiClient.getUserApi().getDetailOpenRuleData("4",container.getTemplateId(),ruleField)
                .compose(new ResultTransformer())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<Map<String, Object>>) o);
                    }

                    public void handleResult(BaseData<Map<String, Object>> baseResult){
                        // A null response adds nothing.
                        if (baseResult != null){
                            // A null or empty index means the header icon started the request, so
                            // the first row is added; otherwise the row is inserted after the
                            // tapped one.
                            if (index == null || "".equals(index)){
                                addFirstItem(baseResult.getRspData());
                            }else {
                                addItemAfter(index,baseResult.getRspData());
                            }
                        }
                    }
                });
    }


    @Override
    public void handleActivityResult(int requestCode, ModelIntent modelIntent) {
        super.handleActivityResult(requestCode, modelIntent);

        BModelSublistItemInfo itemInfo = sublistInfo.getSubAreaInfo(modelIntent.getDetailIndex());
        if (itemInfo != null){
            BModelFieldInfo fieldInfo = itemInfo.getFieldInfo(modelIntent.getFieldKey());
            if (fieldInfo != null && fieldInfo.getFieldView() != null){
                fieldInfo.getFieldView().handleActivityResult(requestCode,modelIntent);
            }
        }

    }

    @Override
    public void handleActivityResult(int requestCode, Intent intent) {
        super.handleActivityResult(requestCode, intent);

        // The row index and the field key come from the "extra_sublist_index" and "params" extras,
        // and only a BModelSublistSelectView child receives the result.
        String detailIndex = intent.getStringExtra("extra_sublist_index");
        BModelSublistItemInfo itemInfo = sublistInfo.getSubAreaInfo(detailIndex);
        if (itemInfo != null){
            BModelFieldInfo fieldInfo = itemInfo.getFieldInfo(intent.getStringExtra("params"));
            if (fieldInfo != null && fieldInfo.getFieldView() != null && fieldInfo.getFieldView() instanceof BModelSublistSelectView){
                ((BModelSublistSelectView) fieldInfo.getFieldView()).handleActivityResult(requestCode, intent);
            }
        }
    }

    public BModelSublistInfo getModelInfo() {
        return sublistInfo;
    }

    /**
     * Returns null if either key is null; otherwise the registry does the lookup.
     */
    public BModelFieldInfo getFieldInfo(String detailKey,String fieldKey){
        if (detailKey != null && fieldKey != null && sublistInfo != null){
            return sublistInfo.getFieldInfo(detailKey, fieldKey);
        }
        return null;
    }

    public boolean isSubmittable() {
        return true;
    }

    /**
     * Returns true as soon as one registered row reports isUpdate, and false when there are no
     * rows.
     */
    @Override
    public boolean hasChanged() {
        Map<String, BModelSublistItemInfo> itemInfoMap = sublistInfo.getSubAreaInfoMap();
        if (itemInfoMap == null || itemInfoMap.isEmpty()){
            return false;
        }

        Iterator<Map.Entry<String, BModelSublistItemInfo>> iterator = itemInfoMap.entrySet().iterator();
        while (iterator.hasNext()){
            if (iterator.next().getValue().isUpdate()){
                return true;
            }
        }

        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        Map<String, BModelSublistItemInfo> itemInfoMap = sublistInfo.getSubAreaInfoMap();
        if (itemInfoMap != null && !itemInfoMap.isEmpty()){
            Iterator<Map.Entry<String, BModelSublistItemInfo>> iterator = itemInfoMap.entrySet().iterator();
            while (iterator.hasNext()){
                CheckInfo checkInfo = iterator.next().getValue().checkViewData();
                if (checkInfo != null && checkInfo.isError()){
                    return checkInfo;
                }
            }
        }
        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        Map<String, Object> itemDataMap = new HashMap<>();
        List<Object> itemDataList = new ArrayList<>();
        Map<String, BModelSublistItemInfo> itemInfoMap = sublistInfo.getSubAreaInfoMap();
        if (itemInfoMap != null && !itemInfoMap.isEmpty()){
            Iterator<Map.Entry<String, BModelSublistItemInfo>> iterator = itemInfoMap.entrySet().iterator();
            while (iterator.hasNext()){
                itemDataList.add(iterator.next().getValue().getSubmitData());
            }
        }

        itemDataMap.put(container.getFieldBean().getField(),itemDataList);

        return itemDataMap;
    }

    /**
     * Works like getSubmitData but uses each row's collect data. An empty list is left out, so
     * with no rows the result is an empty map.
     */
    public Map<String, Object> getCollectSubmitData() {
        Map<String, Object> itemDataMap = new HashMap<>();
        List<Object> itemDataList = new ArrayList<>();
        Map<String, BModelSublistItemInfo> itemInfoMap = sublistInfo.getSubAreaInfoMap();
        if (itemInfoMap != null && !itemInfoMap.isEmpty()){
            Iterator<Map.Entry<String, BModelSublistItemInfo>> iterator = itemInfoMap.entrySet().iterator();
            while (iterator.hasNext()){
                itemDataList.add(iterator.next().getValue().getCollectSubmitData());
            }
        }
        if (itemDataList.size() > 0) {
            itemDataMap.put(container.getFieldBean().getField(), itemDataList);
        }

        return itemDataMap;
    }

    /**
     * Appends a row only when the view is editable and data is an instance of LinkedTreeMap. Anything else is
     * ignored. The row's calculated fields are not notified here.
     */
    public void addItemFromData(Object data){
        if (container.isEditRight()){
            if (data != null && data instanceof LinkedTreeMap){
                Map<String, Object> itemData = (Map<String, Object>) data;
                // The new row takes the next registry index and is appended at the end.
                int areaIndex = sublistInfo.getSubIndexNext();
                BModelSublistItemInfo itemInfo = buildItemInfo(areaIndex, itemData,null);
                rootLayout.addView(itemInfo.getRootLayout());
                sublistInfo.addSubAreaInfo("" + areaIndex,itemInfo,-1);
                sublistInfo.switchAreaDeleteBtn(true);
                sublistInfo.resetAreaNumber();
                updateAddAndLineVisibility();
            }
        }
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        SubmitBusinessData businessData = new SubmitBusinessData();
        Map<String, BModelSublistItemInfo> itemInfoMap = sublistInfo.getSubAreaInfoMap();
        if (itemInfoMap != null && !itemInfoMap.isEmpty()){
            Iterator<Map.Entry<String, BModelSublistItemInfo>> iterator = itemInfoMap.entrySet().iterator();
            while (iterator.hasNext()){
                businessData.putAll(iterator.next().getValue().getSubmitBusinessData());
            }
        }
        return businessData;
    }

    /**
     * Handles taps on a row's delete and add icons. The row is identified by the index string
     * tagged on the icon in buildItemInfo.
     */
    class DetailClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.model_detail_delete_img:
                    String detailIndex = (String) v.getTag(R.id.detail_index);
                    BModelSublistItemInfo itemInfo = sublistInfo.getSubAreaInfo(detailIndex);
                    BModelViewInfo modelViewInfo = dataProvider.getModelViewInfo();
                    if (itemInfo != null){
                        // The row is dropped from the registry, the global view manager and the
                        // layout together, so later lookups by this index find nothing.
                        sublistInfo.removeSubAreaInfo(detailIndex);
                        modelViewInfo.deleteDetailView(container.getFieldBean(), detailIndex);
                        rootLayout.removeView(itemInfo.getRootLayout());
                        sublistInfo.switchAreaDeleteBtn(true);
                        sublistInfo.resetAreaNumber();
                        updateAddAndLineVisibility();
                    }
                    break;
                case R.id.model_detail_add_img:
                    detailIndex = (String) v.getTag(R.id.detail_index);
                    // Uses the same rule-field choice as the header icon, but the new row is
                    // inserted after the tapped row.
                    String ruleField = container.getFieldBean().getDetailOpenRuleField();
                    if (!"".equals(ruleField)){
                        //有明细打开条件
                        loadRuleDataAndAdd(detailIndex,ruleField);
                    }else {
                        //没有明细打开条件
                        addItemAfter(detailIndex,null);
                    }
                    break;
            }
        }
    }

}
