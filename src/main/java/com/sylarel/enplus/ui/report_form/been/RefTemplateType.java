/*
 * Serializable holder for a referenced template: its names, id, type and list of FieldContent
 * entries. isEmpte reports whether the field list is null or empty. getRefTemplateId turns null
 * into "", while the other getters return the stored value as it is.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;
import java.util.List;

public class RefTemplateType implements Serializable{

    /**
     * Plain strings with no defaults; only refTemplateId gets a null-to-empty getter.
     */
    private String REFTEMPLATEINAME, refName, refNameVariable,refTemplateId, refTemplateType;
    private List<FieldContent> fieldContent ;

    /**
     * True for a null list as well as for an empty one, so callers need no separate null check
     * before iterating when this is false.
     */
    public boolean isEmpte() {
        return fieldContent == null || fieldContent.size() <= 0;
    }

    public String getREFTEMPLATEINAME() {
        return REFTEMPLATEINAME;
    }

    public void setREFTEMPLATEINAME(String REFTEMPLATEINAME) {
        this.REFTEMPLATEINAME = REFTEMPLATEINAME;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRefNameVariable() {
        return refNameVariable;
    }

    public void setRefNameVariable(String refNameVariable) {
        this.refNameVariable = refNameVariable;
    }

    public String getRefTemplateId() {
        return refTemplateId == null ? "" : refTemplateId;
    }

    public void setRefTemplateId(String refTemplateId) {
        this.refTemplateId = refTemplateId;
    }

    public String getRefTemplateType() {
        return refTemplateType;
    }

    public void setRefTemplateType(String refTemplateType) {
        this.refTemplateType = refTemplateType;
    }

    public List<FieldContent> getFieldContent() {
        return fieldContent;
    }

    public void setFieldContent(List<FieldContent> fieldContent) {
        this.fieldContent = fieldContent;
    }
}
