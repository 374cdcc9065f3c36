/*
 * Builds a form screen from a template bean and then answers every later request against the views
 * it built. setData stores the bean, form type, default values and intent, and creates fresh field
 * registries. loadView then walks the template's field list, wraps each field in a detail (table)
 * info or a plain field info, and registers it in modelInfo. Plain fields are also registered in
 * viewInfo, and each view is appended to the root layout, followed by optional approval, notice
 * and comment views. Validation, change detection, submission, collect-data quoting and activity
 * results all iterate modelInfo's field-info map and dispatch on the info's kind, so setData must
 * run first.
 */
package com.sylarel.enplus.ui.model.pub;

import android.content.Intent;
import android.widget.LinearLayout;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.main.tools.VoiceCommandHelper;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelDetailInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.customview.NoticeSelectView;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.modelviews.ApproveView;
import com.sylarel.enplus.ui.model.modelviews.FreeApproveView;
import com.sylarel.enplus.ui.model.modelviews.ModelAddressView;
import com.sylarel.enplus.ui.model.modelviews.ModelAttachmentView;
import com.sylarel.enplus.ui.model.modelviews.ModelDateView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;
import com.sylarel.enplus.ui.model.modelviews.ModelSelectView;
import com.sylarel.enplus.ui.model.modelviews.ModelTextView;
import com.sylarel.enplus.ui.model.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 加载模板管理的view
 */

public class ModelViewHolder extends BaseModelViewHolder {
    /**
     * Stored by setData and only read back through HolderDataProvider.getValue("dataId").
     */
    private String dataId;//待审状态的dataId
    /**
     * Consulted only while loading a NEW form, and only for fields whose template data is null.
     */
    private Map<String, Object> defaultDataMap;
    /**
     * Created anew on every setData call, so infos registered by an earlier load are dropped;
     * every iterating method reads its field-info map.
     */
    private ModelInfo modelInfo;//表单中的数据信息，一般是用来提取数据的
    /**
     * Receives only plain field views under AreaType.MAIN; detail areas are never put here, so
     * getViewValue and voiceAction cannot reach them.
     */
    private ModelViewInfo viewInfo;//关于表单的view信息，一般用来提取view的，通常可用来做验证（比如说必填项）或者格式化数据
    private ModelBean modelBean;
    //修改同意时同意的意见
    private String agreeStr;
    /**
     * Dereferenced without a null check by getSubmitMap and HolderDataProvider.getValue, so
     * setData must be given a non-null intent before those run.
     */
    private ModelActIntent actIntent;
    /**
     * Each of these three views is created in loadView only when the form is editable and the
     * template enables it; otherwise it stays null, and every accessor below guards against that.
     */
    private FreeApproveView freeApproveView;
    private ApproveView modelApproveView;
    private NoticeSelectView modelNoticeView;

    /**
     * Only hands the activity and layouts to the base holder; nothing can be loaded until setData
     * has been called.
     */
    public ModelViewHolder(BaseActivity activity, LinearLayout rootLayout, BillSlideScrollView contentView) {
        super(activity, rootLayout, contentView);
    }

    /**
     * setData must run before loadView and before any query method, because isActivityEditRight
     * reads modelInfo, which is created here.
     */
    public void setData(ModelBean modelBean, ModelType modelType, String dataId, Map<String, Object> defaultDataMap, ModelActIntent actIntent) {
        this.modelBean = modelBean;
        this.dataId = dataId;
        this.defaultDataMap = defaultDataMap;
        this.modelInfo = new ModelInfo();
        this.viewInfo = new ModelViewInfo();
        // The type must be set before initData below, since isActivityEditRight on that line reads
        // it from modelInfo.
        this.modelInfo.setModelType(modelType);
        this.modelBean.processOperaBtn(modelType);
        this.modelBean.initData(isActivityEditRight());//这里需要进行初始化，必须保证有详情的界面初始化
        this.actIntent = actIntent;
        // Resets the inherited add/delete item maps so a new data set starts with no pending row
        // edits.
        deleteItemMap = new HashMap<>();
        addItemMap = new HashMap<>();
    }

