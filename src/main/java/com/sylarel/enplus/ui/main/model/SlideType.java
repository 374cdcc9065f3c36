/*
 * Button counts from zero to two, listed separately for left and right swipes.
 */
package com.sylarel.enplus.ui.main.model;

/**
 * 列表项左滑、右滑显示的操作按钮个数
 */
public enum SlideType {
    LEFT_NOTHING, LEFT_ONE, LEFT_TWO,
    RIGHT_NOTHING, RIGHT_ONE, RIGHT_TWO
}
