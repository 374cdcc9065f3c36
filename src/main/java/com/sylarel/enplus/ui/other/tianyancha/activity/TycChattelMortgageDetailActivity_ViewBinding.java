/*
 * Connects a TycChattelMortgageDetailActivity to its inflated layout. The constructor looks up
 * each view by id under source, checks its type and stores it in the activity's fields. It also
 * gives the three title rows a debouncing click listener that forwards to onViewClicked. unbind
 * undoes all of this, clearing every field and listener, and it may run only once per binding.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

/**
 * The type parameter lets the binding assign the package-visible fields of the activity or of a
 * subclass. target is kept until unbind clears it.
 */
public class TycChattelMortgageDetailActivity_ViewBinding<T extends TycChattelMortgageDetailActivity> implements Unbinder {
    protected T target;
    /**
     * These hold the title rows only so that unbind can remove the click listeners set in the
     * constructor.
     */
    private View titleView1;
    private View titleView2;
    private View titleView3;

    @UiThread
    public TycChattelMortgageDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view has another
        // type; the quoted text names the field in that error.
        target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv1, "field 'infoTv1'", TextView.class);
        target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv2, "field 'infoTv2'", TextView.class);
        target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv3, "field 'infoTv3'", TextView.class);
        target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv4, "field 'infoTv4'", TextView.class);
        target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv5, "field 'infoTv5'", TextView.class);
        target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv6, "field 'infoTv6'", TextView.class);
        target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv7, "field 'infoTv7'", TextView.class);
        target.infoTv8 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv8, "field 'infoTv8'", TextView.class);
        target.infoTv9 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv9, "field 'infoTv9'", TextView.class);
        target.infoTv10 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv10, "field 'infoTv10'", TextView.class);
        target.infoTv11 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv11, "field 'infoTv11'", TextView.class);
        target.infoTv12 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv12, "field 'infoTv12'", TextView.class);
        target.infoTv13 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_detail_info_tv13, "field 'infoTv13'", TextView.class);
        View view;
        // The title row is looked up once as a plain View and cast for the field. That same
        // instance receives the listener and is kept in titleView1.
        view = Utils.findRequiredView(source, R.id.chattel_mortgage_title_layout1, "field 'titleLayout1' and method 'onViewClicked'");
        target.titleLayout1 = Utils.castView(view, R.id.chattel_mortgage_title_layout1, "field 'titleLayout1'", LinearLayout.class);
        titleView1 = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap toggles the section only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View view) {

                target.onViewClicked(view);
            }
        });
        target.contentLayout1 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_content_layout1, "field 'contentLayout1'", LinearLayout.class);
        target.nodataTv1 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_title_nodata_tv1, "field 'nodataTv1'", TextView.class);
        target.arrowIv1 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_title_arrow_iv1, "field 'arrowIv1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.chattel_mortgage_title_layout2, "field 'titleLayout2' and method 'onViewClicked'");
        target.titleLayout2 = Utils.castView(view, R.id.chattel_mortgage_title_layout2, "field 'titleLayout2'", LinearLayout.class);
        titleView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View view) {

                target.onViewClicked(view);
            }
        });
        target.contentLayout2 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_content_layout2, "field 'contentLayout2'", LinearLayout.class);
        target.arrowIv2 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_title_arrow_iv2, "field 'arrowIv2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.chattel_mortgage_title_layout3, "field 'titleLayout3' and method 'onViewClicked'");
        target.titleLayout3 = Utils.castView(view, R.id.chattel_mortgage_title_layout3, "field 'titleLayout3'", LinearLayout.class);
        titleView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View view) {

                target.onViewClicked(view);
            }
        });
        target.contentLayout3 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_content_layout3, "field 'contentLayout3'", LinearLayout.class);
        target.nodataTv3 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_title_nodata_tv3, "field 'nodataTv3'", TextView.class);
        target.arrowIv3 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_title_arrow_iv3, "field 'arrowIv3'", ImageView.class);
        // The two list views are bound last; each lookup is independent, so the order of these
        // assignments does not matter.
        target.rv1 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_rv1, "field 'rv1'", ScrollListView.class);
        target.rv3 = Utils.findRequiredViewAsType(source, R.id.chattel_mortgage_rv3, "field 'rv3'", ScrollListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;

        // The first unbind sets target to null at its end, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments the activity's view fields are null, so activity code that runs
        // after unbind must not touch them.
        target.infoTv1 = null;
        target.infoTv2 = null;
        target.infoTv3 = null;
        target.infoTv4 = null;
        target.infoTv5 = null;
        target.infoTv6 = null;
        target.infoTv7 = null;
        target.infoTv8 = null;
        target.infoTv9 = null;
        target.infoTv10 = null;
        target.infoTv11 = null;
        target.infoTv12 = null;
        target.infoTv13 = null;
        target.titleLayout1 = null;
        target.contentLayout1 = null;
        target.nodataTv1 = null;
        target.arrowIv1 = null;
        target.titleLayout2 = null;
        target.contentLayout2 = null;
        target.arrowIv2 = null;
        target.titleLayout3 = null;
        target.contentLayout3 = null;
        target.nodataTv3 = null;
        target.arrowIv3 = null;
        target.rv1 = null;
        target.rv3 = null;
        // The anonymous listeners capture target, so each one is removed from its stored title
        // view before that reference is dropped. Leaving them would keep the activity reachable
        // from the views.
        titleView1.setOnClickListener(null);
        titleView1 = null;
        titleView2.setOnClickListener(null);
        titleView2 = null;
        titleView3.setOnClickListener(null);
        titleView3 = null;
        this.target = null;
    }
}
