/*
 * Declares what a model data source supplies: model bean, model and view info, field list and data
 * map, plus getValue for one key. It mirrors BModelDataProvider with the non-B types and no
 * classify list.
 */
package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;

import java.util.List;
import java.util.Map;

/**
 * 数据提供者 公共接口
 *
 */
public interface ModelDataProvider {

    ModelInfo getModelInfo();

    ModelViewInfo getModelViewInfo();

    Object getValue(String key);

    Map<String, Object> getDataMap();

    List<ModelFieldBean> getFieldList();

    ModelBean getModelBean();
}
