package com.sylarel.enplus.ui.common.customview.circulardragmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮的圆形按钮：放在容器的右下角，点击展开/收起所附的FloatingActionMenu
 */
public class FloatingActionButton extends FrameLayout {

    /** 展开菜单的半径 */
    private int radius;
    /** 子按钮的半径 */
    private int childRadius;
    private boolean open = false;
    private ViewGroup containerView;

    public FloatingActionButton(Context context) {
        super(context);
        setClickable(true);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getChildRadius() {
        return childRadius;
    }

    public void setChildRadius(int childRadius) {
        this.childRadius = childRadius;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** 按钮所在的容器，展开的子按钮也放在其中 */
    public ViewGroup getContainerView() {
        return containerView;
    }

    public static class Builder {

        private final Context context;
        private View contentView;
        private ViewGroup containerView;
        private int leftMargin, rightMargin, topMargin, bottomMargin;

        public Builder(Context context) {
            this.context = context;
        }

        /** 按钮显示的内容 */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setContainerView(ViewGroup containerView) {
            this.containerView = containerView;
            return this;
        }

        public Builder setMargin(int left, int right, int top, int bottom) {
            this.leftMargin = left;
            this.rightMargin = right;
            this.topMargin = top;
            this.bottomMargin = bottom;
            return this;
        }

        public FloatingActionButton build() {
            FloatingActionButton button = new FloatingActionButton(context);
            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                button.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            button.containerView = containerView;
            if (containerView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
                params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                containerView.addView(button, params);
            }
            return button;
        }
    }
}
