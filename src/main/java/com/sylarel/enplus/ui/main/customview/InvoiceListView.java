/*
 * Shows up to three of the user's invoices in a home-screen card with swipe actions; an add icon
 * and an empty-state prompt both open the invoice scanner. getData fetches the invoice list,
 * refills the invoices list read by BaseSweepAdapter and InvoiceAdapterDelegate, and toggles the
 * title line, add icon and empty layout around the request. The class also acts as the adapter's
 * SweepMoveDelegate: tapping a row opens the invoice's details, and the delete action asks for
 * confirmation and then calls removeInvoice. After a delete, whether it succeeds or fails, getData
 * reloads the list. shouldRefresh reports whether an id string mentions any loaded invoice.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.InvoiceAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.invoice.activity.InvoiceInfoActivity;
import com.sylarel.enplus.ui.invoice.activity.InvoiceScanActivty;
import com.sylarel.enplus.ui.invoice.activity.MyInvoiceListActivty;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.viewholder.InvoiceViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * <pre>
 *     desc  : 首页我的发票
 * </pre>
 */

public class InvoiceListView extends MenuItemView implements SweepMoveDelegate {

    private ScrollListView listView;
    /**
     * Initialized at declaration, so it already exists when initViews builds the adapter. It may
     * hold every record from the response, but the delegate shows only the first three.
     */
    private List<InvoiceBean> invoices = new ArrayList<>();
    private BaseSweepAdapter adapter;
    private ImageView rightIcon;

    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;


    public InvoiceListView(BaseActivity activity, MainMenuDataBean item) {
        super(activity, MainMenuType.MY_INVOICE, item);
        setContentRid(R.layout.view_main_list);
    }

    @Override
    void initViews() {
        listView = (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        rightIcon = (ImageView) contentView.findViewById(R.id.main_view_right_iv);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.main_view_nodata);
        emptyIcon = (ImageView) contentView.findViewById(R.id.main_no_data_icon);
        emptyText = (TextView) contentView.findViewById(R.id.main_no_data_text);

        adapter = new BaseSweepAdapter(activity,invoices,new InvoiceAdapterDelegate());
        // Registering this view as the move delegate routes row taps and slide actions to
        // onItemClick and operationAction.
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);

