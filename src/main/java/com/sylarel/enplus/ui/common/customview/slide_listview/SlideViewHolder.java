/*
 * Base class for list-row holders that paint a colored status strip, with a label and an icon,
 * while a row is swiped left or right. getView inflates the subclass layout, finds the shared
 * strip views by fixed ids, then lets the subclass bind its own views; refreshView later pushes
 * new data into them. Swipe states then go to setMoveStatus, which picks a SlideAction from
 * leftOperaAction or rightOperaAction using leftType, rightType and the state. It paints the strip
 * through setOperaView and records both the state and the chosen action for getAction and
 * getOperationAction. setContext must be called before setMoveStatus, because colors are resolved
 * through the context.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.main.model.MoveStatus;
import com.sylarel.enplus.ui.main.model.SlideType;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：滑动控件操作控件
 */
public abstract class SlideViewHolder implements IScrollStateListener{

    private static final String TAG = SlideViewHolder.class.getSimpleName();
    /**
     * Row index set by the adapter through setPosition; nothing here reads it.
     */
    protected int position;
    protected View view;
    protected RelativeLayout statusLayout;
    protected TextView leftStatusTv,rightStatusTv;
    protected ImageView leftStatusIv,rightStatusIv;

    protected LinearLayout contentLayout;
    protected LinearLayout titleLayout;
    /**
     * Last swipe state, written by setMoveStatus or setAction and read back through getAction.
     */
    protected MoveStatus moveAction;
    /**
     * Action whose label is on the strip now; it is null after a VOID state.
     */
    protected SlideAction operationAction;
    private float motionDownX;
    private float contentDownX;
    /**
     * With the NOTHING defaults, setMoveStatus records the state but leaves the strip untouched.
     */
    protected SlideType leftType = SlideType.LEFT_NOTHING;
    protected SlideType rightType = SlideType.RIGHT_NOTHING;
    /**
     * Subclasses fill these lists. For ONE types only index 0 is read; for TWO types index 0 is
     * the middle action and index 1 the full one, so the list must hold that many entries or
     * setMoveStatus throws IndexOutOfBoundsException.
     */
    protected List<SlideAction> leftOperaAction = new ArrayList<SlideAction>();
    protected List<SlideAction> rightOperaAction = new ArrayList<SlideAction>();
    /**
     * The adapter of the list this holder belongs to, set by setAdapter.
     */
    protected BaseAdapter adapter;
    /**
     * Static, so one value is shared by every holder of every list.
     */
    protected static boolean scrollFlag = true;   // 滑动标志

    protected Context context;
    protected String params;
    protected Object params2;
    protected Object params3;

    public void setContext(Context context_){this.context = context_;}

    public Context getContext() {
        return context;
    }

    public void setAdapter(BaseAdapter adapter_) {this.adapter = adapter_;}

    protected BaseAdapter getAdapter(){ return adapter; }

    public void setPosition(int position_){this.position = position_;}

    public int getPosition(){ return position;}

    public String getParams() {
        return params;
    }

    public void setParams(String params_) {this.params = params_;}

    public Object getParams2() {
        return params2;
    }

    public void setParams2(Object params_) {
        this.params2 = params_;
    }

    public Object getParams3() {
        return params3;
    }

    public void setParams3(Object params_) {
        this.params3 = params_;
    }

    /**
     * Unlike setMoveStatus, this records the state without changing any view or operationAction.
     */
    public void setAction(MoveStatus action_){this.moveAction = action_;}

    public View getView(LayoutInflater inflater){ // 加载布局并初始化控件
        // No parent is passed, so the root layout parameters in the resource are not applied until
        // the adapter's list attaches the view.
        view= inflater.inflate(getResId(), null);
        // The shared strip views are looked up before inflateView runs, so subclasses can use
        // contentLayout and the status views when they bind their own.
        inflateSlideView();
        inflateView();
        return view;
    }

    protected abstract int getResId();

    protected <T extends View> T findView(int id){
        // Unchecked cast: a wrong T shows up as a ClassCastException at the caller's assignment,
        // not here. It must only be called after getView has set view.
        return (T)view.findViewById(id);
    }

    protected abstract void inflateView();

    /**
     * Subclasses decide what the varargs hold.
     */
    public abstract void refreshView(Object... params);

    public MoveStatus getAction(){return moveAction;} // 返回移动的状态

    public SlideAction getOperationAction(){return operationAction;}  // 返回操作的信息

    public LinearLayout getContentLayout(){return contentLayout;}

    public SlideType getLeftType() {
        return leftType;
    }

    public SlideType getRightType() {
        return rightType;
    }

    public static boolean isScrollFlag() {
        return scrollFlag;
    }

    public static void setScrollFlag(boolean scrollFlag) {
        SlideViewHolder.scrollFlag = scrollFlag;
    }

