/*
 * Carries the server's data for one bill's detail view: identifiers, workflow task fields, chat
 * session ids, trip binding, budget lines, notice recipients and the action buttons held by
 * BaseInfoData. Most string getters turn null into an empty string, so callers can compare with ""
 * without a null check, but several return the stored value as is. Derived methods read these
 * fields to decide bill state from the inherited status codes and to compare the creator and
 * session ids with the current user from SessionHolder. Others build the id map, the notice JSON
 * and the URL-encoded strings sent with submit requests.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.bean.BaseInfoData;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillInfoData extends BaseInfoData {

    private String mainId;
    private String createId; //创建者id
    private String formId;
    private String userId; //操作人id
    private String id; //单据详情id
    private String templateId;//模板id
    private String name;//名称
    private String type; //类型

    private String processDefinitionId;
    private String taskId;
    private String taskName;
    private String pattern;
    private String rejectNodeId;
    private String relationSessionId;
    private String processInstanceId;
    private String sessionId;
    private String executionId;
    private String assignee;
    private String listSet;
    private String sourceIcon; //1 有关联联系人
    private String isEnableFlow;
    private String serviceIcon;
    private String tenantId;
    private String tripId; //差旅单id
    private String tripPrice; //差旅单金额
    private String userLogo;

    /**
     * Read directly by getSubmitNoticeStr; getNotice substitutes an empty instance when this is
     * null.
     */
    private BillNoticeData notice;
    /**
     * Searched by getBudgetData, which matches each line's first-detail id.
     */
    private List<BudgetBean> budgetLineList; //预算
    private String appData; //公文签收时需要的字段
    private Map<String, Object> attData;  //涉及公文签收 

    public boolean isHasAttData() {
        return attData != null && !attData.isEmpty();
    }

    public Map<String, Object> getAttData() {
        // Unlike most getters here, this returns null when nothing was set.
        return attData;
    }

    public void setAttData(Map<String, Object> attData) {
        this.attData = attData;
    }

    public String getServiceIcon() {
        return serviceIcon != null ? serviceIcon : "";
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getIsEnableFlow() {
        return isEnableFlow != null ? isEnableFlow : "";
    }

    public void setIsEnableFlow(String isEnableFlow) {
        this.isEnableFlow = isEnableFlow;
    }

    public String getSourceIcon() {
        return sourceIcon != null ? sourceIcon : "";
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public String getListSet() {
        return listSet == null ? "" : listSet;
    }

    public void setListSet(String listSet) {
        this.listSet = listSet;
    }

    public String getCreateId() {
        return createId == null ? "" : createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getAssignee() {
        return assignee == null ? "" : assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getExecutionId() {
        return executionId == null ? "" : executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainId() {
        return mainId == null ? "" : mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getFormId() {
        // formId, taskName, tenantId, the trip fields, userLogo and budgetLineList come back as
        // stored, possibly null, unlike the other string getters.
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getTemplateId() {
        return templateId == null ? "" : templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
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

    public String getProcessDefinitionId() {
        return processDefinitionId == null ? "" : processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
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

    public String getUserId() {
        return userId == null ? "" : userId;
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

    public String getRejectNodeId() {
        return rejectNodeId == null ? "" : rejectNodeId;
    }

    public void setRejectNodeId(String rejectNodeId) {
        this.rejectNodeId = rejectNodeId;
    }

    public String getProcessInstanceId() {
        return processInstanceId == null ? "" : processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getRelationSessionId() {
        return relationSessionId == null ? "" : relationSessionId;
    }

    public String getP2PRelationSessionId() {
        String str = relationSessionId;
        // Removes the current user's id and its underscore from the start or end, leaving the other
        // party. For example, "u1_u2" seen by u1 gives "u2". Without an underscore the raw value is
        // returned, including null.
        if (str != null && str.contains("_")) {
            String userId = SessionHolder.getCurrentUserOrEmpty().getUserId();
            if (str.startsWith(userId + "_")) {
                str = str.substring(userId.length() + 1);
            } else if (str.endsWith("_" + userId)) {
                str = str.substring(0, str.length() - userId.length() - 1);
            } else {
                // When neither end matches, every occurrence of the user id and every underscore
                // is removed, so "a_u1_b" seen by u1 gives "ab".
                str = str.replace(userId, "").replace("_","");
            }
        }
        return str;
    }

    public void setRelationSessionId(String relationSessionId) {
        this.relationSessionId = relationSessionId;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripPrice() {
        return tripPrice;
    }

    public void setTripPrice(String tripPrice) {
        this.tripPrice = tripPrice;
    }

    public BillNoticeData getNotice() {
        // A fresh empty notice is returned when none is set and it is not stored, so edits to it
        // are not kept.
        return notice == null ? new BillNoticeData() : notice;
    }

    public void setNotice(BillNoticeData notice) {
        this.notice = notice;
    }

    public List<BudgetBean> getBudgetLineList() {
        return budgetLineList;
    }

    public void setBudgetLineList(List<BudgetBean> budgetLineList) {
        this.budgetLineList = budgetLineList;
    }

    public boolean isHasTripPrice() {
        // An empty string counts as no price, the same as null.
        return tripPrice != null && !"".equals(tripPrice);
    }

    /**
     * 判断是否已经绑定差旅单
     * @return
     */
    public boolean isBindTrip() {
        return tripId != null && !"".equals(tripId);
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    @Override
    public String getpId() {
        // Overrides the inherited accessor so that a null pId reads as "".
        return pId == null ? "" : pId;
    }

    @Override
    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getAppData() {
        return appData == null ? "" : appData;
    }

    /**
     * 获取公文签收增加的字段
     * @return
     */
    public String getAppDataStr() {
        String appDataStr = "";
        try {
            // getAppData never returns null, so a missing value encodes to "". UTF-8 is a standard
            // charset, so the catch is not reached in practice; if it were, the result would stay
            // "".
            appDataStr = URLEncoder.encode(getAppData(), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return appDataStr;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    /**
     * 根据明细id获取对应
     * @param detailId
     * @return
     */
    public BudgetBean getBudgetData(String detailId) {
        // Returns the first budget line whose first-detail id equals detailId. A null or empty id,
        // or a missing or empty list, gives null.
        if (detailId == null || "".equals(detailId) || budgetLineList == null || budgetLineList.size() <= 0)
            return null;

        for (BudgetBean budgetData : budgetLineList) {
            if (detailId.equals(budgetData.getFirstDetailId())) {
                return budgetData;
            }
        }
        return null;
    }

    public Map<String, String> getSubmitIdMap() {
        Map<String, String> map;
        // Only status "001" fills the map; every other status gets an empty map, so callers can
        // always iterate the result. approvalComment is a fixed value, and the other entries come
        // from the getters.
        if ("001".equals(getBillStatus())) {
            map = new HashMap<>();
            map.put("processDefinitionId", getProcessDefinitionId());
            map.put("pId", getpId());
            map.put("taskId", getTaskId());
            map.put("nodeId", getNodeId());
            map.put("userId", getUserId());
            map.put("createId", getCreateId());
            map.put("approvalComment", "同意"); //confirm操作该字段传同意
            map.put("executionId", getExecutionId());
            map.put("rejectNodeId", getRejectNodeId());
            map.put("endroseType", getEndorseType());
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * 判断是否为草稿单
     * @return
     */
    @Override
    public boolean isBillDraft() {
        // The status code comes from the inherited getBillStatus.
        return "000".equals(getBillStatus());
    }

    @Override
    public boolean isDisplayFreeApprove() {
        // Requires the inherited wfModel to be "000" and the bill status to be neither "003" nor
        // "004".
        return wfModel != null && wfModel.equals("000") && !("003".equals(getBillStatus()) || "004".equals(getBillStatus()));
    }

    /**
     * 判断是否为群见面类型
     * @return
     */
    public boolean isRelationTeamType() {
        // True when there is no relation session id, when it has no underscore, or when it does
        // not contain the current user's id. Only an underscored id that contains the current
        // user's id gives false.
        return relationSessionId == null || !relationSessionId.contains("_") || !relationSessionId.contains(SessionHolder.getCurrentUserOrEmpty().getUserId()) ? true : false;
    }

    /**
     * 判断是否为创建人
     * @return
     */
    public boolean isCreatePerson() {
        // An empty creator id never matches, even if the current user's id is also empty.
        return !"".equals(getCreateId()) && getCreateId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId());
    }

    /**
     * 判断是否显示关联联系人
     * @return
     */
    public boolean isShowRelationContacts() {
        return getSourceIcon().equals("1") ? true : false;
    }

    /**
     * 判断是否存在sessionId
     * @return
     */
    public boolean isHasSessionId() {
        // True whenever sessionId is non-empty; the two halves of the condition are the same test.
        return !"".equals(getSessionId()) || !"".equals(getSessionId()) ? true : false;
    }

    /**
     * 判断是否存在relationSessionId
     * @return
     */
    public boolean isHasRelationSessionId() {
        return !"".equals(getRelationSessionId()) || !"".equals(getRelationSessionId()) ? true : false;
    }

    /**
     * 判断sessionId和relationSessionId是否同时存在
     * @return
     */
    public boolean isMoreBillSessionId() {
        // Both ids must be non-empty; getBillSessionId then prefers sessionId.
        return !"".equals(getSessionId()) && !"".equals(getRelationSessionId()) ? true : false;
    }

    /**
     * 获取sessionId,如果没有取relationSessionId
     * @return
     */
    public String getBillSessionId() {
        // sessionId wins when both are present, and "" comes back when neither is set.
        return !"".equals(getSessionId()) ? getSessionId() : getRelationSessionId();
    }

    /**
     * 对操作按钮进行处理
     * 1、去掉“提交审批”按钮
     * 2、去掉“删除”按钮
     */
    public void processOperaBtn() {
        // Builds a filtered copy and replaces btnList with it, dropping the buttons keyed
        // "submitStart" or "del"; a null list stays null.
        if (btnList != null) {
            List<OperaBtnBean> newList = new ArrayList<>();
            for (OperaBtnBean operaBtnBean : btnList) {
                if (!"submitStart".equals(operaBtnBean.getBtnKey()) && !"del".equals(operaBtnBean.getBtnKey())) {
                    newList.add(operaBtnBean);
                }
            }
            btnList = newList;
        }
    }

    /**
     * 获取剥离通知人的str
     * @return
     */
    public String getSubmitNoticeStr() {
        if (notice != null && notice.isHasList()) {
            List<BillNoticeBean> noticeList = notice.getUserList();
            String noticeStr = "";
            StringBuilder sb = new StringBuilder();
            if (noticeList != null && noticeList.size() > 0) {
                // The loop stops before the last entry, so the final recipient is left out, and no
                // comma follows index size-2. For example, ids a, b, c give "a,b".
                for (int i = 0; i < noticeList.size() - 1; i++) {
                    sb.append(noticeList.get(i).getId());
                    if (i != noticeList.size() - 2) sb.append(",");
                }
                noticeStr = sb.toString();
            }

            // A single-entry list produces an empty string and so returns null, as does a missing
            // notice. Otherwise the ids are sent as noticeUserIds in URL-encoded JSON.
            if (noticeStr != null && !"".equals(noticeStr)) {
                Map<String, Object> map = new HashMap<>();
                map.put("noticeUserIds", noticeStr);
                return JsonUtils.toUrlEncodedJson(map);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

}
