/*
 * Constants only, ordered VOID first, then the left states, then the right states.
 */
package com.sylarel.enplus.ui.main.model;

/**
 * 列表项滑动的状态：未滑动，向左（右）滑出一半，向左（右）完全滑出
 */
public enum MoveStatus {
    VOID, LEFT_MIDDLE, LEFT_FULL, RIGHT_MIDDLE, RIGHT_FULL
}
