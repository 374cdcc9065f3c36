package com.sylarel.enplus.ui.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可多行的编辑框：setMultiText设置最少行数和最大字数，setCanEdit(false)后不可编辑，
 * 点击交给父View处理
 */
@SuppressLint("AppCompatCustomView")
public class MutilEditText extends EditText {

    private boolean canEdit = true;

    public MutilEditText(Context context) {
        super(context);
    }

    public MutilEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutilEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置是否可以编辑
     * @param isEdit true可以编辑，false不能编辑
     */
    public void setCanEdit(boolean isEdit) {
        this.canEdit = isEdit;
        setFocusable(isEdit);
        setFocusableInTouchMode(isEdit);
        setCursorVisible(isEdit);
    }

    /**
     * 设置多文本
     * @param minLines 最少显示的行数
     * @param maxLength 最多输入的字数
     */
    public void setMultiText(int minLines, int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setSingleLine(false);
        setHorizontallyScrolling(false);
        setMinLines(minLines);
        setGravity(Gravity.TOP | Gravity.START);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不可编辑时不拦截点击事件，交给父View响应
        if (!canEdit) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
