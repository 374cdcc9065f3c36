/*
 * Lets the user pick one person for a trip booking and returns the chosen PassengerBean to the
 * caller through setResult under the "data" extra. Static launchers start it for a result with a
 * trip-type code (1001 to 1004) and a userIds filter. initView reads both through
 * loadIntentParams, so initData and every search depend on it having run first. initData fetches
 * history contacts and shows up to ten of them; typing switches the screen to a live search list,
 * and clearing the text switches it back. Adding or editing a person is handed to
 * AddPassengerActivity, whose result either finishes this screen or refreshes the lists.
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

public class CusttomPassengerActivity extends BaseActivity implements View.OnClickListener, PassengerAdapter.PassengerEditListener {


    //跳转到添加乘机人页面
    public static void launchAddPassenger(FragmentActivity activity, String userIds,int requestCode) {
        Intent intent = new Intent(activity, CusttomPassengerActivity.class);
        // The trip-type code set here drives the title in initView; 1001 and 1002 also get the
        // title-bar add action, while 1003 and 1004 do not.
        intent.putExtra("add_passenger_trip_type", 1001);
        intent.putExtra(FLAG_USER_IDS, userIds);
        activity.startActivityForResult(intent, requestCode);
    }

    //跳转到添加乘机人页面
    public static void launchAddPassengerFromFragment(Fragment fragment, String userIds,int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CusttomPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1001);
        intent.putExtra(FLAG_USER_IDS, userIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    //跳转到添加入住人页面
    public static void launchAddResident(BaseActivity activity, String userIds, int requestCode) {
        Intent intent = new Intent(activity, CusttomPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1002);
        intent.putExtra(FLAG_USER_IDS, userIds);
        activity.startActivityForResult(intent, requestCode);
    }

    //跳转到添加入住人页面
    public static void launchAddResidentFromFragment(Fragment fragment, String userIds, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CusttomPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1002);
        intent.putExtra(FLAG_USER_IDS, userIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    //跳转到更改乘车人页面
    public static void launchChangeDriver(Activity activity, String userIds, int requestCode) {
        Intent intent = new Intent(activity, CusttomPassengerActivity.class);
        // Type 1003 is also the only one that makes the history rows show mobile numbers in
        // handlePassengers.
        intent.putExtra("add_passenger_trip_type", 1003);
        intent.putExtra(FLAG_USER_IDS, userIds);
        activity.startActivityForResult(intent, requestCode);
    }

    //跳转到更改乘车人页面
    public static void launchChangeDriverFromFragment(Fragment fragment, String userIds, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CusttomPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1003);
        intent.putExtra(FLAG_USER_IDS, userIds);
        fragment.startActivityForResult(intent, requestCode);
    }
    //跳转到新增用车人页面
    public static void launchAddRider(Fragment fragment, String userIds, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CusttomPassengerActivity.class);
        intent.putExtra("add_passenger_trip_type", 1004);
        intent.putExtra(FLAG_USER_IDS, userIds);
        fragment.startActivityForResult(intent, requestCode);
    }
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;                   //输入筐

    @BindView(R.id.passenger_search_lv)
    ListView searchLv;                              //联想列表

    @BindView(R.id.passenger_history_lv)
    ListView historyLv;                             //历史列表

    @BindView(R.id.passenger_history_layout)
    LinearLayout historyLayout;                     //历史选择布局，如果没有历史不显示该模块


    private PassengerAdapter searchAdapter;

    private PassengerAdapter historyAdapter;

    /**
     * Request codes for AddPassengerActivity; onActivityResult uses them to tell a newly added
     * person, who is returned straight to the caller, from an edited one, which only refreshes the
     * lists.
     */
    private final int addRequestCode = 10001;
    private final int editRequestCode = 10002;

    private int tripType;

    /**
     * Latest non-empty search text, set by searchWatcher and read by searchPassengers and when the
     * search adapter is first built.
     */
    private String keyword;

    private String userIds;             //当前筛选的人员范围

    /**
     * Created once in initView and after that only cleared and refilled in place; the search
     * adapter is built from this same instance and refreshed with notifyDataSetChanged.
     */
    private List<PassengerBean> searchResults;

    /**
     * Holds at most the first ten history contacts; history item clicks index into it, so it must
     * stay the list given to historyAdapter.
     */
    private List<PassengerBean> historyList;

    /**
     * Intent extra key for the userIds filter, shared by the launchers and loadIntentParams.
     */
    private static final String FLAG_USER_IDS = "flag_user_ids";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_passenger);
    }

    private void loadIntentParams(){
        // Defaults to 1001 when no type extra was passed, which gives the passenger-add title and
        // add action.
        tripType = getIntent().getIntExtra("add_passenger_trip_type", 1001);
        userIds = getIntent().getStringExtra(FLAG_USER_IDS);
    }

    @Override
    public void initView() {
        loadIntentParams();
        if(tripType == 1001){
            titlebar.setMainTitle("添加乘机人");
            titlebar.addRightAction("a00_01_yc_tj",this);
        }else if(tripType == 1002){
            titlebar.setMainTitle("添加入住人");
            titlebar.addRightAction("a00_01_yc_tj",this);
        }else if(tripType == 1003){
            titlebar.setMainTitle("更换乘车人");
        }else if(tripType == 1004){
            titlebar.setMainTitle("添加乘坐人");
        }
        searchEdit.addTextChangedListener(searchWatcher);

        // Must exist before the first search result arrives, because handleSearchResults clears
        // and fills it without a null check.
        searchResults = new ArrayList<>();
    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        // Fetches recent contacts limited to userIds; on failure or error the whole history
        // section is hidden, leaving only the search box.
        ApiClient.getModuleApi().getHistoryContacts(userIds)
                .compose(new ResultTransformer<List<PassengerBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PassengerBean>>() {
                    @Override
                    public void onSuccess(List<PassengerBean> passengerBeen) {
                        handlePassengers(passengerBeen);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        historyLv.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        historyLv.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }));
    }

    public void handlePassengers(List<PassengerBean> passengerBeen){
        closeLoadDialog();
        // Keeps only the first ten entries: with 15 contacts, subList(0, 10) yields indexes 0 to
        // 9, as a view backed by the original list. A null list or one of ten or fewer entries is
        // used as is.
        if(passengerBeen != null && passengerBeen.size() > 10){
            historyList = passengerBeen.subList(0, 10);
        }else{
            historyList = passengerBeen;
        }
        historyAdapter = new PassengerAdapter(this, historyList, false, null);
        // Only the change-rider screen (1003) shows mobile numbers in the history rows.
        if(tripType == 1003){
            historyAdapter.setShowMobile(true);
        }else{
            historyAdapter.setShowMobile(false);
        }
        historyAdapter.setListener(this);
        historyLv.setAdapter(historyAdapter);
        historyLv.setOnItemClickListener(new HistoryItemClickListener());
        searchLv.setVisibility(View.GONE);
        // Visibility is decided from the full response, so a null or empty response hides both
        // history views.
        if(passengerBeen != null && passengerBeen.size() > 0){
            historyLv.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }else{
            historyLv.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A person just created in AddPassengerActivity is passed straight back to this screen's
        // caller with the same intent, so no extra selection step is needed.
        if(resultCode == RESULT_OK && requestCode == addRequestCode){
            showKeyboard(false);
            setResult(RESULT_OK, data);
            finish();
        }else if(resultCode == RESULT_OK && requestCode == editRequestCode){
            // The "or" flag picks what to refresh after an edit: true reruns the search with the
            // current keyword, false reloads the history list through initData.
            boolean isor = data.getBooleanExtra("or",false);
            if(isor){
                searchPassengers();
            }else{
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar add action is handled, and initView adds it only for types 1001 and
        // 1002.
        if(v.getId() == R.id.base_title_action_layout1){
            AddPassengerActivity.startWithType(this, tripType, addRequestCode);
        }
    }

    /**
     * 开始编辑乘机人 resultcode
     * @param passengerBean
     */
    @Override
    public void onPassengerEdit(PassengerBean passengerBean, boolean editable) {
        // Called by either adapter through PassengerEditListener; editRequestCode sends the result
        // to the refresh branch of onActivityResult.
        AddPassengerActivity.startWithPassenger(this, tripType, editRequestCode, passengerBean,editable);
    }

    /**
     * 联想搜索
     */
    private void searchPassengers() {
        // Searches with the keyword field rather than a parameter, so a refresh after an edit
        // reuses the last typed text; failures only hide the result list.
        ApiClient.getModuleApi().searchPassengers(keyword, userIds)
                .compose(new ResultTransformer<List<PassengerBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PassengerBean>>() {
                    @Override
                    public void onSuccess(List<PassengerBean> passengerBeen) {
                        handleSearchResults(passengerBeen);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        searchLv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        searchLv.setVisibility(View.GONE);
                    }
                }));
    }

    public void handleSearchResults(List<PassengerBean> passengerBeen){
        closeLoadDialog();
        // Cleared first so an empty response leaves no old rows behind.
        searchResults.clear();
        if(passengerBeen != null && !passengerBeen.isEmpty()){
            searchResults.addAll(passengerBeen);
            historyLv.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            searchLv.setVisibility(View.VISIBLE);
            dataErrorView.hide();
            // The adapter is built once, from searchResults and the keyword current at that
            // moment; later results reuse it and only notify the change.
            if(searchAdapter == null){
                searchAdapter = new PassengerAdapter(this, searchResults, true, keyword);
                searchAdapter.setListener(this);
                searchAdapter.setShowMobile(false);
                searchLv.setAdapter(searchAdapter);
                searchLv.setOnItemClickListener(new SearchItemClickListener());
            }else {
                searchAdapter.notifyDataSetChanged();
            }
        }else{
            historyLv.setVisibility(View.GONE);
            searchLv.setVisibility(View.GONE);
            dataErrorView.setNoData("未搜索到当前人名，请重新输入");
        }
    }

    class SearchItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position maps straight into searchResults, which is the list the search adapter was
            // built on.
            PassengerBean departmentBean = searchResults.get(position);
            // Rows whose getIsShow() is "001" do nothing on click; any other row is returned under
            // "data" and the screen closes.
            if(!"001".equals(departmentBean.getIsShow())){
                Intent data = new Intent();
                data.putExtra("data", departmentBean);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    class HistoryItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Unlike the search list, the history list hides the keyboard before returning a
            // person.
            showKeyboard(false);
            PassengerBean departmentBean = historyList.get(position);
            if(!"001".equals(departmentBean.getIsShow())){
                Intent data = new Intent();
                data.putExtra("data", departmentBean);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 基本文本用于搜索
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every non-empty change starts a new search request; clearing the box goes back to
            // the history view if it has entries, otherwise to the empty placeholder.
            if (!"".equals(s.toString())) {
                keyword = s.toString();
                searchPassengers();
            } else {
                if(historyList != null && historyList.size() > 0){
                    searchLv.setVisibility(View.GONE);
                    dataErrorView.hide();
                    historyLv.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                }else{
                    searchLv.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                    historyLayout.setVisibility(View.GONE);
                }
            }
        }
    };
}
