/*
 * Connects the sanction detail activity's ten info text views to their layout ids and disconnects
 * them on unbind. Every field assigned in the constructor is set to null in unbind, so a new bound
 * field needs a line in both places.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TycAdministrativeSanctionDetailActivity_ViewBinding<T extends TycAdministrativeSanctionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TycAdministrativeSanctionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not a TextView. The first
    // mismatch stops binding, and later fields stay unset.
    target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv1, "field 'infoTv1'", TextView.class);
    target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv2, "field 'infoTv2'", TextView.class);
    target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv3, "field 'infoTv3'", TextView.class);
    target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv4, "field 'infoTv4'", TextView.class);
    target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv5, "field 'infoTv5'", TextView.class);
    target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv6, "field 'infoTv6'", TextView.class);
    target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv7, "field 'infoTv7'", TextView.class);
    target.infoTv8 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv8, "field 'infoTv8'", TextView.class);
    target.infoTv9 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv9, "field 'infoTv9'", TextView.class);
    target.infoTv10 = Utils.findRequiredViewAsType(source, R.id.administative_sanction_detail_info_tv10, "field 'infoTv10'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting these fields to null drops the activity's hold on the view tree once it is unbound.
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

    // Releases this binder's hold on the activity.
    this.target = null;
  }
}
