/*
 * Turns each position of the inherited GridData into a centred TextView, styled from padding, text
 * size, style and colour fields that the setters change. Each getView call builds a fresh view and
 * reads those fields at that moment, so a setter only affects views created after it runs.
 */
package com.sylarel.enplus.ui.model.customview.tableview.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.ui.model.customview.tableview.BaseGridAdapter;
import com.sylarel.enplus.ui.model.customview.tableview.data.GridData;

/**
 * description：gridTextAdapter
 */
public final class GridTextAdapter  extends BaseGridAdapter{
    //文字的填充
    private int paddingLeft = 20;
    private int paddingTop = 30;
    private int paddingRight = 20;
    private int paddingBottom = 30;
    //字体大小
    private int textSize = 18;
    //字体格式
    private int textStyle = Typeface.BOLD;
    //文字的颜色
    private int textColor = 0x99FFFFFF;
    /**
     * 构造函数，传入上下文、数据等参数
     *
     * @param context 上下文
     * @param data    数据
     */
    public GridTextAdapter(Context context, GridData data) {
        super(context, data);
    }

    /**
     * 功能描述：设置padding，设定点击获取响应的宽高
     */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * 功能描述：设置左padding，设定点击获取响应的宽高
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    /**
     * 功能描述：设置Top，设定点击获取响应的宽高
     */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * 功能描述：设置paddingRight，设定点击获取响应的宽高
     */
    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * 功能描述：设置paddingBottom，设定点击获取响应的宽高
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * 功能描述：设置字体大小
     */
    public void setTextSize(int textSize) {
        // The value goes to TextView.setTextSize(float), which treats it as scaled pixels (sp).
        this.textSize = textSize;
    }

    /**
     * 功能描述：设置字体样式
     */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * 功能描述：设置文字颜色
     */
    public void setTextColor(int textBackgroundColor) {
        // The stored value is applied with setTextColor in getView.
        this.textColor = textBackgroundColor;
    }


    @Override
    public View getView(int position, ViewGroup arg1) {
        // A new view is created on every call, and the parent argument is not used.
        final TextView textView = new TextView(getContext());
        // A position at or past the data count still gets a cell with the same padding, style and
        // colour, only without text.
        if (position < gridData.getCount()){
            textView.setText(gridData.getText(position));
        }
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);//设置文字的间距
        textView.setTypeface(textView.getTypeface(), textStyle);//设置字体样式
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);//设置文字的gravity
        return textView;
    }
}
