/*
 * Shows the hotel list under date and landmark headers, and passes every user action out through
 * two listeners. HotelItemListener handles navigation (opening a hotel, switching tab, picking a
 * landmark or dates) and HotelListListener handles refresh and load-more. Results come back
 * through replaceHotels, addHotels, stopLoading and setNoMoreData, which change the hotels list in
 * place and notify the adapter. The loadingMore and noMoreData flags gate the scroll listener, so
 * at most one load-more is in flight and none is sent after the last page.
 */
package com.sylarel.enplus.ui.trip.hotel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.trip.hotel.adapter.HotelListAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.hotel.listener.HotelItemListener;
import com.sylarel.enplus.ui.trip.hotel.listener.HotelListListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 酒店列表页的列表页面：入住/离店日期、地标、酒店列表（下拉刷新，滑到底部加载更多）。
 * 数据由 HotelListActivity 请求后交给本页面，本页面保存自己的一份列表。
 */
public class HotelListFragment extends BaseFragment implements View.OnClickListener {

    private Date arrivalDate;
    private Date departureDate;
    private HotelItemListener itemListener;
    private HotelListListener listListener;
    /**
     * The list given to the adapter. It is final and is only cleared and refilled in place, never
     * reassigned.
     */
    private final List<HotelBean> hotels = new ArrayList<>();
    private HotelListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView hotelRv;
    private TextView landmarkTv;
    private TextView checkInTv;
    private TextView leaveDateTv;
    /**
     * True from the moment loadMore is requested until stopLoading is called; it blocks repeat
     * requests while the user keeps scrolling.
     */
    private boolean loadingMore;
    /**
     * Set by setNoMoreData after the last page, and cleared only by replaceHotels.
     */
    private boolean noMoreData;

    /**
     * Dates and routeId go into the arguments Bundle so they survive re-creation of the fragment;
     * onCreate reads the dates back.
     */
    public static HotelListFragment newInstance(Date arrivalDate, Date departureDate, String routeId) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_arrival_date", arrivalDate);
        arguments.putSerializable("extra_departure_date", departureDate);
        arguments.putSerializable("extra_route_id", routeId);
        HotelListFragment fragment = new HotelListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setHotelItemListener(HotelItemListener listener) {
        this.itemListener = listener;
    }

    public void setHotelListListener(HotelListListener listener) {
        this.listListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        arrivalDate = (Date) argument.getSerializable("extra_arrival_date");
        departureDate = (Date) argument.getSerializable("extra_departure_date");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_list, container, false);
    }

    @Override
    public void initView() {
        View root = getView();
        ImageView backIv = (ImageView) root.findViewById(R.id.hotel_list_back_iv);
        ImageView switchIv = (ImageView) root.findViewById(R.id.hotel_list_switch_iv);
        landmarkTv = (TextView) root.findViewById(R.id.hotel_list_landmark_tv);
        checkInTv = (TextView) root.findViewById(R.id.hotel_list_check_in_tv);
        leaveDateTv = (TextView) root.findViewById(R.id.hotel_list_leave_date_tv);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.hotel_list_refresh_layout);
        hotelRv = (RecyclerView) root.findViewById(R.id.hotel_list_rv);
        backIv.setOnClickListener(this);
        switchIv.setOnClickListener(this);
        landmarkTv.setOnClickListener(this);
        checkInTv.setOnClickListener(this);
        leaveDateTv.setOnClickListener(this);

        // Declared final so the scroll listener can ask it for the last visible position.
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        hotelRv.setLayoutManager(manager);
        adapter = new HotelListAdapter(getActivity(), hotels, new HotelListAdapter.OnHotelClickListener() {
            @Override
            public void onHotelClick(HotelBean hotel) {
                if (itemListener != null) {
                    itemListener.openRoomList(hotel);
                }
            }
        });
        hotelRv.setAdapter(adapter);
        hotelRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for more only when all of these hold: scrolling down, no request in flight,
                // more pages left, a non-empty list and the last item on screen. With 20 hotels, a
                // last visible position of 19 triggers it.
                if (dy > 0 && !loadingMore && !noMoreData && !hotels.isEmpty()
                        && manager.findLastVisibleItemPosition() >= hotels.size() - 1 && listListener != null) {
                    // Set before the call so further scroll events in the meantime do not send
                    // another request.
                    loadingMore = true;
                    listListener.loadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listListener != null) {
                    listListener.refresh();
                } else {
                    // With no listener the spinner would keep turning, so it is stopped at once.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Fills the date labels from the values set in onCreate, or from an earlier setDates call
        // made before the view existed.
        setDates(arrivalDate, departureDate);
    }

    /**
     * 加载失败后点击重试时重新请求
     */
    @Override
    public void initData() {
        // Retries only when the inherited error view is in its error state.
        if (dataErrorView != null && dataErrorView.isError() && listListener != null) {
            listListener.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotel_list_back_iv:
                getActivity().finish();
                break;
            case R.id.hotel_list_switch_iv:
                if (itemListener != null) {
                    // Passes the fixed tab id 1001 to the item listener.
                    itemListener.switchTab(1001);
                }
                break;
            case R.id.hotel_list_landmark_tv:
                if (itemListener != null) {
                    itemListener.openLandmarkSelect();
                }
                break;
            case R.id.hotel_list_check_in_tv:
            // Both date labels open the same calendar.
            case R.id.hotel_list_leave_date_tv:
                if (itemListener != null) {
                    itemListener.openCalendar();
                }
                break;
            default:
                break;
        }
    }

    public void setDates(Date arrivalDate, Date departureDate) {
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        // The labels are null before initView. The dates are still stored and get shown when
        // initView calls this method again.
        if (checkInTv != null) {
            checkInTv.setText("住" + DateUtils.formatDate(arrivalDate, "MM-dd"));
            leaveDateTv.setText("离" + DateUtils.formatDate(departureDate, "MM-dd"));
        }
    }

    public void setHotels(List<HotelBean> list, String landmark) {
        replaceHotels(list, landmark);
    }

    public void replaceHotels(List<HotelBean> list, String landmark) {
        // A fresh list may have more pages, so the end-of-data flag is cleared.
        noMoreData = false;
        hotels.clear();
        if (list != null) {
            hotels.addAll(list);
        }
        showLandmark(landmark);
        // The adapter is null before initView. The hotels are kept and appear once the adapter is
        // built over this list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addHotels(List<HotelBean> list, String landmark) {
        // Appends a page and leaves noMoreData unchanged; only setNoMoreData sets it.
        if (list != null) {
            hotels.addAll(list);
        }
        showLandmark(landmark);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showContent() {
        if (dataErrorView != null) {
            dataErrorView.hide();
        }
    }

    public void showError(int code) {
        if (dataErrorView != null) {
            dataErrorView.setRetryWarn(code);
        }
    }

    public void stopLoading() {
        // Clears the load-more guard as well as the refresh spinner, so the next scroll to the
        // bottom can send a new request.
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setNoMoreData() {
        noMoreData = true;
    }

    private void showLandmark(String landmark) {
        // Skipped when called before the view exists.
        if (landmarkTv != null) {
            landmarkTv.setText(landmark);
        }
    }
}
