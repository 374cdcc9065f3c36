/*
 * A Switch that shows neither on/off labels on its thumb nor a caption beside it, in both
 * constructors.
 */
package com.sylarel.enplus.ui.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮，不显示文字
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These run after the superclass has applied the XML attributes, so any text given in XML
        // is cleared too.
        setShowText(false);
        setText(null);
    }
}
