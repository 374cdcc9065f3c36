/*
 * A text view that shows a user's name as one colored, clickable span, which opens
 * ChatUserInfoActivity for that user id. Colors come from the CommentView styleable: the span
 * color through the skin helper, and the touch highlight color with a resource default.
 * setUserName stores the name and id and rebuilds the text; a null or empty name leaves the view
 * blank.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.company_circle.widget.span.ClickableMovementMethod;
import com.sylarel.enplus.ui.company_circle.widget.span.ColorClickableSpan;

public class UserNameTextView extends AppCompatTextView {

  private String userName;
  private String userId;
  private int spanColor;
  private int highlightColor;

  public UserNameTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(attrs);
  }

  private void applyAttributes(AttributeSet attrs) {
    // Reads the CommentView attribute set and recycles the array in finally, even if a lookup
    // throws.
    TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CommentView, 0, 0);
    try {
      spanColor = SkinHelper.getColor(a.getString(R.styleable.CommentView_comment_span_color));
      highlightColor = a.getColor(R.styleable.CommentView_comment_highlight_color, getResources().getColor(R.color.praise_item_selector_default));
    } finally {
      a.recycle();
    }
  }

  public void setUserName(String userName, String userId) {
    this.userName = userName;
    this.userId = userId;
    refreshText();
  }

  public void refreshText() {
    SpannableStringBuilder textBuilder = new SpannableStringBuilder();

    // A null or empty name produces empty text, so nothing in the view is clickable.
    if (!TextUtils.isEmpty(userName)) {
      textBuilder.append(buildClickableName(userName, userId));
    }

    setText(textBuilder);
    // A movement method is needed for taps to reach a span's onClick; a new one, given
    // highlightColor, is installed on every refresh.
    setMovementMethod(new ClickableMovementMethod(highlightColor));
  }

  @NonNull
  private SpannableString buildClickableName(String userName, final String userId) {
    final SpannableString spannableString = new SpannableString(userName);
    spannableString.setSpan(new ColorClickableSpan(spanColor) {
      @Override
      public void onClick(View widget) {
        // userId is captured when the span is built, so a later setUserName creates a new span
        // instead of changing this one.
        ChatUserInfoActivity.start(widget.getContext(), userId);
      }
    }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

}
