/*
 * Wires the activity's views. The constructor looks up each bound id in source and assigns the
 * matching field. For the back, cancel, confirm and add buttons it also sets a
 * DebouncingOnClickListener that forwards to target.onClick. Those four button views are kept in
 * their own fields so unbind can remove their listeners. unbind nulls every field and works only
 * once, since a second call finds target null and throws.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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
import com.sylarel.enplus.ui.common.customview.MaxWidthHorizontalScrollView;

public class TripPersonSelectActivity_ViewBinding<T extends TripPersonSelectActivity> implements Unbinder {
    protected T target;

    private View backIvView;
    private View cancelIvView;
    private View sureIvView;
    private View addPersonView;

    @UiThread
    public TripPersonSelectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws an IllegalStateException when the id is
        // missing or the view has the wrong type, and the description string names the field in
        // that message.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.title_root_layout, "field 'rootLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        // The debouncing listener drops a click that follows another too closely before it calls
        // doClick, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
        target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
        cancelIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
        target.sureIv = Utils.castView(view, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
        sureIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
        // Bound as a plain View, so no cast is needed.
        target.vTitleLine = Utils.findRequiredView(source, R.id.v_title_line, "field 'vTitleLine'");
        target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_person_select_layout, "field 'selectLayout'", LinearLayout.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.select_person_search_edit, "field 'searchEdit'", ClearableEditText.class);
        target.searchLv = Utils.findRequiredViewAsType(source, R.id.select_person_search_lv, "field 'searchLv'", ListView.class);
        target.contentLv = Utils.findRequiredViewAsType(source, R.id.select_person_content_lv, "field 'contentLv'", ListView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.select_person_scroll, "field 'scrollView'", MaxWidthHorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_person, "field 'ivAddPerson' and method 'onClick'");
        target.ivAddPerson = Utils.castView(view, R.id.iv_add_person, "field 'ivAddPerson'", ImageView.class);
        addPersonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target has been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootLayout = null;
        target.backIv = null;
        target.cancelIv = null;
        target.sureIv = null;
        target.titleTxt = null;
        target.vTitleLine = null;
        target.selectLayout = null;
        target.searchEdit = null;
        target.searchLv = null;
        target.contentLv = null;
        target.scrollView = null;
        target.ivAddPerson = null;

        // Listeners are cleared through the kept views, because the target's fields have already
        // been set to null by this point.
        backIvView.setOnClickListener(null);
        backIvView = null;
        cancelIvView.setOnClickListener(null);
        cancelIvView = null;
        sureIvView.setOnClickListener(null);
        sureIvView = null;
        addPersonView.setOnClickListener(null);
        addPersonView = null;

        this.target = null;
    }
}
