/*
 * Shows a guide overlay. show resolves the target view, checks that it lies within the window,
 * enlarges its bounds by the padding, and adds a MaskView with the hint views over the whole decor
 * view. The mask's key and touch events are routed back here. dismiss removes the mask, after an
 * exit animation if one is set, and reports through the listener. A non-null maskView marks the
 * guide as showing.
 */
package com.sylarel.enplus.ui.common.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 新手引导：在页面最上层盖一层遮罩，留出高亮的View并显示提示组件，点击后关闭
 */
public class Guide implements View.OnKeyListener, View.OnTouchListener {

    private Configuration config;
    private Component[] components;
    private GuideBuilder.GuideListener callback;
    private MaskView maskView;
    private boolean shouldCheckLocInWindow = true;
    private boolean autoDismiss = true;
    private boolean cancelable = true;

    Guide() {
    }

    void setConfiguration(Configuration configuration) {
        this.config = configuration;
        // Both flags start from the same configuration value; the public setters can change them
        // separately afterwards.
        this.autoDismiss = configuration.clickOutsideDismiss;
        this.cancelable = configuration.clickOutsideDismiss;
    }

    void setComponents(Component[] components) {
        this.components = components;
    }

    void setCallback(GuideBuilder.GuideListener callback) {
        this.callback = callback;
    }

    /** 是否只在高亮的View完全在窗口内时显示 */
    public void setShouldCheckLocInWindow(boolean check) {
        this.shouldCheckLocInWindow = check;
    }

    public void setCheckLocationInWindow(boolean check) {
        setShouldCheckLocInWindow(check);
    }

    public void setCheckLocation(boolean check) {
        setShouldCheckLocInWindow(check);
    }

    /** 点击遮罩是否关闭；不关闭时只有点击高亮区域才关闭 */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** 返回键是否关闭 */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(Activity activity) {
        // A second show while the mask is attached does nothing.
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        View target = config.targetView;
        // -1 is treated as no id, so the target must come from either the view or the id.
        if (target == null && config.targetViewId != -1) {
            target = activity.findViewById(config.targetViewId);
        }
        if (target == null) {
            return;
        }
        int[] rootLocation = new int[2];
        content.getLocationInWindow(rootLocation);
        // Bounds are taken relative to the decor view, which is also the mask's coordinate space,
        // so touches can be tested against them directly.
        Rect targetRect = GuideViewHelper.getViewBoundsInWindow(target, rootLocation[0], rootLocation[1]);
        // A zero content size, as before the first layout, skips that edge test rather than
        // rejecting every target.
        if (shouldCheckLocInWindow && (targetRect.isEmpty() || targetRect.left < 0 || targetRect.top < 0
                || (content.getWidth() > 0 && targetRect.right > content.getWidth())
                || (content.getHeight() > 0 && targetRect.bottom > content.getHeight()))) {
            return;
        }
        // A negative inset grows the rect, so padding 8 turns a 100x50 view into 116x66.
        targetRect.inset(-config.padding, -config.padding);

        maskView = new MaskView(activity);
        maskView.setFullingColor(activity.getResources().getColor(config.maskColor));
        maskView.setFullingAlpha(config.maskAlpha);
        maskView.setHighTargetCorner(config.corner);
        maskView.setHighTargetGraphStyle(config.graphStyle);
        maskView.setOverlayTarget(config.overlayTarget);
        maskView.setTargetRect(targetRect);
        maskView.setOnKeyListener(this);
        maskView.setOnTouchListener(this);
        // Focus lets onKey receive the back key while the mask is up.
        maskView.setFocusable(true);
        maskView.setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (components != null) {
            for (Component component : components) {
                maskView.addView(GuideViewHelper.createGuideView(inflater, component));
            }
        }
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.requestFocus();
        if (callback != null) {
            callback.onShowed();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        // Clearing the field first turns repeated dismiss calls into no-ops and lets show run
        // again.
        final View mask = maskView;
        maskView = null;
        final ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent == null) {
            return;
        }
        // With an exit animation the view stays attached until the animation ends, and the
        // callback waits for that.
        if (config.exitAnimationId != -1) {
            Animation animation = AnimationUtils.loadAnimation(mask.getContext(), config.exitAnimationId);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.removeView(mask);
                    onRemoved();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mask.startAnimation(animation);
        } else {
            parent.removeView(mask);
            onRemoved();
        }
    }

    private void onRemoved() {
        if (callback != null) {
            callback.onRemoved();
        }
        // Drops the view reference after removal, so a later show can only find the target through
        // its id.
        config.targetView = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled, and it is consumed even when cancelable is
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (cancelable) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (maskView == null) {
            return false;
        }
        // targetRect already includes the padding, so touches in the padded border count as on the
        // target.
        boolean inTarget = maskView.getTargetRect().contains(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (autoDismiss || inTarget) {
                dismiss();
            }
        }
        // 允许外部触摸时，遮罩外的触摸交给下面的页面
        return !(config.outsideTouchable && !inTarget);
    }
}
