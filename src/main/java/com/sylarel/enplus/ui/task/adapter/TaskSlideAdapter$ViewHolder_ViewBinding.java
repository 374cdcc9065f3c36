/*
 * Fills the ten view fields of a TaskSlideAdapter.ViewHolder from its row layout, and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type,
 * keeping bottomLine as a plain View. unbind nulls all ten fields and then target, so calling it a
 * second time throws IllegalStateException.
 */
package com.sylarel.enplus.ui.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.task.customviews.ScrollLinearLayout;

public class TaskSlideAdapter$ViewHolder_ViewBinding<T extends TaskSlideAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TaskSlideAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing from the layout or its view is not of
        // the stated class, so the row layout must contain every one of these ids with matching
        // view types.
        target.listItemLeftStatusIv = Utils.findRequiredViewAsType(source, R.id.list_item_left_status_iv, "field 'listItemLeftStatusIv'", ImageView.class);
        target.listItemLeftStatusTv = Utils.findRequiredViewAsType(source, R.id.list_item_left_status_tv, "field 'listItemLeftStatusTv'", TextView.class);
        target.listItemRightStatusTv = Utils.findRequiredViewAsType(source, R.id.list_item_right_status_tv, "field 'listItemRightStatusTv'", TextView.class);
        target.listItemRightStatusIv = Utils.findRequiredViewAsType(source, R.id.list_item_right_status_iv, "field 'listItemRightStatusIv'", ImageView.class);
        target.listItemStatusLayout = Utils.findRequiredViewAsType(source, R.id.list_item_status_layout, "field 'listItemStatusLayout'", RelativeLayout.class);
        target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        // This is the ScrollLinearLayout that TaskSlideAdapter scrolls sideways under the finger.
        target.listItemContentLayout = Utils.findRequiredViewAsType(source, R.id.list_item_content_layout, "field 'listItemContentLayout'", ScrollLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listItemLeftStatusIv = null;
        target.listItemLeftStatusTv = null;
        target.listItemRightStatusTv = null;
        target.listItemRightStatusIv = null;
        target.listItemStatusLayout = null;
        target.tagIv = null;
        target.nameTv = null;
        target.dateTv = null;
        target.bottomLine = null;
        target.listItemContentLayout = null;

        // Target is cleared last, so the null check at the top detects a repeated unbind.
        this.target = null;
    }
}
