/*
 * Returns two animators that grow a view's X and Y scale from one start factor, 0.5 by default, up
 * to 1, so the view expands evenly to full size when both play.
 */
package com.sylarel.enplus.ui.common.recyclerview.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimator implements BaseAnimation {
    private static final float DEFAULT_SCALE = 0.5f;
    private final float startScale;

    public ScaleAnimator() {
        this(DEFAULT_SCALE);
    }

    public ScaleAnimator(float from) {
        startScale = from;
    }

    @Override
    public Animator[] getAnimators(View view) {
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        };
    }
}
