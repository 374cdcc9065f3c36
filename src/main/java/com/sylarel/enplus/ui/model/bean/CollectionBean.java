/*
 * Describes one saved form template in the favorites list; getIconResourceId ignores the item's
 * data and returns the same drawable resource for every entry.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.R;

/**
 * 收藏的表单模板
 */
public class CollectionBean {

    private String id;
    private String name;
    private String createTime;      // yyyy-MM-dd HH:mm:ss

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    /** 列表中收藏的图标 */
    public int getIconResourceId() {
        return R.mipmap.model_basedata_item_icon;
    }
}
