/*
 * Wraps a Zentao reply. Both parsing getters read the same data string, so the caller picks the
 * one that fits the request it made.
 */
package com.sylarel.enplus.ui.common.bug.bean;

import com.sylarel.enplus.tools.JsonUtils;

import java.io.Serializable;

/**
 * 禅道接口的返回：status为"success"时成功，data为JSON字符串，按接口不同解析为会话或创建Bug页的配置
 */
public class ZentaoBaseInfo implements Serializable {

    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    /** 获取会话接口的data */
    public SessionDataInfo getSessionDataInfo() {
        // When data is null, returns null without calling JsonUtils. getConfigDateinfo below does
        // the same.
        return data == null ? null : JsonUtils.fromJson(data, SessionDataInfo.class);
    }

    /** 创建Bug页接口的data */
    public ConfigDateInfo getConfigDateinfo() {
        return data == null ? null : JsonUtils.fromJson(data, ConfigDateInfo.class);
    }
}
