/*
 * Describes one hint view for the guide overlay: how to inflate it, where it sits around the
 * highlight and its offsets. The anchor and fit constants reuse MaskView.LayoutParams values, and
 * ROUNDRECT and CIRCLE select the highlight shape that MaskView draws.
 */
package com.sylarel.enplus.ui.common.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上显示的提示：相对高亮区域的位置（anchor）和对齐方式（fitPosition），以及偏移（dp）
 */
public interface Component {

    int FIT_START = MaskView.LayoutParams.PARENT_START;
    int FIT_END = MaskView.LayoutParams.PARENT_END;
    int FIT_CENTER = MaskView.LayoutParams.PARENT_CENTER;

    int ANCHOR_LEFT = MaskView.LayoutParams.ANCHOR_LEFT;
    int ANCHOR_RIGHT = MaskView.LayoutParams.ANCHOR_RIGHT;
    int ANCHOR_BOTTOM = MaskView.LayoutParams.ANCHOR_BOTTOM;
    int ANCHOR_TOP = MaskView.LayoutParams.ANCHOR_TOP;
    int ANCHOR_OVER = MaskView.LayoutParams.ANCHOR_OVER;

    /** 圆角矩形 */
    int ROUNDRECT = 0;
    /** 圆形 */
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
