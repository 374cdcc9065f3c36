/*
 * A simple record of name, id, type and a selected flag that can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR rebuilds instances from that stream.
 */
package com.sylarel.enplus.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摘要:  通用的单一数据模型
 */
public class MultiLevelBean implements Parcelable {
    String name;
    String id;
    String type; //类型
    boolean selected;

    public MultiLevelBean() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, type, selected and must match the reads in
        // MultiLevelBean(Parcel); reordering either side shifts every field that follows.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // The flag is stored as a byte, 1 for true and 0 for false. On reading, any non-zero byte
        // counts as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected MultiLevelBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<MultiLevelBean> CREATOR = new Creator<MultiLevelBean>() {
        @Override
        public MultiLevelBean createFromParcel(Parcel source) {
            return new MultiLevelBean(source);
        }

        @Override
        public MultiLevelBean[] newArray(int size) {
            return new MultiLevelBean[size];
        }
    };

    @Override
    public String toString() {
        return "MultiLevelBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", selected=" + selected +
                '}';
    }
}
