/*
 * Supplies a single text field for a BaseCommonView-based form, labelled through its hint.
 * checkViewData rejects empty input and text over 100 characters with a CheckInfo message and
 * otherwise returns an empty CheckInfo. getSubmitData returns the raw text.
 */
package com.sylarel.enplus.ui.trip.route.customview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.BaseCommonView;
import com.sylarel.enplus.ui.model.bean.CheckInfo;

public class TextInputView extends BaseCommonView {

    private EditText input;
    private String label;

    public TextInputView(Context context,String label) {
        super(context);
        this.label=label;
        // Relies on inflateView having run during super(context), since input is assigned only
        // there.
        input.setHint("请输入"+label+"(100字以内)");
    }

    @Override
    public CheckInfo checkViewData() {
        // Emptiness is checked before length; exactly 100 characters passes and 101 fails. The
        // limit is only checked here, not enforced while typing.
        return TextUtils.isEmpty(input.getText())?new CheckInfo("请输入"+label): (input.getText().toString().length()>100?new CheckInfo("输入文字超过100"):new CheckInfo());
    }

    @Override
    public Object getSubmitData() {
        return input.getText().toString();
    }

    @Override
    public int getResId() {
        return R.layout.dialog_over_layout;
    }

    @Override
    public void inflateView() {
        input = (EditText) view.findViewById(R.id.dialog_over_proof_et);
    }
}
