/*
 * A small fixed-size popup with a like button and a comment button, shown to the left of an anchor
 * view. showAt toggles: it opens the popup beside the anchor when hidden and dismisses it when
 * already showing. A click on either button reports an action id to the listener, 0 for like and 1
 * for comment, then dismisses the popup. The like label is copied from likeText on each showAt, so
 * setLikeText takes effect only on the next showAt.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;

public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

  private Rect anchorRject = new Rect();
  private OnActionListener listener;

  /**
   * Reused buffer that getLocationOnScreen fills with the anchor's x and y.
   */
  private final int[] location = new int[2];

  private String likeText;

  FrameLayout likeLayout;
  TextView likeTextView;
  FrameLayout commentLayout;
  TextView commentTextView;

  public SnsPopupWindow(Context context) {

    //设置PopupWindow的View
    View view = LayoutInflater.from(context)
        .inflate(R.layout.popup_sns, null, false);
    likeLayout = (FrameLayout) view.findViewById(R.id.sns_pop_window_like_layout);
    // Click listeners are set here directly, so these clicks work without the generated binding
    // class.
    likeLayout.setOnClickListener(this);
    likeTextView = (TextView) view.findViewById(R.id.sns_pop_window_like_tv);
    commentLayout = (FrameLayout)view.findViewById(R.id.sns_pop_window_comment_layout);
    commentLayout.setOnClickListener(this);
    commentTextView = (TextView) view.findViewById(R.id.sns_pop_window_comment_tv);

    setContentView(view);
    //设置宽高
    setWidth(ScreenUtil2.dpToPx(150));
    setHeight(ScreenUtil2.dpToPx(40));
    //设置点击外部可关闭
    setOutsideTouchable(true);
    //更新popupWindow的状态
    update();
    //设置透明背景
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setAnimationStyle(R.style.social_pop_anim);
  }

  public void setActionListener(OnActionListener listener) {
    this.listener = listener;
  }

  public void showAt(View anchor) {

    anchor.getLocationOnScreen(location);
    anchorRject.set(location[0], location[1], location[0] + anchor.getWidth(),
        location[1] + anchor.getHeight());
    likeTextView.setText(likeText);

    if (!isShowing()) {
      // x puts the popup's right edge 10 dp left of the anchor's left edge, and y centers the
      // popup vertically on the anchor. For example, an anchor at (900, 500) that is 30 px tall, a
      // 300x80 px popup and 10 dp = 20 px give x = 900-300-20 = 580 and y = 500-(80-30)/2 = 475.
      showAtLocation(anchor, Gravity.NO_GRAVITY,
          location[0] - getWidth() - ScreenUtil2.dpToPx(10.0F),
          location[1] - (getHeight() - anchor.getHeight()) / 2);
    } else {
      dismiss();
    }
  }

  public void setLikeText(String text) {
    likeText = text;
  }

  /**
   * The annotation lists the same two ids for the generated binding, which calls this method
   * through debounced listeners.
   */
  @OnClick({R.id.sns_pop_window_like_layout, R.id.sns_pop_window_comment_layout})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.sns_pop_window_like_layout:
        if (listener != null) {
          listener.onAction(0);
        }
        dismiss();
        break;
      case R.id.sns_pop_window_comment_layout:
        if (listener != null) {
          listener.onAction(1);
        }
        dismiss();
        break;
      // Any other view id is ignored and leaves the popup open.
      default:
        break;
    }
  }

  public interface OnActionListener {

    void onAction(int actionId);
  }

}
