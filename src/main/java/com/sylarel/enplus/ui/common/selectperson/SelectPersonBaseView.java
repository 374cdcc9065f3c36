/*
 * Base for item views shown through a SelectPersonAdapter. It holds the context, fragment, adapter
 * and item index. createView inflates the subclass layout and then calls initView. isFirst and
 * isLast work from the index and the adapter's count. Subclasses supply bindData, getLayoutId and
 * initView; the scroll-listener hooks and onReset do nothing unless overridden.
 */
package com.sylarel.enplus.ui.common.selectperson;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.common.adapter.SelectPersonAdapter;

/**
 * 选择人员与部门适配adapter的view基类
 */
public abstract class SelectPersonBaseView implements IScrollStateListener{
    /**
     * Per instance, so setAdapter affects only this view.
     */
    protected SelectPersonAdapter adapter;
    protected Context context;
    protected View view;
    protected Fragment fragment;
    protected int position;

    protected void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setAdapter(SelectPersonAdapter adapter){
        this.adapter = adapter;
    }

    protected SelectPersonAdapter getAdapter(){
        return adapter;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public View createView(LayoutInflater inflater){
        // view is assigned before initView runs, so findView already works inside initView.
        view = inflater.inflate(getLayoutId(), null);
        initView();
        return view;
    }

    public boolean isFirst(){
        return position == 0;
    }

    public boolean isLast(){
        // Needs setAdapter beforehand; with 5 items, only position 4 counts as last.
        return position == adapter.getCount()-1;
    }

    public abstract void bindData(Object object);

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void reclaim(){

    }

    @Override
    public void onImmutable(){

    }

    protected boolean isAdapterValid(){
        return adapter.isValid();
    }

    public void onReset(){

    }

    protected <T extends View> T findView(int id){
        // T is decided by the caller's target type, so a type mismatch throws ClassCastException
        // at the caller's assignment.
        return (T)view.findViewById(id);
    }
}
