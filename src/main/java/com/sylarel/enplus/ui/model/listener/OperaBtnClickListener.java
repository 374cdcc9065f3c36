/*
 * Callback run with the ModelOperaBtnBean of the operation button that was clicked.
 */
package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.ModelOperaBtnBean;

/**
 * 操作按钮 点击监听
 *
 */
public interface OperaBtnClickListener {

    void onBtnClick(ModelOperaBtnBean bean);
}
