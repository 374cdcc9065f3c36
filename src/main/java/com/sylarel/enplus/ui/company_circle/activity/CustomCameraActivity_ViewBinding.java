/*
 * Connects CustomCameraActivity's fields to its layout views by ID and sends clicks from seven of
 * those views to onViewClicked. The constructor looks up each view in source, casts it into the
 * matching target field, and keeps a reference to every clickable view. unbind later uses those
 * references to remove the listeners and null every field, after which the binding cannot be used
 * again.
 */
package com.sylarel.enplus.ui.company_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class CustomCameraActivity_ViewBinding<T extends CustomCameraActivity> implements Unbinder {
  protected T target;

  /**
   * These references to the clicked views exist only so unbind can detach their listeners; the
   * target's own fields are cleared separately.
   */
  private View surfaceViewClick;
  private View deleteAllClick;
  private View confirmClick;
  private View startCaptureClick;
  private View settingClick;
  private View flashModelClick;
  private View fileTypeClick;

  @UiThread
  public CustomCameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method this view serves, for the error reported
    // when the layout lacks the ID.
    view = Utils.findRequiredView(source, R.id.surface_view, "field 'mSurfaceView' and method 'onViewClicked'");
    target.mSurfaceView = Utils.castView(view, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    surfaceViewClick = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on capture does not
      // start two captures at once.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all_iv, "field 'mDeleteAllIv' and method 'onViewClicked'");
    target.mDeleteAllIv = Utils.castView(view, R.id.delete_all_iv, "field 'mDeleteAllIv'", ImageView.class);
    deleteAllClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_iv, "field 'mConfirmIv' and method 'onViewClicked'");
    target.mConfirmIv = Utils.castView(view, R.id.confirm_iv, "field 'mConfirmIv'", ImageView.class);
    confirmClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
    // These views are only bound to fields and get no click listener.
    target.mCameraImgRv = Utils.findRequiredViewAsType(source, R.id.camera_img_rv, "field 'mCameraImgRv'", RecyclerView.class);
    target.mFlashModelTv = Utils.findRequiredViewAsType(source, R.id.current_flash_model_tv, "field 'mFlashModelTv'", TextView.class);
    target.mFileTypeTv = Utils.findRequiredViewAsType(source, R.id.current_file_type_tv, "field 'mFileTypeTv'", TextView.class);
    target.mSettingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'mSettingLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // The capture button is click-only and has no field in the activity; only its listener is
    // installed, and it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.start_capture_iv, "method 'onViewClicked'");
    startCaptureClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv, "method 'onViewClicked'");
    settingClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
    view = Utils.findRequiredView(source, R.id.flash_model_layout, "method 'onViewClicked'");
    flashModelClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
    view = Utils.findRequiredView(source, R.id.file_type_layout, "method 'onViewClicked'");
    fileTypeClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);

      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity no longer holds its views after unbinding.
    target.mSurfaceView = null;
    target.mDeleteAllIv = null;
    target.mConfirmIv = null;
    target.mCameraImgRv = null;
    target.mFlashModelTv = null;
    target.mFileTypeTv = null;
    target.mSettingLayout = null;
    target.rootLayout = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    surfaceViewClick.setOnClickListener(null);
    surfaceViewClick = null;
    deleteAllClick.setOnClickListener(null);
    deleteAllClick = null;
    confirmClick.setOnClickListener(null);
    confirmClick = null;
    startCaptureClick.setOnClickListener(null);
    startCaptureClick = null;
    settingClick.setOnClickListener(null);
    settingClick = null;
    flashModelClick.setOnClickListener(null);
    flashModelClick = null;
    fileTypeClick.setOnClickListener(null);
    fileTypeClick = null;

    this.target = null;
  }
}
