/*
 * Finds TrainCabinClassActivity's recycler view in the source view and stores it in the activity,
 * failing if it is absent. unbind nulls that field and clears target, and calling unbind a second
 * time throws IllegalStateException.
 */
package com.sylarel.enplus.ui.trip.supplement.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TrainCabinClassActivity_ViewBinding<T extends TrainCabinClassActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TrainCabinClassActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mTrainCabinRv = Utils.findRequiredViewAsType(source,R.id.train_cabin_rv,"field 'mTrainCabinRv'", RecyclerView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTrainCabinRv = null;

        this.target = null;
    }
}
