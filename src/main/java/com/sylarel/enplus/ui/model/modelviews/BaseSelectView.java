/*
 * Abstract LinearLayout base for selection views, where subclasses supply reset, binding to an
 * item id with a ModelIntent, and reading the chosen result back as an ObjectFieldBean.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;

public abstract class BaseSelectView extends LinearLayout{

    public BaseSelectView(Context context) {
        super(context);
    }

    public BaseSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void reset();

    public abstract void bind(int itemId, ModelIntent intent);

    public abstract ObjectFieldBean getSelectedResult();


}
