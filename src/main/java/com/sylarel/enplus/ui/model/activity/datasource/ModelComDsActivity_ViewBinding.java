/*
 * Connects ModelComDsActivity's view fields to their layout views and routes its three title
 * buttons to the activity. The constructor looks up each view by id and fails if one is missing.
 * The back, cancel and sure buttons all get a debouncing listener that calls the same
 * target.onClick. unbind reverses this: it nulls every field, detaches the three listeners, drops
 * the target and throws if called a second time.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ModelComDsActivity_ViewBinding<T extends ModelComDsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener the constructor attaches; the same holds
     * for cancelView and sureView.
     */
    private View backView;

    private View cancelView;

    private View sureView;


    @UiThread
    public ModelComDsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_layout, "field 'searchLayout'", LinearLayout.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
        // The view is looked up once as a plain View because it serves both the field, after
        // castView to ImageView, and the click listener. The description string appears in the
        // error if the id is missing.
        View backView = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = Utils.castView(backView, R.id.title_back_iv, "field 'backIv'", ImageView.class);
        this.backView = backView;
        // DebouncingOnClickListener drops rapid repeat clicks. All three buttons call the one
        // onClick, so the activity has to tell them apart by the view it receives.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // The listener captures the final constructor parameter, not this.target, so it
                // keeps working until unbind removes it.
                target.onClick(source);
            }
        });
        View cancelView = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
        target.cancelIv = Utils.castView(cancelView, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
        this.cancelView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        View sureView = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
        target.sureIv = Utils.castView(sureView, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
        this.sureView = sureView;
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_listview, "field 'listview'", ListView.class);
        target.searchLv = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_lv, "field 'searchLv'", ListView.class);
        target.contentRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_content_refresh, "field 'contentRefresh'", PullToRefreshLayout.class);
        target.searchRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_search_refresh, "field 'searchRefresh'", PullToRefreshLayout.class);
        target.pathLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_layout, "field 'pathLayout'", LinearLayout.class);
        target.pathScroll = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_scrollview, "field 'pathScroll'", HorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleLayout = null;
        target.searchLayout = null;
        target.searchEdit = null;
        target.backIv = null;
        target.cancelIv = null;
        target.sureIv = null;
        target.titleTxt = null;
        target.listview = null;
        target.searchLv = null;
        target.contentRefresh = null;
        target.searchRefresh = null;
        target.pathLayout = null;
        target.pathScroll = null;

        // Removing the listeners means these views no longer reach the activity through the
        // anonymous listener classes.
        this.backView.setOnClickListener(null);
        this.backView = null;

        this.cancelView.setOnClickListener(null);
        this.cancelView = null;

        this.sureView.setOnClickListener(null);
        this.sureView = null;


        this.target = null;
    }
}
