/*
 * Shows one row of a model's detail area as a screen of field views, lets the user edit it, and
 * returns it to the caller. The launcher passes a DetailIntent, and the model objects come from
 * SessionHolder, which onDestroy clears again. initView calls loadAreaData, which binds the row at
 * once or after a mapping request; bindDetailItem builds one view per sub field and registers it
 * in detailItemInfo and modelViewInfo. Confirm returns the row's submit data in a ModelIntent,
 * back removes the row from the model, and onActivityResult routes picker results to the relevance
 * mapping or to the field that asked.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.ui.model.activity.datasource.DetailRefDsMainActivity;
import com.sylarel.enplus.ui.model.bean.DetailIntent;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelDetailInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.bean.ModelSubsetInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.modelviews.ModelAttachmentView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.pub.AreaType;
import com.sylarel.enplus.ui.model.pub.DetailModelType;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.MapingRuleHelper;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.RelevanceViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 明细区
 */
public class ModelDetailAreaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views of the relevance row: the text shows the echoed value of the linked record, the image
     * is the pick icon and the layout takes the clicks. ModelDetailAreaActivity_ViewBinding
     * assigns these fields directly, so they must stay non-private.
     */
    @BindView(R.id.model_detail_relevance_tv)
    TextView relevanceTv;
    @BindView(R.id.model_detail_relevance_iv)
    ImageView relevanceIv;
    @BindView(R.id.model_detail_relevance_layout)
    LinearLayout relevanceLayout;
    @BindView(R.id.model_detail_relevance_line)
    View relevanceLine;
    /**
     * Container that receives one field view per sub field of the detail, in list order.
     */
    @BindView(R.id.model_detail_root_layout)
    LinearLayout rootLayout;


    /**
     * Launch data read in initView; when it is absent no row is bound and the fields read from it
     * stay null.
     */
    private DetailIntent detailIntent;
    /**
     * Model objects taken from SessionHolder once in initView; modelInfo holds the ModelDetailInfo
     * this row joins or leaves, and modelViewInfo collects the views built here.
     */
    private ModelInfo modelInfo;
    private ModelViewInfo modelViewInfo;
    private ModelBean modelBean;
    private ModelType modelType;
    private ModelFieldBean detailFieldBean;
    /**
     * The single row this screen edits; it stays null until bindDetailItem runs, and confirm and
     * back check it for null.
     */
    private ModelDetailItemInfo detailItemInfo;
    private DetailModelType detailType;
    /**
     * Template id from the launch params, sent with the open-rule request and given to every field
     * container.
     */
    private String templateId;

    /**
     * Runs the mapping rules for mapping type 2 after a pick; initView creates it even when no
     * DetailIntent came in.
     */
    private MapingRuleHelper mappingRuleHelper;

    /**
     * Starts this screen for a result; the extra key must match the one initView reads, and the
     * caller gets a model_intent extra back only on confirm.
     */
    public static void start(BaseActivity act, DetailIntent detailIntent, int requestCode) {
        Intent intent = new Intent(act, ModelDetailAreaActivity.class);
        intent.putExtra("extra_detail_intent", detailIntent);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model_detail_card);
    }

    @Override
    public void initView() {
        // Placeholder title, replaced by the detail field's app name once the DetailIntent is
        // read.
        titlebar.setTitle("明细区");
        // The title bar's back button goes through BackClickListener, so it removes the row the
        // same way as the system back key.
        titlebar.setBackListener(new BackClickListener());
        detailIntent = (DetailIntent) getIntent().getSerializableExtra("extra_detail_intent");

        if (detailIntent != null) {
            modelType = detailIntent.getModelType();
            detailType = detailIntent.getDetailType();
            modelInfo = SessionHolder.getModelInfo();
            modelBean = SessionHolder.getModelBean();
            modelViewInfo = SessionHolder.getModelViewInfo();
            detailFieldBean = detailIntent.getDetailFieldBean();
            templateId = StringUtils2.toStr(detailIntent.getParamsValue(ModelKey.TEMPLATE_ID));
            titlebar.setTitle(detailFieldBean.getAppFieldName());

            // DETAIL types get no confirm action; the others get one whose clicks reach onClick
            // here, which acts only on base_title_action_layout1.
            if (detailType != DetailModelType.DETAIL) {
                titlebar.addRightAction("a00_01_yc_qd", this);
            }

            // Loading runs before mappingRuleHelper exists; the helper is only used later, from
            // onActivityResult.
            loadAreaData();
        }

        mappingRuleHelper = new MapingRuleHelper(this);
    }


    private void loadAreaData() {
        // Only a detail field with an area template gets bound. Otherwise detailItemInfo stays
        // null, and the confirm and back handlers skip it.
        if (detailFieldBean.isHasAreaTeamplate()) {
            if (detailType == DetailModelType.NEW) {
                String field = detailFieldBean.getDetailOpenRuleField();
                // A NEW item with an open-rule field is bound only after the mapping request
                // returns, inside onNext, or by each field's own key if it fails. An empty field
                // binds at once, looking values up by each field's own key.
                if (!"".equals(field)) {
                    requestRefData(field);
                } else {
                    bindDetailItem(detailIntent.getData(), null);
                }
            } else {
                bindDetailItem(detailIntent.getData(), null);
            }
        }
    }

    private void requestRefData(String field) {
        // Asks for the open-rule data with the fixed argument "2", the template id and the rule
        // field; the subscriber gets a BaseData whose rspData map becomes the row's oldData.
        ApiClient.getUserApi().getDetailOpenRuleData("2", this.templateId, field)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still builds the row, with values filled from the
                        // launch data.
                        bindDetailItem(detailIntent.getData(), null);
                    }

                    @Override
                    public void onNext(Object o) {
                        bindResult((BaseData<Map<String, Object>>) o);
                    }

                    // A null item binds nothing, so the row stays unbuilt and detailItemInfo stays
                    // null.
                    private void bindResult(BaseData<Map<String, Object>> result) {
                        if (result != null) {
                            bindDetailItem(result.getRspData(), null);
                        }
                    }
                });
    }

    /**
     * 绑定每一条记录
     */
    private void bindDetailItem(Map<String, Object> oldData, Map<String, Object> result) {
        // Builds the row afresh: a new ModelDetailItemInfo with its own hash-based key, then the
        // relevance row, then one view per sub field, with oldData supplying starting values.
        if (detailFieldBean != null) {
            detailItemInfo = new ModelDetailItemInfo();
            detailItemInfo.setOldData(oldData);

            // The relevance row is shown only when the detail field has a linked template id; an
            // empty id leaves its visibility as the layout set it.
            if (!"".equals(detailFieldBean.getTemplateDataId())) {
                relevanceLayout.setVisibility(View.VISIBLE);
                relevanceLine.setVisibility(View.VISIBLE);
                // refData is the linked record saved with the row; a non-map value there throws
                // ClassCastException, which gets the same fallback icon tag as a missing or empty
                // map.
                if (oldData != null && oldData.containsKey("refData")) {
                    try {
                        Map refData = (Map) oldData.get("refData");
                        if (refData != null && !refData.isEmpty()) {
                            detailItemInfo.setRefData(refData);
                            // The skin tag set here is applied by SkinHelper.applySkinToViews
                            // below, so the tag must be set before that call.
                            relevanceIv.setTag("skin:a06_l_glsjx:src");
                            relevanceTv.setText(StringUtils2.toStr(refData.get("echoFieldVal")));
                        } else {
                            relevanceIv.setTag("skin:a06_l_glsjx1:src");
                        }
                    } catch (Exception ex) {
                        relevanceIv.setTag("skin:a06_l_glsjx1:src");
                    }
                } else {
                    relevanceIv.setTag("skin:a06_l_glsjx1:src");
                }

                SkinHelper.applySkinToViews(relevanceIv);

                // The row's key is the string form of detailItemInfo.hashCode(); the same string
                // tags the relevance click, each field container and the item itself, so clicks,
                // field views and removeDetailItem all find this row by it.
                relevanceLayout.setTag(R.id.detail_index, "" + detailItemInfo.hashCode());
                ModelPowerBean powerBean = detailFieldBean.getPowerBean();
                // Picking a linked record needs both edit rights; with either one missing, the
                // click opens the linked record instead and the pick icon is hidden.
                if (powerBean != null && powerBean.isEdit() && powerBean.isActEdit()) {
                    relevanceLayout.setTag(R.id.click_type, "add");
                    relevanceIv.setVisibility(View.VISIBLE);
                } else {
                    relevanceLayout.setTag(R.id.click_type, "detail");
                    relevanceIv.setVisibility(View.GONE);
                }
                relevanceLayout.setOnClickListener(new RelevanceClickListener());
            }

            // Before its view is built, each sub field takes its power and keyed rule lists from
            // modelBean by its field key, and its init and old-value flags are reset to false.
            List<ModelFieldBean> mdFieldList = detailFieldBean.getSub();
            for (int i = 0; i < mdFieldList.size(); i++) {
                ModelFieldBean item = mdFieldList.get(i);
                item.setPowerBean(modelBean.getPowerByKey(item.getField()));
                item.setDestFields(modelBean.getDestFieldsByKey(item.getField()));
                // The other destination fields are kept under the field key with a leading #, e.g.
                // field amount reads #amount.
                item.setOtherDestFields(modelBean.getDestFieldsByKey("#" + item.getField()));
                item.setConditionFields(modelBean.getConditionFieldsByKey(item.getField()));
                item.setGatherFields(modelBean.getGatherFieldsByKey(item.getField()));
                item.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(item.getField()));
                item.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(item.getField()));
                item.setCalTriggerRule(modelBean.getCalculationTriggleByKey(item.getField()));
                item.setFenjieDestFields(modelBean.getFenjieDestFieldsByKey(item.getField()));
                item.setInitValue(false);
                item.setSetOld(false);

                // Each field but the last learns the next field's type, and the last is flagged as
                // the final detail field instead. For three fields, fields 0 and 1 get the types
                // of 1 and 2, and field 2 is flagged.
                if (i < mdFieldList.size() - 1) {
                    item.setNextFieldTypeStr(mdFieldList.get(i + 1).getFieldType());
                } else if (i == mdFieldList.size() - 1) {
                    item.setLastDetailField(true);
                }

                // Without a result map, the field's own key reads oldData. With one, result maps
                // field key to source key, e.g. result {qty: num} makes field qty read
                // oldData.get("num"). A null oldData leaves every value null.
                Object value = null;
                if (oldData != null) {
                    if (result != null) {
                        value = oldData.get(StringUtils2.toStr(result.get(item.getField())));
                    } else {
                        value = oldData.get(item.getField());
                    }
                }

                // The container carries the detail field key, the row key and the template id,
                // tying the field view to this row and template.
                ViewContainer container = new ViewContainer(this, modelType, item, value);
                container.setDetailFieldKey(detailFieldBean.getField());
                container.setDetailIndex("" + detailItemInfo.hashCode());
                container.setTemplateId(templateId);

                // Subset fields get a ModelSubsetInfo and the others a ModelFieldInfo. Each is
                // stored in the row under its field key, which onActivityResult uses to route
                // results, registered in modelViewInfo for the detail area, and added to
                // rootLayout.
                if (item.getFiledType() == FieldType.SUBSET) {
                    ModelSubsetInfo subsetInfo = new ModelSubsetInfo(container, new DetailFieldCallback());
                    detailItemInfo.putFieldInfo(item.getField(), subsetInfo);
                    modelViewInfo.putView(item, AreaType.DETAIL, subsetInfo.getFieldView());
                    rootLayout.addView(subsetInfo.getFieldView());
                } else {
                    ModelFieldInfo fieldInfo = new ModelFieldInfo(container, new DetailFieldCallback());
                    detailItemInfo.putFieldInfo(item.getField(), fieldInfo);
                    modelViewInfo.putView(item, AreaType.DETAIL, fieldInfo.getFieldView());
                    rootLayout.addView(fieldInfo.getFieldView());
                }
            }

            // The row takes the same hash key its views were given, and keeps the relevance
            // layout.
            detailItemInfo.setDetailIndex("" + detailItemInfo.hashCode());
            detailItemInfo.setRelevanceLayout(relevanceLayout);
            // A NEW row is appended to this detail field's ModelDetailInfo in modelInfo right
            // away, so it is part of the model before confirm. Any exception, such as a missing
            // entry or one of another type, is swallowed, leaving the views built but the row
            // unregistered.
            try {
                if (detailType == DetailModelType.NEW) {
                    ModelDetailInfo detailInfo = (ModelDetailInfo) modelInfo.getFieldInfo(detailFieldBean.getField());
                    detailInfo.addDetailItem(detailItemInfo, -1);
                }
            } catch (Exception e) {

            }


            // Only a NEW row notifies its calculation destination fields at build time.
            if (detailType == DetailModelType.NEW) {
                if (detailItemInfo != null) {
                    detailItemInfo.notifactionDetailCalculationDestField();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                //点击确定,返回数据
                if (detailItemInfo == null) {
                    break;
                }
                // The launch DETAIL_INDEX param wins; only when it is empty is the row's own hash
                // key sent back.
                String detailIndex = StringUtils2.toStr(detailIntent.getParamsValue(ModelKey.DETAIL_INDEX));
                if ("".equals(detailIndex)) {
                    detailIndex = detailItemInfo.getDetailIndex();
                }
                Map<String, Object> value = detailItemInfo.getSubmitData();
                ModelIntent intent = new ModelIntent();
                intent.setDetailFieldKey(detailFieldBean.getField());
                intent.setDetailIndex(detailIndex);
                intent.setItemObj(value);
                // DETAIL_POSITION is passed back from the launch params, parsed to int through its
                // string form.
                intent.putItemMap(ModelKey.DETAIL_POSITION, NumberParser.toInt(StringUtils2.toStr(detailIntent.getParamsValue(ModelKey.DETAIL_POSITION))));
                Intent resultIntent = new Intent();
                resultIntent.putExtra("model_intent", intent);
                setResult(RESULT_OK, resultIntent);
                // Confirm finishes without removeCurrentDetailItem, so a NEW row added in
                // bindDetailItem stays in the model; only the back paths remove it.
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("model_intent")) {
                ModelIntent modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                // 6003 is the single-select pick opened by openRefDs, and only the first record is
                // used. Mapping type 2 computes the copied values through mappingRuleHelper, which
                // replaces the row data in its callback; any other type copies by the
                // targetField-to-sourceField map from buildMappingValues.
                if (requestCode == 6003) {
                    //解析数据
                    List<Map<String, Object>> refItems = (List<Map<String, Object>>) modelIntent.getItemObj();
                    if (refItems != null && refItems.size() > 0) {
                        //关联数据
                        if ("2".equals(detailFieldBean.getMappingType())) {
                            //启动规则匹配器
                            applyMappingRule((List<Map<String, Object>>) modelIntent.getItemObj(), detailItemInfo);
                        } else {
                            detailItemInfo.replaceRefItemData(refItems.get(0), buildMappingValues());
                        }
                    }

                } else {
                    // Other request codes come from the row's own field views: a subset result
                    // goes to the subset field named by subsetFieldKey, otherwise to the field
                    // named by fieldKey, and an unknown key is ignored.
                    if (modelIntent.isSubsetArea()) {
                        ModelBaseInfo item = detailItemInfo.getFieldInfo(modelIntent.getSubsetFieldKey());
                        if (item != null) {
                            ModelSubsetInfo subsetInfo = (ModelSubsetInfo) item;
                            subsetInfo.onActivitySubSetlResult(requestCode, modelIntent);
                        }
                    } else {
                        ModelBaseInfo item = detailItemInfo.getFieldInfo(modelIntent.getFieldKey());
                        if (item != null) {
                            item.getFieldView().onIntentResult(requestCode, modelIntent);
                        }
                    }
                }
            } else {
                // A result without a model_intent extra, including null data, goes to the row's
                // marked attachment field when there is one, else to the image view currently
                // being edited.
                ModelAttachmentView attachmentView = detailItemInfo.getAttachmentViewByEdit();
                ModelImageView imageView = detailItemInfo.getImageViewByEdit();
                if (attachmentView != null) {
                    attachmentView.onActivityResult2(requestCode, data);
                } else if (imageView != null) {
                    imageView.onResult(requestCode,data);
                }
            }
        } else {
            // a picker left with no pick: the row's marks go, so the next pick finds its own field
            ModelImageView imageView;
            // Each loop ends only when clearPickMark stops the getter returning that view, so
            // every marked image and attachment view is cleared, not just the first.
            ModelAttachmentView attachmentView;
            while ((imageView = detailItemInfo.getImageViewByEdit()) != null) imageView.clearPickMark();
            while ((attachmentView = detailItemInfo.getAttachmentViewByEdit()) != null) attachmentView.clearPickMark();
        }
    }

    /**
     * The click_type tag set in bindDetailItem decides between picking a linked record and opening
     * the one already linked; with no refData the detail click does nothing.
     */
    class RelevanceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String clickType = (String) v.getTag(R.id.click_type);
            String detailIndex = (String) v.getTag(R.id.detail_index);
            if ("add".equals(clickType)) {
                openRefDs(detailIndex, true);
            } else {
                Map<String, String> refData = detailItemInfo.getRefData();
                if (refData != null) {
                    ModelActIntent intent = new ModelActIntent.Builder()
                            .setDataId(refData.get("id"))
                            .setModelType(ModelType.DETAIL)
                            .build();
                    BusinessModelActivity.launch(ModelDetailAreaActivity.this, intent);
                }
            }
        }
    }

    /**
     * Builds the pick request from the detail field's relevance settings and opens the record
     * picker, 6003 for a single pick and 6002 for several; onActivityResult treats only 6003 as a
     * relevance pick.
     */
    private void openRefDs(String detailIndex, boolean isSingleSelect) {

        ModelIntent intent = new ModelIntent();
        intent.setDetailFieldKey(detailFieldBean.getField());
        intent.setDetailIndex(detailIndex);
        String secondType = detailFieldBean.getSelAreaType();
        intent.putItemMap(ModelKey.DETAIL_REF_AREA_TYPE, secondType);

        // Area type 2 sends one area field; type 3 sends the parent as the area field and the area
        // field as the sub field; other types send neither.
        if ("2".equals(secondType)) {
            intent.putItemMap(ModelKey.DETAIL_REF_AREA_FIELD, detailFieldBean.getSelAreaField());
        } else if ("3".equals(secondType)) {
            intent.putItemMap(ModelKey.DETAIL_REF_AREA_FIELD, detailFieldBean.getSelAreaParentField());
            intent.putItemMap(ModelKey.DETAIL_REF_AREA_SUB_FILED, detailFieldBean.getSelAreaField());
        }

        intent.putItemMap(ModelKey.DETAIL_REF_AREA_MAIN_NAME, detailFieldBean.getRelationTempName());
        intent.putItemMap(ModelKey.DETAIL_REF_TEMPLATEID, detailFieldBean.getTemplateDataId());
        intent.putItemMap(ModelKey.DETAIL_REF_SHOW_CONTENT, detailFieldBean.getShowContent());
        intent.putItemMap(ModelKey.DETAIL_REF_RELATION_RANGE, detailFieldBean.getRelationRange());
        intent.putItemMap(ModelKey.DETAIL_REF_DATA_FILTRATION, detailFieldBean.getDataFiltrationJsonStr());
        intent.putItemMap(ModelKey.DETAIL_REF_SINGLE_SELECT, isSingleSelect);

        //解析关联表单规则设置传入数据的条件
        if (RelevanceViewUtils.isSourceCondition(detailFieldBean.getRelationCondition())) {
            List<String> targetFields = RelevanceViewUtils.getTargetList(detailFieldBean.getRelationCondition());
            Map<String, Object> targetValues = collectTargetValues(targetFields);
            String conditionStr = RelevanceViewUtils.getRelevanceCondition(targetValues, detailFieldBean.getRelationCondition(), detailFieldBean.getMappingRule());
            if (!"".equals(conditionStr)) {
                intent.putItemMap(ModelKey.DETAIL_REF_DATA_CONDITION, conditionStr);
            }
        }

        if (isSingleSelect) {
            DetailRefDsMainActivity.launch(this, intent, 6003);
        } else {
            DetailRefDsMainActivity.launch(this, intent, 6002);
        }
    }

    /**
     * 采集目标字段
     */
    private Map<String, Object> collectTargetValues(List<String> targetFields) {
        // Reads current values for the given keys from the whole model; keys not backed by a
        // ModelFieldInfo and null values are left out, and a null modelInfo gives an empty map.
        Map<String, Object> targetValues = new HashMap<>();
        if (modelInfo != null) {
            for (String field : targetFields) {
                ModelBaseInfo item = modelInfo.getFieldInfo(field);
                if (item != null && item instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) item;
                    Object value = fieldInfo.getTargetFieldValue();
                    if (value != null) {
                        targetValues.put(field, value);
                    }
                }
            }
        }
        return targetValues;
    }


    /**
     * 传入需要计算的数据
     */
    private void applyMappingRule(final List<Map<String, Object>> mappingList, final ModelDetailItemInfo detailItem) {
        // The delegate is replaced on each call, so only the latest pick's callback is active; it
        // replaces the row's ref data with the first picked record and the computed map.
        mappingRuleHelper.setDelegate(new Callback() {
            @Override
            public void onSelect(Object data) {
                if (detailItem != null) {
                    detailItem.replaceRefItemData(mappingList.get(0), (Map<String, Object>) data);
                }
            }
        });

        // The result comes back through the delegate's onSelect, not as a return value.
        mappingRuleHelper.mdMapingRuleValuation(mappingList, detailFieldBean.getMappingId(), detailFieldBean.getField(), null);
    }


    /**
     * 生成关联映射字段
     */
    private Map<String, Object> buildMappingValues() {
        // Maps each rule's targetField to its sourceField, e.g. the rule {targetField: qty,
        // sourceField: num} gives {qty: num}; a later rule with the same targetField overwrites an
        // earlier one, and no rules give an empty map.
        Map<String, Object> mappings = new HashMap<>();
        List<Map<String, Object>> mappingRule = detailFieldBean.getMappingRule();
        if (mappingRule != null && mappingRule.size() > 0) {
            for (Map<String, Object> item : mappingRule) {
                String destField = StringUtils2.toStr(item.get("targetField"));
                String sourceField = StringUtils2.toStr(item.get("sourceField"));
                mappings.put(destField, sourceField);
            }
        }
        return mappings;
    }

    @Override
    public void onBackPressed() {
        //退出时要把数据整理清除
        removeCurrentDetailItem();
        super.onBackPressed();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //退出时要把数据整理清除
            removeCurrentDetailItem();
            finish();
        }
    }

    private void removeCurrentDetailItem() {
        // Does nothing if no row was built. Otherwise removes the entry with this row's key from
        // the detail field's ModelDetailInfo, then notifies the calculation destination fields
        // again.
        if (detailItemInfo == null) {
            return;
        }
        ModelBaseInfo item = modelInfo.getFieldInfo(detailFieldBean.getField());
        if (item != null) {
            if (item instanceof ModelDetailInfo) {
                ModelDetailInfo detailInfo = (ModelDetailInfo) item;
                detailInfo.removeDetailItem(detailItemInfo.getDetailIndex());

                detailItemInfo.notifactionDetailCalculationDestField();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the three shared model objects from SessionHolder whenever the screen is
        // destroyed, after confirm as well as after back.
        super.onDestroy();
        SessionHolder.setModelInfo(null);
        SessionHolder.setModelBean(null);
        SessionHolder.setModelViewInfo(null);
    }


    /**
     * Gives every field view built here access to the screen's shared model objects and launch
     * data.
     */
    class DetailFieldCallback implements ModelDataProvider {

        @Override
        public List<ModelFieldBean> getFieldList() {
            return modelBean.getFieldAttr();
        }

        @Override
        public ModelBean getModelBean() {
            return modelBean;
        }

        @Override
        public ModelInfo getModelInfo() {
            return modelInfo;
        }

        @Override
        public Map<String, Object> getDataMap() {
            return detailIntent.getData();
        }

        @Override
        public ModelViewInfo getModelViewInfo() {
            return modelViewInfo;
        }

        @Override
        public Object getValue(String key) {
            // Only two keys are answered: dataId gives the DATA_ID launch param as a string, and
            // activityEdit gives the act-edit right as a Boolean, false with no power bean. Any
            // other key, or null, gives an empty string.
            if (key != null) {
                switch (key) {
                    case "dataId":
                        return StringUtils2.toStr(detailIntent.getParamsValue(ModelKey.DATA_ID));
                    case "activityEdit":
                        ModelPowerBean powerBean = detailFieldBean.getPowerBean();
                        return powerBean != null ? powerBean.isActEdit() : false;
                }
            }
            return "";
        }
    }
}
