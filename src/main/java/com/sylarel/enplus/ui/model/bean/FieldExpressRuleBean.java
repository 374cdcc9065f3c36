/*
 * Carries a display name, a display format and a list of CalculateRuleBean rules for one field,
 * and can be written to and read from an Android Parcel. writeToParcel and the Parcel constructor
 * must keep the same order: name, format, then the rule list.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FieldExpressRuleBean implements Parcelable {

    private String showName;
    private String showFormat;
    private List<CalculateRuleBean> expressRule;

    public String getShowName() {
        // Null becomes "" here, unlike getShowFormat, which returns the stored value as is.
        return showName != null ? showName : "";
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowFormat() {
        return showFormat;
    }

    public void setShowFormat(String showFormat) {
        this.showFormat = showFormat;
    }

    public List<CalculateRuleBean> getExpressRule() {
        return expressRule;
    }

    public void setExpressRule(List<CalculateRuleBean> expressRule) {
        this.expressRule = expressRule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.showName);
        dest.writeString(this.showFormat);
        dest.writeList(this.expressRule);
    }

    public FieldExpressRuleBean() {
    }

    /**
     * The rule list is always a new ArrayList that readList fills using CalculateRuleBean's class
     * loader, so after unparceling it is never null.
     */
    protected FieldExpressRuleBean(Parcel in) {
        this.showName = in.readString();
        this.showFormat = in.readString();
        this.expressRule = new ArrayList<CalculateRuleBean>();
        in.readList(this.expressRule, CalculateRuleBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FieldExpressRuleBean> CREATOR = new Parcelable.Creator<FieldExpressRuleBean>() {
        @Override
        public FieldExpressRuleBean createFromParcel(Parcel source) {
            return new FieldExpressRuleBean(source);
        }

        @Override
        public FieldExpressRuleBean[] newArray(int size) {
            return new FieldExpressRuleBean[size];
        }
    };
}
