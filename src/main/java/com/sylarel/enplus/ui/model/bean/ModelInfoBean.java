/*
 * Holds the template data for a bill form: identity and versions, sharing users, workflow
 * settings, operation buttons and session links. Most string getters turn null into an empty
 * string, so callers can compare without null checks. Buttons are handled in two steps: first
 * mdBtnList and btnList are set, then processOperaBtn builds localBtnMap and localDisplayBtnList
 * from them, and isHasOperaBtn, getOperaBtnByKey and isVisibleBtnList read that result. Yes/no
 * flags are stored as code strings and read through is... methods, and the relation-session
 * methods compare a joined id with the current user taken from SessionHolder.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.bean.BillNoticeData;
import com.sylarel.enplus.ui.bill.bean.FreeApproveBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.route.bean.SharePersonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 模版返回的字段信息
 *
 */

public class ModelInfoBean implements Serializable{

    private String type;             //模版类型
    private String name;             //模版名称
    private List<SharePersonBean> shareUserList;  //共享人列表
    private String templateId;       //模版id
    private String basicType;
    private String objTypeId;
    private String objectType;
    private String parentId;
    private String parentName;
    private String mainId;               //主单id
    private String pId;
    private String templateName;       //模版名称

    /**
     * The setters store these lists as given and do not refresh localDisplayBtnList or
     * localBtnMap; processOperaBtn has to run again for a change to reach them.
     */
    private List<OperaBtnBean> btnList;  //模版操作按钮列表
    /**
     * Null until processOperaBtn runs, after which it holds the buttons of mdBtnList and then
     * btnList that pass that method's key filter.
     */
    private List<OperaBtnBean> localDisplayBtnList; //可以展示的按钮列表
    private List<OperaBtnBean> mdBtnList;          //原始模版操作按钮

    private String version;             //模版版本号
    private String newVersion;          //模版最新版本版本号
    private String tenantId;            //租户id
    /**
     * May be null, so getTemplateExtByKey should be guarded by isHasTemplateExt.
     */
    private Map<String, Object> templateExt;
    protected String wfModel;//单据带入工作流模式
    protected String billStatus;//单据状态
    protected String hasNotify;//单据是否通知过人
    private BillNoticeData notice;//单据消息通知设置
    private List<FreeApproveBean> customList;  //自由流
    private String endorseType; // 加签功能是否开放

    private String isEditFlow; //自由流中是否添加或删除人  0允许 2不允许
    private String isShowFlow; //是否显示自由流  0显示
    private String isShowComment; //是否是成显示审批意见  0显示 2不显示
    private String isShowNotify; //是否显示抄送人  0显示 2不显示
    private String backAttr; //驳回操作状态
    private String nodeId;
    private String processDefinitionId;
    private String processInstanceId;
    private String assignee;
    private String sessionId;                  //会话id
    private String relationSessionId;          //协作人群协作传递
    private String serviceIcon;                //服务Icon
    private String isEnableFlow;               //是否支持流程编辑
    private String sourceIcon;                 //会话粒度信息展示，会话信息展示中的来源标签

    /**
     * Works as an ordered set: every key from both button lists is a key here with value "",
     * including keys that were filtered out of localDisplayBtnList.
     */
    private Map<String, String> localBtnMap;

    public String getRelationSessionId() {
        return relationSessionId != null ? relationSessionId : "";
    }

    public void setRelationSessionId(String relationSessionId) {
        this.relationSessionId = relationSessionId;
    }

    public boolean hasSeesionId() {
        // getSessionId maps null to "", so this is true only for a non-null, non-empty sessionId.
        return !"".equals(getSessionId());
    }

