/*
 * Plain value copy of one thumb, returned by getRangeSeekBarState; writing to it moves nothing.
 */
package com.sylarel.enplus.ui.common.customview.range_seek_bar;

/**
 * 滑块当前的值
 */
public class SeekBarState {
    public float value;
}
