/*
 * Carries a request code, a model id, two lists of ModelSearchConditionBean, a string map and a
 * ModelBoardBean.PicDataBean so they can be written to and read from an Android Parcel. The
 * getters add defaults on read: getFieldTemplate filters out fields marked "1" in isShow, and
 * getData never returns null. writeToParcel and the Parcel constructor list the fields in the same
 * order and work on the raw fields, so the parcel carries the unfiltered template list.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterIntent implements Parcelable {

    private int requestCode;
    private String modelId;
    private String classOrObject;
    private List<ModelSearchConditionBean> fieldTemplate; //字段列表
    private List<ModelSearchConditionBean> searchConditionBeen;
    private Map<String, String> data;
    private ModelBoardBean.PicDataBean picDataBean;

    public ModelBoardBean.PicDataBean getPicDataBean() {
        return picDataBean;
    }

    public void setPicDataBean(ModelBoardBean.PicDataBean picDataBean) {
        this.picDataBean = picDataBean;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getClassOrObject() {
        return classOrObject;
    }

    public void setClassOrObject(String classOrObject) {
        this.classOrObject = classOrObject;
    }

    public List<ModelSearchConditionBean> getFieldTemplate() {
        // Returns a new list without the fields whose isShow is "1". It is null when the stored
        // list is null or empty, but an empty list when every field has isShow "1"; changes to the
        // result do not reach the stored list.
        List<ModelSearchConditionBean> refFieldList = null;
        if (fieldTemplate != null && fieldTemplate.size() > 0) {
            refFieldList = new ArrayList<>();
            for (ModelSearchConditionBean bean : fieldTemplate) {
                if (!"1".equals(bean.getIsShow())) {
                    refFieldList.add(bean);
                }
            }
        }
        return refFieldList;
    }

    public void setFieldTemplate(List<ModelSearchConditionBean> fieldTemplate) {
        this.fieldTemplate = fieldTemplate;
    }

    public List<ModelSearchConditionBean> getSearchConditionBeen() {
        return searchConditionBeen;
    }

    public void setSearchConditionBeen(List<ModelSearchConditionBean> searchConditionBeen) {
        this.searchConditionBeen = searchConditionBeen;
    }

    public Map<String, String> getData() {
        // A null map is replaced by a new empty map that is not stored, so entries put into it are
        // lost.
        return data == null ? new HashMap<>() : data;
    }

    public String getDataByKey(String key) {
        // Returns "" for a null key, a null map or a missing key; a key mapped to null still
        // returns null.
        String data = "";
        if (key != null && this.data != null && this.data.containsKey(key)) {
            data = this.data.get(key);
        }
        return data;
    }

    public void setData(Map<String, String> mapData) {
        data = mapData;
    }

    public FilterIntent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.requestCode);
        dest.writeString(this.modelId);
        dest.writeString(this.classOrObject);
        dest.writeTypedList(this.fieldTemplate);
        dest.writeTypedList(this.searchConditionBeen);
        dest.writeMap(this.data);
        dest.writeParcelable(this.picDataBean, flags);
    }

    protected FilterIntent(Parcel in) {
        this.requestCode = in.readInt();
        this.modelId = in.readString();
        this.classOrObject = in.readString();
        this.fieldTemplate = in.createTypedArrayList(ModelSearchConditionBean.CREATOR);
        this.searchConditionBeen = in.createTypedArrayList(ModelSearchConditionBean.CREATOR);
        // readHashMap always produces a HashMap, so a map of another type passed to setData comes
        // back as a HashMap after a round trip.
        this.data = in.readHashMap(HashMap.class.getClassLoader());
        this.picDataBean = in.readParcelable(ModelBoardBean.PicDataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilterIntent> CREATOR = new Parcelable.Creator<FilterIntent>() {
        @Override
        public FilterIntent createFromParcel(Parcel source) {
            return new FilterIntent(source);
        }

        @Override
        public FilterIntent[] newArray(int size) {
            return new FilterIntent[size];
        }
    };
}
