/*
 * Shows a bottom-anchored PopupWindow as wide as the screen, holding a text field and a send
 * button, and opens the soft keyboard when shown. The popup is built once in the constructor;
 * setHint and setSendListener only store values, and the hint is applied on the next show. Each
 * show fades the activity window from full opacity to half over 400 ms and installs a dismiss
 * listener that fades it back over 200 ms. Pressing send passes the current text to the listener,
 * if one is set, then clears the field.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.ScreenUtil2;

public class CommentInputPopup {

  private Activity activity;
  private AlertDialog dialog;
  private final PopupWindow popupWindow;
  private View rootView;
  private EditText inputEditText;
  private TextView sendButton;
  private CommentSendListener sendListener;

  private String hint;

  public CommentInputPopup(Activity activity) {
    this.activity = activity;

    rootView = LayoutInflater.from(activity).inflate(R.layout.include_input_layout, null);
    SkinHelper.applySkinToViews(rootView);

    inputEditText = (EditText) rootView.findViewById(R.id.input_et);
    sendButton = (TextView) rootView.findViewById(R.id.input_send_btn);

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (sendListener != null) {
          sendListener.onSend(inputEditText.getText().toString());
        }
        // The field is cleared even when no listener is set, so the text is dropped either way.
        inputEditText.setText("");
      }
    });

    // Both specs are unspecified, since a raw 0 equals an UNSPECIFIED spec of size 0, so the
    // measured height is the layout's natural height; that height becomes the popup height.
    rootView.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int rootViewHeight = rootView.getMeasuredHeight();

    popupWindow = new PopupWindow(rootView, ScreenUtil2.getScreenWidth(), rootViewHeight);
    // A background drawable is set so that outside touches can dismiss the popup on platform
    // versions that require one.
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.setAnimationStyle(R.style.BaseDialog);
    popupWindow.update();

    //使输入框可以弹出软键盘
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    //set ADJUST_RESIZE
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(true);
    // Focusable lets the EditText take keyboard input; with outside touches enabled, a tap outside
    // dismisses the popup and starts the fade-back.
    popupWindow.setFocusable(true);
  }

  public void show() {
    if (hint != null) {
      inputEditText.setHint(hint);
    }
    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    // The dismiss listener is replaced on every show, so each show pairs with fresh animators.
    addDismissAnimation(popupWindow);
    KeyboardUtil.showSoftInput(activity, inputEditText);
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  private void addDismissAnimation(PopupWindow popupWindow) {
    final ValueAnimator alphaOutAnimator = ValueAnimator.ofFloat(1f, 0.5f);
    alphaOutAnimator.setDuration(400);
    alphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Each animation frame writes the animated value into the activity window's alpha.
        attributes.alpha = (float) animation.getAnimatedValue();
        activity.getWindow().setAttributes(attributes);
      }
    });
    alphaOutAnimator.start();

    final ValueAnimator alphaInAnimator = ValueAnimator.ofFloat(0.5f, 1f);
    alphaInAnimator.setDuration(200);
    alphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = (float) animation.getAnimatedValue();
        activity.getWindow().setAttributes(attributes);
      }
    });

    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Cancelling the fade-out first keeps it from overwriting alpha when dismissed within 400
        // ms; the fade-in always starts from 0.5, wherever the fade-out stopped.
        alphaOutAnimator.cancel();
        alphaInAnimator.start();
      }
    });
  }

  /**
   * 设置评论内容发送的监听事件
   *
   * @param listener
   */
  public void setSendListener(CommentSendListener listener) {
    this.sendListener = listener;
  }

  /**
   * 设置评论内容提示字符串
   *
   * @param hint
   */
  public void setHint(String hint) {
    this.hint = hint;
  }

  public interface CommentSendListener {

    void onSend(String text);
  }

  public boolean isShowing() {
    return popupWindow.isShowing();
  }

  public void dismissDialog() {
    // Unlike dismiss, this checks isShowing first, so calling it on a hidden popup does nothing.
    if (popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }
}
