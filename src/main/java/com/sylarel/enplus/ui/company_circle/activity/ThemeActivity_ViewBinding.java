/*
 * Connects a ThemeActivity to the views of its inflated layout. The constructor looks each view up
 * by id under the given root, casts it to the field's type and stores it on the target. Five of
 * those views also get a click listener that forwards to the target's onViewClicked, and they are
 * kept here so unbind can detach the listeners later. The constructor needs the layout to exist
 * under source, and unbind reverses every assignment the constructor made; it may only be called
 * once.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.company_circle.widget.ClickShowMoreLayout;
import com.sylarel.enplus.ui.company_circle.widget.UserNameTextView;
import com.sylarel.enplus.ui.company_circle.widget.comment.CommentView;
import com.sylarel.enplus.ui.company_circle.widget.image.ForegroundImageView;
import com.sylarel.enplus.ui.company_circle.widget.image.MultiImageView;
import com.sylarel.enplus.ui.company_circle.widget.praise.PraiseView;

public class ThemeActivity_ViewBinding<T extends ThemeActivity> implements Unbinder {
    /**
     * Holds the activity whose fields get filled; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on this view; the other four View fields
     * below serve the same purpose for their views.
     */
    private View headPortraitView;

    private View deleteView;

    private View receiptCountView;

    private View addCommentView;

    private View inputSendView;

    @UiThread
    public ThemeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.containerSv = Utils.findRequiredViewAsType(source, R.id.theme_container_sv, "field 'containerSv'", ScrollView.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.theme_container_layout, "field 'containerLayout'", LinearLayout.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast for the field, so the same reference can be stored for unbind.
        view = Utils.findRequiredView(source, R.id.theme_author_head_portrait_iv, "field 'headPortraitIv' and method 'onViewClicked'");
        target.headPortraitIv = Utils.castView(view, R.id.theme_author_head_portrait_iv, "field 'headPortraitIv'", ForegroundImageView.class);
        headPortraitView = view;
        // The debouncing listener drops a click that arrives before its posted re-enable has run,
        // and that flag is shared by all such listeners, so a quick tap on a second view can be
        // dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // All five clickable views call the same handler with the clicked view, so the
                // handler has to tell them apart by that view.
                target.onViewClicked(source);
            }
        });
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.theme_author_name_tv, "field 'nameTv'", UserNameTextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.theme_content_layout, "field 'contentLayout'", ClickShowMoreLayout.class);
        target.multiImgView = Utils.findRequiredViewAsType(source, R.id.theme_multi_img_view, "field 'multiImgView'", MultiImageView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.theme_time_tv, "field 'timeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.theme_delete_tv, "field 'deleteTv' and method 'onViewClicked'");
        target.deleteTv = Utils.castView(view, R.id.theme_delete_tv, "field 'deleteTv'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.theme_receipt_count_tv, "field 'receiptCountTv' and method 'onViewClicked'");
        target.receiptCountTv = Utils.castView(view, R.id.theme_receipt_count_tv, "field 'receiptCountTv'", TextView.class);
        receiptCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.themeAttachmentRv = Utils.findRequiredViewAsType(source, R.id.theme_attachment_rv, "field 'themeAttachmentRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.theme_add_comment_iv, "field 'addCommentIv' and method 'onViewClicked'");
        target.addCommentIv = Utils.castView(view, R.id.theme_add_comment_iv, "field 'addCommentIv'", ImageView.class);
        addCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        target.likeListView = Utils.findRequiredViewAsType(source, R.id.theme_like_list_view, "field 'likeListView'", PraiseView.class);
        target.commentListView = Utils.findRequiredViewAsType(source, R.id.theme_comment_list_view, "field 'commentListView'", CommentView.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
        target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.input_send_btn, "field 'inputSendBtn' and method 'onViewClicked'");
        target.inputSendBtn = Utils.castView(view, R.id.input_send_btn, "field 'inputSendBtn'", TextView.class);
        inputSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields releases the activity's hold on its view tree; any use of them
        // after unbind will hit null.
        target.containerSv = null;
        target.containerLayout = null;
        target.headPortraitIv = null;
        target.nameTv = null;
        target.contentLayout = null;
        target.multiImgView = null;
        target.timeTv = null;
        target.deleteTv = null;
        target.receiptCountTv = null;
        target.themeAttachmentRv = null;
        target.addCommentIv = null;
        target.likeListView = null;
        target.commentListView = null;
        target.inputLayout = null;
        target.inputEt = null;
        target.inputSendBtn = null;

        // Each anonymous listener captures the target, so it is detached before the reference is
        // dropped to stop the view keeping the activity reachable.
        headPortraitView.setOnClickListener(null);
        headPortraitView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        receiptCountView.setOnClickListener(null);
        receiptCountView = null;
        addCommentView.setOnClickListener(null);
        addCommentView = null;
        inputSendView.setOnClickListener(null);
        inputSendView = null;

        // Cleared last, so the null check at the top treats the bindings as gone only after every
        // field above has been reset.
        this.target = null;
    }
}
