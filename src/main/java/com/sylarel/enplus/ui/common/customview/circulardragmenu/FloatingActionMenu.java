package com.sylarel.enplus.ui.common.customview.circulardragmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylarel.enplus.ui.common.customview.circulardragmenu.animation.DefaultAnimationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 附在FloatingActionButton上的扇形菜单：点击主按钮时子按钮沿以主按钮为圆心的四分之一圆弧（左上方）展开
 */
public class FloatingActionMenu {

    private FloatingActionButton mainButton;
    private int radius;
    private List<View> subViews = new ArrayList<>();
    private int subWidth, subHeight;
    private DefaultAnimationHandler animationHandler;
    private MenuStateChangeListener stateChangeListener;
    private boolean open = false;

    private FloatingActionMenu() {
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /** 换一组子按钮，展开时先收起 */
    public void setData(List<View> views, int width, int height) {
        if (open) {
            close(false);
        }
        this.subViews = views == null ? new ArrayList<View>() : views;
        this.subWidth = width;
        this.subHeight = height;
    }

    public void toggle(boolean animated) {
        if (open) {
            close(animated);
        } else {
            open(animated);
        }
    }

    public void open(boolean animated) {
        ViewGroup container = mainButton.getContainerView();
        if (container == null) {
            open = true;
            notifyState();
            return;
        }
        final float centerX = mainButton.getLeft() + mainButton.getWidth() / 2f;
        final float centerY = mainButton.getTop() + mainButton.getHeight() / 2f;
        int count = subViews.size();
        for (int i = 0; i < count; i++) {
            View view = subViews.get(i);
            // 从正左方（180度）到正上方（270度）均分
            double angle = Math.toRadians(count == 1 ? 225 : 180 + 90.0 * i / (count - 1));
            float x = (float) (centerX + radius * Math.cos(angle));
            float y = (float) (centerY + radius * Math.sin(angle));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(subWidth, subHeight, Gravity.LEFT | Gravity.TOP);
            params.leftMargin = (int) Math.min(x - subWidth / 2f, container.getWidth() - subWidth);
            params.topMargin = (int) (y - subHeight / 2f);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, params);
        }
        mainButton.bringToFront();
        open = true;
        if (animated && animationHandler != null && count > 0) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    animationHandler.animateMenuOpening(subViews, centerX, centerY);
                }
            });
        }
        notifyState();
    }

    public void close(boolean animated) {
        final ViewGroup container = mainButton.getContainerView();
        open = false;
        final List<View> views = new ArrayList<>(subViews);
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (open) {
                    return;
                }
                for (View view : views) {
                    if (view.getParent() == container && container != null) {
                        container.removeView(view);
                    }
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                    view.setAlpha(1f);
                }
            }
        };
        if (animated && animationHandler != null && container != null) {
            float centerX = mainButton.getLeft() + mainButton.getWidth() / 2f;
            float centerY = mainButton.getTop() + mainButton.getHeight() / 2f;
            animationHandler.animateMenuClosing(views, centerX, centerY, remove);
        } else {
            remove.run();
        }
        notifyState();
    }

    private void notifyState() {
        if (stateChangeListener != null) {
            if (open) {
                stateChangeListener.onMenuOpened(this);
            } else {
                stateChangeListener.onMenuClosed(this);
            }
        }
    }

    /** 菜单展开、收起的回调 */
    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    public static class Builder {

        private final Context context;
        private FloatingActionButton mainButton;
        private int radius;
        private List<View> subViews = new ArrayList<>();
        private int subWidth, subHeight;
        private DefaultAnimationHandler animationHandler;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnimationHandler(DefaultAnimationHandler handler) {
            this.animationHandler = handler;
            return this;
        }

        public Builder attachTo(FloatingActionButton button) {
            this.mainButton = button;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setSubActionView(List<View> views, int width, int height) {
            this.subViews = views == null ? new ArrayList<View>() : views;
            this.subWidth = width;
            this.subHeight = height;
            return this;
        }

        public FloatingActionMenu build() {
            final FloatingActionMenu menu = new FloatingActionMenu();
            menu.mainButton = mainButton;
            menu.radius = radius;
            menu.subViews = subViews;
            menu.subWidth = subWidth;
            menu.subHeight = subHeight;
            menu.animationHandler = animationHandler;
            if (mainButton != null) {
                mainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menu.toggle(true);
                    }
                });
            }
            return menu;
        }
    }
}
