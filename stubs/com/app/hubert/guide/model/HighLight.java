// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/** One view left bright in the dimmed overlay, in a shape, grown by padding on each side. */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final int padding;
    final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** The view's bounds in the coordinates of the overlay, grown by the padding. */
    RectF getRectF(View overlay) {
        RectF rect = new RectF();
        if (view == null) {
            return rect;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        overlay.getLocationInWindow(origin);
        rect.left = at[0] - origin[0] - padding;
        rect.top = at[1] - origin[1] - padding;
        rect.right = at[0] - origin[0] + view.getWidth() + padding;
        rect.bottom = at[1] - origin[1] + view.getHeight() + padding;
        return rect;
    }
}
