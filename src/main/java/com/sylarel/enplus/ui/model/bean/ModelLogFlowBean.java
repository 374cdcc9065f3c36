/*
 * Read-only record of one operation on a document, with no setters, so every field comes from
 * whatever fills the object: who acted, what was done, the event type, the document and process
 * instance ids, and a millisecond timestamp.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 单据的操作日志
 */
public class ModelLogFlowBean {

    private String operateName;         // 操作人
    private String content;             // 操作内容
    private String eventType;           // 事件类型，"2" 为流程事件
    private String dataId;              // 单据id
    private String processInstanceId;   // 流程实例id
    private long createTime;            // 操作时间（毫秒）

    public String getOperateName() {
        return operateName;
    }

    public String getContent() {
        return content;
    }

    public String getEventType() {
        return eventType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
