/*
 * Shows one subset field of a model form as a list of repeated rows that can be collapsed, where
 * each row holds child field views built from the field bean's sub-field list. Rows come from
 * stored data through setViewValue and setItems, from a server rule request, or as a blank row
 * when the add row is tapped. Each row is inflated, registered in the shared ModelViewInfo and
 * handed to a SubsetItemManager, which owns row lookup, numbering, delete buttons and the
 * validation and submit data this view returns. Everywhere, a row is identified by the string form
 * of its ModelSubsetItemInfo hash code, kept in view tags and child containers. setSubController
 * stores the manager and then loads the container's data, and many methods fall back to null, -1
 * or false while no manager is set.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.datasource.DetailRefDsMainActivity;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.bean.ModelSubsetItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.listener.SubsetItemManager;
import com.sylarel.enplus.ui.model.pub.AreaType;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.RelevanceViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;


/**
 * Subset field view that is also the click listener for the title row and the add-all icon; clicks
 * on per-row views and on the add row go to ItemClickListener instead.
 */
public class ModelSubsetView extends ModelFieldView implements View.OnClickListener {

    @BindView(R.id.model_subset_title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.model_subset_title_tv)
    TextView titleTv;
    @BindView(R.id.model_subset_arrow_iv)
    ImageView arrowIv;
    @BindView(R.id.model_subset_add_all_iv)
    ImageView addAllIv;
    @BindView(R.id.model_subset_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.model_subset_bottom_line)
    View bottomLine;
    @BindView(R.id.model_subset_add_layout)
    LinearLayout subsetAddLayout;
    @BindView(R.id.model_subset_add_tv)
    TextView addTv;

    /**
     * Activity-wide edit flag read from the data source's activityEdit value in initLayout. It
     * stays false without a data source, and then the add row and the row delete icons are hidden
     * and the relevance bar opens in detail mode.
     */
    private boolean editable;

    /**
     * Row manager set from outside. While it is null, addItemAt only changes the layout, lookups
     * return null or -1, and checkValid reports false.
     */
    private SubsetItemManager subController;

    public ModelSubsetView(ViewContainer container, ModelDataProvider dataSource) {
        super(container, dataSource);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_subset;
    }

