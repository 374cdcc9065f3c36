/*
 * Holds one annual report change entry (年报 变更记录) as four strings: what changed, when, and the
 * content before and after. writeToParcel and the Parcel constructor use the same field order, and
 * CREATOR ties them together for Android.
 */
package com.sylarel.enplus.ui.other.tianyancha.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 年报 变更记录
 */

public class ChangeRecord implements Parcelable {

    /**
     * Time and contents are kept as raw strings with no date parsing.
     */
    private String changeItem;    // 变更事项
    private String changeTime;    // 变更时间
    private String contentBefore;    // 变更前
    private String contentAfter;    // 变更后

    public String getChangeItem() {
        return changeItem;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getContentBefore() {
        return contentBefore;
    }

    public String getContentAfter() {
        return contentAfter;
    }

    /**
     * No file descriptors are held, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: item, time, before, after. The Parcel constructor reads in this same
        // sequence.
        dest.writeString(this.changeItem);
        dest.writeString(this.changeTime);
        dest.writeString(this.contentBefore);
        dest.writeString(this.contentAfter);
    }

    /**
     * No setters exist, so a bean made here keeps all four fields null.
     */
    public ChangeRecord() {
    }

    /**
     * Swapping any two reads would exchange those values silently, since all four fields are
     * strings.
     */
    protected ChangeRecord(Parcel in) {
        this.changeItem = in.readString();
        this.changeTime = in.readString();
        this.contentBefore = in.readString();
        this.contentAfter = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor.
     */
    public static final Creator<ChangeRecord> CREATOR = new Creator<ChangeRecord>() {
        @Override
        public ChangeRecord createFromParcel(Parcel source) {
            return new ChangeRecord(source);
        }

        @Override
        public ChangeRecord[] newArray(int size) {
            return new ChangeRecord[size];
        }
    };
}
