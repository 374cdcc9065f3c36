/*
 * A filter or condition definition of a report template, kept as plain fields that can be sent
 * between Android components through a Parcel. writeToParcel writes the fields in a fixed
 * sequence, and the Parcel constructor reads them back in the same sequence. CREATOR is how the
 * platform rebuilds instances and arrays from a Parcel. The public no-argument constructor plus
 * setters let an instance be built up field by field.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.os.Parcel;
import android.os.Parcelable;

public class ConditionBean implements Parcelable {

    private String                  area;
    private String                  baseDataTableType;
    private String                  baseDataType;//基础数据类型
    /**
     * Stored as a long so the full value survives the round trip through writeLong and readLong.
     */
    private long                    createTime;
    private int                     cycle;
    /**
     * This dataType is an int here, while other report beans in this package keep their dataType
     * as a String.
     */
    private int                     dataType;
    private String                  fieldAttr;
    private int                     formulaType;//计算类型
    private String                  id;
    private String                  local;
    private String                  name;
    private String                  nameVariable;
    private int                     sort;
    private String                  sumEnable;
    private String                  templateId;
    private String                  tenantId;
    private String                  totalType;
    private String                  type;
    private int                     version;

    /**
     * Leaves every String field null and every number field at zero until the setters are called.
     */
    public ConditionBean() {
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBaseDataTableType() {
        return baseDataTableType;
    }

    public void setBaseDataTableType(String baseDataTableType) {
        this.baseDataTableType = baseDataTableType;
    }

    public String getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getFieldAttr() {
        return fieldAttr;
    }

    public void setFieldAttr(String fieldAttr) {
        this.fieldAttr = fieldAttr;
    }

    public int getFormulaType() {
        return formulaType;
    }

    public void setFormulaType(int formulaType) {
        this.formulaType = formulaType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameVariable() {
        return nameVariable;
    }

    public void setNameVariable(String nameVariable) {
        this.nameVariable = nameVariable;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSumEnable() {
        return sumEnable;
    }

    public void setSumEnable(String sumEnable) {
        this.sumEnable = sumEnable;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTotalType() {
        return totalType;
    }

    public void setTotalType(String totalType) {
        this.totalType = totalType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor that would need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area);
        dest.writeString(this.baseDataTableType);
        dest.writeString(this.baseDataType);
        dest.writeLong(this.createTime);
        dest.writeInt(this.cycle);
        dest.writeInt(this.dataType);
        dest.writeString(this.fieldAttr);
        dest.writeInt(this.formulaType);
        dest.writeString(this.id);
        dest.writeString(this.local);
        dest.writeString(this.name);
        dest.writeString(this.nameVariable);
        dest.writeInt(this.sort);
        dest.writeString(this.sumEnable);
        dest.writeString(this.templateId);
        dest.writeString(this.tenantId);
        dest.writeString(this.totalType);
        dest.writeString(this.type);
        dest.writeInt(this.version);
    }

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them, with the same type for
     * each (readLong only for createTime, readInt for cycle, dataType, formulaType, sort and
     * version). Any change to writeToParcel has to be mirrored here in the same position.
     */
    protected ConditionBean(Parcel in) {
        this.area = in.readString();
        this.baseDataTableType = in.readString();
        this.baseDataType = in.readString();
        this.createTime = in.readLong();
        this.cycle = in.readInt();
        this.dataType = in.readInt();
        this.fieldAttr = in.readString();
        this.formulaType = in.readInt();
        this.id = in.readString();
        this.local = in.readString();
        this.name = in.readString();
        this.nameVariable = in.readString();
        this.sort = in.readInt();
        this.sumEnable = in.readString();
        this.templateId = in.readString();
        this.tenantId = in.readString();
        this.totalType = in.readString();
        this.type = in.readString();
        this.version = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<ConditionBean> CREATOR = new Parcelable.Creator<ConditionBean>() {
        @Override
        public ConditionBean createFromParcel(Parcel source) {
            // Hands the Parcel to the protected constructor, which does the field-by-field read.
            return new ConditionBean(source);
        }

        @Override
        public ConditionBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the platform fills it when it
            // unparcels arrays.
            return new ConditionBean[size];
        }
    };
}
