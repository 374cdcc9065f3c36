/*
 * Shows one detail (sub-table) field of a model form, either as a swipe card list backed by
 * cardDataList or as stacked inline rows, each row holding one field view per sub-field.
 * setAreaManager triggers setViewValue, which fills cardDataList and also builds rows through
 * fillDetailItems, insertDetailItems, buildDetailItem and attachDetailItem. Each row is keyed by a
 * string detail index, the hashCode of its ModelDetailItemInfo, and is registered in the shared
 * DetailItemManager, whose positions are assumed to line up with cardDataList. initLayout must run
 * before data arrives, because only it creates cardDataList and sweepAdapter in card mode. Card
 * edits go to ModelDetailAreaActivity with request codes 6010 (new) and 6011 (edit) and come back
 * through onIntentResult; reference picks open DetailRefDsMainActivity with 6002 or 6003.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.activity.ModelDetailAreaActivity;
import com.sylarel.enplus.ui.model.activity.datasource.DetailRefDsMainActivity;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.DetailIntent;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelDetailItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelSubsetInfo;
import com.sylarel.enplus.ui.model.bean.ModelSubsetItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.holder.SublistItemHolder;
import com.sylarel.enplus.ui.model.listener.ChangeDelegate;
import com.sylarel.enplus.ui.model.listener.DetailItemManager;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.AreaType;
import com.sylarel.enplus.ui.model.pub.DetailModelType;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.RelevanceViewUtils;
import com.sylarel.enplus.ui.model.tools.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 明细字段view
 */

public class ModelDetailView extends ModelFieldView implements View.OnClickListener, SweepMoveDelegate {

    @BindView(R.id.model_detail_title_tv)
    TextView titleTv;
    @BindView(R.id.model_detail_title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.model_detail_arrow_iv)
    ImageView arrowIv;
    @BindView(R.id.model_detail_head_line)
    View detailHeadLine;

    @BindView(R.id.model_detail_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.model_detail_card_layout)
    LinearLayout cardLayout;
    @BindView(R.id.model_area_add_tv)
    TextView addTv;
    @BindView(R.id.model_detail_card_lv)
    ScrollListView cardLv;
    /**
     * Created only in card mode by initLayout; every method that calls notifyDataSetChanged on it
     * assumes card mode.
     */
    private BaseSweepAdapter sweepAdapter;

    @BindView(R.id.model_detail_list_layout)
    LinearLayout listLayout;
    @BindView(R.id.model_detail_relevance_all_iv)
    ImageView relevanceAllIv;
    @BindView(R.id.model_area_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.model_area_add_layout)
    LinearLayout detailAddLayout;
    @BindView(R.id.model_area_add_top_empty)
    View addTopEmpty;

    /**
     * Holds the built rows by detail index and maps card positions to indexes; rows built before
     * it is set are shown but not registered.
     */
    private DetailItemManager areaManager;
    //card list 数据
    private List<Map<String,Object>> cardDataList;

    public ModelDetailView(ViewContainer container, ModelDataProvider dataSource) {
        super(container, dataSource);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_detail;
    }

