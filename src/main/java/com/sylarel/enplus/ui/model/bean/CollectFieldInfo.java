/*
 * Pairs a field's CollectDataBean with the CollectFieldView the constructor builds from it, and
 * remembers the last value shown. The bean's editability gates the view in opposite ways:
 * setSelect acts only on editable fields, and setVisible acts only on non-editable ones. Most
 * methods tolerate a missing view by returning a default value or doing nothing.
 */
package com.sylarel.enplus.ui.model.bean;

import android.view.View;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.listener.SelectionCountListener;
import com.sylarel.enplus.ui.model.modelviews.CollectFieldView;

/**
 * 在采集页面为一个控件
 */
public class CollectFieldInfo{
    private CollectDataBean dataBean;
    /**
     * 控件视图
     */
    private CollectFieldView fieldView;
    /**
     * 当前显示的数据
     */
    private Object mDataObj;
    public CollectFieldInfo(BaseActivity activity, CollectDataBean dataBean,SelectionCountListener selectionCountListener) {
        this.dataBean = dataBean;
        fieldView = new CollectFieldView(activity, dataBean,selectionCountListener);
    }

    public void setViewValue(Object data) {
        // The value is kept even when there is no view, so getQuoteData still returns it.
        this.mDataObj = data;
        //设置当前控件显示的数据
        if(fieldView != null){
            fieldView.setValue(data);
        }
    }

    /**
     * 获取字段生成的条件
     */
    public CollectDataBean getCondition() {
        // With no view, an empty CollectDataBean is returned instead of null.
        return fieldView != null?fieldView.getCondition():new CollectDataBean();
    }

    /**
     * 隐藏视图顶部的线
     */
    public void hideViewTopLine() {
        if(fieldView != null){
            fieldView.hideTopLine();
        }
    }

    /**
     * 获取当前引用关联的数据
     */
    public Object getQuoteData() {
        return mDataObj;
    }

    /**
     * 是否可以编辑字段
     * @return true:可编辑 false:不可编辑
     */
    public boolean isAllowEdite(){
        return dataBean != null?dataBean.allowEdite():false;
    }

    /**
     * 当前字段视图是否被选中过
     */
    public boolean isSelect(){
        return fieldView != null?fieldView.isChecked():false;
    }
    /**
     * 设置字段视图的选中状态
     * @param select true:选中表示采集控件、false:未选中
     */
    public void setSelect(boolean select){
        // 选中表单字段
        if (fieldView == null || !dataBean.allowEdite()){
            return;
        }
        fieldView.setSelect(select);
    }

    public void setVisible(boolean visi){
        // 仅不可编辑的字段切换显示
        if(fieldView == null || dataBean.allowEdite()){
            return;
        }
        if (visi) {
            fieldView.setVisibility(View.VISIBLE);
        } else {
            fieldView.setVisibility(View.GONE);
        }
    }
    public boolean  isVisible(){
        // Both GONE and INVISIBLE count as not visible.
        return fieldView != null && fieldView.getVisibility() == View.VISIBLE;
    }

    public CollectDataBean getCollectDataBean() {
        return dataBean == null ? new CollectDataBean() : dataBean;
    }

    public String getField() {
        return dataBean != null ? dataBean.getField() : "";
    }

    public void setFieldBean(CollectDataBean dataBean) {
        // Only the bean is replaced; the view was built from the constructor's bean and is not
        // rebuilt.
        this.dataBean = dataBean;
    }

    public CollectFieldView getFieldView() {
        return fieldView;
    }

    public void setFieldView(CollectFieldView fieldView) {
        this.fieldView = fieldView;
    }
}
