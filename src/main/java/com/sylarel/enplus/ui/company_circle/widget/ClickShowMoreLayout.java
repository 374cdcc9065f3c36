/*
 * Shows a block of text capped at a set number of lines, with a toggle button below it that lifts
 * the cap and then restores it. setText resets the cap and the button label, then registers a
 * one-shot pre-draw listener that reads the laid-out line count, records whether it exceeds
 * maxLines, and shows the button only when it does. onClick tells the two states apart by
 * comparing the button's current label with moreText, so the label itself holds the expanded or
 * collapsed state.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;

/**
 * 可以设置显示最大行数，当文字太多显示不完的地方给一个显示余下内容的触发点（查看全文 or 收起）
 */
public class ClickShowMoreLayout extends LinearLayout implements View.OnClickListener {

    private TextView contentView; //显示文字内容
    private TextView expandButton; //显示全部内容的触发按钮
    private int maxLines; //TextView最大行数限制
    private int textColor;
    private int textSize;

    private String moreText; //触发按钮显示文字
    private boolean overflow; //是否有溢出最大行数限制
    private boolean measured = false; //是否完成测量

    public ClickShowMoreLayout(Context context) {
        this(context, null);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ClickShowMoreLayout);

        // The color comes from the skin helper, using the attribute's string value rather than a
        // color resource; the size falls back to 14 raw pixels, not sp, because
        // getDimensionPixelSize returns the default unchanged.
        textColor = SkinHelper.getColor(ta.getString(R.styleable.ClickShowMoreLayout_show_more_text_color));
        textSize = ta.getDimensionPixelSize(R.styleable.ClickShowMoreLayout_show_more_text_size, 14);
        maxLines = ta.getInt(R.styleable.ClickShowMoreLayout_show_more_max_lines, 6); //默认为6行
        moreText = ta.getString(R.styleable.ClickShowMoreLayout_show_more_more_text);
        // An unset or empty attribute falls back to a built-in label; whatever ends up in moreText
        // marks the collapsed state in onClick.
        if (TextUtils.isEmpty(moreText)) {
            moreText = "\u67e5\u770b\u5168\u6587";
        }

        ta.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        contentView = new TextView(context);
        expandButton = new TextView(context);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setTextColor(textColor);
        contentView.setMaxLines(maxLines);
        contentView.setLineSpacing(0f, 1.2f);

        expandButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_tx_show_more));
        expandButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The tag is set before SkinHelper.applySkinToViews runs on this button further down.
        expandButton.setTag("skin:Z16:textColor");
        expandButton.setText(moreText);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = ScreenUtil2.dpToPx(13.0F);
        lp.topMargin = margin;

        expandButton.setLayoutParams(lp);
        expandButton.setOnClickListener(this);

        SkinHelper.applySkinToViews(expandButton);

        //加到容器中
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(contentView);
        this.addView(expandButton);
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        //用title间接表明状态
        String text = tv.getText().toString();

        // A label equal to moreText means collapsed, so the cap is lifted to Integer.MAX_VALUE and
        // the label switches; any other label means expanded, so the cap and the moreText label
        // return.
        if (text.equals(moreText)) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            expandButton.setText("\u6536\u8d77");
        } else {
            contentView.setMaxLines(maxLines);
            expandButton.setText(moreText);
        }
    }

    public void setText(String text) {
        contentView.setText(text);
        // Each new text starts collapsed, whatever state the previous text left the toggle in,
        // which matters when one view is reused for another item.
        contentView.setMaxLines(maxLines);
        expandButton.setText(moreText);

        //每一次设置文字，都重新测量和标志测量的状态
        measured = false;

        //利用ViewTreeObserver.OnPreDrawListener监听绘制前的事件，以此来测量TextView文字行数
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //尚未测量时计算行数
                if (!measured) {
                    //若内容超过了最大行数限制
                    overflow = contentView.getLineCount() > maxLines;
                    // The check relies on getLineCount reporting more lines than maxLines when
                    // text is cut off; for example, maxLines 6 and text wrapping to 9 lines gives
                    // overflow true and a visible button.
                    measured = true;
                }

                //若没有上溢，触发按钮将隐藏
                expandButton.setVisibility(overflow ? VISIBLE : GONE);

                //调用了一次后就取消监听，之后绘制还需要该View就再次添加该监听
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning true lets this frame draw; because the listener has removed itself,
                // later redraws and toggles don't recompute overflow until setText runs again.
                return true;
            }
        });
    }

    public CharSequence getText() {
        return contentView.getText();
    }
}
