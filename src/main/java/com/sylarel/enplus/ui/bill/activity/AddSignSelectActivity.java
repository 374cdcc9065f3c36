/*
 * Add-sign picker built on BaseSelectPersonUI2 that loads pages of 20 people or departments and
 * lets the user mark each chosen person as maker ("000") or participant ("001"). When the browse
 * list loads, it swaps in the PersonBean objects the caller already selected, so their flags carry
 * over. It also keeps a single footer under the list. Both list delegates hand mSelectData and
 * this activity to the row holders. onPersonChanged keeps at most one maker inside mSelectData.
 * handleResult returns the selected PersonBean list only when no more than one of them is "000".
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.holder.AddSignSelectPersonHolder;
import com.sylarel.enplus.ui.common.activity.BaseSelectPersonUI2;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.selectperson.DeptItemViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddSignSelectActivity extends BaseSelectPersonUI2 implements AddSignSelectPersonHolder.PersonChangeListener {

    private String billId;

    /**
     * Inflated once in initViewAndData, skinned, and then attached or detached after each browse
     * load.
     */
    private View footerView;
    private String selectedIds;

    /**
     * Besides the options, the bill id goes in under "mid" and the comma-joined ids under
     * "selectIds".
     */
    public static void start(Activity activity, String mid, String selectedIds, SelectPersonOptions options, int requestCode) {
        Intent intent = new Intent(activity, AddSignSelectActivity.class);
        intent.putExtra("extra_options", options);
        intent.putExtra("mid", mid);
        intent.putExtra("selectIds", selectedIds);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAndData() {
        billId = getIntent().getStringExtra("mid");
        selectedIds = getIntent().getStringExtra("selectIds");
        titleTxt.setText("添加加签人");
        footerView = LayoutInflater.from(this).inflate(R.layout.view_addsign_footer, null);
        SkinHelper.applySkinToViews(footerView);
    }

    @Override
    protected void loadData(final PersonBean person) {
        if (person != null) {
            mRecordId = person.getId();
            mRecordType = person.getType();
        }
        loadDialog.show();

        // Requests page pageNo with a page size of "20" for the current record id, leaving the
        // other filters null.
        ApiClient.getFileApi().getPersonList(mRecordId, null, pageNo + "", "20", null)
                .compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> persons) {
                        handleList(persons);
                    }

                    // Stops the refresh indicator first, so it ends whether or not data arrived.
                    public void handleList(List<PersonBean> data) {
                        contentRefresh.finishRefresh();
                        // 用已选人员对象替换列表中的同一人员
                        if (data != null && options.isHasSelectPerson()) {
                            List<PersonBean> selectList = options.getSelectPerson();
                            int selectSize = selectList.size();
                            int dataSize = data.size();
                            // The remove/add pair swaps one element, so dataSize stays valid
                            // across the loop. If data holds ids A, B and the selection holds B',
                            // position 1 becomes the B' object with its existing otherType.
                            for (int i = 0; i < dataSize; i++) {
                                for (int j = 0; j < selectSize; j++) {
                                    if (data.get(i).getId().equals(selectList.get(j).getId())) {
                                        data.remove(i);
                                        data.add(i, selectList.get(j));
                                    }
                                }
                            }
                        }
                        // filterData also receives a null list; the footer is added only when data
                        // is non-null.
                        filterData(person, data);
                        if (data != null) {
                            // Removing before adding keeps the footer from appearing twice after
                            // repeated loads or refreshes.
                            contentLv.removeFooterView(footerView);
                            contentLv.addFooterView(footerView);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        contentRefresh.finishRefresh();
                        contentLv.removeFooterView(footerView);
                    }

                    @Override
                    public void onError(int status, Throwable throwable) {
                        contentRefresh.finishRefresh();
                        contentLv.removeFooterView(footerView);
                    }
                }, 2));
    }

    @Override
    protected void loadSearchData() {
        // Searches by text with the same paging values. The search path does not swap in selected
        // objects, and a null or empty result shows the no-data message.
        ApiClient.getFileApi().getPersonList(null, searchTxt, pageNo + "", "20", null)
                .compose(new ResultTransformer<List<PersonBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> persons) {
                        handleList(persons);
                    }

                    public void handleList(List<PersonBean> data) {
                        if (data != null && !data.isEmpty()) {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            filterSearchData(data);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void onError(int status, Throwable throwable) {

                    }
                }, 2));
    }

    @Override
    protected SweepAdapterDelegate getListAdapterDelegate() {
        return new ListAdapterDelegate();
    }

    @Override
    protected SweepAdapterDelegate getSearchAdapterDelegate() {
        return new SearchAdapterDelegate();
    }

    @Override
    public void onPersonChanged(PersonBean person) {
        // When the changed person is now a maker, every other entry in mSelectData is set back to
        // "001". Both adapters are then redrawn so the browse and search lists match.
        if ("000".equals(person.getOtherType())) {
            for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
                if (!entry.getValue().getId().equals(person.getId())) {
                    entry.getValue().setOtherType("001");
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleResult() {
        // Returns the selection as an ArrayList so it can be put in the intent as Serializable;
        // AddSignActivity reads it back from "data".
        List<PersonBean> persons = getSelectedPersons();
        if (hasAtMostOneMaker(persons)) {
            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) persons);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showShortToast(getString(R.string.add_sign_only_one));
        }
    }

    // "000" 为决策者，最多只能有一个
    private boolean hasAtMostOneMaker(List<PersonBean> selectedPersons) {
        int count = 0;
        // Same check as in AddSignActivity: two "000" entries make it false, and the screen stays
        // open with a toast.
        for (PersonBean person : selectedPersons) {
            count = "000".equals(person.getOtherType()) ? count + 1 : count;
        }
        return count <= 1;
    }

    @Override
    protected String getRootTxt() {
        return "添加加签人";
    }

    private List<PersonBean> getSelectedPersons() {
        // Copies mSelectData's values in the map's iteration order.
        List<PersonBean> persons = new ArrayList<>();
        for (Map.Entry<String, PersonBean> entry : mSelectData.entrySet()) {
            persons.add(entry.getValue());
        }
        return persons;
    }

    /**
     * Drives the browse list from mData: user rows use AddSignSelectPersonHolder and all other
     * rows use DeptItemViewHolder, which gives the two view types.
     */
    class ListAdapterDelegate implements SweepAdapterDelegate {
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return mData.get(position).isUserType() ? AddSignSelectPersonHolder.class : DeptItemViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            // Passes this activity as the change listener, so role edits in a row reach
            // onPersonChanged.
            holder.refreshView(mData.get(position), options, new PersonSelectListener(), mSelectData, AddSignSelectActivity.this);
        }
    }

    /**
     * Same two-holder layout as ListAdapterDelegate, but reading mSearchData, so search results
     * share mSelectData and the change callback.
     */
    class SearchAdapterDelegate implements SweepAdapterDelegate {
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return mSearchData.get(position).isUserType() ? AddSignSelectPersonHolder.class : DeptItemViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return mSearchData == null ? 0 : mSearchData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            holder.refreshView(mSearchData.get(position), options, new PersonSelectListener(), mSelectData, AddSignSelectActivity.this);
        }
    }

}
