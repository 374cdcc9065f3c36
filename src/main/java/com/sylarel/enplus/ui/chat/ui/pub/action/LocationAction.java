/*
 * Gets the device location through LocationTools and sends it as a location message with latitude,
 * longitude and address. A failed lookup does nothing.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.tools.LocationTools;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 位置action --  自己内部获取位置，然后发送位置消息体
 */
public class LocationAction extends BaseAction {

    private static final String TAG = "LocationAction";

    public LocationAction() {
        super("d#a07_lt_dingw", "位置共享");
    }

    @Override
    public void onClick() {
        LocationTools locationUtil = new LocationTools(getActivity());
        // The message is sent from inside the callback, so it goes out only once a location
        // arrives.
        locationUtil.requestLocation(new LocationTools.LocationCallback() {
            @Override
            public void onLocationFailed() {

            }

            @Override
            public void onLocationSuccess(AMapLocation location) {
                IMMessage message = MessageBuilder.createLocationMessage(getAccount(), getSessionType(),
                        location.getLatitude(), location.getLongitude(), location.getAddress());
                sendMessage(message);
            }
        });
    }
}
