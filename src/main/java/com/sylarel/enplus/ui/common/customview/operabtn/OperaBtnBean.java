/*
 * Describes one operation button: its key, name, icon and type fields, a process type and ticket
 * fields. It also derives the icon names and ticket field key that the menu views use. It can pass
 * through a Parcel, where the write order in writeToParcel must match the read order in the Parcel
 * constructor, and through Java serialization.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OperaBtnBean implements Parcelable, Serializable {

    private String btnKey;              // 操作按钮唯一标识
    private String btnName;             // 操作按钮名字
    private String btnType;             // 操作按钮类型（待定）
    private String icon;                // 默认展示按钮的图标
    private String btnFuncType;         // 操作按钮功能分类
    private OperaType operaType;        // 操作按钮流程标识
    private boolean isDisplayTxt = true;// 是否展示文字
    private List<Map<String, String>> ticketOpenField;

    public String getBtnKey() {
        // Returns "" for a missing key, so isAddBtn and the OperaProcessBtn lookups always get a
        // non-null key.
        return btnKey == null ? "" : btnKey;
    }

    public void setBtnKey(String btnKey) {
        this.btnKey = btnKey;
    }

    public String getBtnName() {
        return btnName == null ? "" : btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBtnFuncType() {
        return btnFuncType;
    }

    public void setBtnFuncType(String btnFuncType) {
        this.btnFuncType = btnFuncType;
    }

    public boolean isDisplayTxt() {
        return isDisplayTxt;
    }

    public void setDisplayTxt(boolean displayTxt) {
        isDisplayTxt = displayTxt;
    }

    public OperaType getOperaType() {
        return operaType;
    }

    public void setOperaType(OperaType operaType) {
        this.operaType = operaType;
    }

    public List<Map<String, String>> getTicketOpenField() {
        return ticketOpenField;
    }

    public void setTicketOpenField(List<Map<String, String>> ticketOpenField) {
        this.ticketOpenField = ticketOpenField;
    }

    // ------- 获取按钮相关属性 ---------

    /**
     * 是否是添加按钮
     */
    public boolean isAddBtn() {
        // Compares against the non-null key, so a missing key gives false.
        return "add".equals(getBtnKey());
    }

    /**
     * 获取流程按钮相关信息
     */
    public OperaProcessBtn getProcessBtn() {
        return OperaProcessBtn.TypeOfcode(getBtnKey());
    }

    /**
     * 获取依次展示的图片的名称
     */
    public String getIconName() {
        OperaProcessBtn processBtn = OperaProcessBtn.TypeOfcode(getBtnKey());
        // A key that OperaProcessBtn recognises uses that entry's icon. Any other key builds the
        // name from the prefix and icon, so icon "7" gives "a14_01_businessbtn_7".
        return processBtn != OperaProcessBtn.NOKNOW ? processBtn.getBtnIcon() : "a14_01_businessbtn_" + getIcon();
    }

    /**
     * 获取合并名字
     */
    public String getComIconName() {
        OperaProcessBtn processBtn = OperaProcessBtn.TypeOfcode(getBtnKey());
        // The same lookup serves the single-button form; unknown keys add "_1", so icon "7" gives
        // "a14_01_businessbtn_7_1".
        return processBtn != OperaProcessBtn.NOKNOW ? processBtn.getComBtnIcon() : "a14_01_businessbtn_" + getIcon() + "_1";
    }

    /**
     * 获取开单字段
     */
    public String getTycFieldKey() {
        // Takes the "field" value of the first map only; a null or empty list gives "".
        return ticketOpenField != null && ticketOpenField.size() > 0 ? StringUtils2.toStringSafe(ticketOpenField.get(0).get("field")) : "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.btnKey);
        dest.writeString(this.btnName);
        dest.writeString(this.btnType);
        dest.writeString(this.icon);
        dest.writeString(this.btnFuncType);
        // The enum is stored by ordinal, with -1 for null. Reading it back indexes
        // OperaType.values(), so both sides need the same constant order.
        dest.writeInt(this.operaType == null ? -1 : this.operaType.ordinal());
        dest.writeByte(this.isDisplayTxt ? (byte) 1 : (byte) 0);
        dest.writeList(this.ticketOpenField);
    }

    public OperaBtnBean() {
    }

    protected OperaBtnBean(Parcel in) {
        this.btnKey = in.readString();
        this.btnName = in.readString();
        this.btnType = in.readString();
        this.icon = in.readString();
        this.btnFuncType = in.readString();

        int tmpOperaType = in.readInt();
        this.operaType = tmpOperaType == -1 ? null : OperaType.values()[tmpOperaType];
        this.isDisplayTxt = in.readByte() != 0;

        // An exception while reading the list is swallowed, so the bean is still created and keeps
        // whatever entries were read before the failure.
        try {
            this.ticketOpenField = new ArrayList<Map<String, String>>();
            in.readList(this.ticketOpenField, Map.class.getClassLoader());
        } catch (Exception e) {

        }

    }

    public static final Creator<OperaBtnBean> CREATOR = new Creator<OperaBtnBean>() {
        @Override
        public OperaBtnBean createFromParcel(Parcel source) {
            return new OperaBtnBean(source);
        }

        @Override
        public OperaBtnBean[] newArray(int size) {
            return new OperaBtnBean[size];
        }
    };
}
