/*
 * Describes one node of an approval flow and derives display facts from it: whether a proxy acted,
 * whether the opinion is a handwritten signature, whether a date is present, and which circle
 * drawable to show. String getters return "" in place of null, and the derived checks build on
 * those getters. signShow and noticeShow are transient flags set through setters, not part of the
 * node data.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.R;

import java.util.List;

/**
 * 审批流程的一个节点：审批人、审批意见（手写签名时为 "[img]" 加签名图片地址）、抄送范围。
 * status "000" 为当前审批节点，"001" 为已审批节点。
 */
public class BillProcessBean {

    private String id;
    private String nodeId;
    private String nodeName;
    private String userId;
    private String name;
    private String userLogo;
    private String ownerId;   //任务所有人id，与审批人不同时为代理执行
    private String ownerName;
    private String suggest;
    private String status;
    private String modifyTime;
    private boolean mergeSign; //会签节点
    private List<BillNoticeBean> notifyRange;

    /**
     * Transient, so serialization that honors the modifier skips these two flags.
     */
    private transient boolean signShow;
    private transient boolean noticeShow;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getNodeId() {
        return nodeId == null ? "" : nodeId;
    }

    public String getNodeName() {
        return nodeName == null ? "" : nodeName;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNameStr() {
        return getName();
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public String getOwnerName() {
        return ownerName == null ? "" : ownerName;
    }

    //是否为代理执行
    public boolean isPendTask() {
        // True only when ownerId is non-empty and differs from userId. For example, ownerId "u1"
        // with userId "u2" gives true; ownerId null or "" gives false; and a non-empty ownerId
        // with a null userId also gives true.
        return ownerId != null && !"".equals(ownerId) && !ownerId.equals(userId);
    }

    public String getSuggest() {
        return suggest == null ? "" : suggest;
    }

    //是否手写签名
    public boolean isSignApproval() {
        // Goes through getSuggest, so a null suggest becomes "" and yields false instead of
        // throwing.
        return getSuggest().startsWith("[img]");
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getModifyTimeStr() {
        return modifyTime == null ? "" : modifyTime;
    }

    public boolean isDisplayDate() {
        // A null or empty modifyTime means no date, since getModifyTimeStr maps null to "".
        return !"".equals(getModifyTimeStr());
    }

    public boolean isMergeSign() {
        return mergeSign;
    }

    public List<BillNoticeBean> getNotifyRange() {
        return notifyRange;
    }

    /**
     * 节点圆圈：当前节点蓝色，已审批绿色，其余灰色
     */
    public int getProcessIcon() {
        // The constant is placed first in each comparison, and getStatus never returns null. Any
        // status other than "000" or "001", including "", falls through to the grey circle.
        if ("000".equals(getStatus())) {
            return R.drawable.shape_circle_12b7f5_transparent;
        } else if ("001".equals(getStatus())) {
            return R.drawable.shape_circle_92d300_transparent;
        }
        return R.drawable.shape_circle_c7c7c7;
    }

    public boolean isSignShow() {
        return signShow;
    }

    public void setSignShow(boolean signShow) {
        this.signShow = signShow;
    }

    public boolean isNoticeShow() {
        return noticeShow;
    }

    public void setNoticeShow(boolean noticeShow) {
        this.noticeShow = noticeShow;
    }
}
