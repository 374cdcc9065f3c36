/*
 * A serializable node for a person or department picker tree, holding an id, display name, parent
 * link, type code, contact details and a changeable selection flag. Most string getters turn null
 * into an empty string so callers can compare without null checks, while a few use other defaults:
 * "1" for the phone-display flag and "001" for otherType. Identity rests on the raw id field
 * alone, so equals and hashCode treat two beans with the same id as one entry regardless of their
 * other fields. getUserLogo can rewrite the stored logo on read using the current session, and
 * isUserType classifies a node by its type code.
 */
package com.sylarel.enplus.ui.common.bean;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.io.Serializable;

/**
 * 选择人员的响应体
 */
public class PersonBean extends BaseBean implements Serializable{

    /**
     * 人员ID
     */
    private String id;

    /**
     * 人员名称
     */
    private String name;

    /**
     * 人员父节点
     */
    private PersonBean parent;

    /**
     * 人员是否有子节点。
     */
    private String hasChildren;

    /**
     * 节点数据类型
     */
    private String type;

    /**
     * 本节点职位
     */
    private String postName;

    /**
     * 人员Logo
     */
    private String userLogo;

    /**
     * 人员电话
     */
    private String mobileNo;



    /**
     * 等级
     */
    private String levelCode = "";

    /**
     * 环信用户ID
     */
    private String imUserId;

    /**
     * 选中部门的人数，未选中部门不展示
     */
    private int count;

    /**
     * 所属大类ID
     */
    private String reTypeId;

    /**
     * 选中部门名称
     */
    private String deptName;

    /**
     * 统一区分大类id和keyid
     */
    private String otherType;

    //是否选中的标志，默认为false
    private boolean isSelect = false;

    /**
     * 是否展示手机号 1:展示 (默认为1)
     */
    private String isShowMobilePhone;

    /**
     * 是否存在于审批中状态
     */
    public boolean isApproval(){
        // True when the enable code (from BaseBean) is "003" or the bill status is "002"; since
        // getBillStatus maps null to "", a bean with no bill status can only qualify through the
        // enable code.
        return "003".equals(getEnable()) || "002".equals(getBillStatus());
    }



    public String getBillStatus() {
        return billStatus == null ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * Raw value may be null; toString prints this field directly, not the getter's empty-string
     * form.
     */
    private String billStatus;

    public PersonBean() {

    }

    public String getImUserId() {
        return imUserId == null ? "" : imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReTypeId() {
        return reTypeId == null ? "" : reTypeId;
    }

    public void setReTypeId(String reTypeId) {
        this.reTypeId = reTypeId;
    }

    public String getId() {
        // The getter hides null as "", but equals and hashCode use the raw field, so a null id and
        // an empty id do not match.
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        // Unlike most getters here, name is returned as stored and may be null.
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PersonBean getParent() {
        // toString includes the parent, which prints its own parent in turn, so the output holds
        // the whole ancestor chain.
        return parent;
    }

    public void setParent(PersonBean parent) {
        this.parent = parent;
    }

    public String getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPostName() {
        return postName == null ? "" : postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }


    public String getUserLogo() {
        // A relative path such as "img/a.png" gets the current user's attachment image URL
        // prepended and written back into the field, so later calls test the prefixed string;
        // empty, null or "http..." values are left alone.
        if(userLogo != null && !"".equals(userLogo) && !userLogo.startsWith("http")) {
            // 如果不是以http开头，加上域名
            userLogo = SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl() + userLogo;
        }
        return userLogo == null ? "" : userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getMobileNo() {
        return mobileNo == null ? "" : mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIsShowMobilePhone() {
        // An unset value reads as "1", which isShowPhone treats as showing the number.
        return isShowMobilePhone == null ? "1" : isShowMobilePhone;
    }

    public void setIsShowMobilePhone(String isShowMobilePhone) {
        this.isShowMobilePhone = isShowMobilePhone;
    }

    public String getLevelCode() {
        // Starts as "", but the setter accepts null, and this getter returns whatever was stored.
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOtherType() {
        // An unset otherType reads as "001".
        return otherType != null ? otherType : "001";
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Flips the flag, so calling it twice restores the original state.
     */
    public void switchSelect(){
        if (isSelect){
            isSelect = false;
        } else {
            isSelect = true;
        }
    }
    //type不为001、002时为用户
    public boolean isUserType(){
        // Since getType maps null to "", a node with no type counts as a user; only "001" and
        // "002" are excluded.
        return !"001".equals(getType()) && !"002".equals(getType());
    }

    public boolean isShowPhone(){
        // Shows the phone when the flag is unset or "1"; any other value hides it.
        return "1".equals(getIsShowMobilePhone());
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersonBean that = (PersonBean) o;

        // Equality is by id only, so list lookups such as contains or remove match a selected
        // person by id even if name or selection state differ.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, and otherwise the id string's hash is used.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints raw fields rather than getter defaults, so unset strings appear as null; userLogo
        // shows the prefixed form only if getUserLogo already ran.
        return "PersonBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", hasChildren='" + hasChildren + '\'' +
                ", type='" + type + '\'' +
                ", postName='" + postName + '\'' +
                ", userLogo='" + userLogo + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", levelCode='" + levelCode + '\'' +
                ", imUserId='" + imUserId + '\'' +
                ", count=" + count +
                ", reTypeId='" + reTypeId + '\'' +
                ", parent=" + parent +
                ", deptName='" + deptName + '\'' +
                ", otherType='" + otherType + '\'' +
                ", isSelect=" + isSelect +
                ", billStatus='" + billStatus + '\'' +
                '}';
    }
}
