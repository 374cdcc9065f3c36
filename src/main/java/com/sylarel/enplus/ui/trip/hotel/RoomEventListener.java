/*
 * Lets a RoomView report taps to its owner: adding passes the view itself so the handler knows
 * which room to fill, while removal passes only the passenger.
 */
package com.sylarel.enplus.ui.trip.hotel;

import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.hotel.widget.RoomView;

/**
 * 房间视图 RoomView 上的操作：为房间添加入住人、移除入住人
 */
public interface RoomEventListener {

    void onAddPassengerClicked(RoomView roomView);

    void onPassengerRemoved(PassengerBean passengerBean);
}
