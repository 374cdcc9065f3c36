/*
 * Declares what a model data source supplies: the model bean, classify list, field list, model
 * info, view info and data map, plus getValue to look up a single entry by key.
 */
package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.BModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.BModelInfo;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;

import java.util.List;
import java.util.Map;

/**
 * 数据提供者 公共接口
 */
public interface BModelDataProvider {


    BModelBean getModelBean();

    List<BModelClassifyBean> getClassifyList();

    List<ModelFieldBean> getFieldList();

    BModelInfo getModelInfo();

    BModelViewInfo getModelViewInfo();

    Object getValue(String key);

    Map<String, Object> getDataMap();
}
