/*
 * A vertical index bar that draws a column of labels: two fixed entries, unless the
 * side_hide_recent attribute is true, followed by A to Z. It reports which label the finger is
 * over. dispatchTouchEvent maps the touch Y to an index into data, stores it in choose, calls the
 * listener and shows that label in the optional overlay TextView. onDraw paints the label at
 * choose in a different color. Lifting or cancelling the touch resets choose to -1 and hides the
 * overlay.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class SideLetterBar extends View {

    /**
     * The index in this list is the touch index: with the fixed entries shown, positions 0 and 1
     * are those entries and 2 to 27 are the letters. It always holds at least the 26 letters, so
     * the divisions by size() never divide by zero.
     */
    private List<String> data = new ArrayList<>();
    //显示内容
    private OnLetterChangedListener onLetterChangedListener;
    //点击回调事件
    private int choose = -1;
    //选中位置
    private Paint paint = new Paint();
    //画笔
    private TextView overlay;
    //弹出框
    private boolean showBg = false;
    //是否显示背景

    public SideLetterBar(Context context) {
        super(context);
        // Without attributes there is nothing to read, so this constructor always keeps the two
        // leading entries.
        createData(false);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context,attrs);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context,attrs);
    }

    private void initData(Context context, AttributeSet attributeSet) {

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.sideBar);

        // hideRecent defaults to false, which keeps the two leading entries.
        boolean hideRecent = typedArray.getBoolean(R.styleable.sideBar_side_hide_recent,false);

        // The flag is read before recycle, because a recycled TypedArray must not be read again.
        typedArray.recycle();
        createData(hideRecent);
    }

    private void createData(boolean hideRecent) {
        if (!hideRecent){
            data.add("历史");
            data.add("热门");
        }
        for (int i = 0;i < 26;i++){
            // Adding 65 maps 0 to 25 onto the ASCII letters 'A' to 'Z'.
            data.add("" + (char) (i + 65));
        }
    }

    /**
     * 需要选择的弹出框
     */
    public void setOverlay(TextView overlay) {
        // Optional; when it is null, selection still works but no popup is shown.
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg){
            canvas.drawColor(Color.TRANSPARENT);
        }
        //获取焦点改变背景颜色
        int height = getHeight();
        int width = getWidth();
        // Integer division gives equal slots. For example, a height of 560 with 28 entries gives
        // 20 px each, and any remainder is left blank at the bottom.
        int singleHeight = height / data.size();
        //获取每一个字母的高度、

        for (int i = 0;i < data.size();i++){
            // These settings are applied on every pass because paint.reset() at the end of the
            // loop clears them.
            paint.setTextSize(getResources().getDimension(R.dimen.side_letter_bar_letter_size));
            paint.setColor(SkinHelper.getColor("Z6"));
            paint.setAntiAlias(true);
            if (i == choose){
                paint.setColor(getResources().getColor(R.color.cp_gray_deep));
            }
            // Centers the label horizontally by subtracting half its measured width from the
            // middle of the view.
            float xPos = width / 2 - paint.measureText(data.get(i)) / 2;
            // The baseline sits at the bottom of slot i: entry 0 is drawn at y = singleHeight and
            // entry 1 at y = 2 * singleHeight.
            canvas.drawText(data.get(i), xPos, singleHeight * i  + singleHeight, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float touchY = event.getY();
        final int oldChoose = choose;
        final OnLetterChangedListener listener = onLetterChangedListener;
        // With a height of 560 and 28 entries, touchY 100 gives 100 / 560 * 28 = 5. Touches below
        // the bar give values of size() or more, which the range checks reject.
        final int c = (int) (touchY / getHeight() * data.size());
        //获取当前应该选中的字母的位置
        switch (action){
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // Nothing changes unless the index differs from the last one and a listener is
                // set. With no listener, choose, the highlight and the overlay are not updated
                // either.
                if (oldChoose != c && listener != null){
                    if (c >= 0 && c < data.size()){
                        listener.onLetterChanged(data.get(c));
                        choose = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(data.get(c));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL clear the highlight and hide the overlay.
                showBg = false;
                choose = -1;
                invalidate();
                if (overlay != null){
                    overlay.setVisibility(GONE);
                }
                break;
            // After handling, MOVE falls through to default, which only breaks.
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null){
                    if (c >= 0 && c < data.size()){
                        listener.onLetterChanged(data.get(c));
                        choose = c;
                        invalidate();
                        if (overlay != null){
                            overlay.setVisibility(VISIBLE);
                            overlay.setText(data.get(c));
                        }
                    }
                }
            default:
                break;
        }
        // Returning true claims every event, so the bar receives the whole gesture. Because super
        // is not called, events are not passed on to onTouchEvent from here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener){
        this.onLetterChangedListener = listener;
    }


    /**
     * 内容改变回调
     */
    public interface OnLetterChangedListener{
        /**
         * Receives the entry string from data, either a letter or one of the fixed entries.
         */
        void onLetterChanged(String letter);
    }
}
