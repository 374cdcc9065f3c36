package com.sylarel.enplus.ui.common.customview.circulardragmenu.animation;

import android.view.View;

import java.util.List;

/**
 * 菜单展开、收起的动画：子按钮从主按钮的中心移到各自的位置并淡入，收起时反向
 */
public class DefaultAnimationHandler {

    private static final int DURATION = 300;

    public DefaultAnimationHandler() {
    }

    /**
     * @param views 子按钮，已放在最终位置
     * @param centerX 主按钮中心在容器中的x
     * @param centerY 主按钮中心在容器中的y
     */
    public void animateMenuOpening(List<View> views, float centerX, float centerY) {
        for (View view : views) {
            float dx = centerX - (view.getLeft() + view.getWidth() / 2f);
            float dy = centerY - (view.getTop() + view.getHeight() / 2f);
            view.setTranslationX(dx);
            view.setTranslationY(dy);
            view.setAlpha(0f);
            view.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(DURATION).start();
        }
    }

    /**
     * @param onEnd 收起动画结束后执行，如移除子按钮
     */
    public void animateMenuClosing(List<View> views, float centerX, float centerY, final Runnable onEnd) {
        if (views.isEmpty()) {
            onEnd.run();
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            float dx = centerX - (view.getLeft() + view.getWidth() / 2f);
            float dy = centerY - (view.getTop() + view.getHeight() / 2f);
            view.animate().translationX(dx).translationY(dy).alpha(0f).setDuration(DURATION)
                    .withEndAction(i == views.size() - 1 ? onEnd : null).start();
        }
    }
}
