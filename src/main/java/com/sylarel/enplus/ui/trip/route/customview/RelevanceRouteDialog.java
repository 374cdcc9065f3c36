/*
 * Offers two choices, linking an existing trip or creating a new one, and reports the tapped
 * choice to RouteChoiceListener before closing. initViews, run from onCreate, inflates the layout,
 * wires both options and prepares a frame animation on the image. The animation is started in
 * onStart and stopped in onStop, so it runs only while the dialog is showing.
 */
package com.sylarel.enplus.ui.trip.route.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.animation.FrameLists;
import com.sylarel.enplus.ui.common.customview.AnimImageView;

/**
 * 关联行程的选择对话框
 */
public class RelevanceRouteDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private RouteChoiceListener listener;

    private ImageView animView;
    private LinearLayout existLayout;
    private LinearLayout createLayout;

    private AnimImageView animator;

    /**
     * Passed with true to AnimImageView.start each time the dialog starts.
     */
    private final int duration = 30;

    public RelevanceRouteDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        // Closing by an outside touch skips onClick, so neither listener method is called in that
        // case.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_route_relevance, null);
        setContentView(view);

        SkinHelper.applySkinToViews(view);

        animView = (ImageView) view.findViewById(R.id.relevance_route_dialog_anim_iv);
        existLayout = (LinearLayout) view.findViewById(R.id.relevance_route_dialog_exist_layout);
        createLayout = (LinearLayout) view.findViewById(R.id.relevance_route_dialog_create_layout);

        existLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);

        animator = new AnimImageView();
        animator.setAnimation(animView, FrameLists.FrameType.IMMEDIATELY_USECAR);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // animator is assigned in onCreate, which Dialog runs before the first onStart, so it is
        // set by this point.
        animator.start(true, duration);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animator.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relevance_route_dialog_exist_layout:
                // The listener is optional; the dialog closes after either choice regardless.
                if(listener != null){
                    listener.onExistSelected();
                }
                dismiss();
                break;
            case R.id.relevance_route_dialog_create_layout:
                if(listener != null){
                    listener.onCreateSelected();
                }
                dismiss();
                break;
        }
    }

    public interface RouteChoiceListener{
        void onExistSelected();
        void onCreateSelected();
    }

    public void setListener(RouteChoiceListener listener) {
        this.listener = listener;
    }
}
