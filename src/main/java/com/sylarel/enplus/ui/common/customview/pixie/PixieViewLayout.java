/*
 * Hosts the sprite view and a speech-bubble image in a floating window that the user drags.
 * setLocation must be called before init, because the child layout rules read loction. init adds
 * the sprite, then the bubble placed beside it, then attaches the window. startAnim shows the
 * window with touch disabled; the sprite's speaking callback enables touch and shows the bubble.
 * Finger drags and animation steps both update startX/startY and wmParams through the calculateX
 * and calculateY clamps, and close hides the layout and notifies the outer listener.
 */
package com.sylarel.enplus.ui.common.customview.pixie;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;

public class PixieViewLayout extends RelativeLayout implements PixieImageView.Listener {

    /**
     * The child setup treats any value other than 5 as left, while hideSpeak treats any value
     * other than 3 as right, so only 3 and 5 behave the same in both places.
     */
    private int loction = 5;// 5 - 右边  3- 左边

    private PixieImageView pixieImageView;
    private ImageView speakImageView;

    /**
     * The finger's offset inside the view at ACTION_DOWN; subtracting it from the raw position
     * keeps the grabbed point under the finger instead of snapping the window's corner there.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * rawY has the status bar height removed, the same amount calculateY takes off the bottom
     * limit.
     */
    private float rawX;
    private float rawY;

    /**
     * The window position last written to wmParams; animation deltas are added to these values,
     * not read back from the window manager.
     */
    private int startX = 0;
    private int startY = 0;

