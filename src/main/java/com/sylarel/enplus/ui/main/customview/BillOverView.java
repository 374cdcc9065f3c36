/*
 * Shows the first page of over-limit bills as a vertical list in a home-screen block. initViews
 * binds the adapter to a list that loadData's response clears and refills in place. The data flag
 * is then set from whether any records came back. Tapping the block opens the full over-limit
 * screen.
 */
package com.sylarel.enplus.ui.main.customview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.bill.activity.BillOverActivity;
import com.sylarel.enplus.ui.bill.bean.BillOverBean;
import com.sylarel.enplus.ui.bill.bean.OverListBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.main.adapter.MainBillOverAdapter;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * description: 单据超标列表
 */
public class BillOverView extends MenuItemView {

    private RecyclerView recyclerView;

    /**
     * This is the adapter's own list, so it is always refilled in place and never reassigned.
     */
    private List<BillOverBean> overBills;
    private MainBillOverAdapter adapter;

    public BillOverView(BaseActivity activity, MainMenuDataBean menuBean, MainMenuCallback listener) {
        super(activity, MainMenuType.BILL_OVER, menuBean, listener);
        // Shares its layout with the approval block; initViews looks up the same main_view_lv list
        // but gives it a linear manager instead of a grid.
        setContentRid(R.layout.view_main_bill_approve);
    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.main_view_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        overBills = new ArrayList<>();
        adapter = new MainBillOverAdapter(activity, overBills);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void loadData() {
        // The title row stays hidden until a successful response arrives.
        titleLine.setVisibility(View.GONE);
        showLoading();
        ApiClient.getAccountApi()
                .getOverBillList(null, null, "1", "3")
                .compose(new ResultTransformer<OverListBean>())
                .subscribe(new Subscriber<BaseData<OverListBean>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        // Only completion reports load-finished; onError just hides the spinner.
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<OverListBean> data) {
                        if (data.isSuccess() && data.getRspData() != null) {
                            // The title row shows on any successful response, even if it later
                            // turns out to hold no records.
                            titleLine.setVisibility(View.VISIBLE);
                            List<BillOverBean> overList = data.getRspData().getRecords();
                            // A null records list and an empty one both pass false to setDataTag,
                            // but only the empty case clears the rows already shown; a null list
                            // leaves the previous rows in place.
                            if (overList != null) {
                                overBills.clear();
                                overBills.addAll(overList);
                                adapter.notifyDataSetChanged();
                                if (overList.size() > 0) {
                                    setDataTag(true);
                                } else {
                                    setDataTag(false);
                                }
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
    void onItemClicked() {
        BillOverActivity.start(activity);
    }
}
