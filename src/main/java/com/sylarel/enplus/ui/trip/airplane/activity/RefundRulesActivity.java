/*
 * Shows a flight's ticket refund and change rules and, when a cabin is given, lets the user book
 * that cabin from here. start packs the outbound rule, an optional return rule, the cabin and the
 * flight state into the intent. initView reads them back and fills two rule tables, the second
 * only when a return rule exists. The reserve button passes the cabin to selectCabin, which, by
 * trip type and leg, either opens AirplaneConfirmActivity or returns the cabin as a result, and
 * then the screen closes.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketRuleBean;

/**
 * 退改签说明
 */
public class RefundRulesActivity extends BaseScreenActivity {

    @BindView(R.id.flight_change_main_layout)
    FrameLayout mainLayout;

    @BindView(R.id.title_back_iv)
    ImageView backImg;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.title_sure_iv)
    ImageView rightImg;

    @BindView(R.id.flight_change_reserve_layout)
    RelativeLayout reserveLayout;
    @BindView(R.id.flight_change_price_txt)
    TextView priceTxt;
    @BindView(R.id.flight_change_cabin_txt)
    TextView cabinTxt;


    @BindView(R.id.flight_change_col_line1)
    View colLine1;
    @BindView(R.id.flight_change_col_line2)
    View colLine2;
    @BindView(R.id.flight_change_col_line3)
    View colLine3;
    @BindView(R.id.flight_change_col_line4)
    View colLine4;
    @BindView(R.id.flight_change_content_layout)
    LinearLayout contentLayout;

    @BindView(R.id.view_row_line1)
    View rowLine1;
    @BindView(R.id.view_row_line2)
    View rowLine2;
    @BindView(R.id.view_row_line3)
    View rowLine3;

    @BindView(R.id.flight_change_go_title_txt)
    TextView goTitleTxt;
    @BindView(R.id.flight_change_return_txt)
    TextView title1Tv;
    @BindView(R.id.change_title2_txt)
    TextView title2Tv;
    @BindView(R.id.change_title3_txt)
    TextView title3Tv;
    @BindView(R.id.change_title4_txt)
    TextView title4Tv;

    @BindView(R.id.flight_change_return_within_time_txt)
    TextView returnWithinTimeTxt;
    @BindView(R.id.flight_change_return_after_time_txt)
    TextView returnAfterTimeTxt;
    @BindView(R.id.flight_change_change_within_time_txt)
    TextView changeWithinTimeTxt;
    @BindView(R.id.flight_change_change_after_time_txt)
    TextView changeAfterTimeTxt;

    @BindView(R.id.flight_change_return_within_fee_txt)
    TextView returnWithinFeeTxt;
    @BindView(R.id.flight_change_return_after_fee_txt)
    TextView returnAfterFeeTxt;
    @BindView(R.id.flight_change_change_within_fee_txt)
    TextView changeWithinFeeTxt;
    @BindView(R.id.flight_change_change_after_fee_txt)
    TextView changeAfterFeeTxt;

    @BindView(R.id.flight_change_is_allow_sign_txt)
    TextView isAllowSignTxt;

    @BindView(R.id.flight_change_back_layout)
    LinearLayout backTitckLayout;
    @BindView(R.id.flight_change_back_title_txt)
    TextView backTitleTxt;
    @BindView(R.id.flight_change_back_return_within_time_txt)
    TextView backReturnWithinTimeTxt;
    @BindView(R.id.flight_change_back_return_after_time_txt)
    TextView backReturnAfterTimeTxt;
    @BindView(R.id.flight_change_back_change_within_time_txt)
    TextView backChangeWithinTimeTxt;
    @BindView(R.id.flight_change_back_change_after_time_txt)
    TextView backChangeAfterTimeTxt;
    @BindView(R.id.flight_change_back_return_within_fee_txt)
    TextView backReturnWithinFeeTxt;
    @BindView(R.id.flight_change_back_return_after_fee_txt)
    TextView backReturnAfterFeeTxt;
    @BindView(R.id.flight_change_back_change_within_fee_txt)
    TextView backChangeWithinFeeTxt;
    @BindView(R.id.flight_change_back_change_after_fee_txt)
    TextView backChangeAfterFeeTxt;
    @BindView(R.id.flight_change_back_is_allow_sign_txt)
    TextView backIsAllowSignTxt;

    @BindView(R.id.flight_change_remark_txt)
    TextView remarkTxt;
    @BindView(R.id.flight_change_back_remark_txt)
    TextView backRemarkTxt;


    /**
     * Rules for the outbound leg. initView calls its getters without a null check, so the intent
     * must carry one.
     */
    private TicketRuleBean goRule;
    /**
     * Rules for the return leg. Null means a one-leg display, which hides the leg headings and the
     * second table.
     */
    private TicketRuleBean backRule;
    /**
     * Cabin to book. When null, the price and reserve area is hidden. setCabin can replace it.
     */
    private CabinBean cabinBean;
    /**
     * Flight state carried between screens. selectCabin reads its type and leg and writes the
     * chosen cabin into it.
     */
    private FilghtIntent flightIntent;

    /**开启退改签说明*/
    public static void start(Context context, TicketRuleBean bean, CabinBean cabinBean, FilghtIntent flightIntent, TicketRuleBean backRule){
        // initView reads the two rules with getSerializableExtra and the cabin and flight state
        // with getParcelableExtra, under these same keys. backRule may be null.
        Intent intent = new Intent(context, RefundRulesActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("backBean", backRule);
        intent.putExtra("cabinBean", cabinBean);
        intent.putExtra("flightIntent", flightIntent);
        context.startActivity(intent);
    }

    /**
     * Replaces the cabin later used by the reserve button. The price and cabin texts already shown
     * are not refreshed.
     */
    public void setCabin(CabinBean cabinBean) {
        this.cabinBean = cabinBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_refund_rules);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();

        goRule = (TicketRuleBean) intent.getSerializableExtra("bean");
        cabinBean = intent.getParcelableExtra("cabinBean");
        flightIntent = intent.getParcelableExtra("flightIntent");
        backRule = (TicketRuleBean) intent.getSerializableExtra("backBean");
        // Without a return rule the outbound heading is hidden as well, since only one table
        // remains.
        if (backRule == null) {
            goTitleTxt.setVisibility(View.GONE);
            backTitleTxt.setVisibility(View.GONE);
            backTitckLayout.setVisibility(View.GONE);
        }

        titleTv.setText("退改签说明");
        backImg.setVisibility(View.GONE);
        // The skin tag is set before applySkinToViews so the helper can apply the close icon for
        // the current skin.
        rightImg.setTag("skin:a00_01_zc_qx:src");
        SkinHelper.applySkinToViews(rightImg);

        // The refund and change rows share the same two time labels, messageAgo and messageAfter;
        // only the fees differ between rows.
        returnWithinTimeTxt.setText(goRule.getMessageAgo());
        returnAfterTimeTxt.setText(goRule.getMessageAfter());
        changeWithinTimeTxt.setText(goRule.getMessageAgo());
        changeAfterTimeTxt.setText(goRule.getMessageAfter());
        returnWithinFeeTxt.setText(goRule.getReturnFeeAgo());
        returnAfterFeeTxt.setText(goRule.getReturnFeeAfter());
        changeWithinFeeTxt.setText(goRule.getChangeFeeAgo());
        changeAfterFeeTxt.setText(goRule.getChangeFeeAfter());
        isAllowSignTxt.setText(goRule.getIsAllowedToSign());
        // The outbound remark joins three strings with no separator, while the return remark below
        // uses getRemark alone.
        String goRemark = goRule.getRemark()
                + goRule.getRefundTicketStr()
                + goRule.getChangeTicketStr();
        remarkTxt.setText(goRemark);

        // Without a cabin there is nothing to book, so the price and reserve area is hidden.
        if(cabinBean != null){
            priceTxt.setText(DecimalUtils.formatIntegerString(cabinBean.getSalePrice()));
            cabinTxt.setText(cabinBean.getClassTypeCh());
        }else{
            reserveLayout.setVisibility(View.GONE);
        }

        if (backRule != null) {
            backReturnWithinTimeTxt.setText(backRule.getMessageAgo());
            backReturnAfterTimeTxt.setText(backRule.getMessageAfter());
            backChangeWithinTimeTxt.setText(backRule.getMessageAgo());
            backChangeAfterTimeTxt.setText(backRule.getMessageAfter());
            backReturnWithinFeeTxt.setText(backRule.getReturnFeeAgo());
            backReturnAfterFeeTxt.setText(backRule.getReturnFeeAfter());
            backChangeWithinFeeTxt.setText(backRule.getChangeFeeAgo());
            backChangeAfterFeeTxt.setText(backRule.getChangeFeeAfter());
            backIsAllowSignTxt.setText(backRule.getIsAllowedToSign());
            backRemarkTxt.setText(backRule.getRemark());
            // The return table is made visible and skinned again here, because it was hidden above
            // or starts hidden.
            backTitckLayout.setVisibility(View.VISIBLE);
            SkinHelper.applySkinToViews(backTitckLayout);
        }

        // The close icon in the title bar just ends the screen; the back icon was hidden above.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Books the cabin shown here and then closes this screen. For the outbound leg of a round
     * trip, selectCabin has already called finish.
     */
    @OnClick(R.id.flight_change_reserve_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flight_change_reserve_btn:
                selectCabin(cabinBean);
                finish();
                break;
        }
    }

    /**
     * A one-way trip stores the cabin as the outbound cabin and opens the confirm screen with the
     * whole flight state. For a round trip, the outbound leg only returns the cabin to the caller,
     * while the return leg stores it as the return cabin and opens the confirm screen. Any other
     * type does nothing.
     */
    public void selectCabin(CabinBean cabinBean) {
        if(flightIntent.getType() == FilghtType.SINGLE){
            //单程
            flightIntent.setGoCabin(cabinBean);

            Intent intent = new Intent(RefundRulesActivity.this, AirplaneConfirmActivity.class);
            intent.putExtra("data", flightIntent);
            startActivity(intent);
        }else if(flightIntent.getType() == FilghtType.GOBACK){
            //往返
            if(flightIntent.isGoType()){
                //去程
                Intent intent = new Intent();
                // For the outbound leg the flight state is left unchanged, and only the cabin
                // travels back in the result under "extra_cabin_data".
                intent.putExtra("extra_cabin_data", cabinBean);
                setResult(RESULT_OK, intent);

                finish();

            }else{
                //返程
                flightIntent.setBackCabin(cabinBean);

                Intent intent = new Intent(RefundRulesActivity.this, AirplaneConfirmActivity.class);
                intent.putExtra("data", flightIntent);
                startActivity(intent);
            }

        }

    }

}
