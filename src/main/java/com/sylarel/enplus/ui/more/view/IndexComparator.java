/*
 * Orders SortItem objects by their index string: "@" goes before everything, "#" after everything,
 * and other indexes follow plain string order.
 */
package com.sylarel.enplus.ui.more.view;

import java.util.Comparator;

public class IndexComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((SortItem) lhs, (SortItem) rhs);
    }

    //根据索引排序，@ 排最前，# 排最后
    public int compareItems(SortItem lhs, SortItem rhs) {
        String lIndex = lhs.getIndex();
        String rIndex = rhs.getIndex();
        if (lIndex.equals(rIndex)) {
            return 0;
        } else if (lIndex.equals("@") || rIndex.equals("#")) {
            return -1;
        } else if (lIndex.equals("#") || rIndex.equals("@")) {
            return 1;
        } else {
            return lIndex.compareTo(rIndex);
        }
    }
}
