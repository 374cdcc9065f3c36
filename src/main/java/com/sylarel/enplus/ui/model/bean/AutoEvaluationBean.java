/*
 * Describes one automatic value copy between two fields. The source side names the field, its
 * type, uuid, display name and the area it sits in. The destination side names the field, its
 * display name, uuid and type. It is Serializable, so it can travel inside Java serialization
 * streams.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

public class AutoEvaluationBean implements Serializable {

    /**
     * The src fields identify where a value is read. srcArea tells which layout area the source
     * field belongs to, and isSrcMainArea tests it.
     */
    private String srcField;
    private String srcFieldType;
    private String srcUuid;
    private String srcName;
    private String srcArea;
    private String srcAreaName;
    /**
     * The dest fields identify the field that receives the value. They mirror the source fields,
     * but have no area.
     */
    private String destField;
    private String destName;
    private String destUuid;
    private String destFieldType;

    public String getSrcField() {
        return srcField;
    }

    public void setSrcField(String srcField) {
        this.srcField = srcField;
    }

    public String getSrcFieldType() {
        return srcFieldType;
    }

    public void setSrcFieldType(String srcFieldType) {
        this.srcFieldType = srcFieldType;
    }

    public String getSrcUuid() {
        return srcUuid;
    }

    public void setSrcUuid(String srcUuid) {
        this.srcUuid = srcUuid;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getSrcArea() {
        return srcArea;
    }

    public void setSrcArea(String srcArea) {
        this.srcArea = srcArea;
    }

    public String getSrcAreaName() {
        return srcAreaName;
    }

    public void setSrcAreaName(String srcAreaName) {
        this.srcAreaName = srcAreaName;
    }

    public String getDestField() {
        return destField;
    }

    public void setDestField(String destField) {
        this.destField = destField;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getDestUuid() {
        return destUuid;
    }

    public void setDestUuid(String destUuid) {
        this.destUuid = destUuid;
    }

    public String getDestFieldType() {
        return destFieldType;
    }

    public void setDestFieldType(String destFieldType) {
        this.destFieldType = destFieldType;
    }

    /**
     * True only when srcArea is exactly "mainTopArea". Calling equals on the literal makes a null
     * srcArea give false instead of throwing.
     */
    public boolean isSrcMainArea() {
        return "mainTopArea".equals(srcArea);
    }
}
