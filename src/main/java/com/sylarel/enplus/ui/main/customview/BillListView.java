/*
 * Shows the first few bills from a paged file API request as a home-screen block, using a
 * swipeable list whose delegate caps the rows at three. getData fills the shared bills list and
 * notifies the adapter. Swipe actions come back through operationAction; action code 10001 deletes
 * the bill, and the list is reloaded when fewer than three bills remain. shouldRefresh lets the
 * caller decide whether an operation on some item ids touches the visible rows.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillListActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.BillBean;
import com.sylarel.enplus.ui.main.bean.BillData;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.viewholder.BillViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * description: 首页单据列表
 */
public class BillListView extends MenuItemView implements SweepMoveDelegate {
    private ScrollListView listView;
    /**
     * Holds every record of the latest page, while the delegate shows at most the first three; the
     * adapter, the delegate and the swipe callbacks all read this same list.
     */
    private List<BillBean> bills;
    private BaseSweepAdapter sweepAdapter;

    public BillListView(BaseActivity activity, MainMenuDataBean menuBean, MainMenuCallback listener) {
        super(activity, MainMenuType.BILL_LIST, menuBean, listener);
        setContentRid(R.layout.view_main_list);
    }

    @Override
    void initViews() {
        listView = (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        bills = new ArrayList<>();
        sweepAdapter = new BaseSweepAdapter<>(activity, bills, new BillViewDelegate());
        // Registers this view to receive swipe actions, taps and long presses by list position.
        sweepAdapter.setSweepMoveDelegate(this);
        listView.setAdapter(sweepAdapter);
    }

    @Override
    void onItemClicked() {
        BillListActivity.start(activity);
    }

    @Override
    void loadData() {
        getData();
    }

    private void getData() {
        titleLine.setVisibility(View.GONE);
        showLoading();
        // The request asks for page 1 with size 10 and no filters. More bills are held than shown,
        // so after a delete the next held bill moves up into view without a new request.
        ApiClient.getFileApi()
                .getBillList(1, 10, null, null)
                .compose(new ResultTransformer<BillData>())
                .subscribe(new Subscriber<BaseData<BillData>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<BillData> data) {
                        if (data.isSuccess() && data.getRspData() != null) {
                            titleLine.setVisibility(View.VISIBLE);
                            List<BillBean> billBeans = data.getRspData().getRecords();
                            if (billBeans != null) {
                                bills.clear();
                                bills.addAll(billBeans);
                                sweepAdapter.notifyDataSetChanged();
                            }

                            // The data flag follows the server's total and not the size of the
                            // returned records.
                            if (data.getRspData().getTotal() > 0) {
                                setDataTag(true);
                            } else {
                                setDataTag(false);
                            }
                        } else {
                            setDataTag(false);
                        }
                    }
                });
    }

    @Override
    public void operationAction(SlideAction action, int index) {
        // The index comes from the swipe adapter, which only shows three rows, so it points into
        // the first three bills.
        BillBean billBean = bills.get(index);
        // The tenant is set on the top activity of the stack, which may be a different object from
        // this view's activity, before any action runs.
        ActivityStack.getInstance().currentActivity().setTenantId(billBean.getTenantId());
        // Only action code 10001 is handled; any other action has no effect beyond the tenant
        // change above.
        if (action.getAction() == 10001) {
            deleteBill(billBean);
        }
    }

    @Override
    public void onItemClick(int position) {
        BillActivity.startDetailWithParent(activity, bills.get(position).getId(), null);
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * 删除单据
     */
    private void deleteBill(BillBean billBean){
        // Shows the host activity's blocking dialog for the length of the request; both completion
        // and error close it if it exists.
        this.activity.getLoadDialog().show();
        ApiClient.getAccountApi().deleteBill(billBean.getId())
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(new Subscriber<BaseData<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                        if (activity.getLoadDialog() != null) {
                            activity.closeLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity.getLoadDialog() != null) {
                            activity.closeLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(BaseData<Map<String, String>> data) {
                        if (data.isSuccess()) {
                            // List.remove(Object) matches by equals, and the bean was taken from
                            // this same list, so the entry is found.
                            bills.remove(billBean);
                            sweepAdapter.notifyDataSetChanged();
                            // Fewer than three left means the visible rows can no longer be filled
                            // from memory, so the first page is fetched again; example: with 3
                            // bills held, one delete leaves 2 and triggers getData.
                            if (bills.size() < 3) {
                                getData();
                            }
                        }
                    }
                });
    }


    @Override
    protected boolean shouldRefresh(String operItemId) {
        // No bills or no id string means nothing shown can be affected.
        if (bills == null || bills.size() <= 0 || operItemId == null) {
            return false;
        }

        // 只检查显示的前3条
        int i = 0;
        for (BillBean bill : bills) {
            // operItemId may carry more than one id, so each bill id is matched by substring
            // containment against it.
            if (operItemId.contains(bill.getId())) {
                return true;
            }
            i++;
            // Stops after the third bill, matching the delegate's three-row cap.
            if (i == 3) {
                break;
            }
        }
        return false;
    }

    /**
     * Gives the swipe adapter one row type, backed by the bill holder class, and binds each row
     * from bills.
     */
    class BillViewDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return BillViewHolder.class;
        }

        /**
         * Example: ten held bills give 3 rows, two give 2, and a null list gives 0.
         */
        @Override
        public int getDataCount() {
            //不要超过3条
            return bills == null ? 0 : (bills.size() <= 3 ? bills.size() : 3);
        }

        @Override
        public void refreshView(int position, SweepViewHolder sweepViewHolder) {
            if (bills != null) {
                // position stays below getDataCount, so it never reaches past the third bill.
                sweepViewHolder.refreshView(bills.get(position));
            }
        }
    }

}
