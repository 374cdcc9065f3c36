/*
 * Base class for adapter rows. getView inflates the layout from getResId with no parent, stores it
 * in view and calls inflateView so subclasses can find their child views. refreshView then binds a
 * message to those views, and reclaim is an empty hook for recycling.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarel.enplus.ui.chat.ui.adapter.ImAdapter;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;

/**
 * ImAdapter 中一行消息的 ViewHolder：由 getView 创建视图，refreshView 绑定消息
 */
public abstract class ImViewHolder {

    protected Context context;
    protected int position;
    protected View view;
    protected ImAdapter adapter;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdapter(ImAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 获取View
     */
    public View getView(LayoutInflater inflater) {
        // The context is taken from the inflater, which overwrites any value given through
        // setContext.
        context = inflater.getContext();
        view = inflater.inflate(getResId(), null);
        inflateView();
        return view;
    }

    protected abstract int getResId();

    protected abstract void inflateView();

    public abstract void refreshView(EnMessage message);

    /**
     * 视图被回收时调用
     */
    public void reclaim() {
    }
}
