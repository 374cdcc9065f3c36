/*
 * Parsed from the data string of a session reply through ZentaoBaseInfo.getSessionDataInfo. It has
 * no setters, so its values come only from that parsing.
 */
package com.sylarel.enplus.ui.common.bug.bean;

import java.io.Serializable;

/**
 * 禅道的会话：会话参数名和会话id，之后的请求以 sessionName=sessionID 带上
 */
public class SessionDataInfo implements Serializable {

    private String sessionName;
    private String sessionID;

    public SessionDataInfo() {
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSessionID() {
        return sessionID;
    }
}
