/*
 * Renders one trip order in a swipeable row. refreshView picks the icon from the order type code
 * and prints the total amount after a yuan sign. It shows a status text and color derived from the
 * order's status fields. It also shows a share icon only on orders created by someone other than
 * the current user.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.OrderBean;

/**
 * 行程单、机票、用车
 **/
public class OrderViewHolder extends SweepViewHolder{
    private ImageView avatarIv;
    private ImageView shareIv;
    private TextView abstractTv;
    private TextView statusTv;
    private TextView moneyTv;


    @Override
    protected int getResId() {
        return R.layout.item_main_order_list;
    }

    @Override
    protected void inflateView() {
        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        shareIv = (ImageView) view.findViewById(R.id.share_iv);
        abstractTv = (TextView) view.findViewById(R.id.abstract_tv);
        statusTv = (TextView) view.findViewById(R.id.status_tv);
        moneyTv = (TextView) view.findViewById(R.id.money_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... bindObject) {
        if (bindObject != null && bindObject.length > 0) {
            OrderBean bean = (OrderBean)bindObject[0];
            String orderType = bean.getType();
            // equals is called on the type itself, so the bean's type must not be null here.
            if (orderType.equals("000")){
                avatarIv.setImageResource(R.mipmap.a08_07_xc_jip);
            }else if (orderType.equals("001")){
                //酒店订单
                avatarIv.setImageResource(R.mipmap.a08_07_xc_jiud);
            }else if (orderType.equals("003")){
                //用车订单
                avatarIv.setImageResource(R.mipmap.a08_07_xc_yc);
            }

            //金额
            moneyTv.setText("￥" + DecimalUtils.formatAmountString(bean.getTotalAmount()));

            // The status text combines trip status, approval-pass flag and node status. The color
            // on the next line is looked up from the text for the node status alone, so the text
            // and the color come from different inputs.
            statusTv.setText(BillOperaAction.getNodeStatusCh(bean.getTripStatus(), bean.getApprovalPassFlag(), bean.getNodeStatus()));
            statusTv.setTextColor(ContextCompat.getColor(context, StatusColorMapper.getStatusColor  (BillOperaAction.getNodeStatusCh(bean.getNodeStatus()))));
            abstractTv.setText(bean.getAbstractX());

            // The creator id is compared with the current user's id, so getCreateId must not
            // return null. Rows the current user created hide the share icon.
            if (bean.getCreateId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId())) {
                shareIv.setVisibility(View.GONE);
            } else {
                shareIv.setVisibility(View.VISIBLE);
            }
        }
    }



}
