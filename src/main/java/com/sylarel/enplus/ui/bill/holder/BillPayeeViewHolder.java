/*
 * Binds one payee row of a bill in a swipeable list. getResId supplies the row layout, inflateView
 * looks up the three text views once and skins them, and refreshView fills them from a
 * BillPayeeBean. refreshView reads args[0] as the bean and args[1] as a Boolean that decides
 * whether a right-side delete action is offered.
 */
package com.sylarel.enplus.ui.bill.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;

public class BillPayeeViewHolder extends SweepViewHolder
{
    private TextView nameText;
    private TextView typeText;
    private TextView priceText;

    @Override
    protected int getResId()
    {
        return R.layout.item_bill_payee;
    }

    @Override
    protected void inflateView()
    {
        nameText = (TextView) view.findViewById(R.id.bill_payee_name_txt);
        typeText = (TextView) view.findViewById(R.id.bill_payee_type_txt);
        priceText = (TextView) view.findViewById(R.id.bill_payee_price_txt);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args)
    {
        if (args.length > 0)
        {
            BillPayeeBean payee = (BillPayeeBean) args[0];
            boolean showDelete = (Boolean) args[1];

            nameText.setText(payee.getName());
            typeText.setText(payee.getWay());
            // The amount is shown after a yuan sign and a space, as text formatted by
            // DecimalUtils.
            priceText.setText("￥ " + DecimalUtils.formatAmountString(payee.getMoney()));

            if (showDelete)
            {
                // Clearing first keeps a reused row from gaining one more delete action on every
                // refresh.
                sweepView.clearAction();
                BillPayeeAction action = new BillPayeeAction();
                action.setAction(BillPayeeAction.DELETE);
                sweepView.addRightAction(action);
            }
            else
            {
                // When showDelete is false, actions are cleared so a recycled row shows no swipe
                // action.
                sweepView.clearAction();
            }
        }
    }



}
