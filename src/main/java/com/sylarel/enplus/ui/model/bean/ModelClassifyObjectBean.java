/*
 * Holds one template category entry whose flags arrive as code strings, with getters that turn
 * null strings into "" and boolean helpers that test for exact codes. Instances travel between
 * Android components as a Parcelable: writeToParcel and the Parcel constructor must handle fields
 * in the same order. compareTo orders entries by commonSorts against either this type or
 * ModelClassifyBean.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ModelClassifyObjectBean implements Parcelable, Comparable {

    private String id;
    private String name;           //模板名称
    private String icon;           //图标
    private String hasBoard;       //是否存在公告
    private String type;
    private String isCommon;
    /**
     * Primitive int, so it is 0 until set; it is the only value compareTo uses.
     */
    private int commonSorts;      //常用排序
    private String enableFlag;    //是否启用
    private String templateId;
    /**
     * Selection state is not a server flag, but it still survives parceling as a single byte.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTemplateId() {
        return templateId == null ? "" : templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * True only when enableFlag is exactly "0"; a null flag reads as "" and so gives false.
     */
    public boolean isEnableShow() {
        return "0".equals(getEnableFlag());
    }

    public String getEnableFlag() {
        return enableFlag == null ? "" : enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Builds a name from a fixed prefix plus icon; with a null icon, Java string concatenation
     * appends the text "null".
     */
    public String getIconStr() {
        return  "zicon_model_template_" + icon ;
    }

    public String getIconEditStr() {
        return  "zicon_model_template_edit_" + icon ;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHasBoard() {
        return hasBoard == null ? "" : hasBoard;
    }

    public void setHasBoard(String hasBoard) {
        this.hasBoard = hasBoard;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCommon() {
        return isCommon == null ? "" :isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public int getCommonSorts() {
        return commonSorts;
    }

    public void setCommonSorts(int commonSorts) {
        this.commonSorts = commonSorts;
    }

    /**
     * Unlike the other flag checks, this one needs the three-character code "000"; "0" alone gives
     * false.
     */
    public boolean isCommonType() {
        return "000".equals(getIsCommon());
    }

    public boolean isHasBoard() {
        return "0".equals(getHasBoard());
    }

    /**
     * Compares against "1" through getType, so a null type gives false rather than throwing.
     */
    public boolean isBaseDataType() {
        return "1".equals(getType());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.hasBoard);
        dest.writeString(this.isCommon);
        dest.writeInt(this.commonSorts);
        dest.writeString(this.type);
        dest.writeString(this.enableFlag);
        dest.writeString(this.templateId);
        // The boolean is stored as byte 1 or 0; the Parcel constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }


    public ModelClassifyObjectBean() {
    }

    protected ModelClassifyObjectBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.hasBoard = in.readString();
        this.isCommon = in.readString();
        // commonSorts is read between isCommon and type, exactly where writeToParcel put it;
        // moving any read shifts every later field.
        this.commonSorts = in.readInt();
        this.type = in.readString();
        this.enableFlag = in.readString();
        this.templateId = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<ModelClassifyObjectBean> CREATOR = new Parcelable.Creator<ModelClassifyObjectBean>() {
        @Override
        public ModelClassifyObjectBean createFromParcel(Parcel source) {
            return new ModelClassifyObjectBean(source);
        }

        @Override
        public ModelClassifyObjectBean[] newArray(int size) {
            return new ModelClassifyObjectBean[size];
        }
    };

    @Override
    public int compareTo(@NonNull Object o) {
        // Stays 0 for any other type, so such objects compare as equal to this one.
        int size = 0;

        if(o instanceof ModelClassifyBean) {
            ModelClassifyBean bean = (ModelClassifyBean) o;
            // Ascending by sort value: 3 against 5 gives -2, so the entry with 3 sorts first.
            size = getCommonSorts() - bean.getCommonSorts();
        }else if(o instanceof ModelClassifyObjectBean) {
            ModelClassifyObjectBean bean = (ModelClassifyObjectBean) o;
            size = getCommonSorts() - bean.getCommonSorts();
        }

        return size;
    }
}
