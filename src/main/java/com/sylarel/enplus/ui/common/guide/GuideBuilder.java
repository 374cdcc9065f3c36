/*
 * Collects guide settings into one Configuration and an ordered list of Components, then hands
 * both, with the listener, to a single Guide. Many setters are aliases that forward to one
 * implementation. The Guide keeps this same Configuration object, so builder setters called after
 * createGuide still change what it reads, except the dismiss flags that are copied at creation.
 */
package com.sylarel.enplus.ui.common.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导的构建：高亮的View、遮罩透明度、高亮区域的形状/圆角/内边距、提示组件、显示和关闭的监听。
 * 同一设置有几种写法（如setRadius、setRoundRadius、setTargetCorner、setHighlightCorner），效果相同。
 */
public class GuideBuilder {

    private final Configuration config = new Configuration();
    private final List<Component> components = new ArrayList<>();
    private GuideListener guideListener;
    /**
     * Set by createGuide, so one builder yields at most one Guide.
     */
    private boolean built = false;

    public GuideBuilder() {
    }

    /** 高亮的View */
    public GuideBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    public GuideBuilder targetView(View view) {
        return setTargetView(view);
    }

    /** 高亮的View的id，显示时在页面中查找 */
    public GuideBuilder setTargetViewId(int id) {
        config.targetViewId = id;
        return this;
    }

    /** 遮罩透明度，0~255 */
    public GuideBuilder setAlpha(int alpha) {
        // Out-of-range values are clamped: 300 becomes 255 and -5 becomes 0.
        config.maskAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** 高亮区域的圆角（px） */
    public GuideBuilder setHighlightCorner(int corner) {
        config.corner = Math.max(0, corner);
        return this;
    }

    public GuideBuilder setRadius(int corner) {
        return setHighlightCorner(corner);
    }

    public GuideBuilder setRoundRadius(int corner) {
        return setHighlightCorner(corner);
    }

    public GuideBuilder setTargetCorner(int corner) {
        return setHighlightCorner(corner);
    }

    /** 高亮区域比View大出的边距（px） */
    public GuideBuilder setHighlightPadding(int padding) {
        // Negative values become 0; Guide grows the target rect by this amount on every side.
        config.padding = Math.max(0, padding);
        return this;
    }

    public GuideBuilder setPadding(int padding) {
        return setHighlightPadding(padding);
    }

    /** 高亮区域的形状：Component.ROUNDRECT或Component.CIRCLE */
    public GuideBuilder setHighlightShape(int style) {
        // Not validated; MaskView draws any value other than CIRCLE as a rounded rectangle.
        config.graphStyle = style;
        return this;
    }

    public GuideBuilder setHighlightStyle(int style) {
        return setHighlightShape(style);
    }

    public GuideBuilder setShape(int style) {
        return setHighlightShape(style);
    }

    public GuideBuilder setTargetStyle(int style) {
        return setHighlightShape(style);
    }

    public GuideBuilder setGraphStyle(int style) {
        return setHighlightShape(style);
    }

    public GuideBuilder setGravity(int style) {
        return setHighlightShape(style);
    }

    /** 遮罩是否也盖住高亮区域 */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        config.overlayTarget = overlay;
        return this;
    }

    /** 遮罩外的触摸是否传给下面的页面 */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        config.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setClickable(boolean touchable) {
        return setOutsideTouchable(touchable);
    }

    /** 点击遮罩是否关闭 */
    public GuideBuilder setCancelable(boolean cancelable) {
        // Guide copies this one value into both its tap-to-dismiss flag and its back-key flag.
        config.clickOutsideDismiss = cancelable;
        return this;
    }

    /** 关闭时的动画 */
    public GuideBuilder setExitAnimationId(int animationId) {
        // Guide treats -1 as no animation and removes the mask at once.
        config.exitAnimationId = animationId;
        return this;
    }

    public GuideBuilder setAnimation(int animationId) {
        return setExitAnimationId(animationId);
    }

    /** 提示组件 */
    public GuideBuilder addComponent(Component component) {
        // Components are added to the mask in this order, so later ones are drawn over earlier
        // ones.
        components.add(component);
        return this;
    }

    public GuideBuilder setHighlightStyle(Component component) {
        return addComponent(component);
    }

    public GuideBuilder setGuideListener(GuideListener listener) {
        this.guideListener = listener;
        return this;
    }

    public GuideBuilder addListener(GuideListener listener) {
        return setGuideListener(listener);
    }

    /** 生成引导，只能生成一次 */
    public Guide createGuide() {
        if (built) {
            throw new IllegalStateException("Already created. rebuild a new one.");
        }
        built = true;
        Guide guide = new Guide();
        guide.setConfiguration(config);
        // The array is a copy taken now; components added to the builder later are not seen by
        // this Guide.
        guide.setComponents(components.toArray(new Component[0]));
        guide.setCallback(guideListener);
        return guide;
    }

    public Guide build() {
        return createGuide();
    }

    /**
     * 引导显示与关闭的回调。onShowed与onGuideShow、onRemoved与onGuideNext同义，实现其一即可。
     */
    public static class GuideListener {

        /** 引导显示 */
        public void onShowed() {
            // The default forwards to the alias, so a subclass may override either name;
            // overriding onShowed without calling super skips onGuideShow.
            onGuideShow();
        }

        public void onGuideShow() {
        }

        /** 引导关闭 */
        public void onRemoved() {
            onGuideNext();
        }

        public void onGuideNext() {
        }
    }
}
