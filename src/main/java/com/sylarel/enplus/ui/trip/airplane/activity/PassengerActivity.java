/*
 * Lets the user pick a person (a flight passenger, a hotel occupant or a rider, depending on how
 * it was started) and hands the chosen PassengerBean back to the caller as an activity result. One
 * of the static start methods puts a trip type and a user id string into the intent. initView
 * reads them and sets the title, and initData loads up to ten history contacts into one list.
 * Typing in the search box calls searchPassengers, which swaps the history list for a second list
 * of matches, and clearing the box swaps it back. Adding or editing goes through
 * AddPassengerActivity, whose result is either passed straight back or triggers a reload.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.trip.airplane.adapter.PassengerAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择乘机人
 */
public class PassengerActivity extends BaseActivity implements View.OnClickListener, PassengerAdapter.PassengerEditListener {

    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;

    @BindView(R.id.passenger_search_lv)
    ListView searchLv;
    @BindView(R.id.passenger_history_lv)
    ListView historyLv;

    @BindView(R.id.passenger_history_layout)
    LinearLayout historyLayout;

    /**
     * History entries shown in historyLv. Each successful initData call sets it, and both the
     * history click listener and the empty-search branch of the text watcher read it. It stays
     * null until the first load succeeds.
     */
    private List<PassengerBean> historyList;
    /**
     * Backing list of the search adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter created on the first search keeps seeing the current results.
     */
    private List<PassengerBean> searchList;
    private PassengerAdapter searchAdapter;
    private PassengerAdapter historyAdapter;

    /**
     * Last non-empty text from the search box. It is sent with the search request and used as the
     * highlight word.
     */
    private String keyword;
    /**
     * Taken unchanged from the starting intent and passed to both the history request and the
     * search request.
     */
    private String userIds;

    /**
     * Holds 1001 to 1004, set by the start method used. It picks the title, whether the add button
     * shows and whether mobile numbers are shown (only for 1003), and it is forwarded to
     * AddPassengerActivity.
     */
    private int tripType;
    /**
     * Request codes for the AddPassengerActivity screens opened from here; onActivityResult tells
     * add results from edit results by them.
     */
    private final int addRequestCode = 10001;
    private final int editRequestCode = 10002;


