/*
 * Callback run with the ModelOperaBtnBean of an operation button's action.
 */
package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.ModelOperaBtnBean;

/**
 * 操作按钮 业务监听
 *
 */
public interface OperaBtnActionListener {

    void onBtnAction(ModelOperaBtnBean bean);
}
