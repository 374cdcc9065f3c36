/*
 * Holds a list entry's name, pinyin and index; IndexComparator sorts entries by the index.
 */
package com.sylarel.enplus.ui.more.view;

public class SortItem {
    private String name;
    private String pinyin;
    private String index;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPinyin() {
        // Unset pinyin reads as an empty string, but name and index stay null when unset.
        return pinyin == null ? "" : pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
