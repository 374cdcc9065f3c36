/*
 * Static helpers for the guide overlay. One inflates a Component's view and attaches its placement
 * as MaskView layout params; the other returns a view's bounds in the window, shifted to a given
 * origin.
 */
package com.sylarel.enplus.ui.common.guide;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导视图辅助方法
 */
class GuideViewHelper {

    static View createGuideView(LayoutInflater inflater, Component layer) {
        View prompt = layer.getView(inflater);
        MaskView.LayoutParams params = new MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The offsets, anchor and fit position are copied from the Component onto the params, so
        // the placement travels with the view.
        params.offsetX = layer.getXOffset();
        params.offsetY = layer.getYOffset();
        params.targetAnchor = layer.getAnchor();
        params.targetParentPosition = layer.getFitPosition();
        prompt.setLayoutParams(params);
        return prompt;
    }

    /**
     * 获取View在窗口中的区域，并减去给定的原点偏移
     */
    static Rect getViewBoundsInWindow(View view, int rootLeft, int rootTop) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect bounds = new Rect();
        // Uses the measured size, so the view must already be measured. For example, a view at
        // window (100, 300) with size 200x80 and root (0, 50) gives the bounds (100, 250, 300,
        // 330).
        bounds.set(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        bounds.offset(-rootLeft, -rootTop);
        return bounds;
    }
}
