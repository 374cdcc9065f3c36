/*
 * Turns a RecyclerView's change animations on or off. It acts only when the current item animator
 * is a SimpleItemAnimator, so any other animator, or none, is left untouched.
 */
package com.sylarel.enplus.ui.common.recyclerview.animator;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

public class ItemAnimatorHelper {

    public static void setSupportsChangeAnimations(RecyclerView recyclerView, boolean supportsChangeAnimations) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(supportsChangeAnimations);
        }
    }
}