        //添加发票
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceScanActivty.start(activity);
            }
        });
        // Tapping the empty placeholder also starts scanning, so an empty card leads straight to
        // adding an invoice.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvoiceScanActivty.start(activity);
            }
        });
    }

    @Override
    void loadData() {
        getData();
    }

    /**
     * The tag is set to true here, so callers that first call setDataTag(false) and then this
     * method end with the tag true.
     */
    private void showEmptyView() {
        emptyIcon.setImageResource(R.mipmap.a02_01_shouypj);
        emptyText.setText("当前无数据，请点击添加");
        emptyLayout.setVisibility(View.VISIBLE);
        setDataTag(true);
    }

    private void getData() {
        // The title line and add icon stay hidden during the request. The icon returns on
        // completion or error, but the title returns only when the response succeeds.
        titleLine.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        showLoading();
        ApiClient.getFormApi().getInvoiceList("0", "10",null)
                .compose(new ResultTransformer<BasePage<List<InvoiceBean>>>())
                .subscribe(new Subscriber<BaseData<BasePage<List<InvoiceBean>>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        rightIcon.setVisibility(View.VISIBLE);
                        if(listener != null) listener.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        rightIcon.setVisibility(View.VISIBLE);
                        // Unlike the other home cards, this view also notifies the listener on
                        // error.
                        if(listener != null) listener.onLoadFinished();
                    }

                    @Override
                    public void onNext(BaseData<BasePage<List<InvoiceBean>>> basePageBaseData) {
                        handleResult(basePageBaseData);
                    }

                    private void handleResult(BaseData<BasePage<List<InvoiceBean>>> result) {
                        if(result.isSuccess()){
                            titleLine.setVisibility(View.VISIBLE);
                            // On success, getRspData is dereferenced without a null check. If
                            // records is null, the previous invoices stay in the list.
                            List<InvoiceBean> invoiceBean = result.getRspData().getRecords();
                            if(invoiceBean != null){
                                invoices.clear();
                                invoices.addAll(invoiceBean);
                                adapter.notifyDataSetChanged();
                            }
                            // The card counts as having data only when the total is not the empty
                            // string and the list is non-empty. Because the list can keep entries
                            // from the previous load, those entries can satisfy the check.
                            if(!"".equals(result.getRspData().getTotal()) && invoices.size() > 0){
                                setDataTag(true);
                                emptyLayout.setVisibility(View.GONE);
                            }else{
                                setDataTag(false);
                                showEmptyView();
                            }
                        }else{
                            setDataTag(false);
                            showEmptyView();
                        }
                    }
                });
    }

    @Override
    void onItemClicked() {
        MyInvoiceListActivty.start(activity);
    }

    //查看发票详情
    @Override
    public void onItemClick(int position) {
        // Positions index invoices directly; this holds because the delegate shows only rows 0 to
        // 2, which are the first three entries.
        InvoiceInfoActivity.start(activity,invoices.get(position).getId());
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        InvoiceBean bean = invoices.get(position);
        switch (action.getAction()){
            // 删除
            case InvoiceAction.DELETE:{
                // Only expense status "1" allows deletion. Any other value shows a toast saying
                // the invoice is already used in a reimbursement and cannot be deleted.
                if("1".equals(bean.getExpenseStatus())){
                    confirmDelete(bean.getId());
                }else{
                    ToastUtils.showToast("发票已被引用报销，不能删除");
                }
            }break;
        }
    }

    @Override
    protected boolean shouldRefresh(String refreshDataId) {
        // Returns false for an empty list or a null id. Otherwise it matches by substring, so an
        // id string "a1,b2" refreshes a card that holds invoice "b2".
        if(invoices == null || invoices.size() <=0 ) return false;
        if(refreshDataId == null) return false;

        for(InvoiceBean bean : invoices){
            if(refreshDataId.contains(bean.getId()))
                return true;
        }
        return false;
    }

    // 删除对话框
    private void confirmDelete(final String invoiceId){
        BaseCommonDialog dialog = new BaseCommonDialog(activity);
        dialog.show();
        // Touching outside the dialog does not dismiss it; only the confirm callback starts the
        // deletion, and cancel does nothing.
        dialog.canceledOnTouchOutside(false);
        dialog.setText("确认删除吗？", "确定", "取消");
        dialog.setCancelListener(null, false);
        dialog.setSureListener(null, false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object params) {
                deleteInvoice(invoiceId);
            }

            @Override
            public void cancelDialogAction(Object params) {}
        });
    }

    private void deleteInvoice(String invoiceId){
        // closeLoadDialog is called only in onError; the success path shows the success message
        // instead.
        activity.showLoadDialog(OperationState.DELETE);
        ApiClient.getFormApi().removeInvoice(invoiceId)
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(new Subscriber<BaseData<BaseMapData>>() {
                    @Override
                    public void onNext(BaseData<BaseMapData> baseMapDataBaseData) {
                        handleResult(baseMapDataBaseData);
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so by this point the reload from
                        // handleResult has already started.
                        activity.showToast(OperationState.DELETE.getSuccessMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.closeLoadDialog();
                        ToastUtils.showToast("删除失败");
                        // The list is reloaded even after a failure, so the card is rebuilt from
                        // the server's current state.
                        getData();
                    }

                    private void handleResult(BaseData<BaseMapData> result){
                        // The response is not inspected: any result, successful or not, triggers a
                        // reload.
                        getData();
                    }
                });
    }

    class InvoiceAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return InvoiceViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // Caps the visible rows at three: 5 invoices give 3 rows, 2 give 2, and a null list
            // gives 0.
            return invoices == null ? 0 : invoices.size() <= 3 ? invoices.size() : 3;
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            if (invoices != null) {
                // Passes the visible row count (at most 3) and two false flags along with the
                // invoice.
                viewHolder.refreshView(invoices.get(position),getDataCount(),false,false);
            }
        }
    }
}
