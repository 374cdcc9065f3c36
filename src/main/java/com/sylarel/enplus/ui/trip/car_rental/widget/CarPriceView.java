/*
 * Renders the same price breakdown as the price dialog, but as an embedded view built on
 * BaseCommonView over the dialog's layout. inflateView finds the views and records the layout
 * labels of rows 1, 3 and 4. Each data setter stores its value and redraws right away through
 * updateViews. Unlike the dialog, this view never closes itself: rules and close taps are only
 * forwarded to the listener. Amounts pass through DecimalUtils.formatAmountString before the
 * currency sign is added. The form hooks report no data, since the view only displays.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.customview.BaseCommonView;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.trip.car_rental.bean.FuturePriceBean;
import com.sylarel.enplus.ui.trip.car_rental.bean.PriceCouponInfo;

public class CarPriceView extends BaseCommonView implements View.OnClickListener {

    /**
     * Optional: taps are dropped while it is null.
     */
    private OnPriceActionListener priceRulesListener;
    private FuturePriceBean futurePriceBean;
    private PriceCouponInfo.PriceDetail priceDetail;

    /**
     * These are public, and they stay null until inflateView runs.
     */
    public TextView priceRulesTv;
    public ImageView closeIv;

    private TextView futurePriceTv;
    private TextView price1LabelTv;
    private TextView price1ValueTv;
    private LinearLayout price1Layout;
    private TextView price2LabelTv;
    private TextView price2ValueTv;
    private LinearLayout price2Layout;
    private TextView price3LabelTv;
    private TextView price3ValueTv;
    private LinearLayout price3Layout;
    private TextView price4LabelTv;
    private TextView price4ValueTv;
    private LinearLayout price4Layout;
    private TextView price5LabelTv;
    private TextView price5ValueTv;
    private LinearLayout price5Layout;
    private TextView minChargeTv;
    private LinearLayout futurePriceLayout;
    /**
     * Layout captions of rows 1, 3 and 4, captured in inflateView so estimate mode can restore
     * them after breakdown mode has replaced them. Row 2 is not kept, because estimate mode always
     * builds its own caption.
     */
    private CharSequence price1LayoutLabel;
    private CharSequence price3LayoutLabel;
    private CharSequence price4LayoutLabel;

    /**
     * Must be called after inflateView: it dereferences priceRulesTv and closeIv and registers
     * this view as their click handler.
     */
    public void setPriceRulesListener(OnPriceActionListener listener) {
        this.priceRulesListener = listener;
        priceRulesTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    /**
     * Refreshes at once, as setPriceDetail does.
     */
    public void setFuturePriceBean(FuturePriceBean futurePriceBean) {
        this.futurePriceBean = futurePriceBean;
        updateViews();
    }

    /**
     * This also needs inflateView done, since updateViews writes to the views at once. While a
     * non-null estimate is held, setting this has no visible effect, because updateViews checks
     * the estimate first.
     */
    public void setPriceDetail(PriceCouponInfo.PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
        updateViews();
    }

    public CarPriceView(Context context) {
        super(context);
    }

    protected void updateViews() {
        // The estimate wins over the breakdown. Setting the estimate to null lets the stored
        // breakdown show on that same call. With both null, nothing changes.
        if(futurePriceBean != null) {
            futurePriceTv.setText(futurePriceBean.getPrice());

            price1LabelTv.setText(price1LayoutLabel);
            price1ValueTv.setText("¥" + DecimalUtils.formatAmountString(futurePriceBean.getStartPrice()));

            // Only this row gets a new label. Rows 1, 3 and 4 get back their layout labels.
            price2LabelTv.setText("里程费用（" + futurePriceBean.getDist() + "公里）");
            price2ValueTv.setText("¥" + DecimalUtils.formatAmountString(futurePriceBean.getNormalUnitPrice()));
            price3LabelTv.setText(price3LayoutLabel);
            price3ValueTv.setText("¥" + DecimalUtils.formatAmountString(futurePriceBean.getEmptyDrivingUnitPrice()));
            price4LabelTv.setText(price4LayoutLabel);
            price4ValueTv.setText("¥" + DecimalUtils.formatAmountString(futurePriceBean.getLowSpeedTimeUnitPrice()));
            // Row 5 hidden here is never made visible again by this class.
            price5Layout.setVisibility(View.GONE);
            priceRulesTv.setVisibility(View.VISIBLE);
            minChargeTv.setVisibility(View.VISIBLE);
            minChargeTv.setText("最低消费不低于¥" + DecimalUtils.formatAmountString(futurePriceBean.getAppointmentMinCharge()));
        } else if (priceDetail != null){
            // Breakdown mode replaces all five captions, hides the rules link and the
            // minimum-charge line, and leaves row 5's visibility as it was.
            futurePriceTv.setText("¥" + DecimalUtils.formatAmountString(priceDetail.getPrice()));

            price1LabelTv.setText("里程费");
            price1ValueTv.setText("¥" + DecimalUtils.formatAmountString(priceDetail.getDistanceFee()));

            price2LabelTv.setText("时长费");
            price2ValueTv.setText("¥" + DecimalUtils.formatAmountString(priceDetail.getExtraTimeFee()));

            price3LabelTv.setText("夜间服务费");
            price3ValueTv.setText("¥" + DecimalUtils.formatAmountString(priceDetail.getNightAmount()));

            price4LabelTv.setText("停车费");
            price4ValueTv.setText("¥" + DecimalUtils.formatAmountString(priceDetail.getParkingFee()));

            price5LabelTv.setText("高速费");
            price5ValueTv.setText("¥" + DecimalUtils.formatAmountString(priceDetail.getHighwayFee()));

            priceRulesTv.setVisibility(View.GONE);
            minChargeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public CheckInfo checkViewData() {
        // Returns a fresh CheckInfo with nothing set, since this view takes no input.
        CheckInfo checkInfo = new CheckInfo();
        return checkInfo;
    }

    @Override
    public Object getSubmitData() {
        return null;
    }

    @Override
    public int getResId() {
        // This is the same layout CarPriceDialog uses, which is why the ids and default captions
        // match between the two.
        return R.layout.dialog_car_price;
    }

    @Override
    public void inflateView() {
        // Lookups go through view, the root held by the base class. A cast throws if the layout
        // gives an id a different view type.
        futurePriceTv = (TextView) view.findViewById(R.id.car_price_future_price_tv);
        price1LabelTv = (TextView) view.findViewById(R.id.car_price1_label_tv);
        price1ValueTv = (TextView) view.findViewById(R.id.car_price1_value_tv);
        price1Layout = (LinearLayout) view.findViewById(R.id.car_price1_layout);
        price2LabelTv = (TextView) view.findViewById(R.id.car_price2_label_tv);
        price2ValueTv = (TextView) view.findViewById(R.id.car_price2_value_tv);
        price2Layout = (LinearLayout) view.findViewById(R.id.car_price2_layout);
        price3LabelTv = (TextView) view.findViewById(R.id.car_price3_label_tv);
        price3ValueTv = (TextView) view.findViewById(R.id.car_price3_value_tv);
        price3Layout = (LinearLayout) view.findViewById(R.id.car_price3_layout);
        price4LabelTv = (TextView) view.findViewById(R.id.car_price4_label_tv);
        price4ValueTv = (TextView) view.findViewById(R.id.car_price4_value_tv);
        price4Layout = (LinearLayout) view.findViewById(R.id.car_price4_layout);
        price5LabelTv = (TextView) view.findViewById(R.id.car_price5_label_tv);
        price5ValueTv = (TextView) view.findViewById(R.id.car_price5_value_tv);
        price5Layout = (LinearLayout) view.findViewById(R.id.car_price5_layout);
        priceRulesTv = (TextView) view.findViewById(R.id.car_price_rules_tv);
        minChargeTv = (TextView) view.findViewById(R.id.car_price_min_charge_tv);
        futurePriceLayout = (LinearLayout) view.findViewById(R.id.car_price_future_price_layout);
        closeIv = (ImageView) view.findViewById(R.id.car_price_close_iv);
        // These reads come last, after all lookups, while the labels still hold the layout text.
        price1LayoutLabel = price1LabelTv.getText();
        price3LayoutLabel = price3LabelTv.getText();
        price4LayoutLabel = price4LabelTv.getText();
    }

    @Override
    public void onClick(View v) {

        // Both ids only forward to the listener. For the close tap, the listener must hide or
        // remove the view itself.
        switch (v.getId()) {
            case R.id.car_price_rules_tv:
                if(priceRulesListener != null) {
                    priceRulesListener.onPriceRulesClicked();
                }
                break;
            case R.id.car_price_close_iv:
                if(priceRulesListener != null) {
                    priceRulesListener.onCloseClicked();
                }
                break;
        }
    }

    public interface OnPriceActionListener {
        void onPriceRulesClicked();
        void onCloseClicked();
    }
}
