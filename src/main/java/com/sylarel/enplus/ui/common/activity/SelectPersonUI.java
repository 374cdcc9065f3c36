/*
 * Runs the shared person picker on top of BaseSelectPersonUI2, configured by the
 * SelectPersonOptions that start passes in. Browsing fetches one page of people under a chosen
 * person or at the top level, and searching fetches pages by text; both hand results to base-class
 * filters and end their refresh view's load-more. On confirm, approval picks are first checked
 * against people already in the approval. Then a non-empty template id turns the picks into a chat
 * session, and otherwise they go back to the caller.
 */
package com.sylarel.enplus.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:通用的选择人员组件
 *
 */
public class SelectPersonUI extends BaseSelectPersonUI2 {

    private static final String TAG = SelectPersonUI.class.getSimpleName();

    private String hasSelected;

    /**
     * The caller's onActivityResult receives this requestCode with the picks under
     * "extra_select_person", plus "bill_intent" when the options carry one.
     */
    public static void start(Activity mContext, SelectPersonOptions options,int requestCode) {
        Intent intent = new Intent(mContext, SelectPersonUI.class);
        intent.putExtra("extra_options", options);
        mContext.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initViewAndData() {
        titleTxt.setText(options.getTitle());
        this.hasSelected = options.getHasSelected();
    }

    @Override
    protected String getRootTxt() {
        String rootTxt = null;
        // REPORT_PERSON and any type not listed share the generic label, and BILL_APPROVE and
        // BILL_PERSON share 联系人.
        switch (options.getSelectType()) {
            case GROUP_ADD_MEMBER:
                rootTxt = "添加群成员";
                break;
            case COMPANY_CIRCLE:
                rootTxt = "谁可以看";
                break;
            case COMPANY_CIRCLE_RECEIPT:
                rootTxt = "回执对象";
                break;
            case TRIP_SHARE:
                rootTxt = "共享人";
                break;
            case BILL_NOTICES:
                rootTxt = "通知人";
                break;
            case BILL_APPROVE:
                rootTxt = "联系人";
                break;
            case BILL_PERSON:
                rootTxt = "联系人";
                break;
            case REPORT_PERSON:
                rootTxt = "选择人员";
                break;
            default:
                rootTxt = "选择人员";
                break;
        }
        return rootTxt;
    }

    @Override
    protected void loadData(final PersonBean person) {
        // A null person means the top level, requested as record id "0"; otherwise the list under
        // that person's id is fetched, and the id stays in mRecordId.
        if(person != null) {
            mRecordId = person.getId();
        }else {
            mRecordId = "0";
        }
        loadDialog.show();
        // Asks for page pageNo at 20 rows with the search text null, so browsing is never filtered
        // by search text.
        ApiClient.getFileApi().getPersonList(mRecordId, null, pageNo + "", "20", null)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showPersons((List<PersonBean>) o);
                    }

                    public void showPersons(List<PersonBean> persons) {
                        dataErrorView.hide();

                        // Passes the opened person, null at the top level, along with the page to
                        // the base-class filter.
                        filterData(person, persons);

                        contentRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Failure and error both show the retry view and call contentRefresh.finishLoadMore(),
                        // as success does.
                        dataErrorView.setRetryWarn(errorCode);
                        contentRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {
                        dataErrorView.setRetryWarn(errorCode);
                        contentRefresh.finishLoadMore();
                    }

                }));
    }

    @Override
    protected void loadSearchData() {
        // Search ignores the current level: record id is null, and searchTxt with searchPageNo
        // drive the query, again at 20 per page.
        ApiClient.getFileApi().getPersonList(null, searchTxt, searchPageNo + "", "20", null)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showSearchResults((List<PersonBean>) o);
                    }

                    public void showSearchResults(List<PersonBean> persons) {
                        searchRefresh.finishLoadMore();

                        // A null or empty page hides both the browse layout and the search list
                        // and shows the no-results message instead.
                        if (persons == null || persons.isEmpty()) {
                            dataLayout.setVisibility(View.GONE);
                            searchLv.setVisibility(View.GONE);
                            dataErrorView.setNoData("无数据结果，请更换条件");
                            return;
                        }

                        dataLayout.setVisibility(View.GONE);
                        searchLv.setVisibility(View.VISIBLE);
                        dataErrorView.hide();

                        filterSearchData(persons);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        searchRefresh.finishLoadMore();
                        dataErrorView.setRetryWarn(errorCode);
                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {
                        // Unlike onFailed, an error only stops the load-more spinner and leaves
                        // the error view as it was.
                        searchRefresh.finishLoadMore();
                    }
                }));
    }

    /**
     * Confirm runs in order: the approval duplicate check may stop here with a dialog, a non-empty
     * template id submits to the server, and only otherwise are the picks returned directly.
     */
    @Override
    protected void handleResult() {
        final List<PersonBean> selectPerson = getSelectPerson();

        if (options.getSelectType() == SelectPersonType.BILL_APPROVE) {  // 检查所选人员是否已参与审批
            Object object = options.getParams();
            if (object != null && object instanceof HashMap) {
                HashMap<String, String> approveDetailsMap = (HashMap<String, String>)object;
                // Params may hold a map keyed by the ids already in the approval. Only the first
                // pick is checked, so with picks A and B the dialog appears if A is in the map,
                // but not if only B is.
                PersonBean bean = selectPerson.get(0);

                if (approveDetailsMap != null && approveDetailsMap.containsKey(bean.getId())) {  // 判断人员是否重复审批
                    showAlreadyAddedDialog(bean.getName());
                    return;
                }
            }
        }

        LogUtils.logInfo(TAG, "handleResult: " + options.getTemplateId());

        if (options.getTemplateId().length() != 0) {
            final ArrayList<PersonBean> selectPersons = getSelectPerson();
            List<String> ids = new ArrayList<>();
            for (PersonBean bean : selectPersons) { ids.add(bean.getId()); }
            // All picked ids go to the server as one JSON string built from the list, rather than
            // as one value per person.
            String userIds = JsonUtils.toJson(ids);

            submitSelection(userIds);
            return;
        }

        returnSelection();
    }

    private void submitSelection(String userIds) {
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getAccountApi().createChatSession(options.getMainId(), "2", options.getTemplateId(), userIds)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSelectResult((Map<String, String>) o);
                    }

                    public void handleSelectResult(Map<String, String> map) {
                        closeLoadDialog();

                        // If ActivityStack reports TeamChatActivity second from top, the picker
                        // finishes without setResult, so the caller gets RESULT_CANCELED.
                        // Otherwise the new session's chat opens and the picks are also returned.
                        if (ActivityStack.getInstance().isSecondFromTop(TeamChatActivity.class)) {
                            finish();
                        }
                        else {
                            String sessionId = StringUtils2.valueOf(map.get("sessionId"));
                            TeamChatActivity.start(SelectPersonUI.this, sessionId, null);
                            returnSelection();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {
                    }
                }));
    }

    private void returnSelection() {
        Intent intent = new Intent();

        // When the options carry a bill intent, the picks are written into it, and it travels back
        // under "bill_intent" beside the plain list.
        if (options.isHasBintent()) {
            options.getBintent().setSelectPerson(getSelectPerson());
            intent.putExtra("bill_intent", options.getBintent());
        }

        intent.putExtra("extra_select_person", getSelectPerson());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showAlreadyAddedDialog(String name) {
        // The dialog can't be closed by tapping outside. The outcome is handled by the
        // CommonDialogListener set below rather than by the per-button listeners, which are given
        // null.
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText("" + name + "已参与审批，是否继续添加？", "否", "是");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);

        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object object) {
            }
            @Override
            public void cancelDialogAction(Object object) {
                returnSelection();
            }
        });
    }
}
