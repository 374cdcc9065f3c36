/*
 * Shows the user's invoice wallet as a paged list with a keyword search, swipe-to-delete, and a
 * multi-select mode whose bottom buttons delete, verify or reimburse the chosen invoices. One
 * request method, loadInvoices, fetches a page using the shared pageIndex, pageSize and
 * searchKeyword fields. showInvoiceList then appends the page to either the main list or the
 * search list, depending on listType. Selections live in one id-keyed map shared by both lists, so
 * both adapters read the same selected state. Operations that change data post an
 * InvoiceRefreshEvent; the subscription set up in initView answers it with resetList, which clears
 * state and reloads page one. That subscription is released in onDestroy.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.InvoiceRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseBottomSelectActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.InvoiceAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectWithTitleDialog;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.invoice.bean.InvoiceCheckResultBean;
import com.sylarel.enplus.ui.invoice.bean.InvoiceRelationBean;
import com.sylarel.enplus.ui.invoice.bean.OperaDataBean;
import com.sylarel.enplus.ui.invoice.customviews.InvoiceAlertDialog;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.InvoiceViewHolder;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.customview.AlertResultDialog;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Activity holding two lists, main and search, that share one selection map and one paging state.
 * The implemented delegates route search-box edits, operation-button taps, swipe actions, item
 * taps and alert results back into this class.
 */
public class MyInvoiceListActivty extends BaseBottomSelectActivity implements View.OnClickListener, TextView.OnEditorActionListener ,ClearableEditText.OnEditChangeDelegate,   OnOperaBtnSelectDelegate, SweepMoveDelegate,  AlertResultDialog.AlertResultListener{


    /**
     * Delegates with the sentinel -1, which makes startWithFlags use its default flag.
     */
    public static void start(Context context){
        startWithFlags(context, -1);
    }

    /**
     * A flags value of -1 means "no caller flags": the intent then gets FLAG_ACTIVITY_NEW_TASK
     * through setFlags. Any other value is added to the intent's flags with addFlags instead.
     */
    public static void startWithFlags(Context context, int flags){
        Intent intent = new Intent(context, MyInvoiceListActivty.class);
        if(flags != -1){
            intent.addFlags(flags);
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @BindView(R.id.my_invoice_refresh)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.my_invoice_lv)
    ListView objectLv;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;

    @BindView(R.id.my_invoice_operation_view)
    OperaBtnView operaView;

    @BindView(R.id.my_invoice_search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.my_invoice_search_refresh)
    PullToRefreshLayout searchRefreshLayout;
    @BindView(R.id.my_invoice_search_lv)
    ListView searchLv;
    @BindView(R.id.data_content_layout)
    LinearLayout dataContentLayout;


    /**
     * Items shown in the main list; it is rebuilt as an empty list in initView, and the adapter
     * keeps that same instance, so later code must clear and refill it rather than replace it.
     */
    private List<InvoiceBean> invoiceList;
    /**
     * Items shown in the search list; like invoiceList, the search adapter holds this instance, so
     * it is only cleared and refilled.
     */
    private List<InvoiceBean> searchInvoiceList;
    protected boolean selectMode;
    /**
     * Selected invoices keyed by id, so selecting the same invoice twice still counts once; the
     * bottom bar count is its size.
     */
    private Map<String, InvoiceBean> selectedInvoices;
    /**
     * One-based page number sent to the list request; refresh and new searches reset it to 1, and
     * load-more raises it by one.
     */
    private int pageIndex;
    /**
     * Page size sent with each request; a page returning fewer than this many items turns
     * load-more off.
     */
    private int pageSize;
    private String searchKeyword;
    /**
     * True until the first successful non-empty response has been handled by onFirstPageLoaded;
     * after that every page goes through showInvoiceList.
     */
    private boolean firstLoad;
    /**
     * Tracks whether the last select-all added items; selectInvoices reads it to decide between
     * adding and removing, before selectAll updates it.
     */
    private boolean allSelected;
    private boolean operaInit;
    protected boolean searchSelectMode;

    private BaseSweepAdapter listAdapter;
    private BaseSweepAdapter searchAdapter;

    private OperaDataBean operaData;

    protected final int mainListType = 1;
    protected final  int searchListType = 2;
    /**
     * Decides which list, adapter and refresh layout the next loaded page, item tap, swipe action
     * and select-all apply to: mainListType (1) or searchListType (2).
     */
    protected int listType = mainListType;

    private String tag = MyInvoiceListActivty.class.getSimpleName();

    private Subscription busSubscription;   // event bus 订阅者

    /**
     * invoiceList starts as null and gets its real instance in initView; the other defaults give
     * page 1 of 15 items with an empty keyword.
     */
    public MyInvoiceListActivty(){
        invoiceList = null;
        searchInvoiceList = new ArrayList<>();
        pageIndex = 1;
        pageSize = 15;
        searchKeyword = "";
        firstLoad = true;
        selectedInvoices = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate, because loadOperaButtons (called from initView) reads it
        // and must find it non-null.
        operaData = new OperaDataBean();
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_my_invoice_list);
    }


