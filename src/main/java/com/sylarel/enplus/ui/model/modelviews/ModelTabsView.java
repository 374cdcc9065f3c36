/*
 * Shows one tab page of a form model. It holds the child field views for each tab data id, builds
 * them on first display and caches them, so switching back re-adds the same view objects instead
 * of rebuilding them. When listeners are set up, it reads the list value of the parent option
 * field and opens the tab named by the first row's "id". showTab detaches the current tab's views,
 * marking them not current and refreshing their calculations, before attaching the new tab's
 * views. It also reveals the content layout, which stays hidden until a tab is chosen.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.AreaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切页
 */
public class ModelTabsView extends ModelFieldView {
    /**
     * Id of the tab whose views are attached to contentLayout; null until the first showTab, and
     * compared with new ids so that choosing the same tab again does not rebuild or re-add
     * anything.
     */
    private String currentTabId;
    @BindView(R.id.model_field_content_layout)
    LinearLayout contentLayout;
    /**
     * Maps each tab data id to its field views in tabSubField order; it is created in initLayout,
     * which must therefore run before showTab.
     */
    private Map<String, List<ModelFieldView>> tabViews;

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_tab;
    }

    @Override
    public void initLayout() {
        tabViews = new HashMap<>();
        contentLayout.setVisibility(View.GONE);
    }

    public ModelTabsView(ViewContainer container, ModelDataProvider dataSource) {
        super(container, dataSource);
    }

    @Override
    protected void initListeners() {
        if (dataSource != null) {
            ModelInfo modelInfo = dataSource.getModelInfo();
            Map<String, Object> dataMap = dataSource.getDataMap();
            // The tabs are driven by the field named by this bean's parent option; its value in
            // the data map is expected to be a list of row maps.
            ModelBaseInfo fieldInfo = modelInfo.getFieldInfoById(container.getFieldBean().getParentOption());
            if (fieldInfo != null && dataMap != null) {
                Object o = dataMap.get(fieldInfo.getFieldBean().getField());
                if (o != null && o instanceof ArrayList) {
                    try {
                        // This cast is unchecked, so a row that is not a Map only fails at the get
                        // below; that ClassCastException is caught and logged, and no tab is
                        // shown.
                        List<Map<String, Object>> listData = (List<Map<String, Object>>) o;
                        if (listData.size() > 0) {
                            // Only the first row picks the initial tab, converted to text, and
                            // that tab is built with field data from the model bean.
                            Object o1 = listData.get(0).get("id");
                            showTab(StringUtils2.objToString(o1), true);
                        }
                    } catch (Exception e) {
                        LogUtils.logError(e.toString());
                    }

                }
            }
        }
    }

    /**
     * A null id or the id already shown leaves the views as they are but still makes the layout
     * visible; containsData matters only when a tab is built for the first time, because cached
     * tabs keep the values they already hold.
     */
    public void showTab(String tabDateId, boolean containsData) {
        if (tabDateId != null && !tabDateId.equals(currentTabId)) {
            // This must run before currentTabId is overwritten, because initBottomLine uses it to
            // find the views to detach.
            if (currentTabId != null && !"".equals(currentTabId)) {
                initBottomLine();
            }
            currentTabId = tabDateId;
            if (tabViews.containsKey(currentTabId)) {//如果已经加载过view,直接显示
                showCachedTab(currentTabId);
            } else {
                buildTabViews(currentTabId, containsData);

            }
        }
        if (contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a view for each tabSubField bean whose in-tab data id matches, wires its relation
     * rules from the model bean, and registers it with the model and view info. The list is cached
     * even when it is empty, so a tab with no matching fields is not scanned again. The parameter
     * hides the field of the same name.
     */
    private void buildTabViews(String currentTabId, boolean containsData) {
        if (dataSource != null && container.getFieldBean().getTabSubField() != null) {
            ModelBean modelBean = dataSource.getModelBean();
            ModelInfo modelInfo = dataSource.getModelInfo();
            ModelViewInfo modelViewInfo = this.dataSource.getModelViewInfo();
            List<ModelFieldBean> tabSubField = container.getFieldBean().getTabSubField();
            List<ModelFieldView> views = new ArrayList<>();
            for (int i = 0; i < tabSubField.size(); i++) {
                ModelFieldBean bean = tabSubField.get(i);
                if (currentTabId.equals(bean.getInTabDataId())) {
                    String key = bean.getField();
                    // Power and split-destination rules are looked up by the main tab field, while
                    // the other relations use the bean's own field key.
                    String realKey = bean.getMainTabField();
                    /**************************************************字段关联关系处理******************************************/
                    bean.setPowerBean(modelBean.getPowerByKey(realKey));
                    bean.setDestFields(modelBean.getDestFieldsByKey(bean.getField()));
                    // Destination fields stored under "#" plus the key are kept apart as other
                    // destinations.
                    bean.setOtherDestFields(modelBean.getDestFieldsByKey("#" + bean.getField()));
                    bean.setGatherFields(modelBean.getGatherFieldsByKey(bean.getField()));
                    bean.setCalculationDestFields(modelBean.getCalculationDestFieldsByKey(bean.getField()));
                    bean.setCalculationGatherFields(modelBean.getCalculationGatherFieldsByKey(bean.getField()));
                    bean.setCalTriggerRule(modelBean.getCalculationTriggleByKey(bean.getField()));
                    bean.setFenjieDestFields(modelBean.getFenjieDestFieldsByKey(realKey));
                    // The next type comes from the full tabSubField list, so it may belong to
                    // another tab; the last entry gets none.
                    if (i < tabSubField.size() - 1) {
                        bean.setNextFieldTypeStr(tabSubField.get(i + 1).getFieldType());
                    }
                    /**************************************************字段关联关系处理******************************************/

                    Object data = null;
                    // When containsData is false, the new views start without values from the
                    // model bean.
                    if (containsData) {
                        data = modelBean.getFieldData(realKey);
                    }
                    // This local container hides the field, so the activity and model type are
                    // read through this.container.
                    ViewContainer container = new ViewContainer(this.container.getActivity(), this.container.getModelType(), bean, data);
                    container.setTemplateId(modelBean.getMdInfo().getTemplateId());

                    ModelFieldInfo fieldInfo = new ModelFieldInfo(container, this.dataSource);
                    // Registered under the bean's own field key, which replaces any earlier info
                    // stored under that key.
                    modelInfo.putFieldInfo(key, fieldInfo);
                    modelViewInfo.putView(bean, AreaType.MAIN, fieldInfo.getFieldView());

                    // A null view is still registered above with modelInfo and modelViewInfo, but
                    // it is neither shown nor cached.
                    if (fieldInfo.getFieldView() != null) {
                        fieldInfo.getFieldView().setCurrentTabView(true);
                        views.add(fieldInfo.getFieldView());
                        contentLayout.addView(fieldInfo.getFieldView());
                        // Unlike showCachedTab, a newly built view also refreshes its gather
                        // destinations.
                        fieldInfo.getFieldView().refreshCalculationGather();
                        fieldInfo.getFieldView().refreshSummary();
                        fieldInfo.getFieldView().refreshGatherDest();
                    }
                }
            }
            tabViews.put(currentTabId, views);
        }
    }

    /**
     * Marks each cached view as current, refreshes its calculations and summary, and re-adds it in
     * the original order; a missing or empty list adds nothing.
     */
    private void showCachedTab(String currentTabId) {
        List<ModelFieldView> views = tabViews.get(currentTabId);
        if (views != null && views.size() > 0) {
            for (ModelFieldView view : views) {
                view.setCurrentTabView(true);
                view.refreshCalculationGather();//回填值，更新计算项
                view.refreshSummary();
                contentLayout.addView(view);
            }
        }
    }

    /**
     * Marks the outgoing tab's views as not current and refreshes them, then empties
     * contentLayout; the views stay in tabViews for later reuse.
     */
    private void initBottomLine() {
        List<ModelFieldView> views = tabViews.get(currentTabId);
        if (views != null && views.size() > 0) {
            for (ModelFieldView view : views) {
                view.setCurrentTabView(false);
                view.refreshCalculationGather();//回填值，更新计算项
                view.refreshSummary();
            }
        }
        // This runs even when the list is empty, so the layout is always cleared on a switch.
        contentLayout.removeAllViews();
    }

    /**
     * The tab container holds no value of its own, so refreshing and setting a value do nothing.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void setViewValue(Object o) {

    }

    @Override
    public String getMainTextValue() {
        return null;
    }

    @Override
    public Map<String, Object> getSubmitData() {
        return null;
    }

    @Override
    public CollectDataBean getCollectSubmitData() {
        CollectDataBean dataBean = getBaseCollectBean();
        // The collect bean says that this field type is not supported for data collection.
        dataBean.setCollectInstructions("字段设置的控件不支持");
        return dataBean;
    }

    @Override
    public boolean checkValid() {
        // Returns false on every call.
        return false;
    }

    @Override
    public CheckInfo getCheckInfo() {
        return null;
    }

    @Override
    public Object getViewData() {
        return null;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return null;
    }


}
