package com.sylarel.enplus.ui.other.tianyancha.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 列表单条数据（Map）在界面之间传递的包装
 */

public class MapTransBean implements Serializable {

    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * True when a map is set and holds at least one entry.
     */
    public boolean isHasMapValue() {
        return map != null && !map.isEmpty();
    }
}
