/*
 * Connects the detail screen's layout views to fields of a SignDetailActivity and later
 * disconnects them. The constructor looks up each of the eleven views by id in the given root view
 * and casts it to the field's type. unbind clears the same fields and the held target, so it can
 * run only once per binding.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.attendance.customview.SignRelevanceView;

public class SignDetailActivity_ViewBinding<T extends SignDetailActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  protected T target;

  @UiThread
  public SignDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with an
    // exception naming the field in the quoted text instead of leaving a null field for later
    // code.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.sign_detail_map_view, "field 'mapView'", MapView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.sign_detail_time_tv, "field 'timeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.sign_detail_status_tv, "field 'statusTv'", TextView.class);
    target.billStatusTv = Utils.findRequiredViewAsType(source, R.id.sign_detail_bill_status_tv, "field 'billStatusTv'", TextView.class);
    target.signTypeIv = Utils.findRequiredViewAsType(source, R.id.sign_detail_type_iv, "field 'signTypeIv'", ImageView.class);
    target.signTypeTv = Utils.findRequiredViewAsType(source, R.id.sign_detail_type_tv, "field 'signTypeTv'", TextView.class);
    target.relationsRv = Utils.findRequiredViewAsType(source, R.id.sign_detail_relations_rv, "field 'relationsRv'", RecyclerView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.sign_detail_remark_et, "field 'remarkEt'", EditText.class);
    target.attachmentRv = Utils.findRequiredViewAsType(source, R.id.sign_detail_attachment_rv, "field 'attachmentRv'", RecyclerView.class);
    target.processBtn = Utils.findRequiredViewAsType(source, R.id.sign_detail_process_btn, "field 'processBtn'", Button.class);
    // This view uses a sign_in id rather than a sign_detail one, so the layout must carry that id.
    target.relevanceView = Utils.findRequiredViewAsType(source, R.id.sign_in_relevance_view, "field 'relevanceView'", SignRelevanceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the destroyed activity's views be released, and any later access
    // fails on null rather than touching a stale view.
    target.mapView = null;
    target.timeTv = null;
    target.statusTv = null;
    target.billStatusTv = null;
    target.signTypeIv = null;
    target.signTypeTv = null;
    target.relationsRv = null;
    target.remarkEt = null;
    target.attachmentRv = null;
    target.processBtn = null;
    target.relevanceView = null;

    this.target = null;
  }
}