    /**
     * Adds the template fields first, then in order the free-approve, notice and approve-comment
     * views. If the template ends with a detail area, only the first extra view added hides its
     * divider line. For example, with the last field a detail area, free approve off and notice
     * on, the notice view hides its line and the comment view keeps its own.
     */
    public void loadView() {
        loadTeamplateView();
        //加载其他的view
        //最后一个是明细区域时，第一个追加的view隐藏分割线
        boolean bottomShow = false;
        if (modelBean.isLastDetailArea()){
            bottomShow = true;
        }
        if (isActivityEditRight() && modelBean.getMdInfo().isDisplayFreeApprove()) {
            //非详情页显示自由评论
            freeApproveView = new FreeApproveView(mActivity, modelBean.getMdInfo().getCustomList(), isActivityEditRight() && modelBean.getMdInfo().isFreeApproveEdit());
            mRootLayout.addView(freeApproveView);
            if (bottomShow){
                freeApproveView.hideLine();
                // Clearing the flag keeps later extra views from also hiding their lines.
                bottomShow = false;
            }
        }

        if (isActivityEditRight() && modelBean.getMdInfo().isDisplayNotify()) {
            //显示抄送人
            modelNoticeView = new NoticeSelectView(mActivity, modelBean.getMdInfo().getNotice().getUserList());
            mRootLayout.addView(modelNoticeView);
            if (bottomShow){
                modelNoticeView.hideLine();
                bottomShow = false;
            }
        }

        if (isActivityEditRight() && modelBean.getMdInfo().isDisplayApproveComment()) {
            //显示审批意见
            modelApproveView = new ApproveView(mActivity);
            // The memo is prefilled from agreeStr, so setAgreeStr has to be called before loadView
            // to take effect.
            modelApproveView.setApproveMemoEdit(agreeStr);
            mRootLayout.addView(modelApproveView);
            if (bottomShow){
                // The flag is not cleared here because no view is appended after this one.
                modelApproveView.hideLine();
            }
        }
    }

    /**
     * Only loadView reads this value, so setting it afterwards does not change a comment view that
     * already exists.
     */
    public void setAgreeStr(String agreeStr) {
        this.agreeStr = agreeStr;
    }

