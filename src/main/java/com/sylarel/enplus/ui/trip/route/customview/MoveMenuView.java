/*
 * Hosts one draggable image that follows the finger and is snapped to the nearest side edge on
 * release. Dragging moves the image by the raw pointer delta between events. Release clamps it
 * vertically within the screen and places it 10dp from the left or right edge, depending on which
 * half of the screen the finger lifted in. A release close to the press point also counts as a tap
 * and is forwarded to TripMoveClickDelegate. Screen metrics are cached once in the constructor and
 * reused by the touch listener.
 */
package com.sylarel.enplus.ui.trip.route.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;

public class MoveMenuView extends LinearLayout {
    private ImageView moveImg;
    private Context context;
    private LayoutInflater inflater;

    int midX;
    int screenWidth;
    int screenHeight;
    int statusHeight;
    int touchSlop;

    /**
     * Horizontal gap kept between the snapped image and the screen edge; set to 10dp in the
     * constructor.
     */
    private int margin = 0;

    private int bottomMarginDp = 0;

    public MoveMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.moveView);

        // The bottom margin is in dp. With 0 or no attribute, the image's layout
        // params are left untouched.
        bottomMarginDp = typedArray.getInt(R.styleable.moveView_move_bottom_margin, 0);

        typedArray.recycle();


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.view_route_move_icon, this);
        moveImg = (ImageView) root.findViewById(R.id.route_move_img);
        moveImg.setOnTouchListener(new MoveTouchListener());

        SkinHelper.applySkinToViews(moveImg);

        screenWidth = ScreenUtil2.getScreenWidth();
        screenHeight = ScreenUtil2.getScreenHeight();
        statusHeight = ScreenUtil2.getStatusBarHeight(this.context);
        // For a 1080px-wide screen midX is 540 and touchSlop is 54px; the slop bounds how far the
        // finger may travel for a release to count as a tap.
        midX = (int) (screenWidth / 2.0);
        touchSlop = (int) (screenWidth / 20.0);
        margin = ScreenUtil2.dpToPx(10.0f);

        // The custom bottom margin, with a fixed 10dp right margin, is applied only for a positive
        // attribute value.
        if (bottomMarginDp > 0) {
            LinearLayout.LayoutParams params = (LayoutParams) moveImg.getLayoutParams();
            params.bottomMargin = ScreenUtil2.dpToPx(bottomMarginDp);
            params.rightMargin = ScreenUtil2.dpToPx(10.0f);
            moveImg.setLayoutParams(params);
        }
    }

    public ImageView getMoveImg() {
        return moveImg;
    }


    public void setMoveImgBackground(int resid) {
        moveImg.setImageResource(resid);
    }
    private TripMoveClickDelegate clickDelegate;


    /**
     * Raw screen coordinates: last* holds the previous event for incremental movement, down* holds
     * the press point for tap detection.
     */
    float lastX, lastY;
    float downX, downY;

    public void setTripMoveClickDelegate(TripMoveClickDelegate delegate) {
        clickDelegate = delegate;
    }

    class MoveTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves the view with layout() without changing its layout params, so the
                    // position holds only until the parent lays its children out again.
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    int mlift = (int) (v.getLeft() + dx);
                    int mtop = (int) (v.getTop() + dy);
                    v.layout(mlift, mtop, mlift + v.getWidth(), mtop + v.getHeight());
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    int top = v.getTop();
                    int bottom = v.getBottom();

                    // Shifts the view back inside vertically while keeping its height. E.g.
                    // screenHeight 1920, status bar 60, top 1750, bottom 1900 gives delta -20, top
                    // 1750 + 20 - 60 = 1710 and bottom 1860.
                    if (top < 0) {
                        int delta = 0 - top;
                        top = 0;
                        bottom = bottom + delta;
                    } else if ((bottom + statusHeight) > screenHeight) {
                        int delta = (bottom - screenHeight);
                        top = top - delta - statusHeight;
                        bottom = screenHeight - statusHeight;
                    }


                    // The side is chosen by where the finger lifted, not by the view's centre.
                    if (event.getRawX() < midX) {
                        v.layout(0 + margin, top, v.getWidth() + margin, bottom);
                    } else {
                        v.layout(screenWidth - v.getWidth() - margin, top, screenWidth - margin, bottom);
                    }

                    float ux = event.getRawX();
                    float uy = event.getRawY();

                    //判断点击或滑动
                    if (Math.abs(downX - ux) < touchSlop && Math.abs(downY - uy) < touchSlop
                            && null != clickDelegate) {
                        clickDelegate.onMoveClick();
                    }
                    break;
            }
            // Consuming every event keeps the whole gesture on this listener.
            return true;
        }
    }

    public interface TripMoveClickDelegate {
        void onMoveClick();
    }
}
