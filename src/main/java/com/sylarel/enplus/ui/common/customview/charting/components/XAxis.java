/*
 * Extends the axis settings with a position, a flag for clipping of the first and last labels, and
 * a cap on label lines; this class only stores these values.
 */
package com.sylarel.enplus.ui.common.customview.charting.components;

/**
 * x轴：位置，刻度文字最多显示的行数（文字按字数折行）
 */
public class XAxis extends AxisBase {

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping = false;
    private int visibleLabelLine = 1;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    /** 刻度文字过长时折成最多lines行 */
    public void setVisibleLableLine(int lines) {
        // Values below 1 are raised to 1, so 0 or a negative count still allows one line.
        this.visibleLabelLine = Math.max(1, lines);
    }

    public int getVisibleLableLine() {
        return visibleLabelLine;
    }

    /** x轴的位置 */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }
}
