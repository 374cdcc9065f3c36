/*
 * Indexes field views across the form. viewBeanMap maps a field name to its ModelViewBean,
 * viewIdMap maps a uuid to a field name, and fieldNameToIdMap maps "uuid&voiceFieldName" to a
 * field name. putView fills the three maps, and the id and name maps are written only on a field's
 * first registration. getView and getViewArea accept either a field name or a uuid. getViewByName
 * matches spoken text against voice names, and getSameAreaView picks the view that sits in the
 * same detail and subset position as a given container.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.pub.AreaType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按字段存放对应的ModelFieldView
 */
public class ModelViewInfo {
    /**包括id和field的关系，field和view的list的关系*/
    private Map<String, String> viewIdMap;
    /**
     * getViewByName splits these keys on "&" and uses the part after it as the voice name.
     */
    private Map<String, String> fieldNameToIdMap;//key=uuid&voiceFieldName
    private Map<String, ModelViewBean> viewBeanMap;

    public ModelViewInfo() {
        viewIdMap = new HashMap<>();
        fieldNameToIdMap = new HashMap<>();
        viewBeanMap = new HashMap<>();
    }

    /**
     * The first call for a field records its area, uuid and voice name. Later calls only append
     * the view, ignoring the new area and any different uuid.
     */
    public void putView(ModelFieldBean bean, AreaType area, ModelFieldView view) {
        if (viewBeanMap.containsKey(bean.getField())) {
            viewBeanMap.get(bean.getField()).putView(view);
        }else {
            viewIdMap.put(bean.getUuid(), bean.getField());
            fieldNameToIdMap.put(bean.getUuid() + "&" + bean.getVoiceFieldName(), bean.getField());
            ModelViewBean viewBean = new ModelViewBean();
            viewBean.setArea(area);
            viewBean.putView(view);
            viewBeanMap.put(bean.getField(), viewBean);
        }
    }

    /**
     * Tries the key as a field name first, then as a uuid. Returns NOKNOW when it is neither.
     */
    public AreaType getViewArea(String field) {
        if (field != null) {
            if (viewBeanMap.containsKey(field)) {
                return viewBeanMap.get(field).getArea();
            }else if (viewIdMap.containsKey(field)) {
                String realField = viewIdMap.get(field);
                // putView always writes a viewIdMap entry together with its viewBeanMap entry, so
                // the field found here has a bean.
                return viewBeanMap.get(realField).getArea();
            }
        }
        return AreaType.NOKNOW;
    }

    public List<ModelFieldView> getView(String field) {
        if (field != null) {
            if (viewBeanMap.containsKey(field)) {
                return viewBeanMap.get(field).getViews();
            }else if (viewIdMap.containsKey(field)) {
                String realField = viewIdMap.get(field);
                return viewBeanMap.get(realField).getViews();
            }
        }
        return null;
    }

    /**
     * 通过field和原来的view关联，获取到处于同一个明细或者子集上的view
     * @param view
     * @param field
     * @return
     */
    public ModelFieldView getSameAreaView(ViewContainer view, String field) {
        // Both the given container and each stored view's container must be non-null. All four
        // detail and subset keys must match, and the first view that matches is returned.
        List<ModelFieldView> list = getView(field);
        if(list!=null && list.size()>0){
            for (ModelFieldView bean : list) {
                ViewContainer container = bean.getContainer();
                if(StringUtils2.isEquals(view.getDetailFieldKey(), container.getDetailFieldKey())
                        && StringUtils2.isEquals(view.getDetailIndex(), container.getDetailIndex())
                        && StringUtils2.isEquals(view.getSubsetFieldKey(), container.getSubsetFieldKey())
                        && StringUtils2.isEquals(view.getSubsetIndex(), container.getSubsetIndex())){
                    return bean;
                }
            }
        }
        return null;
    }


    /**
     * Picks the registered voice name that appears inside voiceName and is the longest. For
     * example, with "u1&amount" and "u2&total amount", the text "set total amount to 5" contains
     * both, and the longer "total amount" selects u2's field. voiceName must be non-null, and keys
     * with no "&" or an empty voice part are skipped.
     */
    public List<ModelFieldView> getViewByName(String voiceName) {
        String realField = null;
        String mapKey = "";
        if (fieldNameToIdMap != null) {
            Set<String> keys = fieldNameToIdMap.keySet();
            for (String key : keys) {
                String[] split = key.split("&");
                if (split != null && split.length > 1) {
                    if (split[1] != null && !split[1].isEmpty() && voiceName.contains(split[1])) {
                        //找到最匹配的
                        if (split[1].length() > mapKey.length()) {
                            mapKey = split[1];
                            realField = fieldNameToIdMap.get(key);
                        }
                    }
                }
            }
        }
        // Returns null when nothing matched.
        return realField != null && !realField.isEmpty() ? getView(realField) : null;
    }

    /**
     * 通过Field获取View
     *
     * @param field
     * @return
     */
    public ModelFieldView getOnlyView(String field) {
        // Returns the first view registered for the field, or null if there is none.
        List<ModelFieldView> views = getView(field);
        if(views != null && views.size()>0) {
            return views.get(0);
        }
        return null;
    }


    /**
     * A null bean or an unregistered field is a no-op. Otherwise the removal is delegated to that
     * field's ModelViewBean.
     */
    public void deleteDetailView(ModelFieldBean bean, String detailIndex){
        if (bean == null) {
            return;
        }
        if (viewBeanMap.containsKey(bean.getField())) {
            viewBeanMap.get(bean.getField()).deleteDetailView(detailIndex);
        }
    }

    public void deleteSubView(ModelFieldBean bean, String subsetIndex){
        if (bean == null) {
            return;
        }
        if (viewBeanMap.containsKey(bean.getField())) {
            viewBeanMap.get(bean.getField()).deleteSubView(subsetIndex);
        }
    }
}
