package com.sylarel.enplus.ui.model.listener;

/**
 * 明细行中字段值改变的通知
 */
public interface ChangeDelegate {

    /**
     * 明细行 index 中字段 fieldKey 的值改变，obj 为该字段的提交数据
     */
    void onDataChanged(String index, String fieldKey, Object obj);

    /**
     * 明细行 index 中字段 eventKey（如子集）改变，由接收方自行读取其值
     */
    void onFieldChanged(String index, String eventKey);
}
