/*
 * Holds one bill (document) shown on the main screen, with a set of null-safe getters and setters
 * around its fields. getStatusTxt and getStatusColor both turn the billStatus code into display
 * text and a colour resource id, and getStatusTxt prefers a server-supplied status name when one
 * is present. The button list is read through isHasBtn and getBtnByKey, and getIconStr builds an
 * icon resource name from imgAddress.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.bean.BaseBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;

import java.util.List;

public class BillBean extends BaseBean {

    /** 单据ID */
    String id;
    /** 表单ID */
    String formId;
    /** 单据名称 */
    String name;
    /** 单据具体消息 */
    String message;
    /** 单据状态 */
    String billStatus;
    /** 单据状态名称 */
    String billStatusName;
    /** 创建时间 */
    String createTime;
    /** 单据图标 */
    String imgAddress;
    /** 单据场景 */
    String billScene;
    /** 父单据Id */
    String pId;
    /** 单据按钮 */
    List<OperaBtnBean> btnList;

    /**
     * A non-empty status name from the bean always wins. Only when it is null or "" is billStatus
     * mapped, a null billStatus as "". An unlisted code such as "007" yields "".
     */
    public String getStatusTxt(){
        String value = "";
        // This test relies on getBillStatusName turning a null name into "", so a missing name
        // falls into the code mapping instead of returning null.
        if(!"".equals(getBillStatusName())){
            value = getBillStatusName();
        }
        else{
            //根据唯一标识码判断
            switch (billStatus == null ? "" : billStatus){
                case "000":
                    value = "未提交";
                    break;
                case "001":
                    value = "待处理";
                    break;
                case "002":
                    value = "审批中";
                    break;
                case "003":
                    value = "已结束";
                    break;
                case "004":
                    value = "已终止";
                    break;
                case "005":
                    value = "暂缓";
                    break;
                case "006":
                    value = "已审批";
                    break;
            }
        }

        return value;
    }

    /**
     * Starts from route_node_cancel_color, which "003" and "006" keep by breaking without
     * assigning. Any unlisted code, and a null billStatus, gets transparent.
     */
    public int getStatusColor(){
        int resId = R.color.route_node_cancel_color;
        // This guard is needed for the same reason as in getStatusTxt: a null String switch would
        // throw, while "" reaches the default branch and yields transparent.
        switch (billStatus == null ? "" : billStatus){
            case "000":
                resId = R.color.bill_process_agree;
                break;
            case "001":
                resId = R.color.bill_process_pend;
                break;
            case "002":
                resId = R.color.bill_process_approve;
                break;
            case "003": //已结束
            case "006": //已审批
                break;
            case "004": //已终止
            case "005": //暂缓
                // This assigns the same value the method started with, so "004" and "005" end up
                // with the same colour as "003" and "006".
                resId = R.color.route_node_cancel_color;
                break;
            default:
                resId = R.color.transparent;
                break;
        }
        return resId;
    }

    /**
     * This is true only for a non-null list with at least one entry, so both a null list and an
     * empty list give false.
     */
    public boolean isHasBtn(){
        if(btnList != null && btnList.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Scans btnList in order and returns the first button whose key equals the argument, so a
     * duplicate key resolves to the earliest entry; a null list or no match returns null.
     */
    public OperaBtnBean getBtnByKey(String key){
        if(btnList != null){
            for (OperaBtnBean bean : btnList){
                if(bean.getBtnKey().equals(key)){
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Appends imgAddress as-is, for example "12" becomes "zicon_bill_12"; the getter used here
     * does not replace null with "".
     */
    public String getIconStr(){
        return "zicon_bill_" + getImgAddress() ;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * getStatusTxt depends on this null-to-"" mapping to decide whether to fall back to
     * billStatus.
     */
    public String getBillStatusName() {
        return billStatusName == null ? "" : billStatusName;
    }

    public void setBillStatusName(String billStatusName) {
        this.billStatusName = billStatusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public String getBillScene() {
        return billScene == null ? "" : billScene;
    }

    public void setBillScene(String billScene) {
        this.billScene = billScene;
    }

    public String getpId() {
        return pId == null ? "" : pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public List<OperaBtnBean> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<OperaBtnBean> btnList) {
        this.btnList = btnList;
    }
}