    @Override
    public void initLayout() {
        // The field's app name is used both as the section title and inside the add label.
        titleTv.setText(container.getFieldBean().getAppFieldName());
        titleLayout.setOnClickListener(this);

        addTv.setText("添加" + container.getFieldBean().getAppFieldName());

        // card模式
        if (container.getFieldBean().isSubCardStyle()) {
            // With no data source the power map stays null and initDefaultKey receives null.
            Map<String, ModelPowerBean> powerMap = null;
            if (dataSource != null) {
                ModelBean modelBean = dataSource.getModelBean();
                powerMap = modelBean.getPowerMap();
            }
            container.getFieldBean().initDefaultKey(powerMap);
            cardLayout.setVisibility(View.VISIBLE);
            // The list and adapter are created here only; list mode leaves both null.
            cardDataList = new ArrayList<Map<String, Object>>();
            sweepAdapter = new BaseSweepAdapter(container.getActivity(),cardDataList,new CardAdapterDelegate());
            // Routes swipe actions and item taps back to operationAction, onItemClick and
            // onItemLong.
            sweepAdapter.setSweepMoveDelegate(this);
            cardLv.setAdapter(sweepAdapter);
        } else {
            listLayout.setVisibility(View.VISIBLE);
        }

        // The pick-all reference button gets its skin and listener only with edit right and a
        // non-empty template data id; otherwise it has no click handler.
        if (container.isEditRight() && !"".equals(container.getFieldBean().getTemplateDataId())) {
            relevanceAllIv.setTag("skin:a06_l_mingxsj:src");
            SkinHelper.applySkinToViews(relevanceAllIv);
            relevanceAllIv.setOnClickListener(this);
        }

        //        添加明细行
        if (container.isEditRight()) {
            // The add layout carries the field key in a tag and uses DetailClickHandler, which
            // dispatches on the view id model_area_add_layout.
            detailAddLayout.setTag(R.id.field_key,container.getFieldKey());
            detailAddLayout.setOnClickListener(new DetailClickHandler());
            detailAddLayout.setVisibility(View.VISIBLE);
            addTopEmpty.setVisibility(View.VISIBLE);
        } else {
            detailAddLayout.setVisibility(View.GONE);
            addTopEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the container's stored value as soon as the manager is known, so rows built from it
     * are registered; each call appends the data again, so calling twice duplicates card rows.
     */
    public void setAreaManager(DetailItemManager areaManager) {
        this.areaManager = areaManager;
        setViewValue(container.getDataObj());
    }

    @Override
    public void setViewValue(Object obj) {
        // A value that is not a List makes the cast throw ClassCastException, which is swallowed
        // and leaves detailList null; element types are not checked by this generic cast.
        List<Map<String, Object>> detailList = null;
        try {
            detailList = (List<Map<String, Object>>)obj;
        } catch (Exception e) {
        }
        // card模式
        if (container.getFieldBean().isSubCardStyle() && detailList != null) {
            cardDataList.addAll(detailList);
            sweepAdapter.notifyDataSetChanged();
        }

        // 列表模式
        if (!container.getFieldBean().isSubCardStyle() ||
                (detailList != null && detailList.size() > 0)) {
            fillDetailItems(detailList,null);
        }

        refreshCardVisibility();
    }

    /**
     * 填充模板
     * @param detailList
     */
    public void fillDetailItems(List<Map<String, Object>> detailList, Map<String,Object> fieldMapper) {
        //        模版数据
        if (container.getFieldBean().isHasAreaTeamplate()) {
            if (detailList != null && detailList.size() > 0) {
                insertDetailItems(detailList,fieldMapper);
            } else if (container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB) {
//                    判断是否有开窗规则
                String ruleId = container.getFieldBean().getDetailOpenRuleField();
                if (!"".equals(ruleId)) {
                    requestDetailItem(ruleId);
                } else {
                    createDetailItem(null);
                }

            }
        }
    }

    /**
     * 构建明细模版数据填充数据
     * @param fillData
     */
    private ModelDetailItemInfo buildDetailItem(Map<String,Object> fillData, Map<String,Object> fieldMapper) {
        // Returns null without a data source or field bean; every caller skips a null row.
        if(dataSource == null) return null;
        ModelBean modelBean = dataSource.getModelBean();
        ModelViewInfo viewInfo = dataSource.getModelViewInfo();
        ModelFieldBean fieldBean = container.getFieldBean();
        if(fieldBean == null) return null;
        // The hashCode of this new object, as a string, becomes the row's detail index used in
        // view tags, field containers and the manager.
        ModelDetailItemInfo detailItemInfo = new ModelDetailItemInfo();
        detailItemInfo.setOldData(fillData);
        // Inflated without a parent; attachDetailItem later adds the root to rootLayout.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getActivity()).inflate(R.layout.view_model_detail_item,null);
        ImageView deleteImg = (ImageView) linearLayout.findViewById(R.id.model_detail_delete_img);
        LinearLayout relevantLayout = (LinearLayout) linearLayout.findViewById(R.id.model_detail_relevance_layout);
        ImageView relevantIv = (ImageView) linearLayout.findViewById(R.id.model_detail_relevance_iv);
        TextView relevantTv = (TextView) linearLayout.findViewById(R.id.model_detail_relevance_tv);
        TextView relevantTi = (TextView) linearLayout.findViewById(R.id.model_detail_relevance_name_tv);
        View relevantLine = linearLayout.findViewById(R.id.model_detail_relevance_line);
        // This local contentLayout shadows the field of the same name; it is the row's own
        // container for its field views.
        LinearLayout contentLayout = (LinearLayout) linearLayout.findViewById(R.id.model_detail_root_layout);
        SkinHelper.applySkinToViews(linearLayout);
        relevantTi.setText("关联" + container.getFieldBean().getRelationTempName());
        // The relevance strip appears only when a template data id is set.
        if(!"".equals(container.getFieldBean().getTemplateDataId())) {
            relevantLayout.setVisibility(View.VISIBLE);
            relevantLine.setVisibility(View.VISIBLE);
            // refData must be a Map to be used; a non-Map value throws, is caught and falls back
            // to the unlinked icon, as does an empty or missing map. A linked row shows its
            // echoFieldVal.
            if(fillData != null && fillData.containsKey("refData")) {
                try {
                    Map<String,String> refMap = (Map<String, String>) fillData.get("refData");
                    if(refMap != null && !refMap.isEmpty()) {
                        detailItemInfo.setRefData(refMap);
                        relevantIv.setTag("skin:a06_l_glsjx:src");
                        relevantTv.setText(StringUtils.convertRelevanceValue(refMap.get("echoFieldVal")));
                    } else {
                        relevantIv.setTag("skin:a06_l_glsjx1:src");
                    }
                } catch (Exception e) {
                    relevantIv.setTag("skin:a06_l_glsjx1:src");
                }
            } else {
                relevantIv.setTag("skin:a06_l_glsjx1:src");
            }
            SkinHelper.applySkinToViews(relevantIv);
            // The click handler reads this tag to find the row via findDetailItem.
            relevantLayout.setTag(R.id.detail_index,"" + detailItemInfo.hashCode());
            // With edit right a tap opens the single-select picker for this row; without it a tap
            // opens the linked record.
            if(container.isEditRight()) {
                relevantLayout.setTag(R.id.click_type,"add");
                relevantIv.setVisibility(View.VISIBLE);
            } else {
                relevantLayout.setTag(R.id.click_type,"detail");
                relevantIv.setVisibility(View.GONE);
            }
            relevantLayout.setOnClickListener(new DetailClickHandler());
        }
        // 删除事件
        if(container.isEditRight()) {
            // The delete image carries the row's index so DetailClickHandler can remove exactly
            // this row.
            deleteImg.setTag(R.id.field_key, container.getFieldKey());
            deleteImg.setTag(R.id.detail_index,"" + detailItemInfo.hashCode());
            deleteImg.setOnClickListener(new DetailClickHandler());
        } else {
            deleteImg.setVisibility(View.GONE);
        }

//        明细项
        final List<ModelFieldBean> fieldBeanList = fieldBean.getSub();
        for (int i = 0; i < fieldBeanList.size(); i++) {
            ModelFieldBean fb = fieldBeanList.get(i);
            fb.setPowerBean(modelBean.getPowerByKey(fb.getField()));
            fb.setDestFields(modelBean.getDestFieldsByKey(fb.getField()));
            // Other destination fields are looked up under the field key prefixed with "#".
            fb.setOtherDestFields(modelBean.getDestFieldsByKey("#" + fb.getField()));
            fb.setConditionFields(modelBean.getConditionFieldsByKey(fb.getField()));
            fb.setGatherFields(modelBean.getGatherFieldsByKey(fb.getField()));
            fb.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(fb.getField()));
            fb.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(fb.getField()));
            fb.setCalTriggerRule(modelBean.getCalculationTriggleByKey(fb.getField()));
            fb.setFenjieDestFields(modelBean.getFenjieDestFieldsByKey(fb.getField()));
            fb.setInitValue(false);
            fb.setSetOld(false);
            // Every sub-field except the last receives the next sub-field's type; only the last is
            // flagged. With a single sub-field, i = 0 equals size - 1, so it gets only the last
            // flag.
            if(i < fieldBeanList.size() - 1) {
                fb.setNextFieldTypeStr(fieldBeanList.get(i + 1).getFieldType());
            } else if(i == fieldBeanList.size() - 1){
                fb.setLastDetailField(true);
            }
            Object value = null;
            // Without fill data every field starts with a null value.
            if(fillData != null) {
                if(fieldMapper != null) {
                    value = fillData.get(StringUtils2.valueOf(fieldMapper.get(fb.getField())));
                } else {
                    value = fillData.get(fb.getField());
                }
            }
            // Each field gets its own container carrying the detail field key and row index, so
            // change events report which row changed.
            ViewContainer viewContainer = new ViewContainer(container.getActivity(),container.getModelType(),fb,value);
            viewContainer.setDetailFieldKey(fieldBean.getField());
            viewContainer.setDetailIndex("" + detailItemInfo.hashCode());
            viewContainer.setTemplateId(modelBean.getMdInfo().getTemplateId());
            // Edits in any row field are reported to CardValueChangeDelegate, which mirrors them
            // into cardDataList.
            viewContainer.setChangeDelegate(new CardValueChangeDelegate());
            // SUBSET sub-fields get a ModelSubsetInfo, all others a ModelFieldInfo; both are keyed
            // by field in the row, registered with the view info under AreaType.DETAIL and added
            // in sub-field order.
            if(fb.getFiledType() == FieldType.SUBSET) {
                ModelSubsetInfo subsetInfo = new ModelSubsetInfo(viewContainer, dataSource);
                detailItemInfo.putFieldInfo(fb.getField(), subsetInfo);
//                    添加view保持
                viewInfo.putView(fb,AreaType.DETAIL,subsetInfo.getFieldView());
                contentLayout.addView(subsetInfo.getFieldView());
            } else {
                ModelFieldInfo fieldInfo = new ModelFieldInfo(viewContainer,dataSource);
                detailItemInfo.putFieldInfo(fb.getField(), fieldInfo);
//                    添加view保持
                viewInfo.putView(fb,AreaType.DETAIL,fieldInfo.getFieldView());
                contentLayout.addView(fieldInfo.getFieldView());
            }

        }

        // Set after the fields are built, with the same hashCode value already given to each field
        // container.
        detailItemInfo.setDetailIndex("" + detailItemInfo.hashCode());
        detailItemInfo.setRootLayout(linearLayout);
        detailItemInfo.setRelevanceLayout(relevantLayout);

        return detailItemInfo;

    }

