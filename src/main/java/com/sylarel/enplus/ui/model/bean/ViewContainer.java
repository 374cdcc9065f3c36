/*
 * Holds the parameters that one field view needs: the host activity, the screen's ModelType, the
 * field definition and its data value, plus optional keys and indexes that place the field inside
 * a detail, subset or tab area. The area checks read those indexes. The permission checks use the
 * subset's power bean instead of the field's own one when the field sits in a subset area. The
 * getters for the field bean, data value and template id replace null with an empty object or "",
 * so callers need not null-check them.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.listener.ChangeDelegate;
import com.sylarel.enplus.ui.model.pub.ModelType;

/**
 * 字段视图的参数容器
 */
public class ViewContainer {
    private BaseActivity activity;
    private ModelType modelType;
    /**
     * Filled by getFieldKey from the field bean while it is null.
     */
    private String fieldKey;
    private ModelFieldBean fieldBean;
    private Object dataObj;
    private String detailFieldKey;
    /**
     * A non-empty value marks the field as inside a detail area; null and "" both mean outside.
     */
    private String detailIndex;
    private String templateId;
    private String subsetFieldKey;
    /**
     * A non-empty value makes isEditRight and getEditPower use subsetPower instead of the field's
     * own power bean.
     */
    private String subsetIndex;
    private ModelPowerBean subsetPower;
    private String tabFieldKey;
    private ChangeDelegate changeDelegate;


    public ViewContainer(BaseActivity activity, ModelType modelType, ModelFieldBean fieldBean, Object dataObj) {
        this.activity = activity;
        this.modelType = modelType;
        this.fieldBean = fieldBean;
        this.dataObj = dataObj;
    }

    /**
     * True when dataObj is null or "", because getDataObj maps null to "".
     */
    public boolean isDataObjEmpty () {
        return "".equals(getDataObj());
    }


    public boolean isDetailAreaField() {
        return null != detailIndex && !"".equals(detailIndex);
    }


    public boolean isSubsetAreaField() {
        return null != subsetIndex && !"".equals(subsetIndex);
    }

    public boolean isTabAreaField(){
        return null != tabFieldKey && !"".equals(tabFieldKey);
    }

    /**
     * Editing needs both isEdit and isActEdit on the chosen power bean, and a missing field bean
     * or power bean gives false. For example, with subsetIndex "2" and subsetPower null, the
     * result is false even if the field's own power allows editing.
     */
    public boolean isEditRight () {
        ModelPowerBean powerBean = null;

        boolean right = false;

        if ( null != fieldBean) {
            powerBean = isSubsetAreaField() ? subsetPower : fieldBean.getPowerBean();

            if (null != powerBean && powerBean.isEdit() && powerBean.isActEdit()) {
                right = true;
            }

        }

        return right;
    }

    /**
     * Chooses the power bean the same way as isEditRight, and returns null when there is no field
     * bean or the chosen bean is null.
     */
    public ModelPowerBean getEditPower () {
        ModelPowerBean powerBean = null;

        if (null != fieldBean) {
            powerBean = isSubsetAreaField() ? subsetPower : fieldBean.getPowerBean();
        }

        return powerBean;
    }


    /**
     * Reads only the field's own power bean, never subsetPower; a null field bean or power bean
     * gives false.
     */
    public boolean isShowRight () {

        boolean right = false;

        if (null != fieldBean) {
            ModelPowerBean powerBean = fieldBean.getPowerBean();


            if (null != powerBean) {
                right = powerBean.isShow();
            }

        }

        return right;
    }


    /**
     * Only DETAIL and DETAIL_SUB are non-edit. Any other type, including null, counts as edit
     * status.
     */
    public boolean isActivityEditStatus () {
       return modelType != ModelType.DETAIL && modelType != ModelType.DETAIL_SUB;
    }


    public boolean isNewStatus () {
        // Only NEW and NEW_SUB count, so a null modelType gives false.
        return modelType == ModelType.NEW ||  modelType == ModelType.NEW_SUB;
    }


    public BaseActivity getActivity() {
        return activity;
    }


    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }


    public ModelType getModelType() {
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    public String getFieldKey() {
        // The key is cached on the first call, so a later setFieldBean does not change it once it
        // is non-null.
        if ( null == fieldKey ) {
            fieldKey = getFieldBean().getField();
        }
        return fieldKey;
    }


    public ModelFieldBean getFieldBean() {
        // Never returns null, but a missing bean yields a new empty ModelFieldBean on each call,
        // so changes made to that bean are not kept.
        return null == fieldBean ? new ModelFieldBean() : fieldBean;
    }

    public void setFieldBean(ModelFieldBean fieldBean) {
        this.fieldBean = fieldBean;
    }

    public Object getDataObj() {
        return null == dataObj ? "" : dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }


    public String getDetailFieldKey() {
        return detailFieldKey;
    }

    public void setDetailFieldKey (String detailFieldKey) {
        this.detailFieldKey = detailFieldKey;
    }


    public String getDetailIndex() {
        return detailIndex;
    }

    public void setDetailIndex(String detailIndex) {
        this.detailIndex = detailIndex;
    }



    public String getTemplateId() {
        return null == templateId ? "" : templateId;
    }


    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }



    public ModelPowerBean getSubsetPower() {
        return subsetPower;
    }


    public void setSubsetPower(ModelPowerBean subsetPower) {
        this.subsetPower = subsetPower;
    }


    public String getSubsetFieldKey() {
        return subsetFieldKey;
    }


    public void setSubsetFieldKey(String subsetFieldKey) {
        this.subsetFieldKey = subsetFieldKey;
    }


    public String getSubsetIndex() {
        return subsetIndex;
    }


    public void setSubsetIndex(String subsetIndex) {
        this.subsetIndex = subsetIndex;
    }


    public String getTabFieldKey() {
        return tabFieldKey;
    }


    public void setTabFieldKey(String tabFieldKey) {
        this.tabFieldKey = tabFieldKey;
    }


    public ChangeDelegate getChangeDelegate() {
        return changeDelegate;
    }

    public void setChangeDelegate(ChangeDelegate changeDelegate) {
        this.changeDelegate = changeDelegate;
    }
}
