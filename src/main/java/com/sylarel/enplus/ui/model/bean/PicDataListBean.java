/*
 * Holds one chart entry: ids for the entry, chart and template, chart name, type and size,
 * template name and icon, the strings zz and cz, display name and format, a list of field
 * expression rules and a selection flag. Most string getters turn null into "". id, picId, zz, cz
 * and showFormat are returned as stored. Parcelling writes and reads the twelve strings first,
 * then the rule list, then the flag, in the same order on both sides.
 */
package com.sylarel.enplus.ui.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/* 
 *Titile:图表模版
 *
 */
public class PicDataListBean implements Parcelable {

    private String id; // 模版id
    private String picId; // 图表id
    private List<FieldExpressRuleBean> fieldExpressRule;//多行取字段
    private String templateId; // 模版id
    private String name; // 图表名称
    private String type; // 图表类型
    private String picSize; // 图表尺寸
    private String templateName; // 模版名称
    private String templateIcon; // 模版图标
    private String zz; // 字值 可能为null
    private String cz; // 差值
    private String showName; // 展示名称
    private String showFormat; // 展示格式

    /**
     * A plain flag with no null state; it is parcelled as a single byte.
     */
    private boolean isSelect; // 是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<FieldExpressRuleBean> getFieldExpressRule() {
        return fieldExpressRule;
    }

    public void setFieldExpressRule(List<FieldExpressRuleBean> fieldExpressRule) {
        this.fieldExpressRule = fieldExpressRule;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getTemplateId() {
        return templateId == null ? "" : templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicSize() {
        return picSize == null ? "" : picSize;
    }

    public void setPicSize(String picSize) {
        this.picSize = picSize;
    }

    public String getTemplateName() {
        return templateName == null ? "" : templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateIcon() {
        return templateIcon == null ? "" : templateIcon;
    }

    public void setTemplateIcon(String templateIcon) {
        this.templateIcon = templateIcon;
    }

    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }

    public String getCz() {
        return cz;
    }

    public void setCz(String cz) {
        this.cz = cz;
    }

    public String getShowName() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format. The fieldExpressRule list comes after the twelve strings
     * and before the selection byte, matching the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.picId);
        dest.writeString(this.templateId);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.picSize);
        dest.writeString(this.templateName);
        dest.writeString(this.templateIcon);
        dest.writeString(this.zz);
        dest.writeString(this.cz);
        dest.writeString(this.showName);
        dest.writeString(this.showFormat);
        // 与读取顺序保持一致
        dest.writeList(this.fieldExpressRule);
        // Stored as one byte, 1 for true and 0 for false; reading treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public PicDataListBean() {
    }

    protected PicDataListBean(Parcel in) {
        this.id = in.readString();
        this.picId = in.readString();
        this.templateId = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.picSize = in.readString();
        this.templateName = in.readString();
        this.templateIcon = in.readString();
        this.zz = in.readString();
        this.cz = in.readString();
        this.showName = in.readString();
        this.showFormat = in.readString();
        // The field gets a new empty list here, and readList only appends into it. After
        // unparcelling, fieldExpressRule is therefore never null, even if it was null when
        // written.
        this.fieldExpressRule = new ArrayList<>();
        // The class loader of FieldExpressRuleBean lets Parcel resolve the element class while
        // reading the values back.
        in.readList(this.fieldExpressRule,FieldExpressRuleBean.class.getClassLoader());
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PicDataListBean> CREATOR = new Parcelable.Creator<PicDataListBean>() {
        @Override
        public PicDataListBean createFromParcel(Parcel source) {
            return new PicDataListBean(source);
        }

        @Override
        public PicDataListBean[] newArray(int size) {
            return new PicDataListBean[size];
        }
    };
}
