/*
 * Fills the thirteen view fields of a ModelDetailView from a root view by id and sets them back to
 * null on unbind. No listeners are attached, so unbind only clears fields; any missing id or wrong
 * view type throws during construction, naming the field.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class ModelDetailView_ViewBinding<T extends ModelDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public ModelDetailView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup both finds the view and checks it against the given class before assigning
        // it.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.model_detail_title_layout, "field 'titleLayout'", LinearLayout.class);
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.model_detail_list_layout, "field 'listLayout'", LinearLayout.class);
        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.model_detail_card_layout, "field 'cardLayout'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_detail_title_tv, "field 'titleTv'", TextView.class);
        target.relevanceAllIv = Utils.findRequiredViewAsType(source, R.id.model_detail_relevance_all_iv, "field 'relevanceAllIv'", ImageView.class);
        target.arrowIv = Utils.findRequiredViewAsType(source, R.id.model_detail_arrow_iv, "field 'arrowIv'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.model_area_root_layout, "field 'rootLayout'", LinearLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.model_detail_content_layout, "field 'contentLayout'", LinearLayout.class);
        target.detailAddLayout = Utils.findRequiredViewAsType(source, R.id.model_area_add_layout, "field 'detailAddLayout'", LinearLayout.class);
        target.addTv = Utils.findRequiredViewAsType(source, R.id.model_area_add_tv, "field 'addTv'", TextView.class);
        // The head line and the top spacer are stored as plain Views, so no type check applies to
        // them.
        target.detailHeadLine = Utils.findRequiredView(source, R.id.model_detail_head_line, "field 'detailHeadLine'");
        target.cardLv = Utils.findRequiredViewAsType(source, R.id.model_detail_card_lv, "field 'cardLv'", ScrollListView.class);
        target.addTopEmpty = Utils.findRequiredView(source, R.id.model_area_add_top_empty, "field 'addTopEmpty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind after it already ran throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        ((T) target).titleLayout = null;
        ((T) target).listLayout = null;
        ((T) target).cardLayout = null;
        ((T) target).titleTv = null;
        ((T) target).relevanceAllIv = null;
        ((T) target).arrowIv = null;
        ((T) target).rootLayout = null;
        ((T) target).contentLayout = null;
        ((T) target).detailAddLayout = null;
        ((T) target).addTv = null;
        ((T) target).detailHeadLine = null;
        ((T) target).cardLv = null;
        ((T) target).addTopEmpty = null;

        // Dropping the target last lets the check above catch a repeated unbind.
        this.target = null;
    }
}
