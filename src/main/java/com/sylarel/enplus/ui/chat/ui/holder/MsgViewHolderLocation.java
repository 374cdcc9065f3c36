/*
 * Shows a location message as a background image sized from half the screen width, with the
 * address text given a strip 0.38 times the image height; a click opens the map screen at the
 * message's coordinates.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.chat.ui.activity.MessageMapActivity;
import com.sylarel.enplus.ui.chat.ui.customview.MsgThumbImageView;
import com.sylarel.enplus.ui.chat.ui.tools.ImageUtil;

/**
 * 聊天页的经纬度地理位置消息的ViewHolder
 */
public class MsgViewHolderLocation extends MsgViewHolderBase {
    public MsgThumbImageView mapView;
    public TextView addressText;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_location;
    }

    @Override
    protected void inflateContentView() {
        mapView = (MsgThumbImageView) view.findViewById(R.id.message_item_location_image);
        addressText = (TextView) view.findViewById(R.id.message_item_location_address);
    }

    @Override
    protected void bindContentView() {
        addressText.setText(message.getAttachValue("address"));

        // The edge passed in is half the screen width, for example 540 on a screen 1080 pixels
        // wide; bounds holds the width, then the height.
        int[] bounds = ImageUtil.getBoundWithLength(getLocationDefEdge(), R.mipmap.nim_location_bk, true);
        int width = bounds[0];
        int height = bounds[1];

        setLayoutParams(width, height, mapView);
        // For a computed height of 300, the address area gets (int) 114.
        setLayoutParams(width, (int) (0.38 * height), addressText);

        mapView.loadAsResource(R.mipmap.nim_location_bk, width + 5, height,R.drawable.nim_message_item_round_bg);
    }

    @Override
    protected void onItemClick() {
        double longitude = NumberParser.toDouble(message.getAttachValue("longitude"));
        double latitude = NumberParser.toDouble(message.getAttachValue("latitude"));
        // Both coordinates are parsed from attachment strings, and longitude is passed before
        // latitude.
        MessageMapActivity.start(context, longitude,latitude,message.getAttachValue("address"));
    }

    public static int getLocationDefEdge() {
        return (int) (0.5 * ScreenUtil2.getScreenWidth());
    }
}
