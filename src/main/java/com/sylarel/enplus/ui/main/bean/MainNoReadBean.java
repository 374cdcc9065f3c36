/*
 * Holds unread-marker data, a theme map and a task list; isReadTheme checks the theme's "isInfo"
 * entry against "000".
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.tools.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未读标识数据
 *
 */
public class MainNoReadBean {

    private Map<String,String> theme; // 主题
    private List<TenantNoReadBean> task;

    public Map<String, String> getTheme() {
        // A null theme gives a new empty map on each call, so isReadTheme returns false and
        // anything put into that map is lost.
        return null == theme ? new HashMap<String, String>() : theme;
    }

    public void setTheme(Map<String, String> theme) {
        this.theme = theme;
    }

    public List<TenantNoReadBean> getTask() {
        return task;
    }

    public void setTask(List<TenantNoReadBean> task) {
        this.task = task;
    }

    public boolean isReadTheme() {
        return "000".equals(StringUtils2.getString(getTheme().get("isInfo")));
    }
}
