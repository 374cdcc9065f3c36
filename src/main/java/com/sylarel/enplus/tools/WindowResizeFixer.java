/*
 * Keeps the first child of an activity's content frame sized to the visible window area, so
 * content shrinks above the soft keyboard. assistActivity must run after the content view is set,
 * otherwise there is no child and no listener is attached. The global layout listener compares the
 * visible frame height with the last applied height and changes the child's layout height only
 * when the two differ.
 */
package com.sylarel.enplus.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式状态栏页面中 adjustResize 不生效的修正：软键盘弹出时把内容区高度改为可见区域高度
 */
public final class WindowResizeFixer {

    private final View contentChild;
    private final boolean fullScreen;
    /**
     * The height last applied; it starts at 0, so the first positive measurement is applied.
     */
    private int usableHeightPrevious;

    /**
     * @param fullScreen true：状态栏区域也属于内容（沉浸式），可见高度从屏幕顶端算起
     */
    public static void assistActivity(Activity activity, boolean fullScreen) {
        // The instance is not stored, but it stays reachable through the listener registered on
        // the view tree.
        new WindowResizeFixer(activity, fullScreen);
    }

    private WindowResizeFixer(Activity activity, boolean fullScreen) {
        this.fullScreen = fullScreen;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        if (contentChild != null) {
            contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    resizeChild();
                }
            });
        }
    }

    private void resizeChild() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);
        // In full-screen mode the height runs from the screen top; otherwise the frame's top is
        // subtracted. For example, top 72 and bottom 1200 give 1200 or 1128.
        int usableHeight = fullScreen ? r.bottom : r.bottom - r.top;
        // Only a changed height triggers requestLayout. This matters because that relayout fires
        // the listener again, and an unconditional resize would loop.
        if (usableHeight != usableHeightPrevious && usableHeight > 0) {
            ViewGroup.LayoutParams lp = contentChild.getLayoutParams();
            lp.height = usableHeight;
            contentChild.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
