/*
 * Switches an amount EditText between an editing form and a display form as focus changes. On
 * focus it allows two decimals and 12 characters, normalizes the text, picks a signed decimal
 * keypad and shows the keyboard. On losing focus it allows 24 characters, formats non-empty text
 * and returns to plain text input.
 */
package com.sylarel.enplus.ui.common.callback;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylarel.enplus.tools.DecimalUtils;

/**
 * 金额密文/明文切换监听
 */

public class PasswordFocusListener implements View.OnFocusChangeListener{

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Attach only to EditText views; anything else throws ClassCastException here.
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(12)});
            editText.setText(DecimalUtils.normalizeAmount(editText.getText().toString()));

            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } else {
            // Raised before setText because setText runs the current filters, so the formatted
            // string is not cut to 12 characters.
            editText.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(24)});
            String input = editText.getText().toString();
            if (!"".equals(input)) {
                String output = DecimalUtils.formatAmountString(input);
                editText.setText(output);
            }

            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
}
