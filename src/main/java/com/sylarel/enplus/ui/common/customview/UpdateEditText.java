/*
 * An EditText with a transparent background that can be switched between editable and read-only.
 * setCanEdit either turns focus off or turns touch focus on, and records the choice in isFocus.
 * While isFocus is false, onTouchEvent returns false so touches reach the parent. setMultiText
 * makes the field multi-line, at least 3 lines tall and limited to 500 characters.
 */
package com.sylarel.enplus.ui.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sylarel.enplus.R;

/**
 * 编辑框
 */

@SuppressLint("AppCompatCustomView")
public class UpdateEditText extends EditText {

    private boolean isFocus = true;

    public UpdateEditText(Context context) {
        // This constructor skips initView, so the background keeps its default.
        super(context);
    }

    public UpdateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UpdateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    public void setCanEdit(String isEdit){
        // Only the exact string "false" disables editing; any other value, including null, enables
        // it.
        if ("false".equals(isEdit)){
            setFocusable(false);
            isFocus = false;
        }else {
            // Making the view focusable in touch mode also makes it focusable, which undoes
            // setFocusable(false).
            setFocusableInTouchMode(true);
            isFocus = true;
        }
    }

    /**
     * 设置是否可以编辑
     * @param isEdit true可以编辑，false不能编辑
     */
    public void setCanEdit(boolean isEdit){
        if (!isEdit){
            setFocusable(false);
            isFocus = false;
        }else {
            setFocusableInTouchMode(true);
            isFocus = true;
        }
    }

    /**
     * 设置多文本
     */
    public void setMultiText(){
        // Replaces any filters already set, so an earlier length limit is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        setSingleLine(false);
        setMinLines(3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFocus)
            return false;    //不拦截控件的点击事件, 以为了去响应父View的点击事件
        return super.onTouchEvent(event);
    }
}