    @Override
    public void initLayout() {
        titleTv.setText(container.getFieldBean().getAppFieldName());
        titleLayout.setOnClickListener(this);

        addTv.setText("添加" + container.getFieldBean().getAppFieldName());

        if(dataSource != null){
            editable = (Boolean) dataSource.getValue("activityEdit");
        }

        // The add-all icon gets its skin and listener only with edit rights and a non-empty
        // related template id; otherwise it keeps the layout's default state and does nothing on
        // tap.
        if( container.isEditRight() && !"".equals(container.getFieldBean().getTemplateDataId())){
            addAllIv.setTag("skin:a06_l_mingxzj:src");
            SkinHelper.applySkinToViews(addAllIv);
            addAllIv.setOnClickListener(this);
        }

        // The add row needs the container's edit power and the activity edit flag together;
        // otherwise it is removed from the layout with GONE.
        ModelPowerBean childPower = container.getEditPower();
        if( childPower != null && childPower.isEdit() && editable){
            subsetAddLayout.setTag(R.id.field_key, container.getFieldKey());
            subsetAddLayout.setOnClickListener(new ItemClickListener());
            subsetAddLayout.setVisibility(View.VISIBLE);
        }else{
            subsetAddLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Only the row views are cleared here; the row manager is not called.
     */
    public void initStarView(){
        if(rootLayout != null){
            rootLayout.removeAllViews();
        }
    }

    public void setSubController(SubsetItemManager subController) {
        this.subController = subController;

        // Loading data after the manager is stored lets addItemAt register each new row with it.
        setViewValue(container.getDataObj());
    }

    @Override
    public void setViewValue(Object obj){
        List<Map<String, Object>> list = null;
        // A value that is not a List makes the cast throw ClassCastException, which is swallowed,
        // so list stays null and the value is handled like no data.
        try{
            list = (List<Map<String, Object>>) obj;
        }catch ( Exception e){

        }
        setItems(list, null);
    }

    /**
     * Does nothing unless the field bean has an area template. keyMaps, when given, maps each
     * sub-field key to the data-map key its value is read from.
     */
    public void setItems(List<Map<String, Object>> items, Map<String, String> keyMaps){
        boolean isTemplateSet = container.getFieldBean().isHasAreaTeamplate();
        if( isTemplateSet ){
            if( items != null && items.size() > 0 ){
                addItems( items, keyMaps);
            }
            else{
                // With no rows, a NEW or NEW_SUB model gets one starting row, which is blank when
                // no detail open rule is set and fetched for the rule otherwise; any other model
                // type hides the whole view.
                if( container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB ){
                    String ruleCode = container.getFieldBean().getDetailOpenRuleField();
                    if( "".equals(ruleCode)){
                        addItemAtIndex(null,  null);
                    }else{
                        loadRefData(null, ruleCode);
                    }
                }else{
                    setVisibility( View.GONE );
                }
            }

            updateDeleteButtons();
        }
    }

    /**
     * Builds one row without attaching it: it inflates the row layout, sets up the relevance bar
     * and delete icon, then makes one child field view per sub-field. Returns null without a data
     * source, and callers skip such rows.
     */
    private ModelSubsetItemInfo createSubsetItem(Map<String, Object> dataMap, Map<String, String> keyMaps){
        if( dataSource == null ){
            return null;
        }
        ModelBean modelBean = dataSource.getModelBean();
        ModelViewInfo modelViewInfo = dataSource.getModelViewInfo();
        // Created first because its hash code is the row key, which is needed in tags and child
        // containers before any child view exists.
        ModelSubsetItemInfo subsetInfo = new ModelSubsetItemInfo();

        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(container.getActivity()).inflate(R.layout.view_model_subset_item, null);
        ImageView deleteImg = (ImageView) rootLayout.findViewById(R.id.model_detail_delete_img);

        LinearLayout relevanceLayout = (LinearLayout) rootLayout.findViewById(R.id.model_detail_relevance_layout);
        ImageView relevanceIv = (ImageView) rootLayout.findViewById(R.id.model_detail_relevance_iv);
        TextView relevanceTv = (TextView) rootLayout.findViewById(R.id.model_detail_relevance_tv);
        TextView relevanceNameTv = (TextView) rootLayout.findViewById(R.id.model_detail_relevance_name_tv);
        View relevanceLine = rootLayout.findViewById(R.id.model_detail_relevance_line);

        LinearLayout detailLayout = (LinearLayout) rootLayout.findViewById(R.id.model_detail_root_layout);
        SkinHelper.applySkinToViews(rootLayout);

        String relationTempName = container.getFieldBean().getRelationTempName();
        relevanceNameTv.setText("关联"+relationTempName);

        ModelPowerBean itemPower = modelBean.getPowerByKey(container.getFieldKey());

        // The relevance bar appears only when a related template id is set. A dataMap whose
        // refData is a non-empty map marks the row as linked, stores the map on the row and shows
        // its echoFieldVal; a refData that is missing, empty or not a map gets the other icon tag.
        if(!"".equals(container.getFieldBean().getTemplateDataId())  ){
            relevanceLayout.setVisibility(View.VISIBLE);
            relevanceLine.setVisibility(View.VISIBLE);
            if( dataMap != null && dataMap.containsKey("refData")){
                try{
                    Map<String, String> refDataMap = (Map<String, String>) dataMap.get("refData");
                    if( refDataMap != null && !refDataMap.isEmpty()){
                        subsetInfo.setRefData( refDataMap );
                        relevanceIv.setTag("skin:a06_l_glsjx:src");
                        relevanceTv.setText(StringUtils2.toStringValue( refDataMap.get("echoFieldVal") ));
                    }else{
                        relevanceIv.setTag("skin:a06_l_glsjx1:src");
                    }
                }catch (Exception e){
                    relevanceIv.setTag("skin:a06_l_glsjx1:src");
                }
            }else{
                relevanceIv.setTag("skin:a06_l_glsjx1:src");
            }

            SkinHelper.applySkinToViews(relevanceIv);
            relevanceLayout.setTag(R.id.detail_index, subsetInfo.hashCode() + "");

            // With edit power and the activity flag, a tap on the bar opens single-select
            // reference picking for this row ("add"). Otherwise it opens the linked record
            // ("detail") and the icon is hidden.
            if(itemPower != null && editable && itemPower.isEdit()){
                relevanceLayout.setTag(R.id.click_type, "add");
                relevanceIv.setVisibility(View.VISIBLE);
            }else{
                relevanceLayout.setTag(R.id.click_type, "detail");
                relevanceIv.setVisibility(View.GONE);
            }

            relevanceLayout.setOnClickListener(new ItemClickListener());
        }

        // The delete icon carries the row key so the click handler can find the row; without edit
        // rights it is hidden and gets no listener.
        if(itemPower != null && editable && itemPower.isEdit()){
            deleteImg.setTag(R.id.detail_index, subsetInfo.hashCode() + "");
            deleteImg.setOnClickListener(new ItemClickListener());
        }else{
            deleteImg.setVisibility(View.GONE);
        }

        List<ModelFieldBean> fieldBeans = container.getFieldBean().getSub();
        for( int i = 0; i < fieldBeans.size(); i++ ){
            ModelFieldBean fieldBean = fieldBeans.get(i);
            String key = fieldBean.getField();

            // Each sub-field bean gets its power and its dependent field lists from the model
            // bean; the key with a # prefix looks up a second set of destination fields.
            if( modelBean != null ){
                fieldBean.setPowerBean( modelBean.getPowerByKey(key) );
                fieldBean.setDestFields( modelBean.getDestFieldsByKey(key) );
                fieldBean.setOtherDestFields( modelBean.getDestFieldsByKey("#" + key) );
                fieldBean.setGatherFields( modelBean.getGatherFieldsByKey( fieldBean.getField() ) );
                fieldBean.setCalculationDestFields( modelBean.getCalculationDestFieldsByKey( key ) );
                fieldBean.setCalculationGatherFields( modelBean.getCalculationGatherFieldsByKey( fieldBean.getField()) );
                fieldBean.setFenjieDestFields( modelBean.getFenjieDestFieldsByKey(fieldBean.getField()));
            }

            // Each field gets the type of the field after it, and the last one is flagged. For
            // example, with three sub-fields, indexes 0 and 1 get the next type and index 2 is
            // marked last.
            if( i < fieldBeans.size()-1 ){
                fieldBean.setNextFieldTypeStr( fieldBeans.get(i+1).getFieldType());
            }else if( i == fieldBeans.size()-1 ){
                fieldBean.setLastDetailField(true);
            }

            Object dataValue = null;
            // Values are read by the field key. When keyMaps is given, they are read by the mapped
            // key instead, converted with StringUtils2.toStringValue before the lookup.
            if( dataMap != null ){
                if( keyMaps != null ){
                    Object keyObj = dataMap.get( StringUtils2.toStringValue( keyMaps.get( key ) ) );
                    dataValue = keyObj;
                }else{
                     dataValue = dataMap.get( key );
                }
            }
            // This local container hides the field of the same name, and this.container is the
            // subset's own. Child containers carry the enclosing detail's key and index plus this
            // subset's key and the row key.
            ViewContainer container = new ViewContainer(this.container.getActivity(), this.container.getModelType(), fieldBean, dataValue);
            container.setDetailFieldKey(this.container.getDetailFieldKey());
            container.setDetailIndex(this.container.getDetailIndex());
            container.setSubsetFieldKey(this.container.getFieldKey());
            container.setSubsetIndex(subsetInfo.hashCode()+"");

            if(modelBean != null){
                container.setSubsetPower(modelBean.getPowerByKey(this.container.getFieldKey()));
            }
            container.setTemplateId(modelBean.getMdInfo().getTemplateId());
            ModelFieldInfo fieldInfo = new ModelFieldInfo(container, dataSource);
            subsetInfo.putFieldInfo(key, fieldInfo);
            // Registering under AreaType.SUB with the row key in the container is what
            // removeSubFieldViews later undoes through deleteSubView.
            modelViewInfo.putView(fieldBean, AreaType.SUB, fieldInfo.getFieldView());
            detailLayout.addView( fieldInfo.getFieldView() );
        }

        subsetInfo.setSubsetIndex(subsetInfo.hashCode()+"");
        subsetInfo.setRootLayout(rootLayout);
        subsetInfo.setRelevanceLayout(relevanceLayout);

        return subsetInfo;
    }

    /**
     * Runs when the add row is tapped. With no detail open rule, a blank row is inserted at once
     * and its gather and calculation fields are updated; with a rule, the row is fetched first.
     * The position comes from the add row's detail_index tag.
     */
    public void initBottomLine(){
        String index = (String) subsetAddLayout.getTag(R.id.detail_index);
        String ruleCode = container.getFieldBean().getDetailOpenRuleField();
        if( "".equals(ruleCode)){
            ModelSubsetItemInfo subItem = addItemAtIndex(null,  index);
            subItem.notifactionCalculationGatherField();
            subItem.calculationdestFieldDataChange();
        }else{
            loadRefData(index, ruleCode);
        }
    }

    /**
     * Inserts an item, blank when dataMap is null, after the position resolved from key. It is
     * appended when the key resolves to -1. Numbering and delete buttons are refreshed even if no
     * item was built.
     */
    private ModelSubsetItemInfo addItemAtIndex(Map<String, Object> dataMap, String key){
        // keyMaps is null here, so the row reads values by field key.
        ModelSubsetItemInfo itemInfo = createSubsetItem(dataMap,  null);
        if( itemInfo != null ){
            // An index of -1 from getSecondIndex appends the row; any other index n puts its view
            // at layout position n+1.
            addItemAt(itemInfo, getSecondIndex(key));
        }

        resetNumbers();
        updateDeleteButtons();
        return itemInfo;
    }

    /**
     * Appends rows in list order and skips any that could not be built, then renumbers and
     * refreshes delete buttons once for the whole batch.
     */
    private void addItems(List<Map<String, Object>> items, Map<String, String> keyMaps){
        if( items != null && items.size() > 0 ){
            for( Map<String, Object> dataMap : items ){
                ModelSubsetItemInfo itemInfo = createSubsetItem( dataMap, keyMaps);
                if( itemInfo != null ){
                    addItem(itemInfo);
                }
            }

            resetNumbers();
            updateDeleteButtons();
        }
    }


    /**
     * Only a delivered, non-null result adds an item, filled from the response by field key, and
     * that item's gather and calculation fields are then updated. A request that fails adds
     * nothing.
     */
    private void loadRefData( final String subsetIndex, String ruleCode){
        // The request is asynchronous, so the row appears when onNext delivers, after this method
        // has returned; onError and onCompleted do nothing.
        ApiClient.getUserApi().getDetailOpenRuleData("2", container.getTemplateId(), ruleCode)
                           .compose(new ResultTransformer<>())
                           .subscribe(new Subscriber(){
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    // The emitted value is cast to BaseData, and its getRspData
                                    // map supplies the new row's values, read by sub-field key.
                                    BaseData<Map<String, Object>> baseData = (BaseData<Map<String, Object>>) o;
                                    handleData( baseData );
                                }

                               private void handleData( BaseData<Map<String, Object>> baseData){
                                   if( baseData != null  ){
                                           ModelSubsetItemInfo subItem = addItemAtIndex(baseData.getRspData(), subsetIndex);
                                           subItem.notifactionCalculationGatherField();
                                           subItem.calculationdestFieldDataChange();
                                   }
                               }
                            });
    }

    /**
     * Unregisters every child view of one row from the shared ModelViewInfo, using the field bean
     * and the row key. It leaves the layout and the row manager alone, and callers update those
     * next.
     */
    private void removeSubFieldViews( ModelSubsetItemInfo subItemInfo ){
        Map<String, ModelFieldInfo> fieldInfoMap = subItemInfo.getFieldInfoMap();
        ModelViewInfo modelViewInfo = dataSource.getModelViewInfo();
        if( fieldInfoMap != null && !fieldInfoMap.isEmpty() ){
            for( Map.Entry<String, ModelFieldInfo> fieldInfos : fieldInfoMap.entrySet() ){
                ModelFieldInfo fieldInfo = fieldInfos.getValue();
                modelViewInfo.deleteSubView( fieldInfo.getFieldBean(), subItemInfo.getSubsetIndex());
            }
        }
    }


    @Override
    public boolean checkValid() {
        return subController != null ? subController.isUpdate() : false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return subController != null ? subController.checkViewData() : new CheckInfo();
    }

    @Override
    public Object getViewData() {
        // The subset has no single value; its data leaves through getSubmitData and
        // getSubmitBusinessData from the manager.
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        return subController != null ? subController.getSubmitData() : null;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        // Returns the base collect bean with a fixed instruction text and no row data.
        CollectDataBean collectDataBean = getBaseCollectBean();
        collectDataBean.setCollectInstructions("字段设置的控件不支持");
        return collectDataBean;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return subController != null ? subController.getSubmitBusinessData() : null;
    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch ( v.getId()){
            case R.id.model_subset_title_layout:
               // Toggles the row list. Collapsing hides the rows and shows the bottom line,
               // expanding does the reverse, and the arrow icon is switched to match.
               if( rootLayout.getVisibility() == View.VISIBLE ){
                   arrowIv.setImageResource( R.mipmap.a00_04_xs1 );
                   rootLayout.setVisibility( GONE );
                   bottomLine.setVisibility( VISIBLE );
               }else{
                   arrowIv.setImageResource( R.mipmap.a00_04_xx1 );
                   rootLayout.setVisibility( VISIBLE );
                   bottomLine.setVisibility( GONE );
               }
                break;
            case R.id.model_subset_add_all_iv:
                // Add-all opens reference picking in multi-select mode with the fixed index "1".
                openRefActivity("1", false);
                break;
        }
    }

    /**
     * Builds the intent for the reference data picker from the sub-field bean's relation settings
     * and this subset's place in the form. It then starts the picker with request code 6003 for
     * single select or 6002 for multi select.
     */
    private void openRefActivity(String index, boolean singleSelect) {
        ModelFieldBean fieldBean = container.getFieldBean();
        ModelIntent modelIntent = getBaseIntent();
        String selAreaType = fieldBean.getSelAreaType();
        // Type "4" is treated as "1", so neither area field is added. Type "2" adds one area
        // field, and type "3" adds both a parent field and a sub field.
        if( "4".equals(selAreaType)){
            selAreaType = "1";
        }
        modelIntent.putItemMap(ModelKey.FIELD_KEY, fieldBean.getField());
        modelIntent.putItemMap(ModelKey.TEMPLATE_ID, dataSource.getModelBean().getMdInfo().getTemplateId());
        modelIntent.putItemMap(ModelKey.TEMPLATE_VERSION, dataSource.getModelBean().getMdInfo().getVersion());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_TYPE, selAreaType);

        if("2".equals( selAreaType )){
            modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_FIELD, fieldBean.getSelAreaField() );
        }else if ("3".equals( selAreaType )) {
            modelIntent.putItemMap( ModelKey.DETAIL_REF_AREA_FIELD, fieldBean.getSelAreaParentField());
            modelIntent.putItemMap( ModelKey.DETAIL_REF_AREA_SUB_FILED, fieldBean.getSelAreaField());
        }
        modelIntent.setDetailFieldKey(container.getDetailFieldKey());
        modelIntent.setDetailIndex(container.getDetailIndex());
        modelIntent.setSubsetFieldKey(container.getFieldKey());
        modelIntent.setSubsetIndex(index);