    /**
     * 引用数据
     * @param refDataList
     */
    public void applyRefDataList(List<Map<String, Object>> refDataList,String relevanceType) {
        if(refDataList != null) {
            if (cardDataList == null) {
                cardDataList = new ArrayList<Map<String, Object>>();
            }
            if(ModelKey.DETAIL_REF_TYPE_REPLACE.equals(relevanceType)) {
                cardDataList.clear();
            }
            cardDataList.addAll(refDataList);
            sweepAdapter.notifyDataSetChanged();
            refreshCardVisibility();
        }
    }

    private void requestDetailItem(String ruleId) {
        // Asynchronous: the row appears only when onNext delivers, and onError and onCompleted do
        // nothing.
        ApiClient.getUserApi().getDetailOpenRuleData("2", container.getTemplateId(),ruleId).compose(new ResultTransformer<Map<String, Object>>())
                .subscribe(new Subscriber<BaseData<Map<String, Object>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseData<Map<String, Object>> o) {
                        handleData(o);
                    }

                    // The response payload becomes the fill data of the new row, after which its
                    // calculation targets are notified.
                    public void handleData(BaseData<Map<String,Object>> mapBaseData) {
                        if(mapBaseData != null) {
                            ModelDetailItemInfo detailItemInfo = createDetailItem(mapBaseData.getRspData());
                            if(detailItemInfo != null) {
                                detailItemInfo.notifactionDetailCalculationDestField();
                            }
                        }
                    }
                });
    }

    //    table 行点击事件
    class DetailClickHandler implements View.OnClickListener {

        /**
         * One handler type serves the add layout, the delete images and the relevance strips,
         * telling them apart by view id and reading row data from tags.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.model_area_add_layout:
                    onAddDetail();
                    break;
                case R.id.model_detail_delete_img:
                    String index = (String) v.getTag(R.id.detail_index);
                    deleteDetailItem(index);
                    break;
                case R.id.model_detail_relevance_layout:
                    String clickType = (String) v.getTag(R.id.click_type);
                    String detailIndex = (String) v.getTag(R.id.detail_index);
                    // "add" opens the single-select picker for this row; otherwise the linked
                    // record's id opens BusinessModelActivity in DETAIL mode, and a row without
                    // refData does nothing.
                    if("add".equals(clickType)) {
                        openDetailRefActivity(detailIndex,true);
                    } else {
                        ModelDetailItemInfo detailItemInfo = findDetailItem(detailIndex);
                        if(detailItemInfo != null) {
                            Map<String,String> refData = detailItemInfo.getRefData();
                            if(refData != null) {
                                ModelActIntent intent = new ModelActIntent.Builder().setDataId(refData.get("id")).setModelType(ModelType.DETAIL).build();
                                BusinessModelActivity.launch(container.getActivity(),intent);
                            }
                        }
                    }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the title bar, which collapses or expands the content, and the pick-all
        // reference button.
        switch (v.getId()) {
            case R.id.model_detail_title_layout:
                if(contentLayout.getVisibility() == View.VISIBLE) {
                    arrowIv.setImageResource(R.mipmap.a00_04_xs1);
                    contentLayout.setVisibility(View.GONE);
                    detailHeadLine.setVisibility(View.GONE);
                } else {
                    arrowIv.setImageResource(R.mipmap.a00_04_xx1);
                    contentLayout.setVisibility(View.VISIBLE);
                    detailHeadLine.setVisibility(View.VISIBLE);
                }

                // The spacer above the add button depends on the collapsed state, so card
                // visibility is recomputed after each toggle.
                refreshCardVisibility();

                break;
            case R.id.model_detail_relevance_all_iv:
                // Multi-select picker opened with the fixed detail index "1".
                openDetailRefActivity("1",false);
                break;
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Always reports false; this view keeps no check state of its own.
     */
    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return new CheckInfo();
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        // Submits only the base collect bean from the superclass.
        return getBaseCollectBean();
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
    public Map<String, Object> getSubmitData() {
        return null;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public String getMainTextValue() {
        return null;
    }


    /**
     * 卡片列表数据代理
     */
    class CardAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            // A single view type; every card uses SublistItemHolder.
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int itemType) {
            return SublistItemHolder.class;
        }

        @Override
        public int getDataCount() {
            // Returns 0 while cardDataList is null.
            return cardDataList == null ? 0 : cardDataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder itemHolderView) {
            // Each card is drawn from its row map with the container and the edit right.
            itemHolderView.refreshView(cardDataList.get(position),container,container.isEditRight());
        }

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Only DELETE is handled; the card row is removed and then the same position is passed to
        // the manager to find and delete the matching row, relying on both lists sharing order.
        if(action.getAction() == BillPayeeAction.DELETE) {
//            删除
        cardDataList.remove(position);
        sweepAdapter.notifyDataSetChanged();
        refreshCardVisibility();

            String index = areaManager.getIndexByPosition(position);
            deleteDetailItem(index);
        }
    }

    @Override
    public void onItemClick(int position) {
//        进入明显详情
        SessionHolder.setModelInfo(dataSource.getModelInfo());
        SessionHolder.setModelBean(dataSource.getModelBean());
        SessionHolder.setModelViewInfo(dataSource.getModelViewInfo());
        DetailIntent detailIntent = getBaseDetailIntent();
        detailIntent.setData(cardDataList.get(position));
        // With edit right the card opens in EDIT mode with its position and row index and request
        // code 6011, which onIntentResult uses to replace the row; otherwise it opens read-only
        // with -1.
        if(container.isEditRight()) {
            detailIntent.setDetailType(DetailModelType.EDIT);
            detailIntent.putParamsValue(ModelKey.DETAIL_POSITION,position);
            detailIntent.putParamsValue(ModelKey.DETAIL_INDEX,areaManager.getIndexByPosition(position));
            ModelDetailAreaActivity.start(container.getActivity(),detailIntent, 6011);
        } else {
            detailIntent.setDetailType(DetailModelType.DETAIL);
            ModelDetailAreaActivity.start(container.getActivity(),detailIntent, -1);
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    public void onAddDetail() {
//        card模式
        if(container.getFieldBean().isSubCardStyle()) {
            SessionHolder.setModelInfo(dataSource.getModelInfo());
            SessionHolder.setModelBean(dataSource.getModelBean());
            SessionHolder.setModelViewInfo(dataSource.getModelViewInfo());
            DetailIntent detailIntent = getBaseDetailIntent();
            detailIntent.setDetailType(DetailModelType.NEW);
            ModelDetailAreaActivity.start(container.getActivity(),detailIntent, 6010);
        } else {
            String ruleId = "";
            ModelFieldBean fieldBean = container.getFieldBean();
            if(fieldBean != null) {
                ruleId = fieldBean.getDetailOpenRuleField();
            }
            if(!"".equals(ruleId)) {
                requestDetailItem(ruleId);
            } else {
                ModelDetailItemInfo detailItemInfo = createDetailItem(null);
                if(detailItemInfo != null) {
                    detailItemInfo.notifactionDetailCalculationDestField();
                }
            }
        }
    }

    /************************ 明细操作 ***************************/

    /**
     * 删除明细项
     * @param detailIndex
     */
    private void deleteDetailItem(String detailIndex) {
        // An unknown index does nothing. Views are unregistered first, while the row is still
        // findable, then the row leaves the manager and the layout, numbering and delete buttons
        // are refreshed, and finally the row's calculation targets are notified.
        ModelDetailItemInfo detailItemInfo = findDetailItem(detailIndex);
        if(detailItemInfo != null) {
            unregisterDetailViews(detailItemInfo);
            removeDetailFromManager(detailIndex);
            removeDetailLayout(detailItemInfo.getRootLayout());
            refreshDeleteButtons();
            refreshAreaNumber();
            detailItemInfo.notifactionDetailCalculationDestField();
        }
    }

    /**
     * 创建空的明细模版数据
     */
    private ModelDetailItemInfo createDetailItem(Map<String,Object> fillData) {
        // The argument is used as the fill data, so fields start empty only when it is null.
        // No field mapper is given.
        return insertDetailItem(fillData, null);
    }

    private ModelDetailItemInfo insertDetailItem(Map<String, Object> oldData, Map<String,Object> fieldMapper) {
        // Numbering and delete buttons are refreshed even when building returned null.
        ModelDetailItemInfo detailItemInfo = buildDetailItem(oldData,fieldMapper);
        if(detailItemInfo != null) {
            attachDetailItem(detailItemInfo);
        }

//        序号
        refreshAreaNumber();
//        删除按钮
        refreshDeleteButtons();
        return detailItemInfo;
    }

    /**
     * 批量插入明细项
     * @param detailList
     */
    private void insertDetailItems(List<Map<String, Object>> detailList, Map<String,Object> fieldMapper) {
        // Refreshes numbering and delete buttons once after all rows are attached instead of per
        // row.
        if(detailList != null && detailList.size() > 0) {
            for(int i = 0; i < detailList.size(); i++) {
                ModelDetailItemInfo detailItemInfo = buildDetailItem(detailList.get(i), fieldMapper);
                if(detailItemInfo != null) {
                    attachDetailItem(detailItemInfo);
                }
            }
            refreshAreaNumber();
            refreshDeleteButtons();
        }
    }

    /**
     * 刷新序号
     */
    private void refreshAreaNumber() {
        // No-op until a manager is set.
        if(areaManager != null) areaManager.resetAreaNumber();
    }

    /**
     * 移除UI显示布局
     * @param lineLayout
     */
    public void removeDetailLayout(LinearLayout lineLayout) {
        if(rootLayout != null) rootLayout.removeView(lineLayout);
    }

    /**
     * 解绑关联views
     * @param detailItemInfo
     */
    private void unregisterDetailViews(ModelDetailItemInfo detailItemInfo) {
        // Plain fields are removed from the view info with the row index; subsets are walked item
        // by item and each inner field removed with its subset item index. Requires a non-null
        // data source.
        Map<String,ModelBaseInfo> baseInfoMap = detailItemInfo.getFieldInfoMap();
        ModelViewInfo viewInfo = dataSource.getModelViewInfo();
        if(baseInfoMap != null && !baseInfoMap.isEmpty()) {
            for(Map.Entry<String,ModelBaseInfo> baseInfoEntry : baseInfoMap.entrySet()) {
                if(baseInfoEntry.getValue() instanceof ModelFieldInfo) {
                    viewInfo.deleteDetailView(baseInfoEntry.getValue().getFieldBean(),detailItemInfo.getDetailIndex());
                } else if(baseInfoEntry.getValue() instanceof ModelSubsetInfo) {
                    ModelSubsetInfo subsetInfo = (ModelSubsetInfo)baseInfoEntry.getValue();
                    Map<String, ModelSubsetItemInfo> subsetItemInfoMap = subsetInfo.getSubsetItemInfo();
                    if(subsetItemInfoMap != null && !subsetItemInfoMap.isEmpty()) {
                        for(Map.Entry<String,ModelSubsetItemInfo> subsetItemInfoEntry : subsetItemInfoMap.entrySet()) {
                            Map<String,ModelFieldInfo> fieldInfoMap = subsetItemInfoEntry.getValue().getFieldInfoMap();
                            if(fieldInfoMap != null && !fieldInfoMap.isEmpty()){
                                for(Map.Entry<String,ModelFieldInfo> fieldInfoEntry : fieldInfoMap.entrySet()) {
                                    viewInfo.deleteSubView(fieldInfoEntry.getValue().getFieldBean(),subsetItemInfoEntry.getValue().getSubsetIndex());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除管理数据
     * @param detailIndex
     */
    public void removeDetailFromManager(String detailIndex) {
        if(areaManager != null) {
            areaManager.removeDetailItem(detailIndex);
        }
    }

    /**
     * 添加明细item
     * @param detailItemInfo
     */
    private void attachDetailItem(ModelDetailItemInfo detailItemInfo) {
        // The row view is appended to rootLayout and registered with the manager, passing -1 as
        // its position argument.
        if(rootLayout != null) rootLayout.addView(detailItemInfo.getRootLayout());
        if(areaManager != null) areaManager.addDetailItem(detailItemInfo,-1);
    }

    /**
     * 查找明细模版
     * @param detailIndex
     */
    private ModelDetailItemInfo findDetailItem(String detailIndex) {
        // Returns null with no manager or an unknown index.
        return areaManager != null ? areaManager.getDetailItemInfo(detailIndex) : null;
    }

    /**
     * 刷新删除按钮
     */
    private void refreshDeleteButtons() {
        if(areaManager != null) areaManager.switchAreaDeleteBtn();
    }

    /**
     * 初始化明细星标
     * @return
     */
    public boolean initStarView() {
        return container.isEditRight();
    }

    /**
     * 恢复数据
     * @param obj
     */
    public void restoreDetailItems(Object obj) {
        // Only ArrayList instances are restored; any other type, including other List kinds, is
        // ignored.
        if (obj instanceof ArrayList) {
            insertDetailItems((ArrayList<Map<String, Object>>)obj,null);
        }
    }

    /**
     * 清除明细项
     */
    public void clearDetailItems() {
        // Removes views only; the manager and the view info keep their rows.
        if(rootLayout != null) rootLayout.removeAllViews();
    }

    /**
     * 设置card page显示隐藏
     */
    private void refreshCardVisibility() {
        // Card mode only. With rows the card list shows and the spacer hides; with none the list
        // hides and the spacer shows. A collapsed section always shows the spacer, e.g. two rows
        // while collapsed gives a visible list state but a visible spacer.
        if (container.getFieldBean().isSubCardStyle()) {
            if(cardDataList != null && cardDataList.size() > 0) {
                addTopEmpty.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
            } else {
                addTopEmpty.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
            }
            if(contentLayout.getVisibility() == View.GONE) {
                addTopEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 计算目标字段的值
     * @return
     */
    private Map<String, Object> evalCalculation(List<String> targetList) {
        // Reads each target field from the model info; only ModelFieldInfo entries with a non-null
        // target value enter the map, so absent or empty fields are left out. targetList must not
        // be null when a data source exists.
        Map<String,Object> valueMap = new HashMap<>();
        if(dataSource != null) {
            ModelInfo modelInfo = dataSource.getModelInfo();
            for(String field : targetList) {
                ModelBaseInfo baseInfo = modelInfo.getFieldInfo(field);
                if(baseInfo != null && baseInfo instanceof ModelFieldInfo) {
                    Object obj = ((ModelFieldInfo)baseInfo).getTargetFieldValue();
                    if(obj != null) valueMap.put(field,obj);
                }
            }
        }
        return valueMap;
    }

    public class CardValueChangeDelegate implements ChangeDelegate {

        @Override
        public void onDataChanged(String index, String fieldKey, Object obj) {
            // The row index is mapped to a card position; -1 or a position outside cardDataList
            // ignores the event.
            int position = areaManager.getPositionByIndex(index);
            if (position > -1 && cardDataList != null && position < cardDataList.size()) {
                Map<String, Object> data = cardDataList.get(position);
                // A list value is joined from each non-null map's name with commas, e.g.
                // [{name:A},{name:B}] stores "A,B"; a map value stores its entry under the same
                // field key; any other type leaves the row unchanged but still refreshes the
                // adapter.
                if (obj instanceof ArrayList) {
//                    多值处理
                    List<Map<String,String>> refList = (List<Map<String, String>>) obj;
                    StringBuilder fieldBuilder = new StringBuilder();
                    for (Map<String, String> refMap : refList) {
                        if (refMap != null) {
                            if (!"".equals(fieldBuilder.toString())) {
                                fieldBuilder.append(",");
                            }
                            fieldBuilder.append(StringUtils2.valueOf(refMap.get("name")));
                        }
                    }
                    data.put(fieldKey, fieldBuilder.toString());
                } else if (obj instanceof HashMap || obj instanceof LinkedHashMap) {
//                    单值处理
                    data.put(fieldKey, ((Map<String, String>)obj).get(fieldKey));
                }

                sweepAdapter.notifyDataSetChanged();

            }
        }

        /**
         * Finds the row field whose key equals eventKey and feeds its current submit data through
         * onDataChanged; a null eventKey matches nothing.
         */
        @Override
        public void onFieldChanged(String index, String eventKey) {
//            查找detailItem
            ModelDetailItemInfo detailItemInfo = findDetailItem(index);
            if(detailItemInfo != null) {
                Map<String,ModelBaseInfo> fieldInfoMap = detailItemInfo.getFieldInfoMap();
                if(fieldInfoMap != null && !fieldInfoMap.isEmpty()) {
                    for(Map.Entry<String,ModelBaseInfo> entry : fieldInfoMap.entrySet()) {
                        ModelBaseInfo baseInfo = entry.getValue();
                        if(eventKey != null && eventKey.equals(baseInfo.getFieldBean().getField())) {
                            ModelFieldView fieldView = baseInfo.getFieldView();
                            if(fieldView != null) {
                                onDataChanged(index,eventKey, fieldView.getSubmitData());
                            }
                        }
                    }
                }
            }
        }
    }

    /******************* 页面跳转回调 ****************/

    @Override
    public void onIntentResult(int requestCode, ModelIntent modelIntent) {
        super.onIntentResult(requestCode, modelIntent);
        // The returned item is the edited or new row map for both handled request codes.
        Map<String, Object> item = (Map<String, Object>) modelIntent.getItemObj();
        // 6010 comes from onAddDetail and appends a new card; 6011 comes from onItemClick and
        // replaces the card at the position sent out with it.
        if(requestCode == 6010) {
            cardDataList.add(item);
            sweepAdapter.notifyDataSetChanged();
            refreshCardVisibility();
//            设置值变化监听
            setCardValueChangeListener(modelIntent);
        } else if(requestCode == 6011) {
//            查找指定item
            int position = NumberParser.toInt(StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_POSITION)));
//            替换指定item
            Map<String,Object> oldItem = cardDataList.get(position);
            // Only the element at this position is replaced. Equal maps elsewhere stay.
            cardDataList.set(position, item);
            sweepAdapter.notifyDataSetChanged();
            refreshCardVisibility();
//            更新data
            ModelDetailItemInfo detailItemInfo = findDetailItem(modelIntent.getDetailIndex());
            if(detailItemInfo != null) {
                detailItemInfo.replaceItemData(item);
            }
//            设置值变化监听
            setCardValueChangeListener(modelIntent);
        }
    }

    /**
     * card view编辑请求
     * @param modelIntent
     */
    private void setCardValueChangeListener(ModelIntent modelIntent) {
        // Rebinds a fresh CardValueChangeDelegate on every field of the row so later edits keep
        // updating cardDataList; subset fields are given the delegate through their own setter.
        // The delegate holds no state, so fresh instances behave the same.
        ModelDetailItemInfo detailItemInfo = findDetailItem(modelIntent.getDetailIndex());
        if(detailItemInfo != null) {
            Map<String,ModelBaseInfo> filedInfoMap = detailItemInfo.getFieldInfoMap();
            if(filedInfoMap != null && !filedInfoMap.isEmpty()) {
                for(Map.Entry<String,ModelBaseInfo> mapEntry : filedInfoMap.entrySet()) {
                    ModelBaseInfo baseInfo = mapEntry.getValue();
                    if(baseInfo instanceof ModelFieldInfo) {
                        ModelFieldView fieldView = ((ModelFieldInfo)baseInfo).getFieldView();
                        if(fieldView != null) {
                            fieldView.getContainer().setChangeDelegate(new CardValueChangeDelegate());
                        }
                    } else if(baseInfo instanceof ModelSubsetInfo) {
                        ModelSubsetInfo subsetInfo = (ModelSubsetInfo)baseInfo;
                        if(subsetInfo != null) subsetInfo.setCardValueChangeListener(new CardValueChangeDelegate());
                    }
                }
            }
        }
    }

    /**
     * 获取基础
     * @return
     */
    private DetailIntent getBaseDetailIntent() {
        // Carries the detail field bean, model type, template id and data id; needs a non-null
        // data source.
        DetailIntent detailIntent = new DetailIntent();
        detailIntent.setDetailFieldBean(container.getFieldBean());
        detailIntent.setModelType(container.getModelType());
        detailIntent.putParamsValue(ModelKey.TEMPLATE_ID,container.getTemplateId());
        detailIntent.putParamsValue(ModelKey.DATA_ID,dataSource.getValue("dataId"));
        return detailIntent;
    }


    private void openDetailRefActivity(String detailIndex,boolean singleSelect) {
        ModelFieldBean fieldBean = container.getFieldBean();
        ModelIntent modelIntent = getBaseIntent();
        modelIntent.setDetailFieldKey(fieldBean.getField());
        modelIntent.setDetailIndex(detailIndex);
        // Area type "4" is sent as "1"; "2" adds the selection area field, and "3" adds the parent
        // field plus the selection field as sub-field.
        String areaType = fieldBean.getSelAreaType();
        if ("4".equals(areaType)) {
            areaType = "1";
        }
//                封装明细信息
        modelIntent.putItemMap(ModelKey.FIELD_KEY,fieldBean.getField());
        modelIntent.putItemMap(ModelKey.TEMPLATE_ID,dataSource.getModelBean().getMdInfo().getTemplateId());
        modelIntent.putItemMap(ModelKey.TEMPLATE_VERSION,dataSource.getModelBean().getMdInfo().getVersion());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_TYPE,areaType);
        if ("2".equals(areaType)) {
            modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_FIELD,fieldBean.getSelAreaField());
        } else if ("3".equals(areaType)) {
            modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_FIELD,fieldBean.getSelAreaParentField());
            modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_SUB_FILED,fieldBean.getSelAreaField());
        }
        modelIntent.putItemMap(ModelKey.DETAIL_REF_AREA_MAIN_NAME,fieldBean.getRelationTempName());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_TEMPLATEID,fieldBean.getTemplateDataId());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_SHOW_CONTENT,fieldBean.getShowContent());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_RELATION_RANGE,fieldBean.getRelationRange());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_DATA_FILTRATION,fieldBean.getDataFiltrationJsonStr());
        modelIntent.putItemMap(ModelKey.DETAIL_REF_SINGLE_SELECT,singleSelect);

        // For a source-type relation condition, the current values of the target fields are
        // substituted into the condition, which is sent only when non-empty.
        if(RelevanceViewUtils.isSourceCondition(fieldBean.getRelationCondition())) {
            List<String> targetList = RelevanceViewUtils.getTargetList(fieldBean.getRelationCondition());
            Map<String,Object> valueMap = evalCalculation(targetList);
            String conditionValue = RelevanceViewUtils.getRelevanceCondition(valueMap,fieldBean.getRelationCondition(),fieldBean.getMappingRule());
            if(!"".equals(conditionValue)) modelIntent.putItemMap(ModelKey.DETAIL_REF_DATA_CONDITION,conditionValue);
        }
        // Single select uses request code 6003, multi select 6002.
        if(singleSelect) {
            DetailRefDsMainActivity.launch(container.getActivity(),modelIntent,6003);
        } else {
            DetailRefDsMainActivity.launch(container.getActivity(),modelIntent,6002);
        }
    }

}