    private int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,getResources().getDisplayMetrics());
    private int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,getResources().getDisplayMetrics());
    /**
     * Used as a negative margin so the bubble overlaps the sprite by 20dp on the side facing it.
     */
    private int paddingSpeakLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,getResources().getDisplayMetrics());

    private WindowManager wm=(WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    //此wmParams变量为获取的全局变量，用以保存悬浮窗口的属性
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    /**
     * Holds the last non-zero laid-out width; calculateX depends on it.
     */
    private int mWidth;
    /**
     * Stays false from startAnim until the first speaking callback, so drags during the entry
     * animation are ignored.
     */
    private boolean touchEnable = false;

    /**
     * The screen size is read once, when the view is constructed.
     */
    private int screenX = wm.getDefaultDisplay().getWidth();
    private int screenY = wm.getDefaultDisplay().getHeight();

    public PixieViewLayout(Context context) {
        super(context);
    }

    public void setLocation(int loction){
        this.loction = loction;
    }

    public void init(){
        // The sprite must be added first, because the bubble's LEFT_OF or RIGHT_OF rule refers to
        // the sprite's id.
        addPixieView();
        addSpeakView();
        initWindow();
    }

    private void initWindow() {
        wmParams.type=2002;
        wmParams.format=1;
        wmParams.flags=WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TOP|LEFT gravity makes wmParams.x and y offsets of the window's top-left corner, which
        // is the frame calculateX and calculateY clamp in.
        wmParams.gravity= Gravity.TOP|Gravity.LEFT;
        wmParams.x=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,getResources().getDisplayMetrics());
        wmParams.y=0;
        wmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        wm.addView(this, wmParams);
    }

    private void addPixieView() {
        pixieImageView = new PixieImageView(getContext());
        pixieImageView.setImageResource(R.mipmap.pixie);
        pixieImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pixieImageView.setId(R.id.pixie_image_view);
        pixieImageView.setListener(this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if(loction == 5){
            params.addRule(CENTER_VERTICAL,RelativeLayout.TRUE);
            params.addRule(ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        }else{
            params.addRule(CENTER_VERTICAL,RelativeLayout.TRUE);
            params.addRule(ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        }
        addView(pixieImageView,params);
    }

    private void addSpeakView() {
        speakImageView = new ImageView(getContext());
        speakImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        speakImageView.setBackgroundResource(R.mipmap.icon_pixie_speak_bg);
        speakImageView.setImageResource(R.mipmap.icon_pixie_speak);
        speakImageView.setVisibility(INVISIBLE);
        speakImageView.setPadding(paddingLeft,paddingTop,paddingLeft,paddingTop);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        if(loction == 5){
            params.rightMargin = -paddingSpeakLeft;
            params.addRule(CENTER_VERTICAL,RelativeLayout.TRUE);
            params.addRule(LEFT_OF,pixieImageView.getId());

        }else{
            params.leftMargin = -paddingSpeakLeft;
            params.addRule(CENTER_VERTICAL,RelativeLayout.TRUE);
            params.addRule(RIGHT_OF,pixieImageView.getId());
        }
        addView(speakImageView,params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipping zero-width passes keeps calculateX from using a width of zero.
        if(right - left != 0){
            mWidth = right - left;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so events are consumed even while touch is disabled.
        if(touchEnable){
            rawX = event.getRawX();
            rawY = event.getRawY() - ScreenUtil2.getStatusBarHeight(getContext());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //获取相对View的坐标
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // The bubble starts INVISIBLE rather than GONE, so the first release hides it
                    // instead of moving the window; any later release makes a final move.
                    if(speakImageView.getVisibility() != GONE) {
                        hideSpeak();
                    }else{
                        updateViewPosition();
                    }
                    mTouchStartY = 0;
                    mTouchStartX = 0;
                    // The side is chosen by where the finger was released: with screenX 1080, a
                    // rawX of 400 is less than 540, so the sprite tucks left.
                    pixieImageView.setLeft(rawX < screenX / 2);
                    pixieImageView.putAwayAnim();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateViewPosition();
                    break;
            }
        }
        return true;
    }

    private void hideSpeak(){
        // Drops the sprite's edge alignment for the configured side before hiding the bubble; from
        // then on calculateX uses the wider half-width bounds.
        if(speakImageView.getVisibility() != GONE){
            LayoutParams linearParams;
            if(loction == 3){
                linearParams=(LayoutParams) pixieImageView.getLayoutParams();
                linearParams.removeRule(ALIGN_PARENT_LEFT);
            }else{
                linearParams=(LayoutParams) pixieImageView.getLayoutParams();
                linearParams.removeRule(ALIGN_PARENT_RIGHT);
            }
            pixieImageView.setLayoutParams(linearParams);
            speakImageView.setVisibility(GONE);
        }
    }

    @Override
    public void speaking() {
        // Called on every SPEAK step, so it enables touch and shows the bubble again each time.
        touchEnable = true;
        speakImageView.setVisibility(VISIBLE);
    }

    /**
     * 更新移动位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数(以左上角为参数)
        startX = calculateX((int) (rawX - mTouchStartX));
        // The window corner is the raw finger position minus the grab offset; for example, rawX
        // 500 with mTouchStartX 60 gives 440 before clamping.
        startY = calculateY((int) (rawY - mTouchStartY));
        wmParams.x = startX;
        wmParams.y = startY;
        wm.updateViewLayout(this, wmParams);  //刷新显示
    }

    /**
     * 动画改变当前view的位置
     * @param dx
     * @param dy
     */
    @Override
    public void updateViewPosition(int dx, int dy) {
        // isStop is true when clamping changed x; for example, with the bubble gone, mWidth 200
        // and startX -95, a dx of -12 gives newX -107, which is clamped to -100, so the hide
        // animation is stopped.
        int newX = startX + dx;
        startX = calculateX(newX);
        boolean isStop = startX != newX;
        //更新浮动窗口位置参数(以左上角为参数)
        startY = calculateY(startY + dy);
        wmParams.x = startX;
        wmParams.y = startY;
        wm.updateViewLayout(this, wmParams);  //刷新显示
        if(isStop){
            pixieImageView.senStopHide();
        }
    }



    /**
     * Driven by FLY steps; only y changes, and it is clamped by calculateY.
     */
    @Override
    public void updateViewY(int dy) {
        //更新浮动窗口位置参数(以左上角为参数)
        startY = calculateY(startY + dy);
        wmParams.y = startY;
        wm.updateViewLayout(this, wmParams);  //刷新显示
    }

    private int calculateX(int value){
        int valueX = 0;
        // With the bubble gone, the window may hang half its width past either edge: with mWidth
        // 200 and screenX 1080, x stays within -100 to 980. With the bubble visible or invisible,
        // it stays fully on screen, from 0 to 880.
        if(speakImageView.getVisibility() == GONE){
            if(value <= -(mWidth / 2)){
                valueX = -(mWidth / 2);
            }else if(value >= screenX - mWidth / 2){
                valueX = screenX - mWidth / 2;
            }else{
                valueX = value;
            }
        }else{
            if(value <= 0){
                valueX = 0;
            }else if(value >= screenX - mWidth){
                valueX = screenX - mWidth;
            }else{
                valueX = value;
            }
        }
        return valueX;
    }

    private int calculateY(int value){
        int valueY = 0;
        // With screenY 1920 and a 60 px status bar, y is kept within 0 to 1860; the view's own
        // height is not subtracted.
        if(value <= 0){
            valueY = 0;
        }else if(value >= screenY - ScreenUtil2.getStatusBarHeight(getContext())){
            valueY = screenY - ScreenUtil2.getStatusBarHeight(getContext());
        }else{
            valueY = value;
        }
        return valueY;
    }

    /**
     * 关闭
     */
    @Override
    public void close() {
        // Reached at the end of the close path: closePixie leads to closeAnim, the CLOSE animation
        // finishes, and close hides the layout and notifies the outer listener.
        this.setVisibility(GONE);
        if(listener != null){
            listener.closePixie();
        }
    }

    public void startAnim() {
        // Touch is disabled again so a restarted entry animation cannot be dragged until SPEAK
        // begins.
        touchEnable = false;
        this.setVisibility(View.VISIBLE);
        pixieImageView.enterAnim();
    }

    public void closePixie() {
        // Only starts the close animation; the layout is hidden later, in close, when the sprite
        // reports that CLOSE has finished.
        pixieImageView.closeAnim();
    }

    public interface Listener{
        void closePixie();
    }

    private Listener listener;

    public void setListener(Listener listener){
        this.listener = listener;
    }

}
