/*
 * Serializable description of one gallery image whose natural ordering follows the selectNum text
 * read as a number, so selected images sort by their selection index ahead of unselected ones.
 */
package com.sylarel.enplus.ui.common.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片：路径、名称、所在相册等，selectNum为选中的序号（"999"为未选中）
 * 按选中的序号排序，选中的排在未选中的前面
 */
public class ImageFileInfo implements Serializable, Comparable<ImageFileInfo> {

    private long mainKey;
    private String path;
    private String name;
    private String pname;
    private int type;
    private long time;
    private String more1;
    /** 所在相册名 */
    private String more2;
    /**
     * Starts at the unselected value, which is the same as the fallback used by selectOrder.
     */
    private String selectNum = "999";

    public long getMainKey() {
        return mainKey;
    }

    public void setMainKey(long mainKey) {
        this.mainKey = mainKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMore1() {
        return more1;
    }

    public void setMore1(String more1) {
        this.more1 = more1;
    }

    public String getMore2() {
        return more2;
    }

    public void setMore2(String more2) {
        this.more2 = more2;
    }

    public String getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * Null or non-numeric text maps to 999 instead of throwing during a sort, so it sorts with
     * unselected images, while "3" maps to 3.
     */
    private static int selectOrder(String selectNum) {
        try {
            return selectNum == null ? 999 : Integer.parseInt(selectNum);
        } catch (NumberFormatException e) {
            return 999;
        }
    }

    @Override
    public int compareTo(ImageFileInfo other) {
        // Subtracting gives ascending order: "2" against "999" gives -997, so the selected image
        // comes first, and two unselected images compare as equal.
        return selectOrder(selectNum) - selectOrder(other.selectNum);
    }
}
