/*
 * Renders a chat message that carries a CustomShareAttachment as a card with a title, an icon, one
 * or two key/value rows and an optional status label. On every bind, skin tags are chosen by
 * message direction and applied before the attachment is read, so colours are set even when there
 * is no attachment. A click reads string values from the attachment's data, passes the tenant id
 * to the activity on top of the stack, and then opens a detail screen chosen by the share type
 * code. Both bind and click stop early when the message has no IM message or no attachment.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.chat.ui.pub.session.CustomShareAttachment;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  分享消息
 */
public class MsgViewHolderShare extends MsgViewHolderBase {
    /**
     * These views are looked up in inflateContentView, and bindContentView writes to them without
     * null checks, so they must be filled first.
     */
    private ImageView logoIv;
    private TextView titleTv,statusTv,keyTv1,keyTv2,valueTv1,valueTv2;
    private LinearLayout contentLayout2;
    private View line;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_share;
    }

    @Override
    protected void inflateContentView() {
        logoIv = (ImageView) view.findViewById(R.id.nim_message_item_share_logo_iv);
        titleTv = (TextView) view.findViewById(R.id.nim_message_item_share_title_tv);
        statusTv = (TextView) view.findViewById(R.id.nim_message_item_share_status_tv);
        keyTv1 = (TextView) view.findViewById(R.id.nim_message_item_share_key_tv1);
        keyTv2 = (TextView) view.findViewById(R.id.nim_message_item_share_key_tv2);
        contentLayout2 = (LinearLayout) view.findViewById(R.id.nim_message_item_share_content_layout2);
        valueTv1 = (TextView) view.findViewById(R.id.nim_message_item_share_value_tv1);
        valueTv2 = (TextView) view.findViewById(R.id.nim_message_item_share_value_tv2);
        line = view.findViewById(R.id.nim_message_item_share_line);
    }

    @Override
    protected void bindContentView() {
        // Both branches set a tag on every bind, so each view's tag matches the current message's
        // direction by the time applySkinToViews reads it.
        if(isReceivedMessage()) {
            titleTv.setTag("skin:Z11:textColor");
            keyTv1.setTag("skin:Z11:textColor");
            keyTv2.setTag("skin:Z11:textColor");
            valueTv1.setTag("skin:Z12:textColor");
            valueTv2.setTag("skin:Z12:textColor");
            line.setTag("skin:L4:bg");
        }else {
            titleTv.setTag("skin:Z22:textColor");
            keyTv1.setTag("skin:Z22:textColor");
            keyTv2.setTag("skin:Z22:textColor");
            valueTv1.setTag("skin:Z22:textColor");
            valueTv2.setTag("skin:Z22:textColor");
            line.setTag("skin:Z22:bg");
        }
        // Runs before the IM message and attachment checks, so a message without an attachment
        // still gets the direction's colours.
        SkinHelper.applySkinToViews(titleTv,keyTv1,keyTv2,valueTv1,valueTv2,line);

        if (!message.isHasIMMessage()) {
            return;
        }

        // The cast requires the attachment to be a CustomShareAttachment; any other attachment
        // class throws ClassCastException here.
        CustomShareAttachment attachment = (CustomShareAttachment) message.getImMessage().getAttachment();
        if (attachment == null) {
            return;
        }

        titleTv.setText(attachment.getTitleName());
        logoIv.setImageResource(attachment.getIcon(isReceivedMessage()));
        keyTv1.setText(attachment.getKeyName1());
        valueTv1.setText(attachment.getValueName1());

        // Only a null key hides the second row; an empty string still shows it with blank text.
        String key2 = attachment.getKeyName2();
        if (key2 != null) {
            contentLayout2.setVisibility(View.VISIBLE);
            keyTv2.setText(key2);
            valueTv2.setText(attachment.getValueName2());
        } else {
            contentLayout2.setVisibility(View.GONE);
        }

        // The status label follows the same rule: a null name hides it, and any other value shows
        // it. getStatusColor is used as a colour resource id.
        String statusName = attachment.getStatusName();
        if (statusName != null) {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(statusName);
            statusTv.setTextColor(context.getResources().getColor(attachment.getStatusColor()));
        } else {
            statusTv.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onItemClick() { //点击分享，需要根据具体情况处理点击事件跳转

        if (!message.isHasIMMessage()) {
            return;
        }

        CustomShareAttachment attachment = (CustomShareAttachment) message.getImMessage().getAttachment();
        if (attachment == null) {
            return;
        }

        // The tenant id is handed to the current activity before any screen is started. If no
        // activity is current, this step is skipped and navigation still goes ahead.
        String tenantId = attachment.getDataValue("tenantId");
        BaseActivity activity = ActivityStack.getInstance().currentActivity();
        if (activity != null) {
            activity.setNextTenantId(tenantId);
        }

        String id = attachment.getDataValue("id");
        String shareType = attachment.getShareType();

        // getShareType must not return null, because a switch on a null String throws
        // NullPointerException. Codes other than "1" to "5" match no case, so nothing opens.
        switch (shareType) {
            case "1":
                BillRouteActivity.start(context, id);
                break;

            case "2":
                // An absent "nodeType" value leaves the title empty. Codes other than
                // "000", "001" and "003" leave the title empty.
                String nodeType = attachment.getDataValue("nodeType");
                String title = "";
                if ("000".equals(nodeType)) {
                    title = "机票详情";
                } else if ("001".equals(nodeType)) {
                    title = "酒店详情";
                } else if ("003".equals(nodeType)) {
                    title = "用车详情";
                }

                // Only a "realtimeCar" value of exactly "1" opens the car order screen with id and
                // pid. Otherwise the route detail screen gets a one-entry list, for example id
                // "42" and nodeType "001" give [{id=42, tripNodeType=001}] with the hotel title.
                String realtimeCar = attachment.getDataValue("realtimeCar");
                if ("1".equals(realtimeCar)) {
                    CarOrderDetailActivity.start(context, id, attachment.getDataValue("pid"));
                } else {
                    RouteDetailActivity.startWithTitle(context, getNodeIdList(id, nodeType), title);
                }
                break;

            case "3":
                BillActivity.startDetail(context, id);
                break;

            case "4":
                String modelType = attachment.getDataValue("modelType");

                // Any value other than "1", including an absent one, takes the else branch. Both
                // branches build the same detail intent and differ only in the activity they open.
                if ("1".equals(modelType)) { //modelType 为 1 时打开基础数据模型
                    ModelActIntent intent = new ModelActIntent.Builder()
                            .setDataId(id)
                            .setModelType(ModelType.DETAIL)
                            .setFromShare(true)
                            .build();
                    BaseDataModelActivity.start(context, intent);
                } else {
                    ModelActIntent intent = new ModelActIntent.Builder()
                            .setDataId(id)
                            .setModelType(ModelType.DETAIL)
                            .setFromShare(true)
                            .build();
                    BusinessModelActivity.launch(context, intent);
                }

                break;

            // Builds the same intent as the non-"1" branch of case "4" and opens
            // BusinessModelActivity.
            case "5":
                ModelActIntent intent = new ModelActIntent.Builder()
                        .setDataId(id)
                        .setModelType(ModelType.DETAIL)
                        .setFromShare(true)
                        .build();
                BusinessModelActivity.launch(context, intent);
                break;
        }

    }

    /**
     * Wraps one id and node type into a one-element list of maps. HashMap accepts null values, so
     * a missing nodeType is stored as null under "tripNodeType".
     */
    private ArrayList<Map<String, String>> getNodeIdList(String id, String nodeType) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("tripNodeType", nodeType);
        list.add(map);
        return list;
    }
}