    @Override
    public void loadTeamplateView() {
        // Without a bean or a template nothing is added, and modelInfo stays empty, so the
        // iterating methods fall back to their empty-map results.
        if (modelBean == null || !modelBean.isHasTeamplate()) return;
        List<ModelFieldBean> fieldList = modelBean.getFieldAttr();
        for (int index = 0; index < fieldList.size(); index++) {
            ModelFieldBean fieldBean = fieldList.get(index);
            String fieldKey = fieldBean.getField();
            // The value may be null; for NEW forms it can be replaced by a default further down.
            Object value = modelBean.getFieldData(fieldKey);
            // Detail areas receive only the next field's type and their power bean. They get no
            // relation wiring, no defaults and no template id, and they are registered in
            // modelInfo but not viewInfo.
            if (fieldBean.getFiledType() == FieldType.DETAIL) {
                //是明细表体view
                    if (index < fieldList.size() - 1) {
                        fieldBean.setNextFieldTypeStr(fieldList.get(index + 1).getFieldType());
                    }
                    fieldBean.setPowerBean(modelBean.getPowerByKey(fieldKey));
                    ViewContainer container = new ViewContainer(mActivity, modelInfo.getModelType(), fieldBean, value);
                    ModelDetailInfo detailInfo = new ModelDetailInfo(container, new HolderDataProvider());
                    modelInfo.putFieldInfo(fieldKey, detailInfo);
                    mRootLayout.addView(detailInfo.getFieldView());
            } else {
                //非明细控件

                //子表单无更多项，不需要显示
                if (modelInfo.getModelType() == ModelType.NEW_SUB && fieldBean.getFiledType() == FieldType.SUB) {
                    continue;
                }
                //判断是否要对标记状态进行显示
                if (fieldBean.getFiledType() == FieldType.FLAG && fieldBean.isTargetField()) {
                    continue;
                }

                //细节性判断处理
                //设置权限bean
                fieldBean.setPowerBean(modelBean.getPowerByKey(fieldKey));
                // Copies the bean's relation tables onto the field (condition, destination,
                // gather, calculation, split and tab-parent links) so the view built from it can
                // react to other fields.
                fieldBean.setConditionFields(modelBean.getConditionFieldsByKey(fieldKey));
                fieldBean.setDestFields(modelBean.getDestFieldsByKey(fieldKey));
                // A second set of destination fields is looked up under the key with a "#" prefix,
                // for example "#amount" for field "amount".
                fieldBean.setOtherDestFields(modelBean.getDestFieldsByKey("#" + fieldKey));
                fieldBean.setGatherFields(modelBean.getGatherFieldsByKey(fieldKey));
                fieldBean.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(fieldKey));
                fieldBean.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(fieldKey));
                fieldBean.setCalTriggerRule(modelBean.getCalculationTriggleByKey(fieldKey));
                fieldBean.setFenjieDestFields(modelBean.getFenjieDestFieldsByKey(fieldKey));
                fieldBean.setTabParentFieldChildKey(modelBean.getTabParentField(fieldBean.getUuid()));
                //数据加载,新增状态而且字段数据为空，则加载基础类型的数据
                if (modelInfo.getModelType() == ModelType.NEW
                        && value == null
                        && defaultDataMap != null
                        && defaultDataMap.containsKey(fieldKey)) {
                    //module仅在新建状态时需要加载默认数据
                    value = defaultDataMap.get(fieldBean.getField());
                }
                //设置下一个控件的类型
                if (index < fieldList.size() - 1) {
                    fieldBean.setNextFieldTypeStr(fieldList.get(index + 1).getFieldType());
                }

                ViewContainer container = new ViewContainer(mActivity, modelInfo.getModelType(), fieldBean, value);
                container.setTemplateId(modelBean.getMdInfo().getTemplateId());
                ModelFieldInfo fieldInfo = new ModelFieldInfo(container, new HolderDataProvider());
                // Registration in viewInfo and modelInfo happens even when the info produced no
                // view; only adding to the layout is skipped, which is why later loops check
                // getFieldView for null.
                viewInfo.putView(fieldBean, AreaType.MAIN, fieldInfo.getFieldView());

                modelInfo.putFieldInfo(fieldKey, fieldInfo);
                //细节性判断处理，隐藏没有必要显示的视图
                if (fieldInfo.getFieldView() != null) {
                    mRootLayout.addView(fieldInfo.getFieldView());
                }
            }
        }
    }

    /**
     * Results flagged as detail-area go to the detail info under the detail field key; all others
     * go to the plain field view under the field key.
     */
    @Override
    public void onActivityResult(int requestCode, ModelIntent modelIntent) {
        if (modelIntent == null) return;

        if(modelIntent.isDetailArea()){
            //在明细中
            ModelBaseInfo baseInfo = modelInfo.getFieldInfo(modelIntent.getDetailFieldKey());
            if (baseInfo == null) return;
            // A key that is unknown or does not map to a detail info is ignored.
            if (!(baseInfo instanceof ModelDetailInfo)) return;
            ModelDetailInfo detailInfo = (ModelDetailInfo) baseInfo;
            detailInfo.onActivityResult(requestCode, modelIntent);
        }else {
            // The cast expects getFieldKey to name a plain field info, not a detail area.
            ModelFieldInfo fieldInfo = (ModelFieldInfo) modelInfo.getFieldInfo(modelIntent.getFieldKey());
            if (fieldInfo == null || fieldInfo.getFieldView() == null) return;
            fieldInfo.getFieldView().onIntentResult(requestCode, modelIntent);
        }
    }

    /**
     * Raw intent results go only to the first attachment or image view that is currently editing,
     * as found by getAttachmentViewByEdit; a result arriving with no such view is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, Intent dataIntent) {
        //直接查询出第一个出现的需要进行附件操作的view
        ModelFieldView attachmentView = modelInfo.getAttachmentViewByEdit();
        if (attachmentView != null) {
            if (attachmentView instanceof ModelAttachmentView) {
                ((ModelAttachmentView) attachmentView).onActivityResult2(requestCode, dataIntent);
            } else if (attachmentView instanceof ModelImageView) {
                ((ModelImageView) attachmentView).onResult(requestCode, dataIntent);
            }
        }
    }

    @Override
    public void clearPickMarks() {
        ModelFieldView view;
        // The loop ends only when clearPickMark makes the view stop being returned by
        // getAttachmentViewByEdit. Any match that is not an attachment view is cast to
        // ModelImageView.
        while (modelInfo.getFieldInfoMap() != null && (view = modelInfo.getAttachmentViewByEdit()) != null) {
            if (view instanceof ModelAttachmentView) {
                ((ModelAttachmentView) view).clearPickMark();
            } else {
                ((ModelImageView) view).clearPickMark();
            }
        }
    }

    @Override
    public boolean isActivityEditRight() {
        // Only DETAIL and DETAIL_SUB are read-only; every other type, including NEW and NEW_SUB,
        // counts as editable.
        if (modelInfo.getModelType() == ModelType.DETAIL || modelInfo.getModelType() == ModelType.DETAIL_SUB) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the first failing CheckInfo in the map's iteration order and stops checking there.
     * With no fields, or when no check reports an error, a fresh CheckInfo is returned.
     */
    @Override
    public CheckInfo checkViewData() {
        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap == null || baseInfoMap.isEmpty()) return new CheckInfo();
        for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
            CheckInfo checkInfo = null;
            if (entry.getValue() instanceof ModelDetailInfo) {
                checkInfo = ((ModelDetailInfo) entry.getValue()).checkViewData();
            } else {
                if (entry.getValue() instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                    if (fieldInfo.getFieldView() != null) {
                        // Infos without a view produce no CheckInfo and are treated as passing.
                        checkInfo = fieldInfo.getFieldView().getCheckInfo();
                    }

                }
            }
            if (checkInfo != null && checkInfo.isError()) {
                return checkInfo;
            }
        }
        return new CheckInfo();
    }

    /**
     * Returns true at the first detail area reporting an update or the first field view whose
     * checkValid is true; an empty form counts as unchanged.
     */
    @Override
    public boolean isUpdate() {
        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap == null || baseInfoMap.isEmpty()) return false;
        for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
            if (entry.getValue() instanceof ModelDetailInfo) {
                ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                if (detailInfo.isUpdate()) {
                    return true;
                }
            } else {
                if (entry.getValue() instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                    if (fieldInfo.getFieldView() != null && fieldInfo.getFieldView().checkValid()) {//改变变成有效输入则返回true
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Records which fields changed, not their values. Each changed entry maps its key to the
     * field's app field name; for example, a changed entry "f1" whose app name is "title" yields
     * {"f1":"title"}. With no changes the result is an encoded empty object.
     */
    @Override
    public String getEditSubmitStr() {
        Map<String, Object> dataMap = new HashMap<>();
        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap == null || baseInfoMap.isEmpty()) return JsonUtils.toUrlEncodedJson(dataMap);
        for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
            if (entry.getValue() instanceof ModelDetailInfo) {
                ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                if (detailInfo.isUpdate()) {
                    //加载数据
                    String fieldKey = detailInfo.getFieldBean().getAppFieldName();
                    dataMap.put(entry.getKey(), fieldKey);
                }
            } else {
                if (entry.getValue() instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                    if (fieldInfo.getFieldView() != null && fieldInfo.getFieldView().checkValid()) {//改变变成有效输入则返回true
                        String fieldKey = fieldInfo.getFieldBean().getAppFieldName();
                        dataMap.put(entry.getKey(), fieldKey);
                    }
                }
            }
        }
        return JsonUtils.toUrlEncodedJson(dataMap);
    }

    /**
     * Only keys present in collectData are applied, and collectData must be non-null whenever any
     * field is registered. Text views take the value through setDefaultValue, while select and
     * date views use their IfEmpty setters and address views use refreshAddressIfPresent. Other
     * plain view types ignore the value, and detail areas receive the raw object to quote their
     * rows.
     */
    @Override
    public void quoteCollectData(Map<String, Object> collectData) {
        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap == null || baseInfoMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
            if (!collectData.containsKey(entry.getKey()))continue;

            if (entry.getValue() instanceof ModelFieldInfo) {
                ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                ModelFieldView fieldView = fieldInfo.getFieldView();
                if (fieldView instanceof ModelTextView) {
                    ModelTextView textView = (ModelTextView) fieldView;
                    textView.setDefaultValue(collectData.get(entry.getKey()));
                }else if (fieldView instanceof ModelSelectView) {
                    ModelSelectView selectView = (ModelSelectView) fieldView;
                    selectView.setViewValueIfEmpty(collectData.get(entry.getKey()));
                }
                else if (fieldView instanceof ModelDateView) {
                    ModelDateView modelDateView = (ModelDateView) fieldView;
                    modelDateView.setValueIfEmpty(collectData.get(entry.getKey()));
                }
                else if (fieldView instanceof ModelAddressView){
                    ModelAddressView modelAddressView = (ModelAddressView) fieldView;
                    modelAddressView.refreshAddressIfPresent(collectData.get(entry.getKey()));
                }
            } else {
                if (entry.getValue() instanceof ModelDetailInfo) {
                    ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                    Object quoteList = collectData.get(entry.getKey());
                    detailInfo.quoteCollectData(quoteList);
                }
            }
        }
    }

    /**
     * A detail area contributes its own bean, with its row data attached as sub, only when it has
     * at least one row entry. A plain field contributes when its view exists and isRightShown is
     * true.
     */
    public List<CollectDataBean> getCollectSubmitData() {
        List<CollectDataBean> collectDataBeanList = new ArrayList<>();

        CollectDataBean collectDataBean = null;
        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap == null || baseInfoMap.isEmpty()) return collectDataBeanList;
        for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
            if (entry.getValue() instanceof ModelDetailInfo) {
                ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                // The detail's field view is used without a null check, unlike the plain-field
                // branch below.
                collectDataBean = detailInfo.getFieldView().getCollectSubmitData();
                List<CollectDataBean> subCollectData = detailInfo.getCollectSubmitData();
                if(subCollectData!=null && subCollectData.size()>0){
                    collectDataBean.setSub(subCollectData);
                    collectDataBeanList.add(collectDataBean);
                }
            } else {
                if (entry.getValue() instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                    if (fieldInfo.getFieldView() != null) {
                        if (fieldInfo.getFieldView().isRightShown()) {
                            collectDataBean = fieldInfo.getFieldView().getCollectSubmitData();
                            collectDataBeanList.add(collectDataBean);
                        }

                    }
                }
            }
        }
        return collectDataBeanList;
    }



    /**
     * Serializes the same map as getSubSubmitData, but URL-encoded for the request rather than as
     * plain JSON.
     */
    @Override
    public String getSubmitDataStr() {
        Map<String, Object> dataMap = getSubmitMap();
        return JsonUtils.toUrlEncodedJson(dataMap);
    }

    //用于子表单传递表单数据到父表单
    public String getSubSubmitData(){
        Map<String, Object> dataMap = getSubmitMap();
        return JsonUtils.toJson(dataMap);
    }

    /**
     * Starts from templateId and version, plus all intent params when the intent carries
     * TASK_SESSION_SOURCE. Detail areas then add their submit data under the field key, and each
     * plain view merges in its own map. The merged values overwrite keys in the bean's original
     * data map in place, and that same map is returned. Example: original {"a":1,"b":2} with form
     * values {"b":3} returns the original object as {"a":1,"b":3,...}.
     */
    public Map<String, Object> getSubmitMap() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("templateId", modelBean.getMdInfo().getTemplateId());
        dataMap.put("version", modelBean.getMdInfo().getVersion());
        //设置传递的参数
        if(actIntent.isHasParamsKey(ChatKey.TASK_SESSION_SOURCE))
            dataMap.putAll(actIntent.getParams());
        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap != null && !baseInfoMap.isEmpty()) {
            for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
                if (entry.getValue() instanceof ModelDetailInfo) {
                    //加载数据
                    ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                    Object valueObj = detailInfo.getSubmitData();
                    dataMap.put(entry.getKey(), valueObj);
                } else {
                    if (entry.getValue() instanceof ModelFieldInfo) {
                        //加载数据
                        ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                        if (fieldInfo.getFieldView() != null) {
                            Map<String, Object> value = fieldInfo.getFieldView().getSubmitData();
                            if (value != null && !value.isEmpty()) {
                                // A view's map can use any keys, so it may overwrite entries put
                                // earlier, including templateId or version.
                                dataMap.putAll(value);
                            }
                        }
                    }
                }
            }
        }

        Map<String, Object> originData = modelBean.getMdData();
        if(originData!=null){
            // The original data map is modified in place, so every later call starts from the
            // already merged map.
            originData.putAll(dataMap);
            return originData;
        }else{
            return dataMap;
        }
    }

    /**
     * Does nothing when the free-approve view was not created.
     */
    @Override
    public void updateFreeApprove(List<PersonBean> beans) {
        if (freeApproveView != null) {
            freeApproveView.addPersons(beans);
        }
    }

    /**
     * Each person becomes a BillNoticeBean of kind "file" carrying only id, name and logo. The
     * call is a no-op, and beans is not read, when the notice view was not created.
     */
    @Override
    public void updateNotice(List<PersonBean> beans) {
        if (modelNoticeView != null) {
            List<BillNoticeBean> noticeBeans = new ArrayList<>();
            for (PersonBean bean : beans) {
                BillNoticeBean noticeBean = new BillNoticeBean("file");
                noticeBean.setId(bean.getId());
                noticeBean.setName(bean.getName());
                noticeBean.setUserLogo(bean.getUserLogo());
                noticeBeans.add(noticeBean);
            }
            modelNoticeView.addNotices(noticeBeans);
        }
    }

    /**
     * Ignored when the approve-comment view was not created.
     */
    @Override
    public void showApproveSignPic(String url) {
        if (modelApproveView != null) {
            modelApproveView.showSignPic(url);
        }
    }

    /**
     * Returns null when the free-approve view was not created.
     */
    @Override
    public String getCustomListStr() {
        if (freeApproveView != null) {
            return freeApproveView.getCustomListJsonStr();
        }
        return null;
    }

    /**
     * Returns null when the notice view was not created.
     */
    @Override
    public String getNoticeDatas() {
        if (modelNoticeView != null) {
            return modelNoticeView.getUploadData();
        }
        return null;
    }

    /**
     * Unlike the two getters above, returns an empty string rather than null when the comment view
     * is absent.
     */
    @Override
    public String getApproveMemoStr(String approveName) {
        if (modelApproveView != null) {
            return modelApproveView.getApproveValue(approveName);
        }
        return "";
    }

    /**
     * Always produces {"customItemList": [...]}: the custom entries of every detail area and plain
     * field that has custom data, or an empty list when none do.
     */
    @Override
    public String getSubmitBusinessDataStr() {
        Map<String, Object> dataMap = new HashMap<>();
        List<Object> dataList = new ArrayList<>();

        Map<String, ModelBaseInfo> baseInfoMap = modelInfo.getFieldInfoMap();
        if (baseInfoMap == null || baseInfoMap.isEmpty()) {
            dataMap.put("customItemList", dataList);
            return JsonUtils.toUrlEncodedJson(dataMap);
        }
        for (Map.Entry<String, ModelBaseInfo> entry : baseInfoMap.entrySet()) {
            if (entry.getValue() instanceof ModelDetailInfo) {
                ModelDetailInfo detailInfo = (ModelDetailInfo) entry.getValue();
                SubmitBusinessData submitBusinessData = detailInfo.getSubmitBusinessData();
                if (submitBusinessData != null && submitBusinessData.isHasCustomData()) {
                    dataList.addAll(submitBusinessData.getCustomMap());
                }
            } else {
                if (entry.getValue() instanceof ModelFieldInfo) {
                    ModelFieldInfo fieldInfo = (ModelFieldInfo) entry.getValue();
                    if (fieldInfo.getFieldView() != null) {
                        SubmitBusinessData submitBusinessData = fieldInfo.getFieldView().getSubmitBusinessData();
                        if (submitBusinessData != null && submitBusinessData.isHasCustomData()) {
                            dataList.addAll(submitBusinessData.getCustomMap());
                        }
                    }
                }
            }
        }

        dataMap.put("customItemList", dataList);
        return JsonUtils.toUrlEncodedJson(dataMap);
    }

    /**
     * Reads only the first view registered under the key. Text views give their text and select
     * views the joined names of their selection; any other view type, a detail area or an unknown
     * key gives "".
     */
    public String getViewValue(String fieldKey) {
        List<ModelFieldView> fieldViewList = viewInfo.getView(fieldKey);
        if (fieldViewList != null && fieldViewList.size() > 0) {
            ModelFieldView fieldView = fieldViewList.get(0);
            if (fieldView instanceof ModelTextView) {
                return ((ModelTextView) fieldView).getViewText();
            } else {
                if (fieldView instanceof ModelSelectView) {
                    return StringUtils.getNameStrByListMap(((ModelSelectView) fieldView).getSelectValue());
                }
            }
        }
        return "";
    }

    /**
     * The helper only sees viewInfo, so voice input can fill plain fields but not detail areas.
     */
    @Override
    public void voiceAction(VoiceResult voiceResult) {
        VoiceCommandHelper.fillModelViews(voiceResult, viewInfo);
    }

    /**
     * Each registered info gets its own provider instance, but all of them read the holder's
     * current fields, so they see the state left by the latest setData.
     */
    class HolderDataProvider implements ModelDataProvider {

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
            return modelBean.getMdData();
        }

        @Override
        public ModelViewInfo getModelViewInfo() {
            return viewInfo;
        }

        /**
         * Recognizes five keys; a null or unrecognized key returns null. "activityEdit" is
         * computed at call time, and the two task keys are read from the intent's params.
         */
        @Override
        public Object getValue(String key) {
            if(key == null) return null;
            switch (key){
                case "dataId":return dataId;
                case "activityEdit":return isActivityEditRight();
                case "createTaskByMsgId": return actIntent.getParamsKey(ChatKey.TASK_SESSION_ID);
                case "createTaskByMemberCount": return actIntent.getParamsKey(ChatKey.TEAM_MEMBER_COUNT);
                case "actIntent":return actIntent;
            }
            return null;
        }
    }
}
