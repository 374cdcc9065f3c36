/*
 * Connects the layout's views to the fragment: it fills the surfaceView field and routes clicks on
 * the preview and on the capture button to onViewClicked, and unbind undoes both.
 */
package com.sylarel.enplus.ui.invoice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class OcrFragment_ViewBinding<T extends OcrFragment> implements Unbinder {
    /**
     * Cleared by unbind, which uses it to detect a second call.
     */
    protected T target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View surfaceViewClickView;


    private View takePictureClickView;


    @UiThread
    public OcrFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the quoted text names what needed the
        // view. The found view is cast for the field and also kept in view for the listener below.
        target.surfaceView = Utils.castView(view = Utils.findRequiredView(source, R.id.surface_view, "field 'surfaceView' and method 'onViewClicked'"),
                R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        surfaceViewClickView = view;
        // Debouncing suppresses rapid repeated clicks before forwarding them to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        takePictureClickView = Utils.findRequiredView(source, R.id.ocr_scan_take, "method 'onViewClicked'");
        takePictureClickView.setOnClickListener(new DebouncingOnClickListener() {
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
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.surfaceView = null;

        // Detaching the listeners stops the bound views from calling into the fragment after
        // unbind.
        surfaceViewClickView.setOnClickListener(null);
        surfaceViewClickView = null;

        takePictureClickView.setOnClickListener(null);
        takePictureClickView = null;

        this.target = null;
    }
}
