package com.sylarel.enplus.ui.common.callback;

import com.sylarel.enplus.ui.common.bean.PersonBean;

/**
 * Description : 选人结果回调
 */
public interface PersonCallback {

    /**
     * 选择人时的回调
     */
    void onPersonSelected(PersonBean person);
}
