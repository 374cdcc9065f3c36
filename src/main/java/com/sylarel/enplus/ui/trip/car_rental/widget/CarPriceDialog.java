/*
 * Shows a centred price breakdown filled from one of two sources: an estimate (FuturePriceBean) or
 * a fee breakdown (PriceCouponInfo.PriceDetail). Callers set a source and an optional rules
 * listener, then show the dialog. onCreate binds the views and records the layout's default
 * labels, and onStart rewrites the rows on every show. The estimate wins when both are set. Both
 * modes share the five label/value rows, so each mode rewrites or restores the labels it needs.
 * Tapping the rules text notifies the listener and closes the dialog; the close icon just closes
 * it.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.trip.car_rental.bean.FuturePriceBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.PriceCouponInfo;

public class CarPriceDialog extends Dialog {

    private OnPriceRulesListener listener;
    private FuturePriceBean futurePriceBean;
    private PriceCouponInfo.PriceDetail priceDetail;
    /**
     * Default labels of rows 1, 3 and 4, read from the layout in onCreate before anything
     * overwrites them. Estimate mode puts them back after a breakdown show has replaced them.
     */
    private CharSequence price1Label;
    private CharSequence price3Label;
    private CharSequence price4Label;

    @BindView(R.id.car_price_future_price_tv)
    TextView futurePriceTv;
    @BindView(R.id.car_price1_label_tv)
    TextView price1LabelTv;
    @BindView(R.id.car_price1_value_tv)
    TextView price1ValueTv;
    @BindView(R.id.car_price1_layout)
    LinearLayout price1Layout;
    @BindView(R.id.car_price2_label_tv)
    TextView price2LabelTv;
    @BindView(R.id.car_price2_value_tv)
    TextView price2ValueTv;
    @BindView(R.id.car_price2_layout)
    LinearLayout price2Layout;
    @BindView(R.id.car_price3_label_tv)
    TextView price3LabelTv;
    @BindView(R.id.car_price3_value_tv)
    TextView price3ValueTv;
    @BindView(R.id.car_price3_layout)
    LinearLayout price3Layout;
    @BindView(R.id.car_price4_label_tv)
    TextView price4LabelTv;
    @BindView(R.id.car_price4_value_tv)
    TextView price4ValueTv;
    @BindView(R.id.car_price4_layout)
    LinearLayout price4Layout;
    @BindView(R.id.car_price5_label_tv)
    TextView price5LabelTv;
    @BindView(R.id.car_price5_value_tv)
    TextView price5ValueTv;
    @BindView(R.id.car_price5_layout)
    LinearLayout price5Layout;
    @BindView(R.id.car_price_rules_tv)
    TextView priceRulesTv;
    @BindView(R.id.car_price_min_charge_tv)
    TextView priceMinChargeTv;
    @BindView(R.id.car_price_future_price_layout)
    LinearLayout mainLayout;

    public void setPriceRulesListener(OnPriceRulesListener listener) {
        this.listener = listener;
    }

    /**
     * onStart reads this value, so what is set before a show, or before a later re-show, is what
     * gets displayed. Setting it while the dialog is showing changes nothing until the next show.
     */
    public void setFuturePriceBean(FuturePriceBean futurePriceBean) {
        this.futurePriceBean = futurePriceBean;
    }

    public void setPriceDetail(PriceCouponInfo.PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
    }

    public CarPriceDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_price);
        ButterKnife.bind(this);
        // These reads must come right after bind and before the first onStart, while the labels
        // still hold the layout text.
        price1Label = price1LabelTv.getText();
        price3Label = price3LabelTv.getText();
        price4Label = price4LabelTv.getText();
        SkinHelper.applySkinToViews(mainLayout);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is full screen width and centred, and a touch outside cancels it.
        lp.width = ScreenUtil2.getScreenWidth();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The estimate is checked first, so a dialog given both sources shows only the estimate.
        // With neither set, the rows keep whatever text they last had.
        if(futurePriceBean != null) {
            futurePriceTv.setText(futurePriceBean.getPrice());

            price1LabelTv.setText(price1Label);
            price1ValueTv.setText("¥" + futurePriceBean.getStartPrice());

            // Row 2's label is rewritten here. Rows 1, 3 and 4 get their layout labels. A
            // dist of 12 reads "里程费用（12公里）".
            price2LabelTv.setText("里程费用（" + futurePriceBean.getDist() + "公里）");
            price2ValueTv.setText("¥" + futurePriceBean.getNormalUnitPrice());
            price3LabelTv.setText(price3Label);
            price3ValueTv.setText("¥" + futurePriceBean.getEmptyDrivingUnitPrice());
            price4LabelTv.setText(price4Label);
            price4ValueTv.setText("¥" + futurePriceBean.getLowSpeedTimeUnitPrice());
            // Nothing in this class makes row 5 visible again. A reused instance keeps it
            // hidden after this show.
            price5Layout.setVisibility(View.GONE);
            priceRulesTv.setVisibility(View.VISIBLE);
            priceMinChargeTv.setVisibility(View.VISIBLE);
            priceMinChargeTv.setText("最低消费不低于¥" + futurePriceBean.getAppointmentMinCharge());
        } else if (priceDetail != null){
            // Breakdown mode gives all five rows fixed captions and hides the rules link and the
            // minimum-charge line that estimate mode shows. Row 5 keeps its current visibility.
            futurePriceTv.setText("¥" + priceDetail.getPrice());

            price1LabelTv.setText("里程费");
            price1ValueTv.setText("¥" + priceDetail.getDistanceFee());

            price2LabelTv.setText("时长费");
            price2ValueTv.setText("¥" + priceDetail.getExtraTimeFee());

            price3LabelTv.setText("夜间服务费");
            price3ValueTv.setText("¥" + priceDetail.getNightAmount());

            price4LabelTv.setText("停车费");
            price4ValueTv.setText("¥" + priceDetail.getParkingFee());

            price5LabelTv.setText("高速费");
            price5ValueTv.setText("¥" + priceDetail.getHighwayFee());

            priceRulesTv.setVisibility(View.GONE);
            priceMinChargeTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.car_price_rules_tv, R.id.car_price_close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.car_price_rules_tv:
                // The listener is optional. Without it, the rules tap only closes the dialog.
                if(listener != null) {
                    listener.onPriceRulesClicked();
                }
                dismiss();
                break;
            case R.id.car_price_close_iv:
                dismiss();
                break;
        }
    }

    public interface OnPriceRulesListener {
        void onPriceRulesClicked();
    }
}
