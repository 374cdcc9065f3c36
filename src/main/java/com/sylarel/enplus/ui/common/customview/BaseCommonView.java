/*
 * The subclass supplies a layout id and its control lookups. This base inflates the layout and
 * adds it as its single child. The subclass then exposes validation and submit data, which
 * BaseCommonDialog.onClick reads when the view is bound to a button.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarel.enplus.ui.model.bean.CheckInfo;

/**
 * 可放进BaseCommonDialog的自定义内容：子类给出布局并查找控件，
 * 提交前用checkViewData()校验，getSubmitData()给出提交的数据
 */
public abstract class BaseCommonView extends LinearLayout {

    protected Context context;
    /** 子类布局的根View */
    protected View view;

    public BaseCommonView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        // 在子类构造之前就加载布局并查找控件，子类构造中可直接使用
        view = LayoutInflater.from(context).inflate(getResId(), this, false);
        addView(view);
        inflateView();
    }

    public View getView() {
        return view;
    }

    /**
     * Called from this constructor before subclass field initializers run, so it must not read
     * subclass fields.
     */
    public abstract int getResId();

    /**
     * Runs right after the layout is added, with the same limit on subclass fields, so lookups
     * should go through view.
     */
    public abstract void inflateView();

    /** 校验输入，isError()为true时不提交 */
    public abstract CheckInfo checkViewData();

    /**
     * Its result replaces this view as the argument of the dialog's button callback.
     */
    public abstract Object getSubmitData();
}
