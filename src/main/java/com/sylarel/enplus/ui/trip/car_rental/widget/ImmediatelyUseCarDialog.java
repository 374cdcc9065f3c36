/*
 * Asks whether immediate car use should be linked, while a frame animation plays inside the
 * dialog. onCreate binds the views and prepares the animation, and onStart and onStop run it only
 * while the dialog is visible. Each of the two answer buttons calls its own OnRelevanceListener
 * method and then closes the dialog. Touching outside closes it with neither callback.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.animation.FrameLists;
import com.sylarel.enplus.ui.common.customview.AnimImageView;

/**
 * 描述:
 * 立即用车是否关联的提示dialog
 */

public class ImmediatelyUseCarDialog extends Dialog{
    @BindView(R.id.anim_iv)
    ImageView animIv;
    @BindView(R.id.immediately_use_dialog_layout)
    LinearLayout mainLayout;

    private LayoutInflater inflater;
    private final int duration = 30;
    /**
     * Created in onCreate, which Dialog runs before the first onStart, so both start and stop find
     * it set.
     */
    private AnimImageView animView;
    /**
     * Optional: when it is null, the buttons only close the dialog.
     */
    private OnRelevanceListener listener;

    public ImmediatelyUseCarDialog(@NonNull Context context) {
        super(context,R.style.BaseDialog);
        inflater = LayoutInflater.from(context);
        this.setCanceledOnTouchOutside(true);
    }

    public void setOnRelevanceListener(OnRelevanceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_immediately_use_car);
        ButterKnife.bind(this);
        SkinHelper.applySkinToViews(mainLayout);
        animView = new AnimImageView();
        animView.setAnimation(animIv, FrameLists.FrameType.IMMEDIATELY_USECAR);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop call in onStop, so each show starts the animation and each hide
        // stops it.
        animView.start(true,duration);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animView.stop();
    }

    @OnClick({R.id.not_relevance_tv, R.id.need_relevance_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.not_relevance_tv:
                if(listener!=null){
                    listener.onNotRelevance();
                }
                dismiss();
                break;
            case R.id.need_relevance_tv:
                if(listener!=null){
                    listener.onNeedRelevance();
                }
                dismiss();
                break;
        }
    }

    public interface OnRelevanceListener{
        // 不关联
        void onNotRelevance();
        // 需要关联
        void onNeedRelevance();
    }
}
