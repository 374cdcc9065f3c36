/*
 * Contract for search rows to expose their condition bean and current value.
 */
package com.sylarel.enplus.ui.model.modelviews;

import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;

public interface ConditionView {
    ModelSearchConditionBean getConditionBean();
    String getValue();
}
