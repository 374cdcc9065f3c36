/*
 * Binds the activity's rename_et view into renameEt when constructed and clears it in unbind.
 * findRequiredViewAsType throws if the layout lacks that id or the view isn't a MutilEditText.
 * Calling unbind a second time throws, because target has already been set to null.
 */
package com.sylarel.enplus.ui.task.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;

public class TaskGroupModifyNameActivity_ViewBinding<T extends TaskGroupModifyNameActivity> implements Unbinder {

    protected T target;

    @UiThread
    public TaskGroupModifyNameActivity_ViewBinding(T target, View source){
        this.target = target;

        target.renameEt = Utils.findRequiredViewAsType(source, R.id.rename_et, "field 'renameEt'", MutilEditText.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.renameEt = null;

        this.target = null;
    }
}