    public String getSessionId() {
        return sessionId != null ? sessionId : "";
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public String getP2PRelationSessionId() {
        // For ids joined by "_", removes the current user's id and its "_" from the start or end,
        // leaving the other party's id. Example: "u1_u2" with current user "u1" gives "u2". An
        // id without "_" is returned unchanged, including null.
        if (relationSessionId != null && relationSessionId.contains("_")) {
            String userId = SessionHolder.getCurrentUserOrEmpty().getUserId();
            // The "_" is part of the match, so a user id that only begins another id, such as "u1"
            // against "u12_u3", does not match here.
            if (relationSessionId.startsWith(userId + "_")) {
                return relationSessionId.substring(userId.length() + 1);
            }
            if (relationSessionId.endsWith("_" + userId)) {
                // This drops the separator and the trailing user id. Example: "u2_u1" with current
                // user "u1" gives length 5 - 2 - 1 = 2, which is "u2".
                return relationSessionId.substring(0, relationSessionId.length() - userId.length() - 1);
            }
        }
        // Used when the current user id is neither the prefix nor the suffix. It removes every
        // occurrence of the user id and then every "_", so "a_u1_b" with user "u1" becomes "a__b"
        // and then "ab". An id that does not contain the user id only loses its underscores.
        return relationSessionId != null && relationSessionId.contains("_") ?
                relationSessionId.replace(SessionHolder.getCurrentUserOrEmpty().getUserId(), "").replace("_", "") :
                relationSessionId;
    }

    public boolean isRelationTeamType() {
        // Returns false only when the id contains "_" and also contains the current user id. A
        // null id, an id without "_" or one without that user's id all give true.
        return relationSessionId != null && relationSessionId.contains("_") &&
                relationSessionId.contains(SessionHolder.getCurrentUserOrEmpty().getUserId()) ? false : true;
    }

    public boolean isShowSourceIcon() {
        return "1".equals(getSourceIcon());
    }

    public boolean hasSharePerson() {
        return shareUserList != null && shareUserList.size() > 0;
    }

    public String getSharepersonName() {
        // Builds the text "※由A、B共享" from the share users' names. shareUserList must be non-null,
        // so check hasSharePerson first; an empty list gives "※由共享".
        StringBuilder str = new StringBuilder();
        str.append("※由");
        for(int i=0; i<getShareUserList().size(); i++) {
            str.append(getShareUserList().get(i).getName());
            // Puts a separator after every name except the last.
            if(i != getShareUserList().size()-1) {
                str.append("、");
            }
        }
        str.append("共享");
        return str.toString();
    }

    public boolean isSub() {
        // True when parentId is set and non-empty, because getParentId maps null to "".
        return !"".equals(getParentId());
    }

    public boolean isHasTemplateExt(String key) {
        // A key that is present but mapped to null also counts as absent.
        return templateExt != null && templateExt.containsKey(key) && templateExt.get(key) != null;
    }

    public Object getTemplateExtByKey(String key) {
        // Has no null check on templateExt, so callers check with isHasTemplateExt first.
        return templateExt.get(key);
    }

    public List<SharePersonBean> getShareUserList() {
        return shareUserList;
    }

    public void setShareUserList(List<SharePersonBean> shareUserList) {
        this.shareUserList = shareUserList;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        // Falls back to name and then to "", so the result is never null.
        return templateName == null ? getName() : templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getObjTypeId() {
        return objTypeId;
    }

    public void setObjTypeId(String objTypeId) {
        this.objTypeId = objTypeId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getBasicType() {
        return basicType == null ? "" : basicType;
    }

    public void setBasicType(String basicType) {
        this.basicType = basicType;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<OperaBtnBean> getBtnList() {
        return btnList;
    }

    public List<OperaBtnBean> getLocalDisplayBtnList() {
        return localDisplayBtnList;
    }

    public void setBtnList(List<OperaBtnBean> btnList) {
        this.btnList = btnList;
    }

    public List<OperaBtnBean> getMdBtnList() {
        return mdBtnList;
    }

    public void setMdBtnList(List<OperaBtnBean> mdBtnList) {
        this.mdBtnList = mdBtnList;
    }

    public boolean isVisibleBtnList() {
        // Stays false until processOperaBtn has built the list and at least one button passed the
        // filter.
        return localDisplayBtnList != null && localDisplayBtnList.size() != 0;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public Map<String, Object> getTemplateExt() {
        return templateExt;
    }

    public void setTemplateExt(Map<String, Object> templateExt) {
        this.templateExt = templateExt;
    }

    public String getWfModel() {
        return wfModel == null ? "" : wfModel;
    }

    public void setWfModel(String wfModel) {
        this.wfModel = wfModel;
    }

    public String getBillStatus() {
        return billStatus == null ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getHasNotify() {
        return hasNotify == null ? "" : hasNotify;
    }

    public void setHasNotify(String hasNotify) {
        this.hasNotify = hasNotify;
    }

    public BillNoticeData getNotice() {
        // When notice is null, a new empty object is returned on each call and not stored, so
        // changes made to it are lost.
        return notice == null ? new BillNoticeData() : notice;
    }

    public void setNotice(BillNoticeData notice) {
        this.notice = notice;
    }

    public List<FreeApproveBean> getCustomList() {
        // Created once and stored, so items added to the returned list stay in this bean.
        if (customList == null) {
            customList = new ArrayList<>();
        }
        return customList;
    }

    public void setCustomList(List<FreeApproveBean> customList) {
        this.customList = customList;
    }

    public String getEndorseType() {
        return endorseType;
    }

    public void setEndorseType(String endorseType) {
        this.endorseType = endorseType;
    }

    public String getIsEditFlow() {
        return isEditFlow == null ? "" : isEditFlow;
    }

    public void setIsEditFlow(String isEditFlow) {
        this.isEditFlow = isEditFlow;
    }

    public String getIsShowFlow() {
        return isShowFlow == null ? "" : isShowFlow;
    }

    public void setIsShowFlow(String isShowFlow) {
        this.isShowFlow = isShowFlow;
    }

    public String getIsShowComment() {
        return isShowComment == null ? "" : isShowComment;
    }

    public void setIsShowComment(String isShowComment) {
        this.isShowComment = isShowComment;
    }

    public String getIsShowNotify() {
        return isShowNotify == null ? "" : isShowNotify;
    }

    public void setIsShowNotify(String isShowNotify) {
        this.isShowNotify = isShowNotify;
    }

    public String getBackAttr() {
        return backAttr;
    }

    public void setBackAttr(String backAttr) {
        this.backAttr = backAttr;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getProcessDefinitionId() {
        return processDefinitionId;
    }

    public void setProcessDefinitionId(String processDefinitionId) {
        this.processDefinitionId = processDefinitionId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getNewVersion() {
        return newVersion != null ? newVersion : "";
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isInFlowing() {
        // True only for billStatus "001", "002" or "006"; a null status reads as "" and gives
        // false.
        return "001".equals(getBillStatus()) || "002".equals(getBillStatus()) || "006".equals(getBillStatus());
    }

    public void processOperaBtn(ModelType type) {
        // Both derived structures are rebuilt from scratch on each call, so running it again with
        // a different type gives a fresh result. Example: with type EDIT, mdBtnList [edit, del]
        // and btnList [del, submitStart], the map is {edit, del, submitStart} and the display list
        // is only the del taken from mdBtnList.
        localBtnMap = new LinkedHashMap<>();
        localDisplayBtnList = new ArrayList<>();
        if (mdBtnList != null && mdBtnList.size() > 0) {
            for (OperaBtnBean bean : mdBtnList) {
                // The key is recorded before the display filter, so isHasOperaBtn also finds
                // hidden buttons.
                localBtnMap.put(bean.getBtnKey(), "");
                // From mdBtnList, draft and submitStart are always hidden, and edit is hidden only
                // for EDIT and DRAFT types; del is kept here.
                if (!"draft".equals(bean.getBtnKey()) && !"submitStart".equals(bean.getBtnKey())
                        && !("edit".equals(bean.getBtnKey()) && (type == ModelType.EDIT || type == ModelType.DRAFT))) {
                    localDisplayBtnList.add(bean);
                }
            }
        }
        // Buttons from btnList are added after those of mdBtnList, and del is also hidden here. A
        // key present in both lists appears once in the map but can be added to the display list
        // twice.
        if (btnList != null && btnList.size() > 0) {
            for (OperaBtnBean bean : btnList) {
                localBtnMap.put(bean.getBtnKey(), "");
                if (!"draft".equals(bean.getBtnKey()) && !"submitStart".equals(bean.getBtnKey())
                        && !"del".equals(bean.getBtnKey()) &&
                        !("edit".equals(bean.getBtnKey()) && (type == ModelType.EDIT || type == ModelType.DRAFT))) {
                    localDisplayBtnList.add(bean);
                }
            }
        }
    }

    public boolean isDisplayFreeApprove() {
        return "0".equals(getIsShowFlow());
    }

    public boolean isFreeApproveEdit() {
        return "0".equals(getIsEditFlow());
    }

    public boolean isDisplayNotify() {
        return "0".equals(getIsShowNotify());
    }

    public boolean isDisplayApproveComment() {
        return "0".equals(getIsShowComment());
    }

    public OperaBtnBean getOperaBtnByKey(String btnKey) {
        OperaBtnBean bean = null;
        // Searches only the displayed buttons and needs processOperaBtn to have run first. It
        // returns the first match, or null when no button has that key.
        for(OperaBtnBean btn : localDisplayBtnList) {
            if(btn.getBtnKey().equals(btnKey)) {
                bean = btn;
                break;
            }
        }
        return bean;
    }

    public boolean isHasOperaBtn(String btnKey) {
        // Returns false before processOperaBtn has run, because localBtnMap is still null.
        return localBtnMap != null && btnKey != null && localBtnMap.containsKey(btnKey);
    }

    /**
     * 判断服务端返回的按钮中是否有该按钮
     */
    public boolean isHasOperaBtnByServerBtn(String btnKey) {
        // Reads the raw lists directly, btnList before mdBtnList, so it works without
        // processOperaBtn and ignores the display filter.
        if(btnKey != null) {
            if(btnList != null && btnList.size() > 0) {
                for(OperaBtnBean btn : btnList) {
                    if(btnKey.equals(btn.getBtnKey())) return true;
                }
            }
            if(mdBtnList != null && mdBtnList.size() > 0) {
                for(OperaBtnBean btn : mdBtnList) {
                    if(btnKey.equals(btn.getBtnKey())) return true;
                }
            }
        }
        return false;
    }

    public boolean isReference() {
        // True only when endorseType is "001"; null gives false.
        return "001".equals(getEndorseType());
    }

    public boolean isRejectFirstNote() {
        // True for any backAttr except "001" and "002", including null.
        return !"001".equals(getBackAttr()) && !"002".equals(getBackAttr());
    }

    public boolean isTaskType() {
        // isTaskType and isResourceType compare the type code, "3" and "5"; a null type reads as
        // "" and gives false for both.
        return "3".equals(getType());
    }

    public boolean isResourceType() {
        return "5".equals(getType());
    }

    /**
     * basicType=002即为个人预算
     */
    public boolean isPersonType() {
        return "002".equals(getBasicType());
    }

    /**
     * 是否有新版模板
     */
    public boolean hasNewTemplate() {
        // A null version never equals newVersion, so any non-empty newVersion then counts as new.
        // Example: newVersion "3" with version "2" is true, while newVersion "" is false.
        return !getNewVersion().isEmpty() && !getNewVersion().equals(getVersion());
    }

}
