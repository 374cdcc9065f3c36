/*
 * Fetches bill types from the account API and shows their form entries as a four-column grid in a
 * home-screen block. initViews binds the adapter to a list that is never replaced, only cleared
 * and refilled. loadData's response rebuilds that list through showBillTypes and then notifies the
 * adapter. Tapping the block opens the group-type screen for the menu's reference id.
 */
package com.sylarel.enplus.ui.main.customview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.bill.activity.BillGroupTypeActivity;
import com.sylarel.enplus.ui.bill.bean.BillTypeBean;
import com.sylarel.enplus.ui.bill.bean.BillTypeItemBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.main.adapter.MainBillAdapter;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * description: 首页单据审批菜单
 */
public class BillApproveView extends MenuItemView {

    private RecyclerView recyclerView;
    private MainBillAdapter adapter;
    /**
     * This is the list handed to the adapter in initViews, so it must be refilled in place rather
     * than reassigned, or the adapter would keep drawing the old instance.
     */
    private List<BillTypeItemBean> billTypeItems;

    public BillApproveView(BaseActivity activity, MainMenuDataBean menuBean, MainMenuCallback listener) {
        super(activity, MainMenuType.BILL_APPROVE, menuBean, listener);
        setContentRid(R.layout.view_main_bill_approve);
    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.main_view_lv);
        // Four columns, so the eight-item fallback in showBillTypes fills exactly two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        billTypeItems = new ArrayList<>();
        adapter = new MainBillAdapter(activity, billTypeItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void loadData() {
        // The title row stays hidden until a successful response with data arrives, so a failed or
        // rejected load leaves it hidden.
        titleLine.setVisibility(View.GONE);
        showLoading();
        ApiClient.getAccountApi()
                .getBillTypes("")
                .compose(new ResultTransformer<List<BillTypeBean>>())
                .subscribe(new Subscriber<BaseData<List<BillTypeBean>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        // Load-finished is reported only on completion; onError hides the spinner
                        // but never calls the listener.
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseData<List<BillTypeBean>> data) {
                        if (data.isSuccess() && data.getRspData() != null) {
                            titleLine.setVisibility(View.VISIBLE);
                            List<BillTypeBean> billTypeBeans = data.getRspData();
                            if (billTypeBeans != null) {
                                showBillTypes(billTypeBeans);
                            }

                            // An empty list still makes the title row visible, but passes false to
                            // setDataTag.
                            if (billTypeBeans.size() > 0) {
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

    /**
     * 显示单据类型
     */
    private void showBillTypes(List<BillTypeBean> billTypeBeans) {
        // The first pass collects only forms flagged as common, across every type that has forms;
        // types without forms are skipped in both passes.
        List<BillTypeItemBean> commonButtons = new ArrayList<>();
        for (BillTypeBean type : billTypeBeans) {
            if (type.isHasForm()) {
                List<BillTypeItemBean> formList = type.getFormList();
                for (BillTypeItemBean form : formList) {
                    if (form.isCommonType()) {
                        commonButtons.add(form);
                    }
                }
            }
        }

        // 没有常用类型时，最多取前8个
        if (commonButtons.size() == 0) {
            // Worked example: with no common forms and two types holding 5 and 6 forms, all 5 of
            // the first and the first 3 of the second are taken, giving 8; the remaining forms are
            // visited but not added.
            for (BillTypeBean type : billTypeBeans) {
                if (type.isHasForm()) {
                    List<BillTypeItemBean> formList = type.getFormList();
                    for (BillTypeItemBean form : formList) {
                        if (commonButtons.size() < 8) {
                            commonButtons.add(form);
                        }
                    }
                }
            }
        }

        // Sorting uses BillTypeItemBean's natural ordering, so the grid order comes from that
        // comparison and not from the server order.
        Collections.sort(commonButtons);

        // Clear and addAll mutate the adapter's own list, which is why notifyDataSetChanged alone
        // is enough to redraw.
        billTypeItems.clear();
        billTypeItems.addAll(commonButtons);
        adapter.notifyDataSetChanged();
    }

    @Override
    void onItemClicked() {
        BillGroupTypeActivity.start(activity, menuData.getRefId());
    }
}
