/*
 * Connects BModelAttachmentView's annotated fields to the views of its inflated layout. The
 * constructor looks up five views by id in source, fails if any is missing or of the wrong type,
 * and sends clicks on the "more" row to target.onClick(). unbind reverses this once, nulling the
 * fields and removing the listener.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class BModelAttachmentView_ViewBinding<T extends BModelAttachmentView> implements Unbinder {
    protected T target;

    private View moreLayoutView;

    @UiThread
    public BModelAttachmentView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_attachment_title_txt, "field 'titleTv'", TextView.class);
        target.promptTv = Utils.findRequiredViewAsType(source, R.id.model_attachment_prompt_tv, "field 'promptTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.model_attachment_more_layout, "field 'moreLayout' and method 'onClick'");
        target.moreLayout = Utils.castView(view, R.id.model_attachment_more_layout, "field 'moreLayout'", LinearLayout.class);
        // Kept so unbind can still remove the click listener after target.moreLayout has been
        // nulled.
        moreLayoutView = view;
        // DebouncingOnClickListener drops clicks that come too close together, so a quick double
        // tap opens the list once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.imgRv = Utils.findRequiredViewAsType(source, R.id.model_attachment_img_rv, "field 'imgRv'", RecyclerView.class);
        target.fileRv = Utils.findRequiredViewAsType(source, R.id.model_attachment_file_rv, "field 'fileRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.promptTv = null;
        target.moreLayout = null;
        target.imgRv = null;
        target.fileRv = null;

        moreLayoutView.setOnClickListener(null);
        moreLayoutView = null;

        this.target = null;
    }
}
