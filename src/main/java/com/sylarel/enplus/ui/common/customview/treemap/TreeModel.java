/*
 * Holds one treemap node, which is its own AndroidMapItem plus its child nodes, and flattens the
 * direct children into an array of their items, one block per child.
 */
package com.sylarel.enplus.ui.common.customview.treemap;

import java.util.ArrayList;
import java.util.List;

/**
 * 矩形树图的数据：一个根节点和它的子节点，每个子节点是一块
 */
public class TreeModel {

    private final AndroidMapItem item;
    private final List<TreeModel> children = new ArrayList<>();

    public TreeModel(AndroidMapItem item) {
        this.item = item;
    }

    public AndroidMapItem getItem() {
        return item;
    }

    public void addChild(TreeModel child) {
        children.add(child);
    }

    public void clear() {
        children.clear();
    }

    /** 子节点的各块 */
    public AndroidMapItem[] getTreeItems() {
        // Only direct children are read and grandchildren are ignored; a node with no children
        // gives an empty array.
        AndroidMapItem[] items = new AndroidMapItem[children.size()];
        for (int i = 0; i < children.size(); i++) {
            items[i] = children.get(i).getItem();
        }
        return items;
    }
}
