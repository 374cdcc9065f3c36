package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.ModelBoardBean;

/**
 *  分组数据 回调
 */
public interface GroupDataCallback {

    /**
     * 选中回调
     * @param bean
     */
    void onGroupSelected(ModelBoardBean.GroupDataBean bean);

}
