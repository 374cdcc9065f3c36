/*
 * A report category with an id, a name and a typed list of ReportTypeItemBean, made Parcelable so
 * it can pass between Android components. isHasTemplate tells whether the category holds any
 * template.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表分类：分类名称及其下的报表模板
 */
public class ReportTypeBean implements Parcelable {

    private String id;
    private String name;
    private List<ReportTypeItemBean> templateList;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public List<ReportTypeItemBean> getTemplateList() {
        return templateList;
    }

    public boolean isHasTemplate() {
        // False for both a null list and an empty list, so a missing templates array and an empty
        // one behave the same.
        return templateList != null && templateList.size() > 0;
    }

    public ReportTypeBean() {
    }

    /**
     * Reads in the order writeToParcel writes: two strings, then a typed list built with
     * ReportTypeItemBean.CREATOR. Changing one side alone shifts every later value.
     */
    protected ReportTypeBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.templateList = in.createTypedArrayList(ReportTypeItemBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so a category without templates stays null after parceling.
        dest.writeTypedList(this.templateList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportTypeBean> CREATOR = new Creator<ReportTypeBean>() {
        @Override
        public ReportTypeBean createFromParcel(Parcel source) {
            return new ReportTypeBean(source);
        }

        @Override
        public ReportTypeBean[] newArray(int size) {
            return new ReportTypeBean[size];
        }
    };
}
