/*
 * Holds the display and edit permissions for one form field, with each flag stored as a code
 * string and null read as "". The is... methods turn those codes into booleans. isActEdit and
 * isActShow are separate plain booleans that the string flags never set.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

public class ModelPowerBean implements Serializable{

    private String field;
    private String isShow;
    private String isEdit;
    private String requrein;
    private String isShowStandard;
    private boolean isActEdit;
    private boolean isActShow;

    public String getField() {
        return field == null ? "" : field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getIsShow() {
        return isShow == null ? "" : isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsEdit() {
        return isEdit == null ? "" : isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getRequrein() {
        return requrein == null ? "" : requrein;
    }

    public void setRequrein(String requrein) {
        this.requrein = requrein;
    }

    public String getIsShowStandard() {
        return isShowStandard == null ? "" : isShowStandard;
    }

    public void setIsShowStandard(String isShowStandard) {
        this.isShowStandard = isShowStandard;
    }

    public boolean isActEdit() {
        return isActEdit;
    }

    public void setActEdit(boolean actEdit) {
        isActEdit = actEdit;
    }

    public boolean isActShow() {
        return isActShow;
    }

    public void setActShow(boolean actShow) {
        isActShow = actShow;
    }

    public boolean isEdit() {
        // True only for isEdit "0", so null or any other code means the field is not editable.
        return "0".equals(getIsEdit());
    }

    public boolean isShow() {
        // Visible for "0" and also when isShow is null or empty, so a field shows by default; only
        // other codes hide it.
        return "0".equals(getIsShow()) || "".equals(getIsShow());
    }

    public boolean isNotNull() {
        // Required only for requrein "0", while isHasRequrein is true for any non-empty code, "0"
        // or not.
        return "0".equals(getRequrein());
    }

    public boolean isHasRequrein() {
        return !"".equals(getRequrein());
    }

    public boolean isDisplayStandard() {
        return "0".equals(getIsShowStandard());
    }

}
