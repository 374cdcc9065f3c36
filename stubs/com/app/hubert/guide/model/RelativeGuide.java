// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide.model;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A layout shown next to a highlight, on the side given by gravity (Gravity.LEFT, TOP, RIGHT or BOTTOM). */
public class RelativeGuide {

    final int layout;
    final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    /** Places the inflated guide view beside rect, within a parent of the given size. */
    void place(View view, ViewGroup.LayoutParams params, android.graphics.RectF rect, int parentWidth, int parentHeight) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
        switch (gravity) {
            case Gravity.LEFT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.rightMargin = (int) (parentWidth - rect.left);
                lp.topMargin = (int) rect.top;
                break;
            case Gravity.RIGHT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = (int) rect.right;
                lp.topMargin = (int) rect.top;
                break;
            case Gravity.TOP:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.leftMargin = (int) rect.left;
                lp.bottomMargin = (int) (parentHeight - rect.top);
                break;
            default:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.leftMargin = (int) rect.left;
                lp.topMargin = (int) rect.bottom;
                break;
        }
        view.setLayoutParams(lp);
    }
}
