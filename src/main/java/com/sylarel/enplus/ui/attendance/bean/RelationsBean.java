/*
 * Holds one related-document link for an attendance record: the related type, whether linking is
 * required, and the chosen data. Its identity rests only on objectTypeId, so any two beans of the
 * same related type count as duplicates in sets and maps, whatever data each has selected. equals
 * and hashCode read the same single field, so beans that are equal also hash alike.
 */
package com.sylarel.enplus.ui.attendance.bean;

import java.io.Serializable;

/**
 * 考勤业务(出差、外出等)的关联关系。按关联类型(objectTypeId)判断是否相同，见 SignConfigUtils.getRelations 的去重。
 */
public class RelationsBean implements Serializable {

    /**
     * Sole input to equals and hashCode; changing it while the bean sits in a HashSet or is used
     * as a HashMap key leaves it in the wrong bucket, where lookups no longer find it.
     */
    private String objectTypeId;//关联单据类型id
    private String objectTypeName;//关联单据类型名称
    private String objectDataType;//关联数据类型
    private String isRequired;//0:必须关联 1:非必须
    private String value;//已选数据ids
    private String dataId;//选中的数据id
    private String dataName;//选中的数据名称

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false here without a separate
        // check.
        if (!(o instanceof RelationsBean)) {
            return false;
        }
        String otherTypeId = ((RelationsBean) o).objectTypeId;
        // Null-aware comparison: two beans whose objectTypeId is null are equal, and a null id
        // never equals a non-null one.
        return objectTypeId == null ? otherTypeId == null : objectTypeId.equals(otherTypeId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals treating two null ids
        // as equal.
        return objectTypeId == null ? 0 : objectTypeId.hashCode();
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public String getObjectDataType() {
        return objectDataType;
    }

    public void setObjectDataType(String objectDataType) {
        this.objectDataType = objectDataType;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
