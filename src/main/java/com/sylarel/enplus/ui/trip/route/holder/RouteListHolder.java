/*
 * Renders one trip sheet in the trip list. refreshView takes a RouteListBean as its first argument
 * and fills the number, date, reason and status. It also picks the bound or unbound head icon,
 * sets one swipe button from the status code and shows or hides the share badge. Unlike the
 * itinerary row holders, it extends SweepViewHolder directly, with no date grouping or grey style.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;

/**
 * 行程单列表Item Holder
 */
public class RouteListHolder extends SweepViewHolder {

    private ImageView headImage;       // 头像图标（绑定单 / 未绑定单）
    private ImageView shareIcon;       // 共享标识图标
    private TextView tripNoText;       // 行程单号
    private TextView dateText;         // 行程日期
    private TextView reasonText;       // 出差事由
    private TextView statusText;       // 状态（右侧）
    private RouteListBean tripBean;    // 当前条目数据引用

    @Override
    protected int getResId() {
        return R.layout.item_route_list;
    }

    @Override
    protected void inflateView() {
        headImage = view.findViewById(R.id.route_list_item_head_img);
        shareIcon = view.findViewById(R.id.route_list_item_share_iv);
        tripNoText = view.findViewById(R.id.route_list_item_id_txt);
        dateText = view.findViewById(R.id.route_list_item_date_txt);
        reasonText = view.findViewById(R.id.route_list_item_memo_txt);
        statusText = view.findViewById(R.id.route_list_item_status_txt);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        // A call with no arguments changes nothing, so a reused view keeps the previous row's
        // content. A first argument that is not a RouteListBean throws ClassCastException.
        if (args != null && args.length > 0) {
            tripBean = (RouteListBean) args[0];

            tripNoText.setText(tripBean.getTripNo());
            dateText.setText(tripBean.getTripDateStr());
            statusText.setText(tripBean.getTripStatusCh());
            reasonText.setText(tripBean.getTripReasonStr());
            // The colour is chosen from the status label text, through the same StatusColorMapper
            // lookup the itinerary rows use.
            statusText.setTextColor(ContextCompat.getColor(context, StatusColorMapper.getStatusColor(tripBean.getTripStatusCh())));

            // 绑定单 / 未绑定单 图标
            if (tripBean.isBindBill()) {
                // setBackgroundResource makes the icon the view's background rather than its image
                // source.
                headImage.setBackgroundResource(R.mipmap.icon_route_mixed);
            } else {
                headImage.setBackgroundResource(R.mipmap.icon_route_unmixed);
            }

            // 右侧滑动按钮配置：000 / 002~005 各显示一个按钮，其他状态无操作
            if ("000".equals(tripBean.getTripStatus())) {
                // Status 000 gets the delete action, statuses 002 to 005 get stop, and anything
                // else clears. Each refresh sets exactly one of these.
                ComEditAction deleteAction = new ComEditAction();
                deleteAction.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(deleteAction);
            } else if ("002".equals(tripBean.getTripStatus()) || "003".equals(tripBean.getTripStatus())
                    || "004".equals(tripBean.getTripStatus()) || "005".equals(tripBean.getTripStatus())) {
                // Statuses 002, 003, 004 and 005 share one stop action. For example, status 003
                // swipes to stop, while 001 falls to the clear branch.
                ComEditAction action = new ComEditAction();
                action.setAction(ComEditAction.STOP);
                sweepView.addRightAction(action);
            } else {
                // 其他状态不显示操作按钮
                sweepView.clearAction();
            }

            // 显示共享标识
            if(tripBean.isShareTrip()){
                // GONE lets the badge give up its space when the trip is not shared.
                shareIcon.setVisibility(View.VISIBLE);
            }else{
                shareIcon.setVisibility(View.GONE);
            }
        }
    }
}
