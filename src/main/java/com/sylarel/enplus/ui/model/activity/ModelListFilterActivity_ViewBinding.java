package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.sylarel.enplus.R;

/**
 * Binds the filter screen's three views by id and clears them on unbind.
 */
public class ModelListFilterActivity_ViewBinding<T extends ModelListFilterActivity> implements Unbinder {
  protected T target;

  @ar
  public ModelListFilterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = e.b(source, R.id.ll_content, "field \'contentLayout\'", LinearLayout.class);
    target.saveDefaultTv = e.b(source, R.id.save_default, "field \'saveDefaultTv\'", TextView.class);
    target.clearDataTv = e.b(source, R.id.clear_data, "field \'clearDataTv\'", TextView.class);
  }

  @i
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.saveDefaultTv = null;
    target.clearDataTv = null;

    this.target = null;
  }
}