        // The configured area type is written again here under the same key, replacing the value
        // put above.
        modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_TYPE, fieldBean.getSelAreaType());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_MAIN_NAME, fieldBean.getRelationTempName());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_TEMPLATEID, fieldBean.getTemplateDataId());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_SHOW_CONTENT, fieldBean.getMainAreaShowContent());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_RELATION_RANGE, fieldBean.getRelationRange());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_DATA_FILTRATION, fieldBean.getDataFiltrationJsonStr());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_SINGLE_SELECT, singleSelect);

        // When the relation condition names source fields, their current values are gathered from
        // the form and built into a filter; an empty filter adds no condition.
        if( RelevanceViewUtils.isSourceCondition( fieldBean.getRelationCondition())){
            List<String> sourceList = RelevanceViewUtils.getTargetList(fieldBean.getRelationCondition());
            Map<String, Object> targetMap = collectTargetValues(sourceList);
            String refCondition = RelevanceViewUtils.getRelevanceCondition(targetMap, fieldBean.getRelationCondition(), fieldBean.getMappingRule());
            if( !"".equals( refCondition )){
                modelIntent.putItemMap(ModelKey.DETAIL_REF_DATA_CONDITION, refCondition);
            }
        }

        if( singleSelect ){
            DetailRefDsMainActivity.launch(container.getActivity(), modelIntent, 6003);
        }else{
            DetailRefDsMainActivity.launch(container.getActivity(), modelIntent, 6002);
        }
    }



    public void addItem(ModelSubsetItemInfo subsetItem){
        addItemAt(subsetItem, -1);
    }

    /**
     * The manager gets the same index as the layout, but the layout insert uses index+1 so the new
     * row follows the row at index. For example, index 2 puts the view at position 3.
     */
    public void addItemAt(ModelSubsetItemInfo subsetItem, int index){
        if( index == -1 ){
            rootLayout.addView( subsetItem.getRootLayout() );
        }
        else{
            rootLayout.addView(subsetItem.getRootLayout(), index + 1);
        }

        if( subController != null ){
            subController.addSubItem(subsetItem, index);
        }
    }

    public ModelSubsetItemInfo getSubItem(String key){
        return subController != null ? subController.getSubItemInfo( key ): null;
    }

    public void removeSubItem(String key){
        if( subController != null ){
            subController.removeSubItem( key );
        }
    }

    /**
     * Delete icons are switched on only when the enclosing detail field and this subset field both
     * have edit power and the activity is editable. Nothing happens without a manager or a data
     * source.
     */
    public void updateDeleteButtons(){
        if( subController != null && dataSource != null) {
            ModelBean modelBean = dataSource.getModelBean();
            ModelPowerBean detailPower = modelBean.getPowerByKey(container.getDetailFieldKey());
            ModelPowerBean childPower = modelBean.getPowerByKey(container.getFieldKey());
            subController.switchSubDeleteBtn(detailPower != null && editable && detailPower.isEdit() && childPower != null && childPower.isEdit());
        }
    }

    public void resetNumbers(){
        if( subController != null ){
            subController.resetSubNumber();
        }
    }

    /**
     * Without a manager this returns -1, which addItemAt treats as append.
     */
    public int getSecondIndex(String key){
        return subController != null ? subController.getSecondIndexByKey( key ) : -1;
    }

    public ModelImageView getImageViewByEdit(){
        return subController != null ? subController.getImageViewByEdit() : null;
    }

    /**
     * Handles clicks on the add row and on views created for each row; every row view carries its
     * row key in the detail_index tag.
     */
    class ItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch ( view.getId() ){
                case R.id.model_subset_add_layout:
                    initBottomLine();
                    break;
                case R.id.model_detail_delete_img:
                    // Removal runs in order: unregister the child views, drop the row from the
                    // manager, remove its layout, then update gather fields from the removed row
                    // before refreshing delete buttons and numbers.
                    String key = (String) view.getTag(R.id.detail_index);
                    ModelSubsetItemInfo subItem = getSubItem( key );
                    if( subItem != null ){
                        removeSubFieldViews( subItem );
                        removeSubItem(key);
                        rootLayout.removeView( subItem.getRootLayout() );
                        subItem.notifactionCalculationGatherField();
                        updateDeleteButtons();
                        resetNumbers();
                    }
                    break;
                case R.id.model_detail_relevance_layout:
                    String clickType = (String) view.getTag(R.id.click_type);
                    String detailIndex = (String) view.getTag(R.id.detail_index);
                    // In "add" mode, single-select picking starts for this row. Otherwise, the id
                    // in the row's stored refData opens the linked record in DETAIL mode, and a
                    // row without refData does nothing.
                    if( "add".equals(clickType)){
                        openRefActivity(detailIndex, true);
                    }else{
                        ModelSubsetItemInfo subItemInfo = getSubItem( detailIndex );
                        if( subItemInfo != null ){
                            Map<String, String> refDataMap =  subItemInfo.getRefData();
                            if( refDataMap != null ){
                                ModelActIntent modelActIntent = new ModelActIntent.Builder().setDataId(refDataMap.get("id"))
                                                                                            .setModelType(ModelType.DETAIL)
                                                                                            .build();
                                BusinessModelActivity.launch(container.getActivity(), modelActIntent);
                            }
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Reads current target values of the named fields from the whole form's ModelInfo. Fields that
     * are missing, are not ModelFieldInfo, or hold null are left out, so the map may be empty.
     */
    private Map<String, Object> collectTargetValues(List<String> targetList){
        Map<String, Object> fieldMap = new HashMap<>();
        if( dataSource != null ){
            ModelInfo modelInfo = dataSource.getModelInfo();
            for( String key : targetList ){
                ModelBaseInfo baseInfo = modelInfo.getFieldInfo( key );
                if( baseInfo != null && baseInfo instanceof ModelFieldInfo){
                    Object targetFiledValue = ((ModelFieldInfo) baseInfo).getTargetFieldValue();
                    if( targetFiledValue != null ){
                        fieldMap.put(key, targetFiledValue);
                    }
                }
            }
        }

        return fieldMap;
    }

    /**
     * Replaces all rows and needs a manager to be set. Every existing row is unregistered, dropped
     * from the manager and removed from the layout, then the given items are appended by field
     * key. A null or empty list leaves no rows.
     */
    public void evalCalculation(List<Map<String, Object>> items){
            Map<String, ModelSubsetItemInfo> subsetItemMap = subController.getSubItemInfo();
            if(subsetItemMap != null && !subsetItemMap.isEmpty()){
                for( Map.Entry<String, ModelSubsetItemInfo> subsetItems : subsetItemMap.entrySet() ){
                    ModelSubsetItemInfo modelSubsetItem = subsetItems.getValue();
                    if( modelSubsetItem != null ){
                        removeSubFieldViews(modelSubsetItem);
                        removeSubItem(modelSubsetItem.getSubsetIndex());
                        rootLayout.removeView(modelSubsetItem.getRootLayout());
                    }
                }
            }
        if( items != null && items.size() > 0 ){
            addItems(items, null);
        }
    }

}
