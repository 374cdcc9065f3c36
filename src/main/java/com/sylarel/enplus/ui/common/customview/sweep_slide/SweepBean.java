/*
 * Sample row data that cannot change after construction; ItemSweepViewHolder shows only the name.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import java.io.Serializable;

/**
 * 测试列表的条目数据：编号和名称
 */
public class SweepBean implements Serializable {

    private String id;
    private String name;

    public SweepBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
