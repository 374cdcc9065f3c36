/*
 * Counts how many of a group's children are selected, and keeps selectSize between zero and
 * childrenSize so that repeated select or unselect calls cannot overshoot.
 */
package com.sylarel.enplus.ui.model.bean;

import java.io.Serializable;

/**
 * 明细引用时一组子项的选中计数
 */
public class DetailRefNumber implements Serializable {

    private int childrenSize;   // 子项总数
    private int selectSize;     // 已选中的子项数

    public void setChildrenSize(int childrenSize) {
        this.childrenSize = childrenSize;
    }

    public void selectItem() {
        if (selectSize < childrenSize) selectSize++;
    }

    public void unselectItem() {
        if (selectSize > 0) selectSize--;
    }

    public void selectAllItem() {
        selectSize = childrenSize;
    }

    public void selectAllNotItem() {
        selectSize = 0;
    }

    /**
     * An empty group is never reported as fully selected: with childrenSize 0 this returns false,
     * even though selectSize is also 0.
     */
    public boolean isAllSelect() {
        return childrenSize > 0 && selectSize >= childrenSize;
    }

    public boolean isAllNotSelect() {
        return selectSize == 0;
    }
}
