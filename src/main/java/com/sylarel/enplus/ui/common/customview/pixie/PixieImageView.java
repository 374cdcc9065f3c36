/*
 * Plays a chain of frame animations on this image view through one reused AnimImageView and turns
 * animation steps into window moves reported to a Listener. When one animation finishes, onFinish
 * starts the next: ENTER leads to FLY, then SPEAK, and PUT_AWAY leads to a left or right HIDE,
 * then the matching STAY. onProcess forwards each step as a move or as the speaking signal.
 * isLeft, set by the owner, chooses the hide side and the direction of the close shift.
 */
package com.sylarel.enplus.ui.common.customview.pixie;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;

public class PixieImageView extends AppCompatImageView implements AnimImageView.AnimListener {

    /**
     * Holds the type last set, which closeAnim reads through getmType to decide how to close.
     */
    private AnimImageView animView;
    /**
     * Field initializers run after super(context), so resources are available; at a density of 3.0
     * this is 12 px per animation step.
     */
    private int moveDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());//飞行移动距离
    /**
     * At a density of 3.0 this is 165 px, applied once before CLOSE when the sprite is tucked at
     * an edge.
     */
    private int closeDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55,getResources().getDisplayMetrics());//关闭移动距离
    private boolean isLeft = true;//左边缩

    public PixieImageView(Context context) {
        super(context);
        // Registering this view as the listener routes every finish and step back into onFinish
        // and onProcess.
        animView = new AnimImageView();
        animView.setAnimListener(this);
    }

    /**
     * Starts the entry chain; onFinish then plays FLY and SPEAK in turn.
     */
    public void enterAnim(){
        animView.setAnimation(this, AnimResourceTools.AnimType.ENTER);
        animView.start(false,60);
    }

    private void flyAnim(){
        animView.setAnimation(this, AnimResourceTools.AnimType.FLY);
        animView.start(false,60);
    }

    private void speakAnim(){
        animView.setAnimation(this, AnimResourceTools.AnimType.SPEAK);
        animView.start(true,60);
    }

    /**
     * Starts the tuck-away chain; onFinish then plays HIDE_LEFT or HIDE_RIGHT according to isLeft,
     * then STAY_LEFT or STAY_RIGHT.
     */
    public void putAwayAnim(){
        animView.setAnimation(this, AnimResourceTools.AnimType.PUT_AWAY);
        animView.start(false,60);
    }

    private void hideAnim(){
        if(isLeft){
            animView.setAnimation(this, AnimResourceTools.AnimType.HIDE_LEFT);
            animView.start(true,60);
        }else{
            animView.setAnimation(this, AnimResourceTools.AnimType.HIDE_RIGHT);
            animView.start(true,60);
        }
    }

    private void stayLeftAnim(){
        animView.setAnimation(this, AnimResourceTools.AnimType.STAY_LEFT);
        animView.start(true,60);
    }

    private void stayRightAnim(){
        animView.setAnimation(this, AnimResourceTools.AnimType.STAY_RIGHT);
        animView.start(true,60);
    }

    /**
     * If the current type is anything other than SPEAK, ENTER or FLY, the window first shifts
     * inward by closeDistance: +165 px to the right on the left side, or -165 px on the right side
     * at a density of 3.0. CLOSE then plays and its finish calls close. A second call while CLOSE
     * is current closes at once.
     */
    public void closeAnim(){
        if(animView.getmType() != AnimResourceTools.AnimType.CLOSE){
            if( animView.getmType() != AnimResourceTools.AnimType.SPEAK
                    && animView.getmType() != AnimResourceTools.AnimType.ENTER
                    && animView.getmType() != AnimResourceTools.AnimType.FLY){
                if(mListener != null){
                    if(isLeft){
                        mListener.updateViewPosition(closeDistance,0);
                    }else{
                        mListener.updateViewPosition(-closeDistance,0);
                    }
                }
            }
            animView.setAnimation(this, AnimResourceTools.AnimType.CLOSE);
            animView.start(false,60);
        }else{
            if(mListener != null){
                mListener.close();
            }
        }
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    //停止动画
    public void senStopHide(){
        // Called by the layout when clamping stops a sideways move; passes the hide type that
        // matches the current side.
        if(isLeft){
            animView.senStopAnimType(AnimResourceTools.AnimType.HIDE_LEFT);
        }else{
            animView.senStopAnimType(AnimResourceTools.AnimType.HIDE_RIGHT);
        }
    }

    /**
     * SPEAK, STAY_LEFT and STAY_RIGHT have no case, so the chain ends with them.
     */
    @Override
    public void onFinish(AnimResourceTools.AnimType type) {
        switch (type){
            case ENTER:
                flyAnim();
                break;
            case FLY:
                speakAnim();
                break;
            case PUT_AWAY:
                hideAnim();
                break;
            case HIDE_LEFT:
                stayLeftAnim();
                break;
            case HIDE_RIGHT:
                stayRightAnim();
                break;
            case CLOSE:
                if(mListener != null){
                    mListener.close();
                }
                break;
        }
    }

    @Override
    public void onProcess(AnimResourceTools.AnimType type, int key)  {
        // With no listener set, the steps move nothing; a FLY step adds moveDistance to the window
        // y, and HIDE_LEFT and HIDE_RIGHT move x by minus or plus moveDistance.
        if(mListener != null){
            switch (type){
                case FLY:
                    mListener.updateViewY(moveDistance);
                    break;
                case HIDE_LEFT:
                    mListener.updateViewPosition(-moveDistance,0);
                    break;
                case HIDE_RIGHT:
                    mListener.updateViewPosition(moveDistance,0);
                    break;
                case SPEAK:
                    mListener.speaking();
                    break;
            }
        }
    }


    public interface Listener{
        void updateViewPosition(int dx, int dy);//动画触发移动
        void updateViewY(int dy);//动画触发Y移动
        void close();//退出
        void speaking();//说话状态
    }

    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