    /**
     * The start methods differ only in the trip type they write and in whether an activity or a
     * fragment launches the screen, so the result is delivered to whichever one called. The
     * caller's requestCode is passed through unchanged.
     */
    public static void startAddPassenger(FragmentActivity activity, String userIds, int requestCode){
        Intent intent = new Intent(activity, PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1001);
        intent.putExtra("flag_user_ids", userIds);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAddPassengerFromFragment(Fragment fragment, String userIds, int requestCode){
        Intent intent = new Intent(fragment.getContext(), PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1001);
        intent.putExtra("flag_user_ids", userIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startAddOccupant(BaseActivity activity, String userIds, int requestCode){
        Intent intent = new Intent(activity, PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1002);
        intent.putExtra("flag_user_ids", userIds);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAddOccupantFromFragment(Fragment fragment, String userIds, int requestCode){
        Intent intent = new Intent(fragment.getContext(), PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1002);
        intent.putExtra("flag_user_ids", userIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startChangePassenger(Activity activity, String userIds, int requestCode){
        Intent intent = new Intent(activity, PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1003);
        intent.putExtra("flag_user_ids", userIds);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startChangePassengerFromFragment(Fragment fragment, String userIds, int requestCode){
        Intent intent = new Intent(fragment.getContext(), PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1003);
        intent.putExtra("flag_user_ids", userIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Adding a rider uses type 1004 and has only a fragment form.
     */
    public static void startAddRider(Fragment fragment, String userIds, int requestCode){
        Intent intent = new Intent(fragment.getContext(), PassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1004);
        intent.putExtra("flag_user_ids", userIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void loadIntentExtras(){
        // A missing extra falls back to 1001, so the screen then behaves as the add-passenger
        // variant.
        tripType = getIntent().getIntExtra("add_passenger_trip_type", 1001);
        userIds = getIntent().getStringExtra("flag_user_ids");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_passenger);
    }

    @Override
    public void initView() {
        // Extras must be read first because every branch below depends on tripType.
        loadIntentExtras();
        // Only types 1001 and 1002 get a title action button, whose clicks arrive in onClick.
        // Types 1003 and 1004 can only pick or edit existing entries.
        if(tripType == 1001){
            titlebar.setMainTitle("添加乘机人");
            titlebar.addActionButton("a00_01_yc_tj", this);
        }else if(tripType == 1002){
            titlebar.setMainTitle("添加入住人");
            titlebar.addActionButton("a00_01_yc_tj", this);
        }else if(tripType == 1003){
            titlebar.setMainTitle("更换乘车人");
        }else if(tripType == 1004){
            titlebar.setMainTitle("添加乘坐人");
        }
        searchEdit.addTextChangedListener(textWatcher);
        // Created here, before any search, because searchPassengers and clearSearchResults clear
        // it without a null check.
        searchList = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        // The history request runs every time initData is called, including when an edit returns,
        // so the list is rebuilt from the server each time.
        loadDialog.show();
        ApiClient.getModuleApi().getHistoryContacts(userIds).compose(new ResultTransformer<List<PassengerBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PassengerBean>>() {
                    @Override
                    public void onSuccess(final List<PassengerBean> list) {
                        closeLoadDialog();
                        // Keeps at most ten entries: a 15-item response shows items 0 to 9, while
                        // a 3-item response is shown whole. subList gives a view over the returned
                        // list.
                        if(list != null && list.size() > 10){
                            historyList = list.subList(0, 10);
                        }else{
                            historyList = list;
                        }
                        // Each load builds a new adapter in non-search mode with no highlight
                        // keyword, rather than updating the old one.
                        historyAdapter = new PassengerAdapter(PassengerActivity.this, historyList, false, null);
                        if(tripType == 1003){
                            historyAdapter.setShowMobile(true);
                        }else {
                            historyAdapter.setShowMobile(false);
                        }
                        historyAdapter.setListener(PassengerActivity.this);
                        historyLv.setAdapter(historyAdapter);
                        historyLv.setOnItemClickListener(new HistoryItemClickListener());
                        // A successful load also hides any search results. The history area is
                        // shown only if the response held at least one entry.
                        searchLv.setVisibility(View.GONE);
                        if(list != null && list.size() > 0){
                            historyLv.setVisibility(View.VISIBLE);
                            historyLayout.setVisibility(View.VISIBLE);
                        }else{
                            historyLv.setVisibility(View.GONE);
                            historyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On failure the history area is only hidden, and whatever historyList
                        // held before is kept.
                        historyLv.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        historyLv.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A person created through AddPassengerActivity is passed on to this screen's caller with
        // the same data intent, which ends the selection.
        if(resultCode == RESULT_OK && requestCode == addRequestCode){
            showKeyboard(false);
            setResult(RESULT_OK, data);
            finish();
        }else if(resultCode == RESULT_OK && requestCode == editRequestCode){
            // After an edit, the "or" flag chooses what to refresh: true reruns the last search
            // with the stored keyword, false reloads the history.
            if(data.getBooleanExtra("or", false)){
                searchPassengers();
            }else {
                initData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the title action button is handled; it opens the add screen with the current trip
        // type.
        if(v.getId() == R.id.base_title_action_layout1){
            AddPassengerActivity.startWithType(this, tripType, addRequestCode);
        }
    }

    /**
     * Called by either adapter when a row's edit control is used. isSearch tells
     * AddPassengerActivity which list the passenger came from.
     */
    @Override
    public void onPassengerEdit(PassengerBean passenger, boolean isSearch) {
        AddPassengerActivity.startWithPassenger(this, tripType, editRequestCode, passenger, isSearch);
    }

    /**
     * 搜索输入
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change that leaves non-empty text starts a new request with the full current
            // text, so typing "abc" sends three searches.
            if(!"".equals(s.toString())){
                keyword = s.toString();
                searchPassengers();
            }else{
                // With an empty box, history is shown again if any was loaded. Otherwise both
                // lists are hidden and the no-data view is shown.
                if(historyList != null && historyList.size() > 0){
                    searchLv.setVisibility(View.GONE);
                    dataErrorView.hide();
                    historyLayout.setVisibility(View.VISIBLE);
                    historyLv.setVisibility(View.VISIBLE);
                }else {
                    searchLv.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                    historyLayout.setVisibility(View.GONE);
                    historyLv.setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * 查询乘机人
     */
    private void searchPassengers(){
        // Requests matches for keyword. The outcome decides whether the search list, the history
        // or an error view is visible.
        ApiClient.getModuleApi().searchPassengers(keyword, userIds).compose(new ResultTransformer<List<PassengerBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PassengerBean>>() {
                    @Override
                    public void onSuccess(List<PassengerBean> list) {
                        closeLoadDialog();
                        searchList.clear();
                        // Only a non-empty response shows the search list. A null or empty one
                        // hides both lists and shows a "name not found, please re-enter" message.
                        if (null != list && !list.isEmpty()) {
                            searchList.addAll(list);
                            historyLv.setVisibility(View.GONE);
                            historyLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            // The adapter is created on the first search that finds anything.
                            // Later searches only change its highlight word and refresh it, since
                            // it already holds searchList.
                            if(searchAdapter == null){
                                searchAdapter = new PassengerAdapter(PassengerActivity.this, searchList, true, keyword);
                                searchAdapter.setListener(PassengerActivity.this);
                                if(tripType == 1003){
                                    searchAdapter.setShowMobile(true);
                                }else {
                                    searchAdapter.setShowMobile(false);
                                }
                                searchLv.setAdapter(searchAdapter);
                                searchLv.setOnItemClickListener(new SearchItemClickListener());
                            }else {
                                searchAdapter.setHighlightKeyword(keyword);
                                searchAdapter.notifyDataSetChanged();
                            }
                        } else {
                            historyLv.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("未搜索到当前人名，请重新输入");
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        closeLoadDialog();
                        clearSearchResults();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        closeLoadDialog();
                        clearSearchResults();
                    }
                }));
    }

    /**
     * Used when the search request fails. It empties the results, refreshes the adapter if one
     * exists and shows the generic no-data view instead of either list.
     */
    private void clearSearchResults(){
        searchList.clear();
        if(searchAdapter != null){
            searchAdapter.notifyDataSetChanged();
        }
        historyLv.setVisibility(View.GONE);
        searchLv.setVisibility(View.GONE);
        dataErrorView.setNodata();
    }

    /**
     * 历史匹配点击
     */
    class HistoryItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showKeyboard(false);
            // position indexes historyList directly, the same list the history adapter was built
            // from.
            final PassengerBean passengerBean = historyList.get(position);
            // Entries whose isShow equals "001" are not returned, and tapping them leaves the
            // screen open.
            if(!"001".equals(passengerBean.getIsShow())){
                Intent intent = new Intent();
                intent.putExtra("data", passengerBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 模糊匹配点击
     */
    class SearchItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Follows the same rule as the history click: rows with isShow "001" are ignored, and
            // any other row is sent back under "data" before the screen closes. Unlike the history
            // click, this one does not hide the keyboard first.
            final PassengerBean passengerBean = searchList.get(position);
            if(!"001".equals(passengerBean.getIsShow())){
                Intent intent = new Intent();
                intent.putExtra("data", passengerBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
