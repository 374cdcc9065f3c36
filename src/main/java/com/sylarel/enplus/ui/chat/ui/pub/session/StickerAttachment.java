/*
 * Sticker attachment with type 3, carrying a category and a sticker name under "catalog" and
 * "chartlet". packData writes both fields and parseData reads the same keys back. A missing key
 * gives null, but parseData itself needs a non-null data object.
 */
package com.sylarel.enplus.ui.chat.ui.pub.session;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息的附件：贴图所在的分类和贴图名
 */
public class StickerAttachment extends CustomAttachment {

    private final String KEY_CATALOG = "catalog";
    private final String KEY_CHARTLET = "chartlet";

    private String catalog;
    private String chartlet;

    public StickerAttachment() {
        super(3);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    protected void parseData(JSONObject data) {
        catalog = data.getString(KEY_CATALOG);
        chartlet = data.getString(KEY_CHARTLET);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CATALOG, catalog);
        data.put(KEY_CHARTLET, chartlet);
        return data;
    }
}
