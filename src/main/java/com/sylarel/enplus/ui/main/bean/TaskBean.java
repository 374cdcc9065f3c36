/*
 * Describes one approval task as received from the server, with many string fields whose getters
 * mostly turn null into "". Derived helpers read those fields to build display text and a color
 * for the bill status. Others classify the business type, find an operation button by key, and
 * assemble the parameter map for submitting an approval. getBtnName creates its map on first use,
 * so entries put by callers are kept on the task. Equality and hashing depend only on businessKey
 * and createTime.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 任务实体
 */

public class TaskBean {

    private String barCode;
    private String billScene;
    private String billStatus;
    private String billStatusName;
    private String businessKey;
    private String businessType;
    private String createDeptId;
    private String createId;
    private String createName;
    private String createTime;
    private String executionId;
    private String formId;
    private String id;
    private String imgAddress;
    private String message;
    private String modifyTime;
    private String userId;
    private String pattern;
    private String processDefinitionId;
    private String nodeId;
    private String endorseType;
    private String rejectNodeId;
    private String status;
    private String taskId;
    private String taskName;
    private String tripId;
    private String userLogo; //用户头像
    private String appData;   //审批流程所需的流程参数
    private String backAttr; // 退回属性
    private String noticeMsg; // 加签必填的提示语
    private String wfModel;
    /**
     * Protected rather than private, so subclasses can read or set it directly. isNewProcess tests
     * it for "001".
     */
    protected String wfType; // 001 新建流程
    private String tenantId; // 租户id
    private String readFlag; // 001 已读 000 未读
    private int attachmentNum;
    private String assignee;
    private String pId; // 父流程实例id

    /**
     * Maps a button key to its text. getSubmitIdMap reads the "submit" entry as the approval
     * comment.
     */
    private Map<String,String> btnName; //按钮名称, 如 submit 对应的审批意见

    private List<OperaBtnBean> btnList;

    /**
     * UI selection state, not part of equals or hashCode.
     */
    private boolean isSelected = false;


