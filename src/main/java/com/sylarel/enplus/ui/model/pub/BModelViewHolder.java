/*
 * Builds a template-driven form inside the root layout and later collects its field values for
 * submission. setData must run before loadView, because loadView and isActivityEditRight read the
 * model type that setData stores in a fresh modelInfo. loadView adds one category block per
 * classify group, wraps each field in a BViewContainer, and registers it in modelInfo under its
 * field key. When editing is allowed it then appends optional free-approve, notice and
 * approval-comment views. Result routing, change detection, validation and the submit builders all
 * look up or iterate that same field-info map, and the inner ViewDataSource gives every field view
 * read access back to this holder's state.
 */
package com.sylarel.enplus.ui.model.pub;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.main.voice.VoiceMenu;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.BModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.BModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SublistIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bmodelviews.BModelAttachmentView;
import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;
import com.sylarel.enplus.ui.model.customview.NoticeSelectView;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.modelviews.ApproveView;
import com.sylarel.enplus.ui.model.modelviews.FreeApproveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BModelViewHolder extends BaseModelViewHolder {

    private BModelInfo modelInfo;
    private BModelViewInfo viewInfo;
    private BModelBean modelBean;
    private LayoutInflater inflater;
    /**
     * Field power is assigned while fields are built, so setActShow only has an effect when called
     * before loadView.
     */
    private boolean isActShow = false;      // 审批查看，使用展示权限

    private ApproveView modelApproveView;
    private NoticeSelectView modelNoticeView;
    private FreeApproveView freeApproveView;
    /**
     * Seeds the approval comment view's memo text, so setAgreeStr must run before loadView to be
     * shown.
     */
    private String agreeStr;
    /**
     * Kept only so ViewDataSource.getValue("id") can hand the record id to field views.
     */
    private String dataid;

    public BModelViewHolder(BaseActivity mActivity, LinearLayout mRootLayout, BillSlideScrollView mScrollView) {
        super(mActivity, mRootLayout, mScrollView);
        inflater = mActivity.getLayoutInflater();
    }

    /**
     * Template fields are added first, so the extra views appear below the form in the fixed order
     * free approve, notice, approval comment. Each extra view is created only for an editable
     * model type and when the template info enables it, and the getters further down return null
     * or "" when it was not created. The free-approve view is editable only if the free-approve
     * edit flag is also set.
     */
    public void loadView() {
        loadTeamplateView();

        if(isActivityEditRight() && modelBean.getMdInfo().isDisplayFreeApprove()) {
            freeApproveView = new FreeApproveView(mActivity, modelBean.getMdInfo().getCustomList(),
                    isActivityEditRight() && modelBean.getMdInfo().isFreeApproveEdit());
            mRootLayout.addView(freeApproveView);
        }

        if(isActivityEditRight() && modelBean.getMdInfo().isDisplayNotify()) {
            modelNoticeView = new NoticeSelectView(mActivity, modelBean.getMdInfo().getNotice().getUserList());
            mRootLayout.addView(modelNoticeView);
        }

        if(isActivityEditRight() && modelBean.getMdInfo().isDisplayApproveComment()) {
            modelApproveView = new ApproveView(mActivity);
            modelApproveView.setApproveMemoEdit(agreeStr);
            mRootLayout.addView(modelApproveView);
        }
    }

    /**
     * Every call replaces modelInfo and viewInfo, dropping any fields registered by an earlier
     * load. The model type is stored before initData because its edit flag comes from
     * isActivityEditRight, which reads that type. The delete and add item maps are reset to empty
     * here, because the base class never creates them.
     */
    public void setData(BModelBean modelBean, String dataid, ModelType modelType) {
        this.modelBean = modelBean;
        this.modelInfo = new BModelInfo();
        modelInfo.setModelType(modelType);
        this.viewInfo = new BModelViewInfo();
        this.dataid = dataid;

        this.modelBean.processOperaBtn(modelInfo.getModelType());
        this.modelBean.initData(modelType, isActivityEditRight());

        deleteItemMap = new HashMap<>();
        addItemMap = new HashMap<>();
    }

    @Override
    public void loadTeamplateView() {
        // 加载所有字段
        if(modelBean != null && modelBean.isHasTeamplate()) {
            // Each classify group inflates its own block, which holds the skinned category title
            // with that group's field views beneath it.
            for(BModelClassifyBean classify : modelBean.getFieldAttr()) {
                // 动态加载布局
                LinearLayout rootitem = (LinearLayout) inflater.inflate(R.layout.view_basic_data_layout, null);
                TextView categoryTv = (TextView) rootitem.findViewById(R.id.tv_category);
                LinearLayout fieldLayout = (LinearLayout) rootitem.findViewById(R.id.layout_field_root);
                categoryTv.setText(classify.getName());
                SkinHelper.applySkinToViews(categoryTv);
                // 创建子view
                createClassifyView(fieldLayout, classify.getFields());
                mRootLayout.addView(rootitem);
            }
        }
    }

    /**
     * For each field it looks up the field's current data, attaches its power together with
     * cascade and calculation targets, and only then builds the container, so the view is created
     * with all of them set. A null or empty list adds nothing.
     */
    private void createClassifyView(LinearLayout parent, List<ModelFieldBean> fields) {
        if(fields != null && fields.size() > 0) {
            for(int i=0; i<fields.size(); i++) {
                ModelFieldBean fieldBean = fields.get(i);
                Object fieldData = modelBean.getFieldData(fieldBean.getField());

                if(isActShow) {
                    fieldBean.setPowerBean(modelBean.createShowPower(fieldBean.getField()));
                } else {
                    fieldBean.setPowerBean(modelBean.getPowerByKey(fieldBean.getField()));
                }

                fieldBean.setCascadeDestFields(modelBean.getCascadeDestFieldsByKey(fieldBean.getField()));
                fieldBean.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(fieldBean.getField()));
                fieldBean.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(fieldBean.getField()));

                // 设置下一个字段类型
                if (i<fields.size()-1){
                    fieldBean.setNextFieldTypeStr(fields.get(i+1).getFieldType());
                }

                // 创建字段对应的View
                BViewContainer modelField = new BViewContainer(mActivity, mScrollView, modelInfo.getModelType(), fieldBean, fieldData);
                modelField.setTemplateId(modelBean.getMdInfo().getTemplateId());
                BModelFieldInfo modelFieldInfo = new BModelFieldInfo(modelField, new ViewDataSource());
                // The view is filed in viewInfo under the MAIN area and the field info in
                // modelInfo under the field key, and both are kept for later lookups.
                viewInfo.putView(fieldBean, AreaType.MAIN, modelFieldInfo.getFieldView());
                modelInfo.putFieldInfo(fieldBean.getField(), modelFieldInfo);

                // A field whose view is null stays registered in modelInfo but adds nothing to the
                // layout, which is why every later loop checks for a null view.
                if(modelFieldInfo.getFieldView() != null)
                    parent.addView(modelFieldInfo.getFieldView());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, ModelIntent data) {
        // Results from a detail area are routed by the detail field key, all others by the plain
        // field key. Null data or an unregistered key is ignored.
        if(data != null && data.isDetailArea()) {
            BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(data.getDetailFieldKey());
            if(fieldInfo != null && fieldInfo.getFieldView() != null)
                fieldInfo.getFieldView().handleActivityResult(requestCode, data);
        } else if(data != null) {
            BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(data.getFieldKey());
            if(fieldInfo != null && fieldInfo.getFieldView() != null)
                fieldInfo.getFieldView().handleActivityResult(requestCode, data);
        }
    }

    /**
     * Routing happens in three cases: a serialized SublistIntent extra names the target through
     * its sub field bean, a string sublist key names it directly, and anything else, null data
     * included, goes to whichever attachment view is currently in edit.
     */
    @Override
    public void onActivityResult(int requestCode, Intent data) {
        if(data != null && data.hasExtra("sublist_intent")) {
           SublistIntent sublistIntent = (SublistIntent) data.getSerializableExtra("sublist_intent");
           if(sublistIntent != null) {
               BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(sublistIntent.getSubFieldBean().getField());
               if(fieldInfo != null && fieldInfo.getFieldView() != null)
                   fieldInfo.getFieldView().handleActivityResult(requestCode, data);
           }
        } else if(data != null && data.hasExtra("extra_sublist_key")) {
            String fieldKey = data.getStringExtra("extra_sublist_key");
            BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(fieldKey);
            if(fieldInfo != null && fieldInfo.getFieldView() != null)
                fieldInfo.getFieldView().handleActivityResult(requestCode, data);
        } else {
            BModelAttachmentView view = modelInfo.getAttachmentViewByEdit();
            if(view != null) view.handleActivityResult(requestCode, data);
        }
    }


    @Override
    public void clearPickMarks() {
        BModelAttachmentView view;
        while (modelInfo.getFieldInfoMap() != null && (view = modelInfo.getAttachmentViewByEdit()) != null) view.clearPickMark();
    }

    /**
     * ViewDataSource always passes true, so its "activityRight" value equals isActivityEditRight.
     */
    private boolean isEditRight(boolean isEdit) {
        return isActivityEditRight() && isEdit;
    }
    @Override
    public boolean isActivityEditRight() {
        // 单据流程查看是否有编辑权限
        return modelInfo.getModelType() != ModelType.DETAIL && modelInfo.getModelType() != ModelType.DETAIL_SUB;
    }

    public void setAgreeStr(String agreeStr) {
        this.agreeStr = agreeStr;
    }

    @Override
    public boolean isUpdate() {
        Map<String, BModelFieldInfo> map = modelInfo.getFieldInfoMap();
        if(map != null && !map.isEmpty()) {
            for(Map.Entry<String, BModelFieldInfo> entry : map.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();  // 可能为空
                if(fieldView != null && entry.getValue().getFieldBean() != null) {
                    if(fieldView.hasChanged())
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public CheckInfo checkViewData() {
        Map<String, BModelFieldInfo> map = modelInfo.getFieldInfoMap();
        if(map != null && !map.isEmpty()) {
            for(Map.Entry<String, BModelFieldInfo> entry : map.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();  // 可能为空
                if(fieldView != null) {
                    CheckInfo info = fieldView.getCheckInfo();
                    if(info != null && info.isError()) return info;
                }
            }
        }
        return new CheckInfo();
    }

    @Override
    public String getEditSubmitStr() {
        Map<String, String> submitMap = new HashMap<>();
        Map<String, BModelFieldInfo> map = modelInfo.getFieldInfoMap();
        if(map != null && !map.isEmpty()) {
            for(Map.Entry<String, BModelFieldInfo> entry : map.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();  // 可能为空
                if(fieldView != null && entry.getValue().getFieldBean() != null) {
                    if(fieldView.hasChanged()) {
                        submitMap.put(entry.getKey(), entry.getValue().getFieldBean().getAppFieldName());
                    }
                }
            }
        }
        return JsonUtils.toUrlEncodedJson(submitMap);
    }

    @Override
    public void quoteCollectData(Map<String, Object> data) {
        if(data != null) modelInfo.quoteCollectData(data);
    }

    @Override
    public String getSubmitDataStr() {
        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put("templateId", modelBean.getMdInfo().getTemplateId());
        submitMap.put("version", modelBean.getMdInfo().getVersion());

        Map<String, BModelFieldInfo> map = modelInfo.getFieldInfoMap();
        if(map != null && !map.isEmpty()) {
            for(Map.Entry<String, BModelFieldInfo> entry : map.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();
                if(fieldView != null) {
                    Map<String, Object> subMap = fieldView.getSubmitData();
                    if(subMap != null && !subMap.isEmpty()) submitMap.putAll(subMap);
                }
            }
        }
        return JsonUtils.toUrlEncodedJson(submitMap);
    }

    @Override
    public void updateFreeApprove(List<PersonBean> data) {
        if(freeApproveView != null) freeApproveView.addPersons(data);
    }

    @Override
    public void updateNotice(List<PersonBean> data) {
        if(modelNoticeView != null) {
            List<BillNoticeBean> datas = new ArrayList<>();
            for(PersonBean pb : data) {
                BillNoticeBean bean = new BillNoticeBean("file");
                bean.setId(pb.getId());
                bean.setName(pb.getName());
                bean.setUserLogo(pb.getUserLogo());
                datas.add(bean);
            }
            modelNoticeView.addNotices(datas);
        }
    }

    @Override
    public void showApproveSignPic(String path) {
        if(modelApproveView != null) modelApproveView.showSignPic(path);
    }

    @Override
    public String getCustomListStr() {
        return freeApproveView != null ? freeApproveView.getCustomListJsonStr() : null;
    }

    @Override
    public String getNoticeDatas() {
        return modelNoticeView != null ? modelNoticeView.getUploadData() : null;
    }

    @Override
    public String getApproveMemoStr(String approveStr) {
        return modelApproveView != null ? modelApproveView.getApproveValue(approveStr) : "";
    }

    @Override
    public String getSubmitBusinessDataStr() {
        Map<String, Object> submitMap = new HashMap<>();
        List<Map<String, Object>> customDataList = new ArrayList<>();
        Map<String, BModelFieldInfo> map = modelInfo.getFieldInfoMap();

        if(map != null && !map.isEmpty()) {
            for(Map.Entry<String, BModelFieldInfo> entry : map.entrySet()) {
                BModelFieldView fieldView = entry.getValue().getFieldView();
                if(fieldView != null) {
                    SubmitBusinessData object = fieldView.getSubmitBusinessData();
                    if(object.isHasCustomData()) {
                        customDataList.addAll(object.getCustomMap());
                    }
                }
            }
        }

        submitMap.put("customItemList", customDataList);
        return JsonUtils.toUrlEncodedJson(submitMap);
    }

    /**
     * As an inner class it reads the holder's fields at call time, so field views see the objects
     * installed by the latest setData. Fields are exposed only through getClassifyList, and
     * getFieldList returns null.
     */
    class ViewDataSource implements BModelDataProvider {

        @Override
        public BModelInfo getModelInfo() {
            return modelInfo;
        }

        @Override
        public Map<String, Object> getDataMap() {
            return modelBean.getMdData();
        }

        @Override
        public BModelBean getModelBean() {
            return modelBean;
        }

        @Override
        public BModelViewInfo getModelViewInfo() {
            return viewInfo;
        }

        @Override
        public List<ModelFieldBean> getFieldList() {
            return null;
        }

        @Override
        public List<BModelClassifyBean> getClassifyList() {
            return modelBean.getFieldAttr();
        }

        @Override
        public Object getValue(String key) {
            if(key != null) {
                switch (key) {
                    case "activityRight":
                        return isEditRight(true);

                    case "id":
                        return dataid;
                }
            }
            return null;
        }
    }

    public void setActShow(boolean actShow) {
        isActShow = actShow;
    }

    /**
     * 读取表单字段值
     */
    public String getViewValue(String fieldId) {
        // Returns "" when nothing is loaded yet, the id is null, or no field is registered under
        // it.
        if(modelInfo != null && fieldId != null) {
            BModelFieldInfo fieldInfo = modelInfo.getFieldInfo(fieldId);
            if(fieldInfo != null) {
                return  fieldInfo.getTextViewValue();
            }
        }

        return "";
    }

    public BModelFieldInfo getFieldInfo(String fieldId) {
        // Returns null before setData has created modelInfo, or when the id is null.
        if(modelInfo != null && fieldId != null) {
           return modelInfo.getFieldInfo(fieldId);
        }
        return null;
    }

    @Override
    public void voiceAction(VoiceResult result) {
        if(result != null && result.getVoiceMenu() == VoiceMenu.ADD_ACT) {

        }
    }

}
