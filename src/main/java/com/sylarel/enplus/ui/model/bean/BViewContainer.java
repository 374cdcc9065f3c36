/*
 * Carries the shared context a field view is built with: the activity, scroll view, scene type,
 * field definition and raw value, plus the sub-table key and index when the field sits inside a
 * sub-table. The permission checks read the field's power bean, and isSubAreaField tells sub-table
 * fields from main-form fields by the index alone.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.pub.ModelType;

/**
 * 放置一些公共的字段和参数
 */

public class BViewContainer{

    private BaseActivity activity; //上下文环境
    private BillSlideScrollView scrollView; //滑动窗口
    private ModelType modelType; // 场景类型
    private ModelFieldBean fieldBean; //数据类型
    /**
     * A null value is read back as "" through getDataObj.
     */
    private Object dataObj;     // 区别字段是网络字段，还是值字段
    private String templateId; // 模板ID
    private String subFieldKey; //子表Key
    private String subIndex;    //子表新建View所对应的Unique

    public BViewContainer(BaseActivity activity, BillSlideScrollView scrollView, ModelType modelType, ModelFieldBean fieldBean, Object dataObj) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.modelType = modelType;
        this.fieldBean = fieldBean;
        this.dataObj = dataObj;
    }

    /**
     * True when dataObj is null or "", since the getter turns null into "".
     */
    public boolean isDataObjEmpty(){
        return "".equals(getDataObj());
    }

    public boolean isShowRight(){
        boolean bool = false;
        if( fieldBean != null ){
            ModelPowerBean power = fieldBean.getPowerBean();
            if( power != null ){
                // Either flag is enough to show the field.
                bool = power.isActShow() || power.isShow();     // 显示权限
            }
        }

        return bool;
    }

    public boolean isEditRight(){
        boolean bool = false;
        if( fieldBean != null ){
            ModelPowerBean power = fieldBean.getPowerBean();
            if( power != null ){
                // Both flags must hold to edit; with no field bean or no power bean, neither
                // showing nor editing is allowed.
                bool = power.isEdit() && power.isActEdit();     // 编辑权限
            }
        }

        return bool;
    }

    public boolean isSubAreaField(){
        // Only setSubIndex marks a sub-table field; the constructor leaves the index null.
        return subIndex != null && !"".equals(subIndex);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public BillSlideScrollView getScrollView() {
        return scrollView;
    }

    public void setScrollView(BillSlideScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public ModelFieldBean getFieldBean() {
        // A missing bean yields a new default bean on each call, so changes made to it are not
        // kept.
        return fieldBean == null ? new ModelFieldBean(): fieldBean;
    }

    public void setFieldBean(ModelFieldBean fieldBean) {
        this.fieldBean = fieldBean;
    }

    public Object getDataObj() {
        return dataObj == null ? "" : dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSubFieldKey() {
        return subFieldKey;
    }

    public void setSubFieldKey(String subFieldKey) {
        this.subFieldKey = subFieldKey;
    }

    public String getSubIndex() {
        return subIndex;
    }

    /**
     * 配置子表的索引
     * @param subIndex
     */
    public void setSubIndex(String subIndex) {
        this.subIndex = subIndex;
    }
}