    // 初始化侧滑需要用到的控件
    private void inflateSlideView(){
        contentLayout = (LinearLayout) view.findViewById(R.id.list_item_content_layout);
        statusLayout = (RelativeLayout) view.findViewById(R.id.list_item_status_layout);
        titleLayout = (LinearLayout) view.findViewById(R.id.list_item_title_layout);
        leftStatusTv = (TextView) view.findViewById(R.id.list_item_left_status_tv);
        rightStatusTv = (TextView) view.findViewById(R.id.list_item_right_status_tv);
        leftStatusIv = (ImageView) view.findViewById(R.id.list_item_left_status_iv);
        rightStatusIv = (ImageView) view.findViewById(R.id.list_item_right_status_iv);
    }
    // 滑动时改变显示
    public void setMoveStatus(MoveStatus action_){
        // Before getView, or when the layout lacks these ids, the call does nothing and moveAction
        // keeps its old value.
        if(!isAvailability()) return;
        if(action_ == MoveStatus.VOID){
            setOperaView(action_,null);
        }else if(isMoveLeft(action_)){ //left
            // LEFT_ONE shows index 0 for both LEFT_MIDDLE and LEFT_FULL. For example, with
            // LEFT_TWO and LEFT_FULL, index 1 is shown instead.
            if(leftType == SlideType.LEFT_ONE) setOperaView(action_,leftOperaAction.get(0));
            else if(leftType == SlideType.LEFT_TWO){//只在向左滑时判断
                if(action_ == MoveStatus.LEFT_MIDDLE){
                    setOperaView(action_,leftOperaAction.get(0));
                }else if(action_ == MoveStatus.LEFT_FULL){
                    setOperaView(action_,leftOperaAction.get(1));
                }
            }
        }else{ //right
            // Every state that is neither VOID nor a left state reaches this branch. RIGHT_ONE
            // shows index 0 whatever the depth.
            if(rightType == SlideType.RIGHT_ONE){
                setOperaView(action_,rightOperaAction.get(0));
            }else if(rightType == SlideType.RIGHT_TWO){
                if(action_ == MoveStatus.RIGHT_MIDDLE){
                    setOperaView(action_,rightOperaAction.get(0));
                }else if(action_ == MoveStatus.RIGHT_FULL){
                    setOperaView(action_,rightOperaAction.get(1));
                }
            }
        }
        // 设置当前的状态
        this.moveAction = action_;
    }
    // 设置操作按钮的显示
    private void setOperaView(MoveStatus action_, SlideAction operationAction_){
        if(action_ == MoveStatus.VOID){
            // VOID resets the strip to the plain background and hides all four label and icon
            // views. Only this branch hides them.
            statusLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.background_color));
            leftStatusTv.setVisibility(View.INVISIBLE);
            leftStatusIv.setVisibility(View.INVISIBLE);
            rightStatusTv.setVisibility(View.INVISIBLE);
            rightStatusIv.setVisibility(View.INVISIBLE);
        }else if(isMoveLeft(action_)){//向左滑
            // The right-side views are not hidden here, so they stay as last set until a VOID
            // state arrives. operationAction_ must be non-null, which setMoveStatus ensures for
            // left states.
            leftStatusTv.setVisibility(View.VISIBLE);
            leftStatusTv.setText(operationAction_.getOperaTxtStr());
            statusLayout.setBackgroundColor(ContextCompat.getColor(context,operationAction_.getOperaBgColor()));
            leftStatusIv.setVisibility(View.VISIBLE);
            leftStatusIv.setImageResource(operationAction_.getOperaIcon());
        }else{//向右滑
            rightStatusTv.setVisibility(View.VISIBLE);
            rightStatusTv.setText(operationAction_.getOperaTxtStr());
            statusLayout.setBackgroundColor(ContextCompat.getColor(context,operationAction_.getOperaBgColor()));
            rightStatusIv.setVisibility(View.VISIBLE);
            rightStatusIv.setImageResource(operationAction_.getOperaIcon());
        }
        // 设置当前的滑动操作按钮状态
        this.operationAction = operationAction_;
    }
    // 判断当前是否可用
    public boolean isAvailability(){
        // Only the strip layout and the two text views are checked. The image views are assumed
        // present whenever these are.
        if(statusLayout == null || leftStatusTv == null || rightStatusTv == null) return false;
        return true;
    }
    // 判断是否是向左滑
    private boolean isMoveLeft(MoveStatus action_){
        // Only these two states count as left; everything else, apart from VOID, which callers
        // check first, is treated as right.
        if(action_ == MoveStatus.LEFT_FULL || action_ == MoveStatus.LEFT_MIDDLE) return true;
        else return false;
    }

    @Override
    public void reclaim() {

    }

    @Override
    public void onImmutable() {

    }
}
