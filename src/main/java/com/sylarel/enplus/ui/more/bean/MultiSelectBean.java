/*
 * One row of a multi-select list that is parcelled between screens; only selected can change after
 * construction.
 */
package com.sylarel.enplus.ui.more.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多选列表的一项：index为序号，name为显示名称，selected为是否选中
 */
public class MultiSelectBean implements Parcelable {

    private int index;
    private String name;
    private boolean selected;

    public MultiSelectBean(int index, String name, boolean selected) {
        // index is the value AddRemindActivity stores for travel types; name is only for display.
        this.index = index;
        this.name = name;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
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
        dest.writeInt(this.index);
        dest.writeString(this.name);
        // The boolean goes as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        // Field order must match the Parcel constructor.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected MultiSelectBean(Parcel in) {
        this.index = in.readInt();
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Static CREATOR the platform uses to rebuild beans, such as the list read back with
     * getParcelableArrayListExtra.
     */
    public static final Creator<MultiSelectBean> CREATOR = new Creator<MultiSelectBean>() {
        @Override
        public MultiSelectBean createFromParcel(Parcel source) {
            return new MultiSelectBean(source);
        }

        @Override
        public MultiSelectBean[] newArray(int size) {
            return new MultiSelectBean[size];
        }
    };
}
