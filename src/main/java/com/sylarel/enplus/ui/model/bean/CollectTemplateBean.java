/*
 * Read-only holder for a saved template's details: its name, a mark color string, the list of
 * collected field conditions, and a map of collected values keyed by string.
 */
package com.sylarel.enplus.ui.model.bean;

import java.util.List;
import java.util.Map;

/**
 * 收藏模板的详情
 */
public class CollectTemplateBean {

    private String name;
    private String collectColor;                    // 标记颜色
    private List<CollectDataBean> collectCondition;     // 收集的字段
    private Map<String, Object> collectData;        // 收集的数据

    public String getName() {
        return name;
    }

    public String getCollectColor() {
        return collectColor;
    }

    public List<CollectDataBean> getCollectCondition() {
        return collectCondition;
    }

    public Map<String, Object> getCollectData() {
        return collectData;
    }
}
