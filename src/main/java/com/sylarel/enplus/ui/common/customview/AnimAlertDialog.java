/*
 * Shows a dialog with an animated image and a message, where the dialog type picks the frame
 * animation played on the image. The text is set only when showDialog is called. The animation
 * starts in onStart and stops in onStop. When the animation reports its end through onFinish, the
 * dialog dismisses itself.
 */
package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.animation.FrameLists;

/**
 * Function: 带动效类型的提醒消息
 *
 */

public class AnimAlertDialog extends Dialog implements AnimImageView.AnimListener{

	/**
	 * Passed to AnimImageView.start, with false as the first argument, on every onStart.
	 */
	private final int DURATION_TIME = 30;
	private DialogType mDialogType;
	private AnimImageView mAnimImageView;

	@BindView(R.id.dialog_anim_alert_iv)
	ImageView animIv;
	@BindView(R.id.dialog_anim_alert_tv)
	TextView textTv;

	public enum DialogType{
		ALERT,
		SUCCESS,
		FAILED;
	}

	public AnimAlertDialog(@NonNull Context context, @NonNull DialogType dialogType) {
		super(context, R.style.BaseDialog);
		mDialogType = dialogType;
		setContentView(R.layout.dialog_anim_alert);
		// Binding has to follow setContentView so the views exist, and initView has to follow
		// binding because it uses animIv.
		ButterKnife.bind(this);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		mAnimImageView = new AnimImageView();
		mAnimImageView.setAnimListener(this);
		mAnimImageView.setAnimation(animIv,getResourceType());
	}

	private FrameLists.FrameType getResourceType(){
		// SUCCESS maps to ALERT_SUCCESS and FAILED maps to ALERT_FAIL; any other type, which means
		// ALERT, falls through to ALERT_WARN.
		return mDialogType == DialogType.SUCCESS ? FrameLists.FrameType.ALERT_SUCCESS :
				mDialogType == DialogType.FAILED ? FrameLists.FrameType.ALERT_FAIL :
						FrameLists.FrameType.ALERT_WARN;
	}

	public void showDialog(String text){
		super.show();
		// The text is set after show, so each call can reuse the dialog with a new message.
		textTv.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mAnimImageView.start(false,DURATION_TIME);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAnimImageView.stop();
	}

	@Override
	public void onFinish() {
		// Reached from AnimImageView through the AnimListener registered in initView.
		dismiss();
	}
}
