/*
 * A callback with one method, invoked with the bean of the entry item that was clicked.
 */
package com.sylarel.enplus.ui.other.tianyancha.listener;

import com.sylarel.enplus.ui.other.tianyancha.bean.EnterItemBean;

/**
 * 企业信息分类条目点击
 */
public interface EnterItemListener {

    void onEnterItemClick(EnterItemBean bean);
}
