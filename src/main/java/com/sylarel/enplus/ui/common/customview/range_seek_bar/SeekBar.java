/*
 * One thumb's state. RangeSeekBar reads and writes the package-private fields directly, and
 * setIndicatorMargin is the one public setter, which also redraws the owning view.
 */
package com.sylarel.enplus.ui.common.customview.range_seek_bar;

/**
 * RangeSeekBar的一个滑块：值、指示器上的文字和指示器离滑块的额外距离
 */
public class SeekBar {

    float value;
    String indicatorText;
    int indicatorMargin;
    private final RangeSeekBar rangeSeekBar;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    /** 指示器再往上移的距离（px），两个滑块靠得太近时错开指示器 */
    public void setIndicatorMargin(int indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
        rangeSeekBar.invalidate();
    }
}
