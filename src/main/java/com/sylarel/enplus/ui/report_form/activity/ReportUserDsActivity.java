/*
 * Person picker for report forms, built on the shared select-person screen. start() launches it
 * for a result, and initViewAndData() caches the ReportIntent from the options. loadData() fetches
 * the members under the tapped node, or under the root when the node is null, and hands them to
 * filterData(). loadSearchData() runs a free-text search and swaps the tree layout for the search
 * list. handleResult() writes the chosen people into the ReportIntent as id/name maps and returns
 * it to the caller with RESULT_OK.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseSelectPersonUI2;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUserDsActivity extends BaseSelectPersonUI2 {

    /**
     * The caller gets the outcome in its onActivityResult under requestCode; the options travel
     * under the "extra_options" key.
     */
    public static void start(Activity activity, SelectPersonOptions options, int requestCode) {
        Intent intent = new Intent(activity, ReportUserDsActivity.class);
        intent.putExtra("extra_options", options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Taken from options in initViewAndData(); loadData() dereferences it, so it must be set
     * before any list load.
     */
    private ReportIntent reportIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAndData() {
        titleTxt.setText(options.getTitle());
        reportIntent = options.getRintent();
    }

    @Override
    protected String getRootTxt() {
        return "选择人员";
    }

    @Override
    protected void loadData(PersonBean personBean) {
        // A null node means the top level, which is requested with id "0" and type "000";
        // otherwise the tapped person's own id and type select which children come back.
        if (personBean != null) {
            mRecordId = personBean.getId();
            mRecordType = personBean.getType();
        } else {
            mRecordId = "0";
            mRecordType = "000";
        }
        loadDialog.show();
        // The report's ids, reference id and object data type go along with the node id, so the
        // returned list is scoped to the report that opened this screen.
        ApiClient.getTaskApi().getReportUserList(mRecordId, reportIntent.getIds(), reportIntent.getRefId(), reportIntent.getObjectDataType())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> object) {
                        onPersonsLoaded(object);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) { }

                    @Override
                    public void onError(int type, Throwable e) { }

                    public void onPersonsLoaded(List<PersonBean> beanList) {
                        dataErrorView.hide();
                        // The parent node, which may be null at the root, is passed with its
                        // children so filterData() can place them.
                        filterData(personBean, beanList);
                    }
                }, 2, true));
    }

    @Override
    protected void loadSearchData() {
        // The search ignores the current node: the first two arguments are null, and only the
        // typed text and the options' filter selection scope the query.
        ApiClient.getFileApi().searchPersons(null, null, searchTxt, options.getFilterSelect())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<PersonBean>>() {
                    @Override
                    public void onSuccess(List<PersonBean> object) {
                        onSearchResult(object);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onError(int type, Throwable e) {

                    }

                    public void onSearchResult(List<PersonBean> beanList) {
                        // When there are results, the tree layout is hidden and the search list
                        // shown; a null or empty result hides both and shows the no-data message
                        // in the error view.
                        if (beanList != null && !beanList.isEmpty()) {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            filterSearchData(beanList);
                        } else {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                        }
                    }
                }, 2, true));
    }

    @Override
    protected void handleResult() {
        Intent intent = new Intent();
        // Without a ReportIntent the caller still gets RESULT_OK, but with an intent that has no
        // extras.
        if (options.isHasRintent()) {
            List<Map<String, String>> selectValue = buildSelectedPersonMaps();
            // The options' ReportIntent is updated in place before it is attached under
            // "report_intent".
            options.getRintent().setSelectValue(selectValue);
            intent.putExtra("report_intent", options.getRintent());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each selected person becomes a map with exactly the keys "id" and "name", in the order
     * getSelectPerson() returns them; no selection gives an empty list.
     */
    private List<Map<String,String>> buildSelectedPersonMaps() {
        List<PersonBean> selectPerson = getSelectPerson();
        List<Map<String, String>> list = new ArrayList<>();
        for (PersonBean bean : selectPerson) {
            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getId());
            map.put("name", bean.getName());
            list.add(map);
        }
        return list;
    }
}
