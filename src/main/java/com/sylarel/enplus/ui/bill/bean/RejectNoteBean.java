/*
 * Describes one flow node a bill can be rejected back to, with its handler, and builds the label
 * shown for it.
 */
package com.sylarel.enplus.ui.bill.bean;

/**
 * 可驳回到的流程节点
 */
public class RejectNoteBean {

    private String nodeId;
    private String nodeName;
    private String userId;
    private String userName;

    public String getNodeId() {
        return nodeId == null ? "" : nodeId;
    }

    public String getNodeName() {
        return nodeName == null ? "" : nodeName;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    /**
     * 显示名称：节点名称，有处理人时带上处理人，例如 "部门审批(张三)"
     */
    public String getDisplayName() {
        // Checks through getUserName, so a null or empty handler both give the bare node name,
        // e.g. "部门审批".
        if ("".equals(getUserName())) {
            return getNodeName();
        }
        return getNodeName() + "(" + getUserName() + ")";
    }
}
