/*
 * Groups every view built for one field name with the form area it belongs to; a field repeated
 * across sub-tables has one view per sub-table in this list.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.bmodelviews.BModelFieldView;
import com.sylarel.enplus.ui.model.pub.AreaType;

import java.util.ArrayList;
import java.util.List;

public class BModelViewBean {

    private AreaType area;  // 区域类型
    private List<BModelFieldView> views;    // viewBean

    public BModelViewBean(){
        // Stays NOKNOW until setArea gives the real area.
        area = AreaType.NOKNOW;
    }

    public AreaType getArea() {
        return area;
    }

    public void setArea(AreaType area) {
        this.area = area;
    }

    public List<BModelFieldView> getViews() {
        return views;
    }

    public void setViews(List<BModelFieldView> views) {
        this.views = views;
    }

    public void putView(BModelFieldView view){
        if( views == null ){
            views = new ArrayList<>();
        }
        // Null views are dropped, though the list is still created.
        if( view != null ){
            views.add(view);
        }
    }

    /**
     * 删除明细字段的View
     * @param subIndex  明细索引
     */
    public void deleteDetailView(String subIndex){

        if(null == subIndex || null == views || views.size() <= 0){
            return;
        }

        // Removes only the first view whose container carries the given sub-table index; views
        // with no container or no index are passed over.
        int position = -1;
        for (int i = 0; i < views.size(); i++) {
            BModelFieldView item = views.get(i);
            BViewContainer container = item.getContainer();
            if(null != container && null != container.getSubIndex()){
                if(subIndex.equals(container.getSubIndex())){
                    position = i;
                    break;
                }
            }
        }

        if( position > -1 ){
            views.remove(position);
        }

    }
}
