/*
 * Connects the QR layout's views to the fragment's annotated fields and sends clicks on the flash
 * icon to onClick; unbind clears the fields and the listener. Every lookup uses a required-view
 * call, which throws if the id is missing from the layout.
 */
package com.sylarel.enplus.ui.invoice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.zxing.view.QrCodeFinderView;

public class QrCodeFragment_ViewBinding<T extends QrCodeFragment> implements Unbinder {
    /**
     * Cleared by unbind, which uses it to detect a second call.
     */
    protected T target;

    /**
     * Kept so unbind can detach the flash click listener.
     */
    private View flashLightView;

    @UiThread
    public QrCodeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step; if the view is missing or of the
        // wrong type, the quoted text names the field in the error.
        target.qrCodeFinderView = Utils.findRequiredViewAsType(source, R.id.qrcode_finder_view, "field 'qrCodeFinderView'", QrCodeFinderView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'mContainer'", RelativeLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'surfaceView'", SurfaceView.class);

        View view;
        // The flash icon is both a field and a click target, so the found view is kept in view for
        // the listener.
        target.mIvFlashLight = Utils.castView(view = Utils.findRequiredView(source, R.id.qr_code_iv_flash_light, "field 'mIvFlashLight' and method 'onClick'"),
                R.id.qr_code_iv_flash_light, "field 'mIvFlashLight'", ImageView.class);
        flashLightView = view;
        // Debouncing suppresses rapid repeated taps, so one tap toggles the flash only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvFlashLightText = Utils.findRequiredViewAsType(source, R.id.qr_code_tv_flash_light, "field 'mTvFlashLightText'", TextView.class);
        target.mViewBackground = Utils.findRequiredView(source, R.id.qr_code_view_background, "field 'mViewBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every bound field so the fragment no longer refers to the old view tree.
        target.qrCodeFinderView = null;
        target.mContainer = null;
        target.surfaceView = null;
        target.mIvFlashLight = null;
        target.mTvFlashLightText = null;
        target.mViewBackground = null;

        // Removing the listener stops the flash icon from calling into the fragment after unbind.
        flashLightView.setOnClickListener(null);
        flashLightView = null;

        this.target = null;
    }
}
