/*
 * Collects every view created for one field, together with the area the field was first registered
 * under. putView appends non-null views. The two delete methods each remove the first view whose
 * container matches a subset index or a detail index, so a field repeated across rows can drop
 * just one row's view.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.pub.AreaType;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一字段在各区域上的多个view的集合
 */
public class ModelViewBean {
    /**
     * Starts as NOKNOW, so getArea returns null only if setArea(null) was called.
     */
    private AreaType area = AreaType.NOKNOW;
    private List<ModelFieldView> views;

    public AreaType getArea() {
        return area;
    }

    public void setArea(AreaType area) {
        this.area = area;
    }

    public List<ModelFieldView> getViews() {
        return views;
    }

    public void setViews(List<ModelFieldView> views) {
        this.views = views;
    }

    /**
     * The list is created even when the view is null, so after any call getViews returns a list
     * rather than null.
     */
    public void putView(ModelFieldView view) {
        if (views == null) {
            views = new ArrayList<>();
        }
        if (view != null) {
            views.add(view);
        }
    }

    /**
     * 在所有的view中删除子集索引对应的view
     * @param subsetIndex
     */
    public void deleteSubView(String subsetIndex) {
        // A null index is a no-op. Views whose container is null are skipped, and only the first
        // match is removed. For example, with subset indices "0", "1", "1", deleting "1" removes
        // only position 1.
        if (subsetIndex == null) {
            return;
        }
        if (views != null && views.size() > 0) {
            int beanViewIndex = -1;
            for (int i = 0; i < views.size(); ++i) {
                ModelFieldView imageView = views.get(i);
                ViewContainer container = imageView.getContainer();
                if (container != null) {
                    if (container.getSubsetIndex() != null && subsetIndex.equals(container.getSubsetIndex())) {
                        beanViewIndex = i;
                        break;
                    }
                }
            }

            // Removing after the loop, by position, avoids changing the list while it is being
            // iterated.
            if (beanViewIndex > -1) {//上面循环找出的
                views.remove(beanViewIndex);
            }
        }
    }

    /**
     * Same search-then-remove as deleteSubView, but it matches on the container's detail index.
     */
    public void deleteDetailView(String detailIndex) {
        if (detailIndex == null) {
            return;
        }
        if (views != null && views.size() > 0) {
            int beanViewIndex = -1;
            for (int i = 0; i < views.size(); ++i) {
                ModelFieldView imageView = views.get(i);
                ViewContainer container = imageView.getContainer();
                if (container != null) {
                    if (container.getDetailIndex() != null && detailIndex.equals(container.getDetailIndex())) {
                        beanViewIndex = i;
                        break;
                    }
                }
            }

            if (beanViewIndex > -1) {//上面循环找出的
                views.remove(beanViewIndex);
            }
        }
    }
}
