/*
 * Shows bills from getBillList as a paged list with a search mode, opens a bill's detail on tap,
 * deletes bills through a slide action, and answers voice commands. Paging, search state, both
 * data lists and their adapters come from BaseListActivity; getData fetches the current page of 20
 * for the current search text and hands the records, or the error code, back to the base class to
 * lay out. A ListRefreshEvent on the shared EventBus resets to page 1 and refetches, and that
 * subscription is cancelled in onDestroy. After a successful delete the row leaves its list and an
 * EventMessage carrying BILL_LIST with the bill id is posted on the EventBus.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.xfvoice.VoiceCallback;
import com.sylarel.enplus.frame.xfvoice.VoiceResultListener;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.BillBean;
import com.sylarel.enplus.ui.main.bean.BillData;
import com.sylarel.enplus.ui.main.bean.MainOperaProcessAction;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.main.voice.VoiceKeys;
import com.sylarel.enplus.ui.main.voice.VoiceKeyword;
import com.sylarel.enplus.ui.main.voice.VoiceMenu;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.BillViewHolder2;
import com.sylarel.enplus.ui.main.tools.VoiceCommandHelper;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class BillListActivity extends BaseListActivity<BillBean> implements VoiceResultListener, VoiceCallback {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context, such as an
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BillListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("我的表单");

        subscribeRefresh();
    }


    /**
     * Holds the ListRefreshEvent subscription so onDestroy can cancel it; otherwise the callback
     * would keep reloading this activity's list after it is destroyed.
     */
    private Subscription subscription;

    private void subscribeRefresh() {
        subscription = EventBus.getInstance().toObservable(ListRefreshEvent.class)
                .subscribe(new Action1<ListRefreshEvent>() {
                    @Override
                    public void call(ListRefreshEvent refreshEvent) {
                        onRefreshEvent(refreshEvent);
                    }

                    private void onRefreshEvent(ListRefreshEvent refreshEvent) {
                        // Refresh events do nothing while searchStr holds text; with no text, a
                        // screen in search mode first resets its search, then the list restarts
                        // from page 1.
                        if (searchStr == null || "".equals(searchStr)) {
                            if (curType == SEARCH_TYPE) {
                                onTextChange("");//初始化搜索：刷新界面清空搜索内容
                            }
                            pageNo = 1;
                            mData.clear();
                            getData();
                        }
                    }
                });
    }


    @Override
    protected void getData() {
        // The load dialog is shown only for a plain load; it is skipped when isHasRefresh or
        // isHasLoadMore is set.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }
        // Requests page pageNo with 20 rows per page, filtered by searchFlag and searchStr.
        ApiClient.getFileApi().getBillList(pageNo, 20, searchFlag, searchStr)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BillData>() {
                    @Override
                    public void onSuccess(BillData result) {
                        processData(result);
                    }

                    private void processData(BillData result) {
                        dataErrorView.hide();
                        processDataAndLayout(result.getRecords());
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Failure and error both pass only the code to the base class's other
                        // processDataAndLayout overload; the message and throwable are dropped.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        processDataAndLayout(code);
                    }
                }, 2));
    }

    @Override
    protected void onListItemClick(int position, int type) {
        BillBean billBean = getItemData(position, type);
        // A null item from getItemData makes the click a no-op.
        if (billBean != null) {
            BillActivity.startDetail(this, billBean.getId());
        }
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row, whatever its position or list type, uses BillViewHolder2.
        return BillViewHolder2.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        BillBean billBean = getItemData(position, type);
        holder.refreshView(billBean);
    }


    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
        //item view action call
        BillBean itemData = getItemData(position, type);
        // The item's tenant id is set on the current top activity from ActivityStack before any
        // action runs.
        ActivityStack.getInstance().currentActivity().setTenantId(itemData.getTenantId());

        // action must be a MainOperaProcessAction or this cast throws; only the DELETE button does
        // anything, and other buttons are ignored.
        if (((MainOperaProcessAction) action).getProcessBtn() == OperaProcessBtn.DELETE) {
            deleteItem(itemData, type);
        }
    }

    private void deleteItem(BillBean bean, int type) {
        loadDialog.show();
        ApiClient.getAccountApi().deleteBill(bean.getId())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        onDeleteSuccess(result);
                    }

                    private void onDeleteSuccess(Map<String, String> result) {
                        // type 1 is the main list and any other value the search list; the bean is
                        // removed from the matching list and only that adapter is refreshed.
                        if (type == 1) {//list
                            mData.remove(bean);
                            mAdapter.notifyDataSetChanged();
                        } else {//search list
                            mSearchData.remove(bean);
                            mSearchAdapter.notifyDataSetChanged();
                        }
                        //发送删除事件
                        MainMenuType menuType = MainMenuType.BILL_LIST;
                        // The bill id is set on the MainMenuType.BILL_LIST value itself before it
                        // is wrapped and posted on the EventBus.
                        menuType.setDataId(bean.getId());
                        EventBus.getInstance().post(new EventMessage(menuType));
                    }

                    @Override
                    public void onFailed(int code, String message) {
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                    }
                }));
    }

    @Override
    public void onVoiceResult(VoiceResult voiceResult) {
        super.onVoiceResult(voiceResult);
        // Only BTN_ACT results are handled, after the base class has seen the result; the keyword
        // picks delete, open or read-out, each acting on the list for curType.
        if (voiceResult != null && voiceResult.getVoiceMenu() == VoiceMenu.BTN_ACT) {
            if (voiceResult.getVoiceKeyword() == VoiceKeyword.DElETE) {
                // this is passed as the VoiceCallback, whose onSlideAction and onVoiceResultDeal
                // are implemented below.
                VoiceCommandHelper.processListOperations(voiceResult, getDatas(curType), this);
            } else if (voiceResult.getVoiceKeyword() == VoiceKeyword.OPEN_1) {
                // The spoken index is 1-based and defaults to -1 when absent; for example index 3
                // with 5 rows opens position 2, while -1, 0 or 6 are ignored.
                int index = voiceResult.getMapObject(VoiceKeys.INDEX, -1);
                if (index > 0 && index <= getDatas(curType).size()) {
                    onListItemClick(index - 1, curType);
                }
            } else if (voiceResult.getVoiceKeyword() == VoiceKeyword.BROADCAST) {
                VoiceCommandHelper.describeListItems(voiceResult, getDatas(curType), this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where subscribeRefresh never ran, so the field was never
        // set.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onVoiceResultDeal(VoiceResult voiceResult) {
        // With no dialog present the result is dropped.
        if (voiceDialog != null) {
            voiceDialog.latResultDeal(voiceResult, false);
        }
    }

    @Override
    public void onSlideAction(SlideAction action, int position) {
        // Slide actions arriving through the VoiceCallback go to onMoveAction with curType, so
        // they take the same path as a slide on a row.
        BillListActivity.this.onMoveAction(action, position, curType);
    }
}
