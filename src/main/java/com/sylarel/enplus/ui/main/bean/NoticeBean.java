/*
 * Holds one notice (message) record and turns its raw fields into values ready for display.
 * Several getters turn null into "", and getMessage appends a fixed hint for type codes "025" and
 * "027". getTypeImage maps the type code to an icon resource. The buttonKey list and businessData
 * map are read through helpers that fall back to defaults when they are empty or missing. No state
 * is shared outside the instance, and there is no required order of calls.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 消息实体
 */

public class NoticeBean extends BaseBean implements Serializable {

    private String businessKey;
    private String createTime;
    private String id;
    private String formId;
    private String message;
    private String modifyTime;
    private String name;
    private String readFlag;
    private String sendStatus;
    private String sender;
    private String type;
    private String imgAddress;
    private List<Map<String,String>> buttonKey;
    private Map<String,String> businessData;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns "" rather than null, so callers can compare or concatenate without a null check.
     */
    public String getFormId() {
        return formId==null?"":formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getMessage() {
        // A null or empty message counts as empty. For types "025"/"027", "Hi" becomes
        // "Hi,请用电脑登录查看。" and an empty message becomes just the hint ("please log in on a computer
        // to view"). For any other type, "Hi" stays "Hi" and an empty message gives "".
        if(message != null && !"".equals(message)){
            // getType() is used rather than the field, so a null type becomes "" and matches
            // neither code.
            return "025".equals(getType())||"027".equals(getType())?message+",请用电脑登录查看。":message;
        }else{
            return "025".equals(getType())||"027".equals(getType())?"请用电脑登录查看。":"";
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReadFlag() {
        return readFlag==null?"":readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Map<String, String>> getButtonKey() {
        return buttonKey;
    }

    public void setButtonKey(List<Map<String, String>> buttonKey) {
        this.buttonKey = buttonKey;
    }

    public Map<String, String> getBusinessData() {
        return businessData;
    }

    public void setBusinessData(Map<String, String> businessData) {
        this.businessData = businessData;
    }

    /**
     * Picks an icon by type code. Several codes share one icon, for example "003" and "013" to
     * "016". A null type, "029" or any unlisted code keeps the default icon set on the first line.
     */
    public int getTypeImage(){

        int image = R.mipmap.a02_01_tzxiaox;
        if(type != null){
            switch (type){
                case "000":
                case "004":
                case "007":
                    image = R.mipmap.a02_01_tzbd;
                    break;
                case "005":
                    image = R.mipmap.a02_01_tzuhuiy;
                    break;
                case "001":
                    image = R.mipmap.a02_01_tzjip;
                    break;
                case "002":
                    image = R.mipmap.a02_01_tzjiud;
                    break;
                case "003":
                case "013":
                case "014":
                case "015":
                case "016":
                    image = R.mipmap.a02_01_tzyongc;
                    break;
                case "008":
                case "009":
                    image = R.mipmap.a02_01_tzyew;
                    break;
                case "010":
                case "011":
                case "012":
                    image = R.mipmap.a02_01_tzfenx;
                    break;
                case "032":
                    image = R.mipmap.a02_02_01_shtx;
                    break;
                // Listed on its own but does nothing, so "029" gets the default icon just like an
                // unknown code.
                case "029":
                    break;
                default:
                    break;

            }
        }
        return image;

    }


    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    /**
     * 是否有其他按钮
     * @return
     */
    public boolean isHasOtherBtn(){
        // True only when buttonKey is non-null and holds at least one map.
        return buttonKey != null && buttonKey.size()>0;
    }

    /**
     * 除了查看以外的其他按钮名
     * @return
     */
    public String getOthetBtnName(){
        // Reads the "name" entry of the first button map only. If buttonKey is null or empty, the
        // exception from get(0) is caught here and the method falls through to the "新增" default
        // below.
        try{
            String name = StringUtils2.asString(buttonKey.get(0).get("name"));
            // An empty name also falls back to "新增", so the caller never gets "".
            return "".equals(name)?"新增":name;
        }catch (Exception e){
        }
        return "新增";
    }

    /**
     * Returns "" when businessData is null or has no such key. Otherwise it passes the stored
     * value through StringUtils2.asString.
     */
    public String getBusinessDataValue(String key){
        if(businessData != null && businessData.containsKey(key)){
            return StringUtils2.asString(businessData.get(key));
        }

        return "";
    }

    public boolean isUnreadStatus() {
        // Only "000" means unread here. A null flag reads as "" and so counts as read, unlike
        // TaskBean.isUnread.
        return "000".equals(getReadFlag());
    }

}
