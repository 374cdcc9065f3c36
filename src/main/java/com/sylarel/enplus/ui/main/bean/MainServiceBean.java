package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 我的服务（业务模型数据）
 */
public class MainServiceBean implements Serializable {

    /** 数据id */
    private String id;
    /** 模板id */
    private String templateId;
    /** 模板名称 */
    private String templateName;
    /** 模板类型 1 基础数据 */
    private String type;
    /** 图标 */
    private String icon;
    /** 编号 */
    private String code;
    /** 创建时间 */
    private String createTime;
    /** 状态 */
    private String billStatus;
    /** 状态名称 */
    private String billStatusName;

    public String getId() {
        return id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getBillStatusName() {
        return billStatusName;
    }

    /** 是否基础数据 */
    public boolean isBaseDataType() {
        return "1".equals(type);
    }
}
