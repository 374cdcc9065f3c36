/*
 * Connects ModelAttachmentView's annotated fields to views in the inflated layout, and undoes the
 * connection. The constructor looks up six views in source by id, casts them, assigns them to
 * target's fields, and sends clicks on the "more" layout to target.onClick through a debouncing
 * listener. unbind clears those fields and the listener.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelAttachmentView_ViewBinding<T extends ModelAttachmentView> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View moreLayoutView;

    @UiThread
    public ModelAttachmentView_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_attachment_title_txt, "field 'titleTv'", TextView.class);
        target.promptTv = Utils.findRequiredViewAsType(source, R.id.model_attachment_prompt_tv, "field 'promptTv'", TextView.class);
        // Required lookups throw if the id is missing; the description text names the field and
        // method in that error.
        moreLayoutView = Utils.findRequiredView(source, R.id.model_attachment_more_layout, "field 'moreLayout' and method 'onClick'");
        target.moreLayout = Utils.castView(moreLayoutView, R.id.model_attachment_more_layout, "field 'moreLayout'", LinearLayout.class);
        moreLayoutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.imgRv = Utils.findRequiredViewAsType(source, R.id.model_attachment_img_rv, "field 'imgRv'", RecyclerView.class);
        target.fileRv = Utils.findRequiredViewAsType(source, R.id.model_attachment_file_rv, "field 'fileRv'", RecyclerView.class);
        target.divideLine = Utils.findRequiredView(source, R.id.model_attachment_divide_line, "field 'divideLine'");
    }

    @Override
    @android.support.annotation.CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.promptTv = null;
        target.moreLayout = null;
        target.imgRv = null;
        target.fileRv = null;
        target.divideLine = null;

        // Removing the listener drops the view's reference back to target.
        moreLayoutView.setOnClickListener(null);
        moreLayoutView = null;

        this.target = null;
    }
}
