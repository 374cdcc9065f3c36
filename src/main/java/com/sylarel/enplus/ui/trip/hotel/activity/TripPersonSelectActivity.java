/*
 * Lets the user pick travellers for a trip booking. initView reads the launch options and any
 * passengers handed in, and initData, which depends on those options, builds one PassengerAdapter2
 * list for contacts from getHistoryContacts and another for keyword search results, then starts
 * the contacts request. Picks live in selectedMap keyed by passenger id, with an avatar chip in
 * selectLayout tracked by selectViewMap, and each PassengerBean's select flag is kept in step with
 * that map. Confirming returns the map's values in pick order as the "data" extra of a RESULT_OK
 * intent, single-select mode returns the tapped row at once, and adding or editing a passenger
 * goes through AddPassengerActivity and comes back in onActivityResult.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.MaxWidthHorizontalScrollView;
import com.sylarel.enplus.ui.trip.airplane.activity.AddPassengerActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.hotel.adapter.PassengerAdapter2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, text-change, select and edit listener, so the title buttons, the search
 * box and both adapters all act on the same selection state.
 */
public class TripPersonSelectActivity extends BaseActivity implements View.OnClickListener, ClearableEditText.OnEditChangeDelegate,
        PassengerAdapter2.PassengerSelectListener, PassengerAdapter2.PassengerEditListener{

    private static final String TAG = TripPersonSelectActivity.class.getSimpleName();

    @BindView(R.id.title_root_layout)RelativeLayout rootLayout;
    @BindView(R.id.title_back_iv) ImageView backIv;
    @BindView(R.id.title_cancel_iv) ImageView cancelIv;
    @BindView(R.id.title_sure_iv) ImageView sureIv;
    @BindView(R.id.title_title_txt) protected TextView titleTxt;
    @BindView(R.id.v_title_line) protected View vTitleLine;
    @BindView(R.id.select_person_select_layout)LinearLayout selectLayout;
    @BindView(R.id.select_person_search_edit)ClearableEditText searchEdit;
    @BindView(R.id.select_person_search_lv) protected ListView searchLv;
    @BindView(R.id.select_person_content_lv)ListView contentLv;
    @BindView(R.id.select_person_scroll)MaxWidthHorizontalScrollView scrollView;
    @BindView(R.id.iv_add_person)ImageView ivAddPerson;

    /**
     * Replaced in initView by the "extra_options" extra, which must be present because initView
     * calls getFilterSelect on it straight away.
     */
    protected SelectPersonOptions options = new SelectPersonOptions();

    private List<PassengerBean> contentList = new ArrayList<>();
    private List<PassengerBean> searchList = new ArrayList<>();
    private List<PassengerBean> selectedList = new ArrayList<>();
    /**
     * The selection itself, keyed by getId. LinkedHashMap keeps pick order, so the chips and the
     * returned list follow the order of taps. Putting an id that is already present replaces the
     * value but keeps its position.
     */
    protected Map<String, PassengerBean> selectedMap = new LinkedHashMap<>();
    /**
     * Chip view per id, so a deselect can find and remove the right child of selectLayout.
     */
    private Map<String, View> selectViewMap = new LinkedHashMap<>();

    private List<PassengerBean> initialPassengers = new ArrayList<>(); // 携带至本页的已选择人员

    private PassengerAdapter2 contentAdapter;
    private PassengerAdapter2 searchAdapter;
    private LayoutInflater inflater;

    /**
     * Sent with every search request, taken from options in initView.
     */
    private String filterSelect;
    private String searchKeyword;
    /**
     * Last text handled by onTextChange, used to skip callbacks whose text has not changed.
     */
    private String lastKeyword;

    /**
     * These codes tell onActivityResult whether AddPassengerActivity returned from an add or from
     * an edit.
     */
    private final int REQUEST_CODE_ADD = 10001;
    private final int REQUEST_CODE_EDIT = 10002;

    /**
     * Taken from options.getParams in initData. The toast choices pair 1002 with HOTEL_SELECT and
     * 1001 with AIRPOT_SELECT, and the value is passed on to AddPassengerActivity.
     */
    private int selectType;
    private ArrayList<PassengerBean> resultList = new ArrayList<>();

    /**
     * Launches without expecting a result and without a passenger list, so initialPassengers is
     * null and the merge in loadAllPassengers is skipped.
     */
    public static void start(Context context, SelectPersonOptions options) {
        Intent intent = new Intent(context,TripPersonSelectActivity.class);
        intent.putExtra("extra_options", options);
        context.startActivity(intent);
    }

    /**
     * The caller receives the picks in its onActivityResult under the "data" key, and
     * initialPassengers arrive preselected.
     */
    public static void startForResult(Activity activity, SelectPersonOptions options, ArrayList<PassengerBean> initialPassengers, int requestCode) {
        Intent intent = new Intent(activity,TripPersonSelectActivity.class);
        intent.putExtra("extra_options", options);
        intent.putParcelableArrayListExtra("passenger_info_list", initialPassengers);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds contentList from the history contacts, fetched with an empty keyword. Passengers
     * handed in come first, marked selected; when the server result holds an equal bean, the
     * server's copy is used instead. At most 10 of the remaining server rows follow. For example,
     * with 2 passengers handed in, one of them matching, and 15 results, the list is the matched
     * bean, then the other handed-in bean, then the first 10 of the remaining 14, which makes 12
     * rows.
     */
    protected void loadAllPassengers(PassengerBean passenger) {
        ApiClient.getModuleApi().getHistoryContacts("").compose(new ResultTransformer<List<PassengerBean>>()).subscribe(getSubscriber(new ResultCallback<List<PassengerBean>>(){
            @Override
            public void onSuccess(List<PassengerBean> result) {
                closeLoadDialog();
                contentList.clear();
                if (initialPassengers != null && initialPassengers.size() > 0 && result != null) {
                    // 合并传递过来的已选择乘机人和列表中的乘客
                    for (PassengerBean initialPassenger : initialPassengers) {
                        if (result.contains(initialPassenger)) {
                            PassengerBean resultBean = result.get(result.indexOf(initialPassenger));
                            resultBean.setSelect(true);
                            contentList.add(resultBean);
                            // Taking the matched bean out of result keeps it from appearing a
                            // second time among the first ten.
                            result.remove(resultBean);
                        } else {
                            contentList.add(initialPassenger);
                        }
                    }
                }
                if (result != null) {
                    if (result.size() > 10) {
                        contentList.addAll(result.subList(0, 10));
                    } else {
                        contentList.addAll(result);
                    }
                }
                // 列表数据
                searchLv.setVisibility(View.GONE);
                // An empty list shows the retry view with code 1006, the same code an empty search
                // uses.
                if (contentList != null && contentList.size() > 0) {
                    contentLv.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                } else {
                    contentLv.setVisibility(View.GONE);
                    dataErrorView.setRetryWarn(1006);
                }
                contentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure or error the list is hidden and the retry view is given the code the
                // callback received.
                contentLv.setVisibility(View.GONE);
                dataErrorView.setRetryWarn(code);
            }

            @Override
            public void onError(int code, Throwable e) {
                contentLv.setVisibility(View.GONE);
                dataErrorView.setRetryWarn(code);
            }

        }, 2));
    }

    /**
     * 搜索乘机人
     * @param keyword 关键字
     * */
    protected void searchPassengers(String keyword) {
        // Stores the keyword so requestSearchResults can repeat the same query later, as
        // onActivityResult does after an edit made from search.
        searchKeyword = keyword;
        requestSearchResults();
    }

    private void requestSearchResults() {
        ApiClient.getModuleApi().searchPassengers(searchKeyword, filterSelect).compose(new ResultTransformer<List<PassengerBean>>()).subscribe(getSubscriber(new ResultCallback<List<PassengerBean>>(){
            @Override
            public void onSuccess(List<PassengerBean> result) {
                closeLoadDialog();
                searchList.clear();
                // A null or empty result hides both lists and shows code 1006, and searchList has
                // already been cleared.
                if (result == null || result.isEmpty() || result.size() == 0){
                    searchLv.setVisibility(View.GONE);
                    contentLv.setVisibility(View.GONE);
                    dataErrorView.setRetryWarn(1006);
                }else {
                    //给搜索结果是选中的人员赋值
                    List<PassengerBean> list =new ArrayList<>();
                    // Copies the current picks so that any result row equal to one of them (by
                    // equals) arrives marked selected. Other rows keep whatever flag they were
                    // built with.
                    for (Map.Entry<String, PassengerBean> item : selectedMap.entrySet()) {
                        list.add(item.getValue());
                    }
                    for (PassengerBean list_po : result) {
                       if (list.contains(list_po)){
                            list_po.setSelect(true);
                       }
                    }
                    searchList.addAll(result);
                    contentLv.setVisibility(View.GONE);
                    searchLv.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    searchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure searchList and the list visibility are left as they were, and only
                // the retry view changes.
                dataErrorView.setRetryWarn(code);
            }

            @Override
            public void onError(int code, Throwable e) {
                dataErrorView.setRetryWarn(code);
            }
        }, 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_trip_select_person);
    }

    @Override
    public void initView() {
        // initialPassengers is null when the activity was opened with start. searchEdit sends its
        // text changes to onTextChange.
        options = (SelectPersonOptions) getIntent().getSerializableExtra("extra_options");
        initialPassengers = getIntent().getParcelableArrayListExtra("passenger_info_list");
        filterSelect = options.getFilterSelect();
        titlebar.hide();
        inflater = getLayoutInflater();
        searchEdit.setOnEditChangeDelegate(this);
        // Chips for the handed-in passengers are made here, before initData creates the adapters.
        // selectPassenger touches only flags, chips and the maps, so no adapter is needed yet.
        showInitialSelected();
    }

    /**
     * Sets the title and hides the confirm button in single-select mode, where tapping a row
     * returns at once.
     */
    protected void showInitialSelected() {
        titleTxt.setText(options.getTitle());
        if(options.isSingleSelect()){
            sureIv.setVisibility(View.GONE);
        }
        if(initialPassengers != null && !initialPassengers.isEmpty()) {
            for(PassengerBean initialPassenger : initialPassengers) {
                selectPassenger(initialPassenger);
            }
        }

    }

    @Override
    public void initData() {
        // Casting the Object from getParams to int unboxes an Integer, so a null or non-Integer
        // value throws here.
        selectType = (int) options.getParams();
        cancelIv.setVisibility(View.GONE);
        // Preselected passengers from options get chips and map entries but no select flag, and
        // they are not added to selectedList.
        if(options.isHasSelectPerson()) {
            addSelectedPassengers(options.getSelectPassenger());
        }
        // List View
        contentAdapter = new PassengerAdapter2(this, contentList, false, null, options);
        contentAdapter.setSelectListener(this);
        contentAdapter.setEditListener(this);
        contentLv.setAdapter(contentAdapter);
        contentLv.setOnItemClickListener(new ContentItemClickListener());

        // A fresh list is handed to the new adapter, so the later clear and addAll calls on
        // searchList reach what the adapter shows.
        searchList = new ArrayList<>();
        // Only a select listener is set on the search adapter; no edit listener is registered.
        searchAdapter = new PassengerAdapter2(this, searchList, false, null, options);
        searchAdapter.setSelectListener(this);
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());
        loadAllPassengers(null);
    }

    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv, R.id.title_sure_iv, R.id.iv_add_person})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_cancel_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                // Confirming needs at least one pick. Otherwise the toast wording is chosen in
                // order: hotel checks first, then airplane checks, then a generic message.
                if (selectedMap.size() > 0) {
                    confirmSelection();
                } else {
                    if(options.getSelectType() == SelectPersonType.HOTEL_SELECT || selectType==1002){
                        showToast("至少需要选择一个入住人");
                    }else if(options.getSelectType() == SelectPersonType.AIRPOT_SELECT || selectType ==1001){
                        showToast("至少需要选择一个乘机人");
                    }else{
                        showToast("至少需要选择一个成员");
                    }

                }
                break;
            case R.id.iv_add_person:
                // The new passenger comes back through onActivityResult with REQUEST_CODE_ADD.
                AddPassengerActivity.startWithType(this, selectType, REQUEST_CODE_ADD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChange(String after) {
        LogUtils.logInfo(TAG, "afterTextChanged: ");
        // 文本内容发生改变，搜索关键字
        if (!after.equals(lastKeyword)) {
            if (!"".equals(after)) {
                searchPassengers(after);
            } else {
                searchList.clear();
                dataErrorView.hide();
                searchLv.setVisibility(View.GONE);
                contentLv.setVisibility(View.VISIBLE);
                refreshContentSelection();
                // 显示列表中的联系人
            }
            lastKeyword = after;
        }
    }

    @Override
    public void onPassengerEdit(PassengerBean passenger,boolean editable) {
        // The edited passenger comes back through onActivityResult with REQUEST_CODE_EDIT.
        AddPassengerActivity.startWithPassenger(this, selectType,REQUEST_CODE_EDIT, passenger,editable);
    }

    /**
     * Appends the map's values in pick order to resultList before returning them.
     */
    protected void confirmSelection() {
        for (Map.Entry<String, PassengerBean> item : selectedMap.entrySet()) {
            resultList.add(item.getValue());
        }
        returnResult();
    }

    /**
     * Uses the "data" key that startForResult callers read, then closes the screen.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data", resultList);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 列表中的checkbox状态改变
     */
    @Override
    public void onPassengerSelected(PassengerBean passenger) {
        // The bean's own flag decides the action: a marked row is unpicked. A new pick is made
        // only while the map is below getSelectMaxNum when that is positive; for example, with a
        // maximum of 3 and 3 already in the map, only a toast appears and nothing changes. A
        // maximum of zero or less means no limit. Other select types get no toast when the limit
        // is hit.
        if (passenger.isSelect()) {
            // 当前人已被选中，说明需要取消选择
            deselectPassenger(passenger);
        } else {
            // 需要选择当前记录
            if(options.getSelectMaxNum()>0){
                if(selectedMap.size() < options.getSelectMaxNum()){
                    selectPassenger(passenger);
                }else{
                    if(options.getSelectType() == SelectPersonType.HOTEL_SELECT || selectType==1002) {
                        ToastUtils.showToast("已经超过选择房间数哦");
                    }else if(options.getSelectType() == SelectPersonType.AIRPOT_SELECT || selectType==1001){
                        ToastUtils.showToast("最多预订三张机票哦");
                    }
                }
            }else{
                selectPassenger(passenger);
            }

        }
        // 刷新列表
        if(TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // Refreshes whichever list is on screen, judged by whether the search box holds
            // non-blank text.
            contentAdapter.notifyDataSetChanged();
        } else {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消某个人的选择
     */
    private void deselectPassenger(PassengerBean passenger) {
        // 清除勾选标识
        if (passenger != null) {
            // Clears the flag and removes the entries by getId, whereas isSelected matches beans
            // by equals.
            passenger.setSelect(false);
            String id = passenger.getId();
            selectedMap.remove(id);
            View tempView = selectViewMap.get(id);
            selectLayout.removeView(tempView);
            selectViewMap.remove(id);
        }
    }

    /**
     * Marks the bean, adds its chip, records it in selectedMap under the same id the chip uses,
     * and appends it to selectedList.
     */
    private void selectPassenger(PassengerBean passenger) {
        passenger.setSelect(true);
        // 保存已选择人信息
        addSelectView(passenger);
        selectedMap.put(passenger.getId(), passenger);
        addToSelectedList(passenger);
    }

    private void addSelectView(final PassengerBean passenger) {
        View inflatedView = inflater.inflate(R.layout.view_select_person_select_user, null);
        ImageView img = (ImageView) inflatedView.findViewById(R.id.select_person_select_user_img);
        // Loads the passenger's logo, with the name also passed, into the chip image.
        GlideImageUtils.loadAvatarOrText(SessionHolder.context, passenger.getUserLogo(), passenger.getName(), img);
        // The id is stored as the tag so the chip's click handler can find its own entries.
        inflatedView.setTag(passenger.getId());
        selectLayout.addView(inflatedView);
        // 设置选中点击事件
        inflatedView.setOnClickListener(new View.OnClickListener() {
            // Tapping a chip drops that id from the chip map, the bar and selectedMap, then
            // recomputes the row flags. The bean's own flag is changed only by these refresh
            // calls.
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag();
                View deleteView = selectViewMap.get(id);
                selectLayout.removeView(deleteView);
                selectViewMap.remove(id);
                selectedMap.remove(id);
                refreshSearchSelection();
                refreshContentSelection();
            }
        });
        // Scrolling right keeps the newest chip in view.
        selectViewMap.put(passenger.getId(), inflatedView);
        // 自动滚动到最右边
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * 记录选择过的人
     */
    private void addToSelectedList(final PassengerBean passenger) {
        selectedList.add(passenger);
    }

    /**
     * 根据选择范围、依据中的已选择、已选择的人、确定的人，更新界面
     */
    protected void syncSelection( PassengerBean rangeType, List<PassengerBean> selectedPersons) {
        List<PassengerBean> list = selectedPersons == null ? new ArrayList<PassengerBean>() : selectedPersons;
        for (PassengerBean item : list) {
            if (rangeType != null && rangeType.isSelect() && !isSelected(item)) {
                // 更新界面
                selectPassenger(item);
                continue;
            }
            if (isSelected(item)) {
            }
        }
        if (rangeType != null) {
            if (rangeType.isSelect()) {
                deselectPassenger(rangeType);
            }
        }
    }

    /**
     * Sets each row's flag from selectedMap by equals, so a row counts as picked when any equal
     * bean is in the map, even a different instance.
     */
    protected void refreshContentSelection() {
        if(contentList != null && !contentList.isEmpty()) {
            for (PassengerBean item : contentList) {
                item.setSelect(isSelected(item));
            }
            contentAdapter.notifyDataSetChanged();
        }
    }

    protected void refreshSearchSelection() {
        if(searchList != null && !searchList.isEmpty()) {
            for (PassengerBean item : searchList) {
                if(isSearchSelected(item)){
                    item.setSelect(true);
                }else {
                    item.setSelect(false);
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 将已选人员加入选择栏
     */
    private void addSelectedPassengers(List<PassengerBean> list) {
        // Unlike selectPassenger, this leaves the bean's flag and selectedList alone. The rows for
        // these passengers are flagged only by later refreshes or by search marking.
        if(list != null && !list.isEmpty()) {
            for(PassengerBean passenger : list) {
                addSelectView(passenger);
                selectedMap.put(passenger.getId(), passenger);
            }
        }
    }

    /**
     * 判断当前人是否已被选中
     */
    private boolean isSelected(PassengerBean passenger) {
        // Linear scan comparing with equals, so the cost grows with the number of picks.
        for (Map.Entry<String, PassengerBean> map : selectedMap.entrySet()) {
            if (passenger.equals(map.getValue())) {
                return true;
            }
        }
        return false;
    }

    private boolean isSearchSelected(PassengerBean passenger) {

        return false;
    }

    /**
     * Returns a new list in pick order. Changing it does not change selectedMap.
     */
    protected ArrayList<PassengerBean> getSelectedPassengers() {
        ArrayList<PassengerBean> passengers = new ArrayList<>();
        if (selectedMap != null) {
            for (Map.Entry<String, PassengerBean> item : selectedMap.entrySet()) {
                passengers.add(item.getValue());
            }
        }

        return passengers;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void updateCancelVisibility() {
        if (selectedList != null && selectedList.size() > 0) {
            cancelIv.setVisibility(View.VISIBLE);
        } else {
            cancelIv.setVisibility(View.GONE);
        }
    }





    /**
     * In single-select mode a tap returns only that contact at once. Otherwise it toggles the
     * contact through onPassengerSelected, which also applies the maximum count.
     */
    class ContentItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            PassengerBean passenger = contentList.get(position);
            scrollView.fullScroll(View.FOCUS_RIGHT);
            if(options.isSingleSelect()){
                resultList.clear();
                PassengerBean data=contentList.get(position);
                data.setSelect(true);
                resultList.add(data);
                returnResult();
            }else {
                onPassengerSelected(contentList.get(position));
            }

        }
    }

    /**
     * Same as the contacts listener, but indexes into searchList.
     */
    class SearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (options.isSingleSelect()) {
                resultList.clear();
                PassengerBean data = searchList.get(position);
                data.setSelect(true);
                resultList.add(data);
                returnResult();
            } else {
                onPassengerSelected(searchList.get(position));
            }
        }
    }

    /**
     * 添加或编辑联系人返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an add, returns at once: the current picks in order, then the list
        // AddPassengerActivity put under "data". The incoming intent is reused as the result.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD) {
            showKeyboard(false);

            for (Map.Entry<String, PassengerBean> item : selectedMap.entrySet()) {
                resultList.add(item.getValue());
            }
            ArrayList<PassengerBean> result = data.getParcelableArrayListExtra("data");
            resultList.addAll(result);
            data.putParcelableArrayListExtra("data", resultList);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {

              // The "or" flag from the edit screen chooses the path: true repeats the last search;
              // false copies the edited fields onto the matching beans in selectedMap and
              // contentList.
              boolean booleanExtra = data.getBooleanExtra("or",false);

               PassengerBean datas = data.getParcelableExtra("data");
                if (initialPassengers != null && !initialPassengers.isEmpty()) {
                    Log.e(TAG, "onActivityResult: "+initialPassengers.get(0));
                }

                if(booleanExtra){
                    //从搜索中编辑
                    requestSearchResults();
                }else{
                    //普通编辑
                    for(Map.Entry<String, PassengerBean> item : selectedMap.entrySet()){
                        // Matching here uses getUserId, not the getId key of selectedMap.
                        if(item.getValue().getUserId().equals(datas.getUserId())){
                            item.getValue().setName(datas.getName());
                            item.getValue().setIdType(datas.getIdType());
                            item.getValue().setIdNumber(datas.getIdNumber());
                            item.getValue().setBirthDay(datas.getBirthDay());
                            item.getValue().setMobile(datas.getMobile());
                        }
                    }

                    LogUtils.logInfo(TAG, " mSelectData : " + selectedMap);
                    // The size is read once, which is sound because the loop only changes fields
                    // and never adds or removes rows.
                    for (int i = 0,size = contentList.size(); i < size; i++) {
                        if (contentList.get(i).getUserId().equals(datas.getUserId())) {
                            contentList.get(i).setName(datas.getName());
                            contentList.get(i).setIdType(datas.getIdType());
                            contentList.get(i).setIdNumber(datas.getIdNumber());
                            contentList.get(i).setBirthDay(datas.getBirthDay());
                            contentList.get(i).setMobile(datas.getMobile());
                        }
                    }

                    LogUtils.logInfo(TAG, "mData : " + contentList);
                    contentAdapter.notifyDataSetChanged();
                }



        }
    }

}
