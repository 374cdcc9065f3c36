/*
 * Base holder for list rows that inflates a subclass layout, finds the SweepView with id
 * item_sweep in it, and forwards the row position and the move delegate to that view. Call getView
 * before setSweepMoveDelegate, because the delegate is either handed to the SweepView or, when the
 * layout has none, wired to a plain click listener on the inflated root. Subclasses supply the
 * layout, bind their views in inflateView and update them in refreshView.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;

/**
 * 可滑动列表项的ViewHolder
 */
public abstract class SweepViewHolder implements IScrollStateListener{

    protected Context context;
    protected String params;	// 参数。
    protected Object params2;
    protected int position;

    protected View view;
    protected SweepView sweepView;
    /**
     * The adapter of the list this holder belongs to, set by setAdapter.
     */
    protected BaseAdapter adapter;
    protected SweepMoveDelegate moveDelegate;
    
    public void setContext( Context context ){
        this.context = context;
    }

    public Context getContext(){
        return this.context;
    }

    public void setAdapter( BaseAdapter adap ){
        this.adapter = adap;
    }

    protected BaseAdapter getAdapter(){
        return adapter;
    }

    public void setPosition(int position) {
        this.position = position;
        // Forwarded only once a SweepView has been found; before getView the value is stored and
        // applied there.
        if( sweepView != null ){
        	sweepView.setPositon(position);
        }
    }

    public int getPosition(){
        return position;
    }
    
    public String getParams() {
		return params;
	}

	public void setParams( String params ) {
		this.params = params;
	}

	public Object getParams2() {
		return params2;
	}

	public void setParams2(Object params2) {
		this.params2 = params2;
	}

	/**
     * 获取View
     */
    public View getView( LayoutInflater inflater ) {
        // Each call inflates a fresh view and replaces the stored one.
        view = inflater.inflate(getResId(), null);
        sweepView = findView(R.id.item_sweep);
        if( sweepView != null ){
        	sweepView.setPositon(position);
        }
        inflateView();
        return view;
    }

    /**
     * 查询View
     */
    protected <T extends View> T findView(int rId) {
        return (T) view.findViewById(rId);
    }


    public abstract void refreshView(Object... args);

    /**
     * 获取资源文件ID
     */
    protected abstract int getResId();

    protected abstract void inflateView();

    public void setSweepMoveDelegate(SweepMoveDelegate moveDelegate){
    	this.moveDelegate = moveDelegate;
    	if( sweepView != null ){
    		sweepView.setMoveDelegate(moveDelegate);
    	}else{
    		// The listener reads the delegate field and position when clicked, so later changes to
    		// either take effect.
    		view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SweepViewHolder.this.moveDelegate != null)
						SweepViewHolder.this.moveDelegate.onItemClick(position);
				}
			});
    	}
    }

	@Override
	public void reclaim() {}

	@Override
	public void onImmutable() {}

}
