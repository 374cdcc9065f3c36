/*
 * Shows a cancellation dialog that states the fee for a given amount and collects a free-text
 * reason. onCreate builds the fee sentence once, with the amount highlighted. The confirm tap
 * hands the typed reason to the listener and then closes the dialog.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;

public class CarCancelDialog extends Dialog {

    private String amount;
    private OnCancelConfirmListener listener;

    @BindView(R.id.car_cancel_reason_et)
    EditText reasonEt;
    @BindView(R.id.car_cancel_fee_tv)
    TextView feeTv;

    public CarCancelDialog(@NonNull Context context, @NonNull String amount, @NonNull OnCancelConfirmListener listener) {
        super(context, R.style.BaseDialog);
        setCanceledOnTouchOutside(true);
        this.amount = amount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_cancel);
        ButterKnife.bind(this);

        String amountStr = "￥" + amount;
        final String text = "本单需支付" + amountStr + "元取消费用";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span runs from the end of the fixed prefix to the end of the amount, so only the
        // currency sign and digits are coloured. For amount "30" the prefix is 5 characters and
        // amountStr is 3, so the span covers indices 5 to 8.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7a21")), "本单需支付".length(), (
                        "本单需支付" + amountStr).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        feeTv.setText(builder);
    }

    @OnClick(R.id.car_cancel_confirm_tv)
    public void onViewClicked() {
        // The reason is passed exactly as typed, and nothing here rejects an empty string.
        listener.onReasonConfirmed(reasonEt.getText().toString());
        dismiss();
    }

    public interface OnCancelConfirmListener {
        void onReasonConfirmed(String reason);
    }
}
