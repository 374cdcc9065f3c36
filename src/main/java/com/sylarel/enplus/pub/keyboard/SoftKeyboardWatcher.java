/*
 * Reports soft keyboard visibility for a view by listening to the global layout passes of its view
 * tree: the constructor registers the listener, setKeyboardCallback supplies the receiver, and
 * removeLayoutListener unregisters it. The callback has to be set before the first layout pass
 * runs, since the listener calls it directly.
 */
package com.sylarel.enplus.pub.keyboard;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘监听类
 */

public class SoftKeyboardWatcher {

    private View view;
    // 键盘回调
    private KeyboardCallback callback;
    /**计算视图区域大小监听器，判断键盘是否显示或者隐藏*/
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Keyboard height is estimated as root view height minus the bottom of the visible
            // window frame; with a root of 1920 and a visible bottom of 1200 the gap is 720, at or
            // above 200, so visible is reported. A value is sent on every layout pass, so the same
            // one can arrive repeatedly.
            Rect r = new Rect();
            // 获取窗口可见区域
            view.getWindowVisibleDisplayFrame(r);

            // 获取根视图的高度
            int screenHeight = view.getRootView().getHeight();
            // 减出键盘的大小
            int keypadHeight = screenHeight - r.bottom;
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            // 不小于200的交界值，说明键盘显示了
            // 根据键盘的高度，判断是否是键盘的弹起还是收起
            boolean b = keypadHeight < 200;
            if (b) {
                callback.onKeyboardVisibilityChanged(false);
            } else {
                callback.onKeyboardVisibilityChanged(true);
            }
        }
    };

    public SoftKeyboardWatcher(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public interface KeyboardCallback {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    /**
     * 设置监听
     */
    public void setKeyboardCallback(KeyboardCallback keyboardCallback) {
        this.callback = keyboardCallback;
    }

    /**
     * 取消监听
     */
    public void removeLayoutListener() {
        if (view != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }
}