    public String getTenantId() {
        return tenantId==null?"":tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBarCode() {
        return barCode==null?"":barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBillScene() {
        return billScene;
    }

    public void setBillScene(String billScene) {
        this.billScene = billScene;
    }

    /**
     * 任务执行人
     * @return
     */
    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public int getAttachmentNum() {
        return attachmentNum;
    }

    public void setAttachmentNum(int attachmentNum) {
        this.attachmentNum = attachmentNum;
    }

    public String getBillStatus() {
        return billStatus==null?"":billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getBillStatusName() {
        return billStatusName==null?"":billStatusName;
    }

    public void setBillStatusName(String billStatusName) {
        this.billStatusName = billStatusName;
    }

    public String getBusinessKey() {
        return businessKey==null?"":businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getCreateDeptId() {
        return createDeptId;
    }

    public void setCreateDeptId(String createDeptId) {
        this.createDeptId = createDeptId;
    }

    public String getCreateId() {
        return createId==null?"":createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName==null?"":createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public String getRejectNodeId() {
        return rejectNodeId==null?"":rejectNodeId;
    }

    public void setRejectNodeId(String rejectNodeId) {
        this.rejectNodeId = rejectNodeId;
    }

    public String getFormId() {
        return formId==null?"":formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getMessage() {
        return message==null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModifyTime() {
        return modifyTime==null?"":modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserId() {
        return userId==null?"":userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPattern() {
        return pattern == null ? "" : pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getEndorseType() {
        return endorseType==null?"":endorseType;
    }

    public void setEndorseType(String endorseType) {
        this.endorseType = endorseType;
    }

    public String getNodeId() {
        return nodeId==null?"":nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getBusinessType() {
        return businessType==null?"":businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId==null?"":processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId==null?"":taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public String getpId() {
        return pId==null?"":pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }


    public String getAppData() {
        return appData==null?"":appData;
    }

    /**
     * URL-encodes appData as UTF-8, for example "a b&c" becomes "a+b%26c". A null appData encodes
     * as "". UTF-8 is always supported on the Java platform, so the empty catch leaves s as ""
     * only in theory.
     */
    public String getAppDataStr() {
        String s = "";
        try {
            s = URLEncoder.encode(getAppData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }


    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getBackAttr() {
        return backAttr==null?"":backAttr;
    }

    public void setBackAttr(String backAttr) {
        this.backAttr = backAttr;
    }

    public String getNoticeMsg() {
        return noticeMsg==null?"":noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getWfModel() {
        return wfModel==null?"":wfModel;
    }

    public void setWfModel(String wfModel) {
        this.wfModel = wfModel;
    }

    public String getWfType() {
        return wfType==null?"":wfType;
    }

    public void setWfType(String wfType) {
        this.wfType = wfType;
    }

    public String getReadFlag() {
        return readFlag==null?"":readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    /**
     * Creates the map on first call and stores it in the field. The result is never null, and
     * changes made through it stay on the task.
     */
    public Map<String, String> getBtnName() {
        if(btnName == null){
            btnName = new HashMap<>();
        }
        return btnName;
    }

    public void setBtnName(Map<String, String> btnName) {
        this.btnName = btnName;
    }

    /**
     * Can return null. Check isHasBtn before iterating.
     */
    public List<OperaBtnBean> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<OperaBtnBean> btnList) {
        this.btnList = btnList;
    }

    public boolean isHasBtn(){
        return btnList != null && btnList.size() > 0;
    }

    /**
     * Scans btnList in order and returns the first button whose key equals the given key, or null
     * if none matches. btnList must be non-null, because iterator() is called on it directly.
     */
    public OperaBtnBean getBtnByKey(String key){

        Iterator<OperaBtnBean> iterator = btnList.iterator();
        OperaBtnBean btn;
        while(iterator.hasNext()){
            btn = iterator.next();
            if(btn.getBtnKey().equals(key)){
                return btn;
            }
        }
        btn = null;
        return btn;
    }

    /**
     * Has the same precondition as getBtnByKey: btnList must not be null.
     */
    public boolean isHasBtnByKey(String key){

        return getBtnByKey(key) != null;
    }

    /**
     * 待处理状态下提交审批所需的参数
     * @return
     */
    public Map<String,String> getSubmitIdMap(){

        Map<String,String> submitIdMap;
        // Only tasks whose bill status is "001" get the filled map. Every other status, including
        // null, gets a new empty map, so callers can add to it either way.
        if ("001".equals(getBillStatus())) {
            submitIdMap = new HashMap<>();
            submitIdMap.put("processDefinitionId",getProcessDefinitionId());
            submitIdMap.put("pId",getpId());
            submitIdMap.put("taskId",getTaskId());
            submitIdMap.put("nodeId",getNodeId());
            submitIdMap.put("userId",getUserId());
            submitIdMap.put("createId",getCreateId());
            // getBtnName never returns null, so the lookup is safe. The comment falls back to "同意"
            // ("agree") when the "submit" entry is missing or empty. For example, {"submit":"OK"}
            // gives "OK" and {} gives "同意".
            String submitName = getBtnName().get("submit");
            submitIdMap.put("approvalComment",submitName==null||"".equals(submitName)?"同意":submitName);
            submitIdMap.put("executionId",getExecutionId());
            submitIdMap.put("rejectNodeId",getRejectNodeId());
            submitIdMap.put("endroseType",getEndorseType());
        }else{
            submitIdMap = new HashMap<>();
        }
        return submitIdMap;
    }

    /**
     * 判断是否是配送审批单据
     */
    public boolean isBillDestribute() {

        // Needs pattern "003" and an endorse type that is null or empty, since the getter turns
        // null into "".
        return "003".equals(getPattern()) && "".equals(getEndorseType());
    }

    public String getStatusTxt(){

        String status = "";
        // A non-empty name from the data wins. Otherwise the code is mapped, and unknown codes
        // give "". The switch reads the getter, so a null billStatus is treated as "".
        if(!"".equals(getBillStatusName())){
            status = getBillStatusName();
        }else{
            switch (getBillStatus()){
                case "000":
                    status = "未提交";
                    break;
                case "001":
                    status = "待处理";
                    break;
                case "002":
                    status = "审批中";
                    break;
                case "003":
                    status = "已结束";
                    break;
                case "004":
                    status = "已终止";
                    break;
                case "005":
                    status = "暂缓";
                    break;
                case "006":
                    status = "已审批";
                    break;
                case "007":
                    status = "已作废";
                    break;
                case "008":
                    status = "已提交";
                    break;
            }
        }

        return status;
    }

    public int getStatusColor(){

        int color;

        // Reads the getter, so a null billStatus is treated as "". Codes "003" to "008" share one
        // color, and unknown codes become transparent.
        switch (getBillStatus()){
            case "000":
                color = R.color.bill_process_agree;
                break;
            case "001":
                color = R.color.bill_process_pend;
                break;
            case "002":
                color = R.color.bill_process_approve;
                break;
            case "003":
            case "004":
            case "005":
            case "006":
            case "007":
            case "008":
                color = R.color.route_node_cancel_color;
                break;
            default:
                color = R.color.transparent;
                break;
        }


        return color;
    }


    //业务类型 0:单据审批
    public boolean isBillType(){
        return businessType!=null&&"0".equals(businessType);
    }

    //业务类型 1:流程审批 或 2:表单审批
    public boolean isModelType(){
        return businessType!=null&&("1".equals(businessType)||"2".equals(businessType));
    }

    //业务类型 3:报销行程
    public boolean isCarType(){
        return businessType!=null&&"3".equals(businessType);
    }

    /**
     * 是否是待审任务
     * @return
     */
    public boolean isPendTask(){
        // True when assignee differs from the current user id held by SessionHolder. assignee must
        // be non-null, because equals is called on it directly.
        return !assignee.equals(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    /**
     * 撤回是否可点击
     * @return
     */
    public boolean isRejectFirstNote() {
        // False only for back attributes "001" and "002". A null value reads as "" and gives true.
        return !"001".equals(getBackAttr())&&!"002".equals(getBackAttr());
    }

    /**
     * 是否是新流程 001新流程
     * @return
     */
    public boolean isNewProcess(){
        return "001".equals(getWfType());
    }

    /**
     * 是否是传阅
     * @return
     */
    public boolean isReference() {
        return "001".equals(getEndorseType());
    }

    /**
     * 是否未读 001已读  000未读
     * @return
     */
    public boolean isUnread() {
        // Anything other than "001" counts as unread, including null and "000".
        return !"001".equals(getReadFlag());
    }


    /**
     * Two tasks are equal when businessKey and createTime match, even if their ids or other fields
     * differ. This is what decides matches in collections such as list.contains or a HashSet.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TaskBean m = (TaskBean) obj;
        // Reads the fields, not the null-safe getters, so this object's businessKey and createTime
        // must be non-null.
        return businessKey.equals(m.businessKey) && createTime.equals(m.createTime);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal tasks hash the same. Both must be non-null
        // here.
        return 31 * businessKey.hashCode() + createTime.hashCode();
    }

}