    /**
     * Wires both pull-to-refresh layouts to one RefreshListener, which checks listType to know
     * which list to reload. Each list gets its own adapter delegate. The main list starts with
     * load-more off until a page shows there are more items.
     */
    @Override
    public void initView() {
        titlebar.setTitleText("我的票夹");
        titlebar.setLeftClickListener(new BackClickListener());
        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(new RefreshListener());
        searchRefreshLayout.setHeaderView(new PullRefreshHeader(this));
        searchRefreshLayout.setFooterView(new PullRefreshFoot(this));
        searchRefreshLayout.setRefreshListener(new RefreshListener());
        invoiceList = new ArrayList<>();
        listAdapter = new BaseSweepAdapter(this, invoiceList, new MainDelegate());
        listAdapter.setSweepMoveDelegate(this);
        objectLv.setAdapter(listAdapter);
        searchInvoiceList = new ArrayList<>();
        searchAdapter = new BaseSweepAdapter(this, searchInvoiceList, new SearchDelegate());
        searchAdapter.setSweepMoveDelegate(this);
        searchLv.setAdapter(searchAdapter);

        // 注册更新事件监听
        registerRefreshEvent();

        // The flag is passed to operaData.init when the operation buttons are built below.
        operaInit = true;
        loadOperaButtons();
        // The bottom select bar stays hidden until the title action turns on select mode.
        llBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the first page load; its result goes through the firstLoad path in onPageLoaded.
     */
    @Override
    public void initData() {
        super.initData();
        loadInvoices();
    }

    // 注册更新事件监听
    private void registerRefreshEvent(){
        // Any InvoiceRefreshEvent, posted after a delete or a verification, resets and reloads the
        // list from page one. The subscription is kept so onDestroy can release it.
        busSubscription = EventBus.getInstance().toObservable(InvoiceRefreshEvent.class).subscribe(new Action1<InvoiceRefreshEvent>() {
            @Override
            public void call(InvoiceRefreshEvent invoiceRefreshEvent) {
                resetList();
            }
        });
    }

    /**
     * Requests one page using the current pageIndex, pageSize and searchKeyword. The response is
     * shown when it has records or when the current main list already holds items; otherwise the
     * no-data view replaces the content. Failures and errors only hide the content layout.
     */
    private void loadInvoices(){

        // The loading dialog is shown only while the activity is alive, since a refresh event can
        // arrive during teardown.
        if(!isDestroyed()){
            showLoadDialog(OperationState.DELETE);
        }

        ApiClient.getFormApi().getInvoiceList(pageIndex+"", pageSize+"", searchKeyword)
                .compose(new ResultTransformer<BasePage<List<InvoiceBean>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<InvoiceBean>>>(){

                    @Override
                    public void onSuccess(BasePage<List<InvoiceBean>> data) {
                        // A later page that comes back empty still goes to onPageLoaded while the
                        // main list has items, so that showInvoiceList can turn load-more off.
                        if(data != null && (data.getRecords().size() != 0 || invoiceList.size() != 0)){
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);
                            onPageLoaded(data);
                        }else{
                            dataErrorView.setNodata();
                            dataContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        dataContentLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    // 加载按钮数据
    private void loadOperaButtons(){
        // The buttons start as the "add" list; entering select mode swaps them for the other list
        // through switchData.
        operaData.init(operaInit);
        operaView.setVisibility(View.VISIBLE);
        operaView.loadView(operaData.getAddBtnList(), this);
    }


    /**
     * On the first load the records go straight into invoiceList and onFirstPageLoaded sets up the
     * screen. Later pages are appended by showInvoiceList, which receives null when the page or
     * its records are missing.
     */
    private void onPageLoaded(BasePage<List<InvoiceBean>> page){
        if(page != null && page.getRecords() != null){
            if (firstLoad){
                invoiceList.addAll(page.getRecords());
                onFirstPageLoaded();
            }else{
                showInvoiceList(page.getRecords());
            }
        }else{
            showInvoiceList(null);
        }
    }

    /**
     * Stops the pull animations, appends the page to the list that listType selects, and shows
     * either that list or the no-data view. It then enables load-more only while pages come back
     * full. Example with pageSize 15: a page of 15 keeps load-more on, and a following page of 4
     * turns it off.
     */
    private void showInvoiceList(List<InvoiceBean> invoiceBeanList){

        // finishRefresh/finishLoadMore are wrapped so that any exception thrown while stopping the
        // animations cannot stop the list update that follows.
        try{
            if(listType == mainListType){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }else{
                searchRefreshLayout.finishRefresh();
                searchRefreshLayout.finishLoadMore();
            }
        }catch (Exception e){}

        if(invoiceBeanList != null){
            if(listType == mainListType){
                invoiceList.addAll(invoiceBeanList);
                // Load-more is switched on whenever this page added items; the size check further
                // down turns it off again for a short page.
                if(invoiceList.size() > 0 && invoiceBeanList.size() > 0) refreshLayout.setCanLoadMore(true);
            }else{
                searchInvoiceList.addAll(invoiceBeanList);
                if(searchInvoiceList.size() > 0 && invoiceBeanList.size() > 0) searchRefreshLayout.setCanLoadMore(true);
            }

            if(listType == mainListType){
                if(invoiceList == null || invoiceList.size() == 0){
                    dataContentLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                }else{
                    dataContentLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    searchRefreshLayout.setVisibility(View.GONE);
                    dataErrorView.hide();
                    listAdapter.notifyDataSetChanged();
                }
            }else{
                if(searchInvoiceList == null || searchInvoiceList.size() == 0){
                    dataContentLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                }else{
                    dataContentLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    searchAdapter.notifyDataSetChanged();
                }
            }

            // A page smaller than pageSize is taken as the last page for the active list.
            if(invoiceBeanList.size() < pageSize){
                if(listType == mainListType){
                    refreshLayout.setCanLoadMore(false);
                }else{
                    searchRefreshLayout.setCanLoadMore(false);
                }
            }
        }else{
            refreshLayout.setCanLoadMore(false);
        }

        // An empty main list also hides the search box, because there is nothing to search.
        if(listType == mainListType && invoiceList.size() == 0){
            refreshLayout.setCanLoadMore(false);
            searchLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Marks the first load done and shows the main list and search box. The title's select action
     * is added only when there are invoices. Load-more starts on only if the first page was full
     * (15 of 15).
     */
    private void onFirstPageLoaded(){
        if(invoiceList != null){
            firstLoad = false;
            if(invoiceList.size() > 0){
                titlebar.addRightAction("a00_01_yc_yjsp", this);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
            if(invoiceList.size() < pageSize){
                refreshLayout.setCanLoadMore(false);
            }else{
                refreshLayout.setCanLoadMore(true);
            }
        }
    }


    /**
     * The title action (base_title_action_layout1) turns on select mode for both lists. It only
     * acts when select mode is off; leaving select mode goes through exitSelectMode instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_action_layout1:
                if(!selectMode){
                    llBottomLayout.setVisibility(View.VISIBLE);
                    operaView.setVisibility(View.VISIBLE);
                    titlebar.hideAction1();
                    // Both flags flip together from false to true, so both adapters redraw with
                    // checkboxes.
                    selectMode = !selectMode;
                    searchSelectMode = !searchSelectMode;
                    listAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                    // After the flip selectMode is true, so the left icon becomes the cancel icon
                    // and the buttons switch to the operation list.
                    if(selectMode){
                        titlebar.setLeftIcon("a00_01_zc_qx");
                        operaView.switchData(operaData.getOtherBtnList());
                    }else{
                        operaView.switchData(operaData.getAddBtnList());
                    }
                }
                break;
        }
    }

    /**
     * Applies select-all to the list that listType shows. selectInvoices still sees the old
     * allSelected value, which decides between adding and removing; only then is the flag set to
     * isSelected.
     */
    @Override
    protected void selectAll(boolean isSelected) {

        if(listType == mainListType){
            selectInvoices(invoiceList, listAdapter);
        }else{
            selectInvoices(searchInvoiceList, searchAdapter);
        }
        allSelected = isSelected;
    }

    // 全选可选的发票，已全选时取消全选
    private void selectInvoices(List<InvoiceBean> showList, BaseSweepAdapter refreshAdapter){
        for (InvoiceBean bean : showList) {
            if(allSelected){
                removeSelectedKey(selectedInvoices, bean.getId());
            }else{
                if(bean.isCanSelect())
                    selectedInvoices.put(bean.getId(), bean);
            }
        }
        setBottomSelectedCount(selectedInvoices.size());
        refreshAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the map, clears the select-all flag in the bottom bar, and shows a count of 0.
     */
    private void clearSelection(){
        selectedInvoices.clear();
        setIsSelectedAll(false);
        setBottomSelectedCount(selectedInvoices.size());
    }

    // 从选中的字典中删除指定key
    private void removeSelectedKey(Map<String, InvoiceBean> map, String selectKey){

        Iterator<String> iterKeys = map.keySet().iterator();
        while(iterKeys.hasNext()){
            if(selectKey.equals(iterKeys.next())){
                iterKeys.remove();
            }
        }
    }


    /**
     * "add" opens the scan screen and needs no selection; every other button needs at least one
     * selected invoice and shows a toast otherwise.
     */
    @Override
    public void onSelectOpera(OperaBtnBean btnBean) {
        if(!"add".equals(btnBean.getBtnKey()) && selectedInvoices.isEmpty()){
            showToast("请至少选择一项进行操作");
            return;
        }

        if("add".equals(btnBean.getBtnKey())){
            InvoiceScanActivty.start(this);
        }else if("delete".equals(btnBean.getBtnKey())){
            showDeleteDialog();
        }else if("check".equals(btnBean.getBtnKey())){
            showCheckDialog();
        }else if("reimbursement".equals(btnBean.getBtnKey())){
            showReimburseDialog();
        }
    }

    // 验证确认
    private void showCheckDialog(){
        StringBuffer sbIds = new StringBuffer();
        int canCheckCount = 0;
        int checkCount = 0;
        for (Map.Entry<String, InvoiceBean> vd : selectedInvoices.entrySet()) {
            InvoiceBean vdbBean = vd.getValue();
            if("1".equals(vdbBean.getCheckStatus()) || "4".equals(vdbBean.getCheckStatus())){
                canCheckCount++;
                sbIds.append(vdbBean.getId()).append(",");
            }
            checkCount ++;
        }

        InvoiceAlertDialog alertDialog = new InvoiceAlertDialog(this);
        alertDialog.canceledOnTouchOutside(false);
        alertDialog.show();

        alertDialog.setTitleTxt("查验确认");
        alertDialog.showContentLine("已查验发票，不能重复查验");
        String showTxt = "已选中" + checkCount + "条，能查验" + canCheckCount + "条";
        SpannableString msp = new SpannableString(showTxt);
        // "已选中" is 3 characters, so the first number starts at index 3. The second number ends
        // just before the final "条". Example: 12 selected and 3 verifiable gives a 12-character
        // text, with spans [3,5) and [10,11).
        setHighlightSpan(msp, 3, (checkCount+"").length()+3);
        setHighlightSpan(msp, showTxt.length() - (canCheckCount+"").length()-1, showTxt.length()-1);

        alertDialog.setText(msp);
        if(canCheckCount > 0){
            boolean isSure = false;
            // Verifying exactly one invoice sets isSure, which in checkInvoices opens the result
            // screen; more than one only refreshes the list.
            if(canCheckCount == 1){
                isSure = true;
            }
            // Removes the trailing comma, for example "a,b," becomes "a,b". This runs only when
            // canCheckCount > 0, so the buffer is never empty here.
            final String ids = sbIds.substring(0, sbIds.length()-1);
            final boolean finalIsSure = isSure;
            alertDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    checkInvoices(ids, finalIsSure);
                }
            });
        }
    }

    // 报销确认
    private void showReimburseDialog(){
        StringBuffer sbIds = new StringBuffer();
        int canReimburseCount = 0;
        int checkCount = 0;
        for (Map.Entry<String, InvoiceBean> vd : selectedInvoices.entrySet()) {
            InvoiceBean vdbBean = vd.getValue();
            if("1".equals(vdbBean.getExpenseStatus())){
                canReimburseCount++;
                sbIds.append(vdbBean.getId()).append(",");
            }
            checkCount++;
        }

        InvoiceAlertDialog alertDialog = new InvoiceAlertDialog(this);
        alertDialog.canceledOnTouchOutside(false);
        alertDialog.show();

        alertDialog.setTitleTxt("报销确认");
        String contentStr = "报销中和已报销发票，不能重复报销";
        alertDialog.showContentLine(contentStr);
        String showTxt = "已选中" + checkCount + "条，能报销" + canReimburseCount + "条";
        SpannableString msp = new SpannableString(showTxt);
        // Same index arithmetic as in showCheckDialog: the first number starts after the
        // 3-character prefix, and the second ends one character before the end.
        setHighlightSpan(msp, 3, (checkCount+"").length()+3);
        setHighlightSpan(msp, showTxt.length() - (canReimburseCount+"").length()-1, showTxt.length()-1);

        alertDialog.setText(msp);
        if(canReimburseCount > 0){
            alertDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    loadRelationsAndReimburse(sbIds.substring(0, sbIds.length()-1));
                }
            });
        }
    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at either edge of
     * the range.
     */
    private void setHighlightSpan(SpannableString sp, int start, int end){
        sp.setSpan(new TextAppearanceSpan(this, R.style.style_invoice_dialog), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 删除提示
    private void showDeleteDialog(){
        StringBuffer sbIds = new StringBuffer();
        int canDeleteCount = 0;
        for (Map.Entry<String, InvoiceBean> vd : selectedInvoices.entrySet()) {
            InvoiceBean vdbBean = vd.getValue();
            if("1".equals(vdbBean.getExpenseStatus())){
                canDeleteCount++;
                sbIds.append(vdbBean.getId()).append(",");
            }
        }

        InvoiceAlertDialog alertDialog = new InvoiceAlertDialog(this);
        alertDialog.canceledOnTouchOutside(false);
        alertDialog.show();

        alertDialog.setTitleTxt("删除确认");
        alertDialog.showContentLine("已进入报销的发票，不能删除");
        String showTxt = "已选中" + selectedInvoices.size() + "条，能删除" + canDeleteCount + "条";
        SpannableString msp = new SpannableString(showTxt);
        setHighlightSpan(msp, 3, (selectedInvoices.size()+"").length()+3);
        setHighlightSpan(msp, showTxt.length() - (canDeleteCount+"").length()-1, showTxt.length()-1);

        alertDialog.setText(msp);
        if(canDeleteCount > 0){
            alertDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The id string here holds only the invoices counted in canDeleteCount.
                    deleteInvoices(sbIds.substring(0, sbIds.length()-1));
                }
            });
        }
    }

    // 加载报销单
    private void loadRelationsAndReimburse(final String ids){

        if(!isDestroyed()){
            showLoadDialog(OperationState.DELETE);
        }

        ApiClient.getFormApi().getInvoiceRelations()
                .compose(new ResultTransformer<List<InvoiceRelationBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<InvoiceRelationBean>>(){

                    @Override
                    public void onSuccess(List<InvoiceRelationBean> relationList) {
                        onRelationsLoaded(relationList);
                    }

                    public void onRelationsLoaded(final List<InvoiceRelationBean> relationList){
                        if(relationList == null || relationList.size() == 0){
                            showToast("报销未设置关联业务");
                            return;
                        }

                        // Each array slot holds the name of the relation at the same index, so a
                        // picked index maps straight back to relationList.
                        String[] relationArray = getRelationNames(relationList);
                        if(relationArray.length == 0){
                            showToast("报销未设置关联业务");
                        }else if(relationArray.length == 1){
                            openReimburseModel(relationList.get(0), ids);
                        }else{
                            SelectWithTitleDialog selectWithTitleDialog = new SelectWithTitleDialog(MyInvoiceListActivty.this, "报销单", relationArray);
                            selectWithTitleDialog.show();
                            selectWithTitleDialog.setOnSelectedClickListener(new SelectWithTitleDialog.SelectItemClickListener() {
                                @Override
                                public void onSelectItemClickListener(int index) {
                                    openReimburseModel(relationList.get(index), ids);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        showToast("报销未设置关联业务");
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }, 0));
    }

    /**
     * Opens a new business form built from the relation's id as template, and passes the invoice
     * ids under the "invoiceIds" parameter. A null relation does nothing.
     */
    private void openReimburseModel(InvoiceRelationBean relationBean, String ids){
        if(relationBean != null){
            ModelActIntent actIntent = new ModelActIntent.Builder().setTemplateId(relationBean.getId()).setModelType(ModelType.NEW).build();
            HashMap<String, Object> params = new HashMap<>();
            params.put("invoiceIds", ids);
            actIntent.setParams(params);
            BusinessModelActivity.launch(this, actIntent);
        }
    }

    /**
     * Returns an array as long as the list; a null entry leaves its slot null.
     */
    private String[] getRelationNames(List<InvoiceRelationBean> list){
        String[] array = new String[list.size()];
        for(int i = 0; i < list.size(); i ++){
            if(list.get(i) != null){
                array[i] = list.get(i).getName();
            }
        }
        return array;
    }


    /**
     * Sends the ids for verification. With isSure, the result screen opens only when the response
     * list is non-empty, and the refresh event is posted in that same case. Without isSure, the
     * refresh event is always posted on success. Failures and errors are ignored here.
     */
    private void checkInvoices(final String ids, final boolean isSure){

        loadDialog.show();

        ApiClient.getFormApi().checkInvoice(ids)
                .compose(new ResultTransformer<List<InvoiceCheckResultBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<InvoiceCheckResultBean>>(){

                    @Override
                    public void onSuccess(List<InvoiceCheckResultBean> data) {
                        onCheckResult(data);
                    }

                    public void onCheckResult(List<InvoiceCheckResultBean> checkList){
                        if(isSure){
                            if(checkList != null && checkList.size() > 0){
                                InvoiceCheckResultActivity.launch(MyInvoiceListActivty.this, ids);
                                EventBus.getInstance().post(new InvoiceRefreshEvent());
                            }
                        }else{
                            EventBus.getInstance().post(new InvoiceRefreshEvent());
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }));
    }

    /**
     * Deletes the comma-separated ids, shows the delete success message, and posts the refresh
     * event, which reloads the list through resetList.
     */
    private void deleteInvoices(final String ids){

        showLoadDialog(OperationState.DELETE);

        ApiClient.getFormApi().removeInvoice(ids)
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>(){

                    @Override
                    public void onSuccess(BaseMapData data) {
                        onDeleted(data);
                    }

                    public void onDeleted(BaseMapData data){
                        showToast(OperationState.DELETE.getSuccessMessage());
                        EventBus.getInstance().post(new InvoiceRefreshEvent());
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }));
    }

    /**
     * Joins the selected ids with commas, adding a comma before each id except the first. An empty
     * or null selection gives "".
     */
    private String getSelectedIdsString(){
        if(selectedInvoices != null && selectedInvoices.size() > 0){
            StringBuffer sbIds = new StringBuffer();
            for (Map.Entry<String, InvoiceBean> vd : selectedInvoices.entrySet()) {
                if(!"".equals(sbIds.toString())) sbIds.append(",");
                sbIds.append(vd.getValue().getId());
            }
            return sbIds.toString();
        }else{
            return "";
        }
    }

    /**
     * An alert result is answered with a full reset and reload.
     */
    @Override
    public void onAlertResult() {
        resetList();
    }

    /**
     * Returns to the main list on page 1 with no keyword. It clears the selection and the loaded
     * items, so the adapter shows an empty list until the reload arrives. It restores the title
     * and buttons, leaves select mode, and then requests the first page again.
     */
    private void resetList(){
        listType = mainListType;
        pageIndex = 1;
        searchKeyword = "";
        searchRefreshLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        selectedInvoices.clear();
        invoiceList.clear();
        listAdapter.notifyDataSetChanged();
        titlebar.showRightAction("a00_01_yc_yjsp");
        operaView.switchData(operaData.getAddBtnList());
        titlebar.setLeftIcon("a00_01_zc_fh");
        exitSelectMode();
        loadInvoices();
    }

    /**
     * The swiped position is looked up in whichever list is currently shown.
     */
    @Override
    public void operationAction(SlideAction action, int position) {
        InvoiceBean bean = (listType == mainListType ? invoiceList : searchInvoiceList).get(position);
        switch (action.getAction()){
            case InvoiceAction.DELETE:
                // Swipe delete is allowed only for expense status "1". The position is read from
                // the list that listType selects.
                if("1".equals(bean.getExpenseStatus())){
                    confirmDelete(bean.getId());
                }else{
                    showToast("发票已被引用报销，不能删除");
                }
                break;
            default:
        }
    }

    // 确认删除
    private void confirmDelete(final String id) {

        BaseCommonDialog commonDialog = new BaseCommonDialog(this);
        commonDialog.show();
        commonDialog.canceledOnTouchOutside(false);
        commonDialog.setText("确认删除吗？", "确定", "取消");
        commonDialog.setCancelListener(null, false);
        commonDialog.setSureListener(null, false);

        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {

            @Override
            public void sureDialogAction(Object data) {

                deleteInvoices(id);
            }

            @Override
            public void cancelDialogAction(Object data) {
            }
        });
    }

    /**
     * Tapping an item either toggles its selection or opens its detail, in the list that listType
     * shows.
     */
    @Override
    public void onItemClick(int position) {
        if(listType == mainListType){
            toggleInvoiceSelection(invoiceList, listAdapter, position);
        }else{
            toggleInvoiceSelection(searchInvoiceList, searchAdapter, position);
        }
    }

    @Override
    public void onItemLong(int position) {
    }

    /**
     * Restores the title actions and icon, turns both select flags off, empties the selection,
     * hides the bottom bar, and brings back the add button.
     */
    private void exitSelectMode(){
        titlebar.showRightAction("a00_01_yc_yjsp");
        titlebar.setLeftIcon("a00_01_zc_fh");
        if(listAdapter != null){
            selectMode = false;
            searchSelectMode = false;
        }
        clearSelection();
        llBottomLayout.setVisibility(View.GONE);
        operaView.switchData(operaData.getAddBtnList());
    }

    /**
     * In select mode, a tap removes an already-selected invoice, or adds it only when isCanSelect
     * is true. Any tap also clears a set select-all flag, so a partial selection no longer shows
     * as all. Outside select mode, the tap opens the invoice's detail screen.
     */
    private void toggleInvoiceSelection(List<InvoiceBean> showList, BaseSweepAdapter refreshAdapter, int position){
        InvoiceBean bean = showList.get(position);
        if(selectMode){
            String key = bean.getId();
            if(selectedInvoices.containsKey(key)){
                selectedInvoices.remove(key);
            }else{
                if(bean.isCanSelect())
                    selectedInvoices.put(key, bean);
            }
            if(allSelected){
                allSelected = !allSelected;
                setIsSelectedAll(allSelected);
            }
            setBottomSelectedCount(selectedInvoices.size());
            refreshAdapter.notifyDataSetChanged();
        }else{
            InvoiceInfoActivity.start(this, bean.getId());
        }
    }

    /**
     * The null and empty checks let the adapters ask about selection at any time.
     */
    private boolean isInvoiceSelected(String key){

        return selectedInvoices != null && !selectedInvoices.isEmpty() && selectedInvoices.containsKey(key);
    }

    /**
     * Runs only when the box becomes empty while a search keyword was active. It switches back to
     * the main list and reloads it from page one, so clearing an already empty box triggers
     * nothing.
     */
    @Override
    public void onTextChange(String txt) {
        // 关键词清空时恢复全部列表
        if("".equals(txt) && !"".equals(searchKeyword)){
            listType = mainListType;
            searchKeyword = "";
            searchRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            pageIndex = 1;
            if(invoiceList != null) invoiceList.clear();
            loadInvoices();
        }
    }

    /**
     * The search key starts a new search from page 1 into the emptied search list. Returning false
     * leaves the event unconsumed for the editor's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            // 搜索
            listType = searchListType;
            refreshLayout.setCanLoadMore(true);
            searchKeyword = searchEdit.getText().toString();
            pageIndex = 1;
            searchInvoiceList.clear();
            loadInvoices();
        }
        return false;
    }

    /**
     * Binds the main list to the adapter: one row type, with each row drawn from invoiceList using
     * selectMode and the shared selection map.
     */
    class MainDelegate implements SweepAdapterDelegate{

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
            return invoiceList == null ? 0 : invoiceList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            InvoiceBean invoiceItem = invoiceList.get(position);
            holder.refreshView(invoiceItem, getDataCount(), selectMode, isInvoiceSelected(invoiceItem.getId()));
        }
    }

    /**
     * Same as MainDelegate, but reads searchInvoiceList and searchSelectMode.
     */
    class SearchDelegate implements SweepAdapterDelegate{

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
            return searchInvoiceList == null ? 0 : searchInvoiceList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            InvoiceBean invoiceItem = searchInvoiceList.get(position);
            holder.refreshView(invoiceItem, getDataCount(), searchSelectMode, isInvoiceSelected(invoiceItem.getId()));
        }
    }

    /**
     * Back in select mode only leaves select mode; a second back closes the screen.
     */
    private class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(listAdapter != null && selectMode){
                exitSelectMode();
            }else{
                MyInvoiceListActivty.this.finish();
            }
        }
    }

    /**
     * Shared by both pull-to-refresh layouts. refresh empties the list that listType selects and
     * reloads page 1. loadMore requests the next page, which showInvoiceList appends to that same
     * list.
     */
    class RefreshListener implements BaseRefreshListener{

        @Override
        public void refresh() {

            if(selectedInvoices != null && !searchInvoiceList.isEmpty()) selectedInvoices.clear();
            refreshLayout.finishRefresh();
            refreshLayout.setCanLoadMore(true);
            pageIndex = 1;
            if(listType == mainListType){
                if(invoiceList != null) {
                    if(!invoiceList.isEmpty()) invoiceList.clear();
                }
            }else if(listType == searchListType){
                if(searchInvoiceList != null) {
                    if(!searchInvoiceList.isEmpty()) searchInvoiceList.clear();
                }
            }
            loadInvoices();
        }

        @Override
        public void loadMore() {
            refreshLayout.finishLoadMore();
            // The page number goes up before the request, so the request asks for the next page,
            // such as page 2 after page 1.
            pageIndex += 1;
            loadInvoices();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing the bus subscription stops a later refresh event from calling resetList on a
        // destroyed activity.
        if(busSubscription != null && !busSubscription.isUnsubscribed()){
            busSubscription.unsubscribe();
        }

    }
}
