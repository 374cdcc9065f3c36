/*
 * Holds one themeable attribute of a view as two strings: the attribute name and the resource
 * reference it is bound to.
 */
package com.sylarel.enplus.frame.injor.entity;

/**
 * 存储控件中的属性信息
 */
public class SkinItem {

    public String resName;   // 属性名 例如：textColor   attribute
    public String resType;   // 引用类型（id） 例如：@color/common_text_main_primarytint

    public SkinItem(String name, String type) {
        this.resName = name;
        this.resType = type;
    }
}
