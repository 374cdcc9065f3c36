/*
 * Holds one model category for the UI and carries it between Android components as a Parcelable:
 * id, name, icon key, board, public and enabled flags, a sort value and the templates under it.
 * Flag getters return "" for null, and the boolean helpers compare those strings against fixed
 * codes. compareTo orders categories, and also compares against ModelClassifyObjectBean, by
 * commonSorts. writeToParcel and the Parcel constructor must keep one field order.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Implements raw Comparable, so compareTo receives Object and checks the runtime type itself.
 */
public class ModelClassifyBean implements Parcelable,Comparable {

    private String id;
    private String name;
    private String icon;
    private String hasBoard; //有无看板
    private String isCommon; //是否公共模型
    private int commonSorts; //公共模型排序值
    private List<ModelClassifyObjectBean> templateList; //分类下具体模板列表
    private String enableFlag;

    public boolean isEnableShow() {
        // Only the exact string "0" counts; a null enableFlag reads as "" and gives false.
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

    public String getIconStr(){
        // Joins a fixed prefix with the icon value, e.g. icon "3" gives "zicon_model_classify_3";
        // getIconEditStr does the same with the edit prefix.
        return "zicon_model_classify_" + icon;
    }

    public String getIconEditStr(){
        return "zicon_model_classify_edit_" + icon;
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

    public String getIsCommon() {
        return isCommon == null ? "" : isCommon;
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

    public List<ModelClassifyObjectBean> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<ModelClassifyObjectBean> templateList) {
        this.templateList = templateList;
    }

    public boolean isHasList(){
        return templateList != null && templateList.size() > 0;
    }

    public boolean isCommonType(){
        // Compares against "000", whereas isHasBoard and isEnableShow compare against "0"; null
        // reads as "" in all three and gives false.
        return "000".equals(getIsCommon());
    }

    public boolean isHasBoard(){
        return "0".equals(getHasBoard());
    }

    public ModelClassifyBean() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; commonSorts is the only int and travels through
        // writeInt/readInt.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.hasBoard);
        dest.writeString(this.isCommon);
        dest.writeInt(this.commonSorts);
        dest.writeTypedList(this.templateList);
        dest.writeString(this.enableFlag);
    }

    protected ModelClassifyBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.hasBoard = in.readString();
        this.isCommon = in.readString();
        this.commonSorts = in.readInt();
        this.templateList = in.createTypedArrayList(ModelClassifyObjectBean.CREATOR);
        this.enableFlag = in.readString();
    }

    public static final Parcelable.Creator<ModelClassifyBean> CREATOR = new Parcelable.Creator<ModelClassifyBean>() {
        @Override
        public ModelClassifyBean createFromParcel(Parcel source) {
            return new ModelClassifyBean(source);
        }

        @Override
        public ModelClassifyBean[] newArray(int size) {
            return new ModelClassifyBean[size];
        }
    };


    @Override
    public int compareTo(@NonNull Object o) {
        // Ascending by commonSorts: this at 3 against another at 5 gives -2, so this sorts first.
        // Objects of any other type compare as equal and return 0.
        int ret = 0;
        if(o instanceof ModelClassifyBean){
            ModelClassifyBean b = (ModelClassifyBean) o;
            ret = this.getCommonSorts() - b.getCommonSorts();
        }else if(o instanceof ModelClassifyObjectBean){
            ModelClassifyObjectBean b = (ModelClassifyObjectBean)o;
            ret = this.getCommonSorts() - b.getCommonSorts();
        }

        return ret;
    }
}
