/*
 * Room block for a booking form: a room name, an add button, and a list of passengers given to the
 * passenger adapter. Taps on the add button go to the RoomEventListener, and removals reported by
 * the adapter are passed on to it the same way. After each change the add button is hidden once
 * the count reaches maxPassengers.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.hotel.RoomEventListener;
import com.sylarel.enplus.ui.trip.hotel.adapter.PassengerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含姓名、添加入住人按钮、入住人联系人的房间视图
 */
public class RoomView extends FrameLayout implements PassengerAdapter.OnPassengerRemovedListener {

    @BindView(R.id.room_passenger_room_name_tv)
    TextView roomNameTv;
    @BindView(R.id.room_passenger_add_passenger_iv)
    ImageView addPassengerIv;
    @BindView(R.id.room_passenger_content_lv)
    ScrollListView contentLv;

    private String roomName;
    private PassengerAdapter passengerAdapter;
    private List<PassengerBean> passengers = new ArrayList<>();
    private final int maxPassengers = 1;

    private BaseActivity activity;

    private RoomEventListener listener;

    public RoomView(@NonNull Context context, @NonNull String roomNamePrefix, PassengerBean passengerBean, @NonNull RoomEventListener listener) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity)context;
        roomName = roomNamePrefix;
        if (passengerBean != null) {
            passengers.add(passengerBean);
        }
        this.listener = listener;
        // initView must run before setupList, because updateAddButton needs the bound add button.
        initView();
        setupList();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With attachToRoot set to true, inflate returns this view itself, so binding against self
        // fills this view's fields.
        View self = inflater.inflate(R.layout.view_room_passenger, this, true);
        ButterKnife.bind(this, self);
        roomNameTv.setText(roomName);
    }

    private void setupList() {
        passengerAdapter = new PassengerAdapter(activity, passengers);
        passengerAdapter.setListener(this);
        contentLv.setAdapter(passengerAdapter);
        updateAddButton();
    }

    @OnClick(R.id.room_passenger_add_passenger_iv)
    public void onViewClicked() {
        listener.onAddPassengerClicked(this);
    }

    public void addPassenger(PassengerBean bean) {
        // This method does not check maxPassengers. Hiding the add button is what keeps the count
        // at one.
        passengers.add(bean);
        passengerAdapter.notifyDataSetChanged();
        updateAddButton();
    }

    public List<PassengerBean> getData() {
        // Returns the list this view holds, not a copy, so changes made by callers affect this
        // view.
        return passengers;
    }

    @Override
    public void onPassengerRemoved(PassengerBean passengerBean) {
        listener.onPassengerRemoved(passengerBean);
        // updateAddButton reads the size of passengers, so the button reappears only if the
        // removed passenger is already gone from that list.
        updateAddButton();
    }


    /** 根据passenger数量来决定是否隐藏添加按钮 */
    private void updateAddButton() {
        // With maxPassengers at 1, zero passengers shows the button and one passenger hides it.
        // Any other count shows it again.
        if (maxPassengers == passengers.size()) {
            addPassengerIv.setVisibility(View.GONE);
        } else {
            addPassengerIv.setVisibility(View.VISIBLE);
        }
    }

}
