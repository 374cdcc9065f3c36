/*
 * Shows a small picker dialog with an animated image and two rows. Tapping a row reports "maker"
 * or "actor" to the registered SignSelectListener and then closes the dialog. Views are bound and
 * the frame animation is built in onCreate. The animation is started in onStart and stopped in
 * onStop, so it runs only while the dialog is visible.
 */
package com.sylarel.enplus.ui.bill.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.animation.FrameLists;
import com.sylarel.enplus.ui.common.customview.AnimImageView;

/**
 * 获取签字方/制单人dialog
 */

public class AddSingDialog extends Dialog{

    @BindView(R.id.anim_iv)
    ImageView animIv;
    @BindView(R.id.addsign_property_maker_layout)
    LinearLayout makerLayout;
    @BindView(R.id.addsign_property_actor_layout)
    LinearLayout actorLayout;

    private AnimImageView animView;
    /**
     * Passed as the second argument to AnimImageView.start each time the dialog starts.
     */
    private final int animDuration = 30;
    private SignSelectListener listener;

    public AddSingDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addsign_property);
        // Binding must follow setContentView so that the ids resolve inside the inflated layout;
        // it fills animIv, makerLayout and actorLayout and hooks both rows to onViewClicked.
        ButterKnife.bind(this);
        animView = new AnimImageView();
        animView.setAnimation(animIv, FrameLists.FrameType.ADDSIGN);
    }

    @OnClick({R.id.addsign_property_maker_layout,R.id.addsign_property_actor_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addsign_property_maker_layout:
                if (listener != null) {

                    listener.onSelect("maker");
                }
                // The dialog is dismissed even when no listener is set, so a tap on either row
                // always closes it.
                dismiss();
                break;

            case R.id.addsign_property_actor_layout:
                if (listener != null) {
                    listener.onSelect("actor");
                }
                dismiss();
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already run before onStart, so animView is set by the time it is used here.
        animView.start(false,animDuration);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animView.stop();
    }


    public void setSignSelectListener(SignSelectListener listener) {
        this.listener = listener;
    }


    public interface SignSelectListener{
        void onSelect(String type);
    }

}
