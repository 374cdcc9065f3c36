/*
 * Describes one task group passed between screens in a Parcel, and lazily turns its paged raw
 * records into TaskBean objects. Only id, name and total go into a Parcel; dataInfo and the built
 * task list do not. A group read back from a Parcel therefore reports a total of "0" and passes
 * null records to TaskListBuilder until setDataInfo is called.
 */
package com.sylarel.enplus.ui.task.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.task.adapter2.TaskListBuilder;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：分组信息
 */

public class TaskGroupBean implements Parcelable {

    private String id;
    private String name;
    private String total;
    private TaskListBuilder taskBeanHolder;

    public String getName() {
        return name != null ? name :"";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        // Ignores the stored total field and reports the page total from dataInfo, or "0" when no
        // page is set.
        return dataInfo == null ? "0" : String.valueOf(dataInfo.getTotal());
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getId() {
        return id != null ? id : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    private BasePage<List<Map<String, Object>>> dataInfo;

    public BasePage<List<Map<String, Object>>> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(BasePage<List<Map<String, Object>>> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public List<TaskBean> getTaskList(String completeFlag){
        if (taskBeanHolder == null){
            // Built once, so the completeFlag of later calls and any later setDataInfo are
            // ignored.
            taskBeanHolder = new TaskListBuilder(dataInfo != null ? dataInfo.getRecords() : null, completeFlag, TaskFragmentType.GROUP_FRAGMENT);
        }
        return taskBeanHolder.getTasks();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.total);
    }

    public TaskGroupBean() {
    }

    protected TaskGroupBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.total = in.readString();
    }

    public static final Parcelable.Creator<TaskGroupBean> CREATOR = new Parcelable.Creator<TaskGroupBean>() {
        @Override
        public TaskGroupBean createFromParcel(Parcel source) {
            return new TaskGroupBean(source);
        }

        @Override
        public TaskGroupBean[] newArray(int size) {
            return new TaskGroupBean[size];
        }
    };
}
