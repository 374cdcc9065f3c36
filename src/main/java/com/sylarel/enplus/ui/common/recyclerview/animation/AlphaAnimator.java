/*
 * Supplies a single fade-in animator for a view. It runs the view's alpha from a chosen start
 * value, zero by default, up to fully opaque.
 */
package com.sylarel.enplus.ui.common.recyclerview.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaAnimator implements BaseAnimation {
    private static final float DEFAULT_ALPHA = 0;
    private final float startAlpha;

    public AlphaAnimator() {
        this(DEFAULT_ALPHA);
    }

    public AlphaAnimator(float from) {
        startAlpha = from;
    }

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        };
    }
}
