/*
 * Turns either a classification node or a template object into one tree row. Each constructor
 * copies the id, name, icon, board and favourite data, and derives two icon resource names from
 * the icon value. The isClassify flag records which source built the row, and the icon prefix
 * differs to match. Rows sort by the favourite order number through compareTo.
 */
package com.sylarel.enplus.ui.model.bean;

import android.support.annotation.NonNull;

/**
 * 用于在树展示的类
 */

public class ModelBaseClassifyBean implements Comparable {
    private String id;
    private String name;
    private String icon;
    private String iconStr;
    private String iconEditStr;
    private String hasBoard;            //分类下否包含任务看板    0：包含  1：不包含
    private String isCommon;            //当前登录人常用模板收藏   0：已经收藏  1：未收藏
    private int commonSorts;                //当前登录人常用模板收藏的排序号
    private boolean isClassify;            //是否为分类节点

    public ModelBaseClassifyBean(ModelClassifyBean bean) {
        // A null source leaves every field at its default: null strings, order zero and isClassify
        // false.
        if (bean != null) {
            setId(bean.getId());
            setName(bean.getName());
            setIcon(bean.getIcon());
            // Reads the icon field just set above, so setIcon must come first; for example, icon
            // "3" gives "zicon_model_classify_3". A null icon makes Java concatenation append the
            // text null.
            setIconStr("zicon_model_classify_" + icon);
            setIconEditStr("zicon_model_classify_edit_" + icon);
            setHasBoard(bean.getHasBoard());
            setIsCommon(bean.getIsCommon());
            setCommonSorts(bean.getCommonSorts());
            setClassify(true);
        }
    }

    public ModelBaseClassifyBean(ModelClassifyObjectBean bean) {
        if (bean != null) {
            setId(bean.getId());
            setName(bean.getName());
            setIcon(bean.getIcon());
            // Same naming as the classification constructor but with the template prefixes, so the
            // two kinds resolve to different icon resources.
            setIconStr("zicon_model_template_" + icon);
            setIconEditStr("zicon_model_template_edit_" + icon);
            setHasBoard(bean.getHasBoard());
            setIsCommon(bean.getIsCommon());
            setCommonSorts(bean.getCommonSorts());
            setClassify(false);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHasBoard() {
        return hasBoard;
    }

    public void setHasBoard(String hasBoard) {
        this.hasBoard = hasBoard;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public int getCommonSorts() {
        return commonSorts;
    }

    public void setCommonSorts(int commonSorts) {
        this.commonSorts = commonSorts;
    }

    public boolean isClassify() {
        return isClassify;
    }

    public void setClassify(boolean classify) {
        isClassify = classify;
    }

    public String getIconStr() {
        return iconStr;
    }

    public void setIconStr(String iconStr) {
        this.iconStr = iconStr;
    }

    public String getIconEditStr() {
        return iconEditStr;
    }

    public void setIconEditStr(String iconEditStr) {
        this.iconEditStr = iconEditStr;
    }

    /**
     * Following the field's code list, only "0" means the category holds a task board; any other
     * value, including null, reads as no board.
     */
    public boolean isHasBoard() {
        return "0".equals(getHasBoard());
    }

    @Override
    public int compareTo(@NonNull Object o) {
        ModelBaseClassifyBean bean = (ModelBaseClassifyBean) o;
        // Sorts ascending by commonSorts: order 2 against 5 gives -3, so the row with 2 comes
        // first. Comparing with any other type throws ClassCastException at the cast.
        return this.getCommonSorts() - bean.getCommonSorts();
    }
}
