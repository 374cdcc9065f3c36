/*
 * Shows a paged, searchable list of notices from the message API and lets the user read, delete,
 * snooze or batch-process them. Two parallel sets of state are kept, the main list and the search
 * results, and curType (from BaseListActivity) picks which one each load, removal and count update
 * touches. getData loads a page of 20. handleNotices then updates the counters and title, shows or
 * hides the batch bar, attaches or clears the swipe actions, and posts the unread state on
 * EventBus. Each action calls the file API, then either removes the item locally or resets pageNo
 * to 1 and reloads through getData. Batch mode starts on a long press and ends through the back
 * button or a successful runBatchRequest.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.NoticesAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepView;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.NoticeBean;
import com.sylarel.enplus.ui.main.bean.NoticeData;
import com.sylarel.enplus.ui.main.customview.NoticeRemindDialog;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.NoticeViewHolder2;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.more.tools.NoticeDetailNavigator;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 通知界面
 * ----------------------------------------------------
 * 全部 -> noticeType = 2       ；  未读 -> noticeType = 1
 * ----------------------------------------------------
 */
public class NoticesActivity extends BaseListActivity<NoticeBean> implements View.OnClickListener {

    /**
     * The sweep for the main list. Every branch where curType is CONTENT_TYPE works on mData,
     * mAdapter, contentSweep and batchLayout; every other branch uses mSearchData, mSearchAdapter,
     * searchSweep and searchBatchLayout.
     */
    private SweepView contentSweep;
    private SweepView searchSweep;//搜索的滑动信息

    private RelativeLayout batchLayout;//待处理消息的 批量操作布局
    private RelativeLayout searchBatchLayout;
    private TextView batchText;//待处理消息的数量文字
    private TextView searchBatchText;
    private TextView agreeText, deleteText;
    private ImageView batchLeftIcon;
    private RelativeLayout bottomLayout;//删除，标记已读的布局

    /**
     * Set by onListItemLongClick and cleared by the back button or a successful runBatchRequest.
     * While it is true, the back button leaves batch mode instead of finishing the activity.
     */
    private boolean batchMode = false;
    /**
     * Records whether the last load showed the batch bar, so the bar can be shown again when batch
     * mode ends or when the user returns from search. Hiding the bar for the bottom bar does not
     * reset it.
     */
    private boolean batchShown;
    private boolean searchBatchShown;
    /**
     * Read from "num" and "totalNum" in the response's common params for the main list, and
     * decremented locally by removeItem. They feed the title, and unreadCount also decides whether
     * mark-all-read is offered in updateSwipeActions and in batch mode.
     */
    private int unreadCount;//未读
    private int unreadTotal;//全部
    private int searchUnreadCount, searchUnreadTotal;//未读,全部

    /**
     * Besides picking the request filter, this decides in markAsRead whether a read notice is
     * dropped locally ("1") or the whole list is reloaded (any other value).
     */
    private String noticeType;//未读 1 , 全部 2

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context launch this screen. The extra is read in
     * initView, and any value other than "1", including null, loads all notices.
     */
    public static void start(Context context, String noticeType) {
        Intent intent = new Intent(context, NoticesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("noticeType", noticeType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_unread;
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitleText("消息中心");
        titlebar.setBackListener(new BackOrCancelListener());
        titlebar.setRightAction("a00_01_yc_shit", this);

        noticeType =  getIntent().getStringExtra("noticeType");
        contentSweep = (SweepView)this.findViewById(R.id.content_sweep);
        searchSweep = (SweepView)this.findViewById(R.id.search_sweep);

        batchLayout = (RelativeLayout)this.findViewById(R.id.batch_layout);
        searchBatchLayout = (RelativeLayout)this.findViewById(R.id.search_batch_layout);
        batchText = (TextView)this.findViewById(R.id.batch_tv);
        searchBatchText = (TextView)this.findViewById(R.id.search_batch_tv);
        agreeText = (TextView)this.findViewById(R.id.agree_tv);
        deleteText = (TextView)this.findViewById(R.id.delete_tv);
        bottomLayout = (RelativeLayout) this.findViewById(R.id.bottom_layout);
        batchLeftIcon = (ImageView)this.findViewById(R.id.batch_layout_left_icon);

        agreeText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // The blocking load dialog appears only for a plain load. Refresh and load-more requests
        // set isHasRefresh or isHasLoadMore and skip it.
        if(!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
            loadDialog.showDialog("正在加载");
        }
        // In unread mode the request carries readFlag "000", the same value hasUnreadItems treats
        // as unread. Otherwise it sends an empty flag. For example, noticeType "1" gives "000",
        // while "2" or null gives "".
        final String readFlag = "1".equals(noticeType) ? "000" : "";
        // The page size 20 must match the records.size() < 20 check in handleNotices, which
        // decides whether the batch bar is shown.
        ApiClient.getMessageApi().getNoticeList(null, pageNo, 20, readFlag, searchFlag, searchStr)
                .compose(new ResultTransformer<NoticeData>())
                .subscribe(getSubscriber(new ResultCallback<NoticeData>() {
                    @Override
                    public void onSuccess(NoticeData data) {
                        handleNotices(data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure and error are handled the same way: only the code is passed to
                        // the base class's processDataAndLayout.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        processDataAndLayout(code);
                    }

                    public void handleNotices(NoticeData data) {
                        dataErrorView.hide();
                        if(data != null) {
                            List<NoticeBean> records = data.getRecords();
                            // The counts and title are updated before the records are merged, so
                            // the title already shows the new numbers when the list redraws.
                            updateCounts(data.getCommParams());
                            processDataAndLayout(records);

                            // Both bars are hidden first, then only the bar for the current list
                            // may be shown. It needs more than 3 loaded items and a page shorter
                            // than 20. Example: a first page of 15 records gives 15 > 3 and 15 <
                            // 20, so the bar is shown. A first page of 20 keeps it hidden.
                            if(SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()) {
                                batchLayout.setVisibility(View.GONE);
                                searchBatchLayout.setVisibility(View.GONE);
                                if(curType == CONTENT_TYPE) {
                                    if(records != null && mData.size() > 3 && records.size() < 20) {
                                        batchLayout.setVisibility(View.VISIBLE);
                                        batchShown = true;
                                        updateSwipeActions();
                                    } else {
                                        batchLayout.setVisibility(View.GONE);
                                        batchShown = false;
                                        clearSwipeActions();
                                    }
                                    // The badge shows the number of items loaded so far, not the
                                    // server's totalNum.
                                    batchText.setText(mData.size()+ "");
                                } else {
                                    if(records != null && mSearchData.size() > 3 && records.size() < 20) {
                                        searchBatchLayout.setVisibility(View.VISIBLE);
                                        searchBatchShown = true;
                                        updateSwipeActions();
                                    } else {
                                        searchBatchLayout.setVisibility(View.GONE);
                                        searchBatchShown = false;
                                        clearSwipeActions();
                                    }
                                    searchBatchText.setText(mSearchData.size() + "");
                                }
                            }
                            // In search mode the search bar ends up hidden after every load,
                            // whatever the branch above decided.
                            if(curType == SEARCH_TYPE) {
                                searchBatchLayout.setVisibility(View.GONE);
                            }
                            // Any non-zero "num" counts as having unread notices.
                            boolean hasUnread = NumberParser.toInt(StringUtils2.toStringValue(data.getCommParams().get("num"))) == 0 ? false : true;
                            if(curType == CONTENT_TYPE) {
                                // Only the main list posts this event, so the unread flag sent to
                                // subscribers reflects the unfiltered list and not a search.
                                EventBus.getDefault().post(new EventMessage(MainMenuType.UNREAD_NOTICES, hasUnread));
                            }
                        }
                    }
                }, 2));
    }

    /**
     * Writes "num" and "totalNum" into the counter pair for the current list, then rebuilds the
     * title from that pair.
     */
    private void updateCounts(Map<String, Object> params) {
        if(curType == CONTENT_TYPE) {
            unreadCount = NumberParser.toInt(StringUtils2.toStringValue(params.get("num")));
            unreadTotal = NumberParser.toInt(StringUtils2.toStringValue(params.get("totalNum")));
        } else {
            searchUnreadCount = NumberParser.toInt(StringUtils2.toStringValue(params.get("num")));
            searchUnreadTotal = NumberParser.toInt(StringUtils2.toStringValue(params.get("totalNum")));
        }
        refreshTitle();
    }

    /**
     * The counters are shown as unread/total only when at least one of them is positive. For
     * example, 3 and 12 give "消息中心(3/12)", 0 and 5 give "消息中心(0/5)", and 0 and 0 give the plain
     * title.
     */
    private void refreshTitle() {
        String title = "";
        if(curType == CONTENT_TYPE) {
            if(unreadCount <= 0 && unreadTotal <= 0) {
                title = "消息中心";
            } else {
                title = "消息中心" + "(" + unreadCount + "/" + unreadTotal + ")";
            }
        } else {
            if(searchUnreadCount <= 0 && searchUnreadTotal <= 0) {
                title = "消息中心";
            } else {
                title = "消息中心" + "(" + searchUnreadCount + "/" + searchUnreadTotal + ")";
            }
        }

        // The max length is set to this exact title before the text is set, so the appended counts
        // fit.
        titlebar.setTitleMaxLength(title.length());
        titlebar.setTitleText(title);
    }

    class BackOrCancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // In batch mode the back button only leaves batch mode: it restores the normal back
            // icon, redraws the rows and attaches the swipe actions again.
            if(batchMode){
                batchMode = false;
                titlebar.resetBackImageSkin();
                mAdapter.notifyDataSetChanged();
                updateSwipeActions();

                //批处理操作
                if(SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()) {
                    // bottomLayout is hidden only in the main-list branch because
                    // onListItemLongClick enters batch mode only when curType is CONTENT_TYPE.
                    // Each batch bar comes back only if the last load had shown it.
                    if(curType == CONTENT_TYPE) {
                        bottomLayout.setVisibility(View.GONE);
                        if(batchShown) {
                            batchLayout.setVisibility(View.VISIBLE);
                        }
                    } else if(curType == SEARCH_TYPE){
                        if(searchBatchShown) {
                            searchBatchLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_tv:
                // This is the same mark-all-read request that swipe action ALL_READED sends. It passes
                // no notice id.
                runBatchRequest(ApiClient.getFileApi().updateReadStatus(null , 1, "0"));
                break;
            case R.id.delete_tv:
                confirmDeleteAll();
                break;
            case R.id.base_title_action_layout1:
                showFilterDialog();
                break;
        }
    }

    /**
     * Option 0 ("全部") sets noticeType "2" and option 1 ("未读") sets "1". Each resets to page 1 in
     * refresh mode before getData, so the new filter is loaded from the first page.
     */
    private void showFilterDialog() {
        SingleSelectDialog dialog = new SingleSelectDialog(this, "全  部" , "未  读");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                switch (which) {
                    case 0:
                        noticeType = "2";
                        pageNo = 1;
                        refresh_Type = LISTVIEW_TYPE_REFRESH;
                        getData();
                        break;
                    case 1:
                        noticeType = "1";
                        pageNo = 1;
                        refresh_Type = LISTVIEW_TYPE_REFRESH;
                        getData();
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void searchChange() {
        // Shows the main list's sweep again and rebuilds the title from the counters of whatever
        // curType the base class left set.
        super.searchChange();
        contentSweep.setVisibility(View.VISIBLE);
        searchSweep.setVisibility(View.GONE);
        refreshTitle();

        // When batch operations are on, the batch bar and swipe actions come back only on the main
        // list and only if the last load showed the bar.
        if(SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()) {
            if(curType == CONTENT_TYPE) {
                if(batchShown) {
                    updateSwipeActions();
                    batchLayout.setVisibility(View.VISIBLE);
                }
            }
            // The right action gets a different icon only when there is no search string and the
            // main list has items. Otherwise it is hidden.
            if(searchStr == null && mData != null && mData.size() > 0) {
                titlebar.setRightAction("a00_01_yc_yjsp", this);
            } else {
                titlebar.hideRightAction();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search sweep is shown before the base class handles the search key, so the results
        // load into the visible list.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            contentSweep.setVisibility(View.GONE);
            searchSweep.setVisibility(View.VISIBLE);
        }
        return super.onEditorAction(v, actionId, event);
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // An item with an extra button opens a two-option dialog. Any other item opens its detail
        // straight away, with the notice's tenant id set first, and is marked read silently
        // (hasLoad false).
        final NoticeBean noticeBean = getItemData(position, type);
        if(noticeBean.isHasOtherBtn()) {
            showItemDialog(noticeBean);
        } else {
            setNextTenantId(noticeBean.getTenantId());
            NoticeDetailNavigator.navigate(this, noticeBean);
            // 017 类型的通知不标记已读
            if(!"017".equals(noticeBean.getType())) markAsRead(noticeBean,false);
        }
    }

    @Override
    protected void onListItemLongClick(int position, int subPosition) {
        super.onListItemLongClick(position, subPosition);
        //批处理操作
        if(SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch() && !batchMode && curType == CONTENT_TYPE && mData != null && mData.size() > 3) {
            batchMode = true;
            titlebar.setBackImageSkin("a00_01_zc_qx");
            clearSwipeActions();
            mAdapter.notifyDataSetChanged();
            bottomLayout.setVisibility(View.VISIBLE);
            // Mark-all-read is offered in the bottom bar only when the main list has unread
            // notices.
            if(unreadCount <= 0 || curType == SEARCH_TYPE) {
                agreeText.setVisibility(View.GONE);
            } else {
                agreeText.setVisibility(View.VISIBLE);
            }
            // The batch bar gives way to the bottom bar while batchShown stays true, so the back
            // button or runBatchRequest can show the bar again.
            if(batchLayout.getVisibility() == View.VISIBLE) {
                batchLayout.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasUnreadItems() {
        // Returns true as soon as one loaded main-list item has readFlag "000". A null or empty
        // list gives false.
        if (mData == null || mData.isEmpty()) {
            return false;
        } else {
            for (NoticeBean noticeBean : mData) {
                if("000".equals(noticeBean.getReadFlag())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void onMoveAction(SlideAction slideAction, int position, int type) {
        // Maps each swipe action to a request. UNREAD sends markAllRead with this item's id,
        // READED marks just this item and shows the success prompt, and the two ALL_* actions
        // reuse the batch paths of onClick.
        final NoticeBean noticeBean = getItemData(position, type);

        switch (slideAction.getAction()) {
            case NoticesAction.UNREAD:
                markAllRead(noticeBean);
                break;
            case NoticesAction.READED:
                markAsRead(noticeBean, true);
                break;
            case NoticesAction.DELETE:
                deleteNotice(noticeBean);
                break;
            case NoticesAction.WAIT_REMAID:
                showRemindDialog(noticeBean);
                break;
            case NoticesAction.ALL_DELETE:
                confirmDeleteAll();
                break;
            case NoticesAction.ALL_READED:
                runBatchRequest(ApiClient.getFileApi().updateReadStatus(null,1,"0"));
                break;
        }
    }

    /**
     * Option 0 runs the extra button. With businessType "1" it creates a bill from the templateId,
     * with "3" it opens the base-data model screen, and with anything else it opens the business
     * model screen in NEW mode. Option 1 opens the detail. Either way the notice is then marked
     * read silently unless its type is "017".
     */
    private void showItemDialog(NoticeBean notice) {
        String btnName = notice.getOthetBtnName();

        SingleSelectDialog dialog = new SingleSelectDialog(this, btnName, "查看详情");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int which) {
                if(which == 0) {
                    String btnType = notice.getBusinessDataValue("businessType");
                    String busDataType = notice.getBusinessDataValue("templateId");
                    ModelActIntent intent =
                            new ModelActIntent.Builder().setTemplateId(busDataType).setModelType(ModelType.NEW).build();
                    if("1".equals(btnType)){
                        BillActivity.startCreate(NoticesActivity.this,busDataType, null);
                    }else if("3".equals(btnType)){
                        BaseDataModelActivity.start(NoticesActivity.this, intent);
                    }else{
                        //其他
                        BusinessModelActivity.launch(NoticesActivity.this, intent);
                    }


                } else {
                    // The tenant id is set before navigating, just as onListItemClick does.
                    setNextTenantId(notice.getTenantId());
                    NoticeDetailNavigator.navigate(NoticesActivity.this, notice);
                }
                // 017 类型的通知不标记已读
                if(!"017".equals(notice.getType())) markAsRead(notice,false);
            }
        });
        dialog.show();
    }

    /**
     * 执行批处理请求
     * */
    private <T> void runBatchRequest(Observable<BaseData<T>> observable) {
        // Generic over the payload type, so both updateReadStatus and deleteNotices can be passed.
        // The result is only turned into a string for the toast.
        showLoadDialog(OperationState.PROCESS);
        observable.compose(new ResultTransformer<T>())
                .subscribe(getSubscriber(new ResultCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        handleResult(result);
                    }

                    public void handleResult(Object result){
                        showToast(StringUtils2.toStringValue(result));

                        // A successful batch request always ends batch mode, restores the back
                        // icon, the swipe actions and the batch bar, and hides the bottom bar,
                        // whichever batch action ran.
                        batchMode = false;
                        titlebar.resetBackImageSkin();
                        updateSwipeActions();
                        bottomLayout.setVisibility(View.GONE);
                        if(batchShown) {
                            batchLayout.setVisibility(View.VISIBLE);
                        }
                        //刷新列表
                        if(curType == CONTENT_TYPE) {
                            // Only the current list is emptied and reloaded from page 1, so the
                            // result of the batch change replaces the old rows. The UNREAD_NOTICES
                            // event is posted without a flag.
                            mData.clear();
                        } else {
                            mSearchData.clear();
                        }
                        pageNo = 1;
                        NoticesActivity.this.getData();
                        EventBus.getDefault().post(new EventMessage(MainMenuType.UNREAD_NOTICES));
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * A result of 1 means the chosen time is a quick preset and is sent as quickDate. Any other
     * result sends it as customDate. Exactly one of the two is non-null in each request.
     */
    private void showRemindDialog(final NoticeBean notice) {
        NoticeRemindDialog dialog = new NoticeRemindDialog(this);
        dialog.show();
        dialog.setListener(new NoticeRemindDialog.RemindListener() {
            @Override
            public void RemindResult(int result, String time) {
                if(result == 1) {
                    addRemind(notice, time, null);
                } else {
                    addRemind(notice, null, time);
                }
            }
        });
    }

    /**
     * On success the reminded notice is removed from the current list the same way a delete
     * removes it, and both unread and read subscribers are notified.
     */
    private void addRemind(final NoticeBean notice,String quickDate, String customDate) {
        loadDialog.show();

        ApiClient.getFileApi().addNoticeRemind("1", notice.getId(), quickDate ,customDate, null)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        handleResult(result);
                    }

                    public void handleResult(Map<String, String> data) {
                        promptDialog.success("已添加提醒");
                        removeItem(notice);
                        EventBus.getDefault().post(new EventMessage(new Object[] {MainMenuType.UNREAD_NOTICES, MainMenuType.READED_NOTICES}));

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * The delete request is sent from the listener given to setCancelListener. The listener given
     * to setSureListener only closes the dialog.
     */
    private void confirmDeleteAll() {
        final ComAlertDialog dialog = new ComAlertDialog(this);
        dialog.show();
        dialog.setText("确认全部删除?" , "取消" , "确认");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the same readFlag rule as getData. The main list sends a null id list with
                // "0". The search list sends its loaded results as URL-encoded JSON with "1".
                String readFlag = "1".equals(noticeType) ? "000" : "";
                if(curType == CONTENT_TYPE) {
                    runBatchRequest(ApiClient.getFileApi().deleteNotices(null , "0", readFlag));
                } else {
                    runBatchRequest(ApiClient.getFileApi().deleteNotices(JsonUtils.toUrlEncodedJson(mSearchData) , "1", readFlag));
                }
            }
        });
    }

    /**
     * 更新移动的动作
     */
    private void updateSwipeActions() {
        // Nothing is attached in search mode (SEARCH_TYPE).
        if(curType != SEARCH_TYPE) {
            NoticesAction readAllAction = new NoticesAction();
            readAllAction.setAction(NoticesAction.ALL_READED);

            NoticesAction deleteAllAction = new NoticesAction();
            deleteAllAction.setAction(NoticesAction.ALL_DELETE);

            if(unreadCount <= 0) {
                contentSweep.addRightAction(deleteAllAction);
                batchLeftIcon.setVisibility(View.GONE);
            } else {
                contentSweep.addLeftAndRightAction(readAllAction,deleteAllAction);
                batchLeftIcon.setVisibility(View.VISIBLE);
            }

            contentSweep.setMoveDelegate(new ListMoveDelegate());

            NoticesAction searchReadAllAction = new NoticesAction();
            searchReadAllAction.setAction(NoticesAction.ALL_READED);

            NoticesAction searchDeleteAllAction = new NoticesAction();
            searchDeleteAllAction.setAction(NoticesAction.ALL_DELETE);

            searchSweep.addLeftAndRightAction(searchReadAllAction,searchDeleteAllAction);

            searchSweep.setMoveDelegate(new SearchMoveDelegate());
        }
    }

    /**
     * Used when the batch bar is hidden or batch mode starts, so no list can be swiped into a
     * batch action then.
     */
    private void clearSwipeActions() {
        contentSweep.clearAction();
        searchSweep.clearAction();
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return NoticeViewHolder2.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder viewHolder, int position, int type) {
        viewHolder.refreshView(getItemData(position, type));
    }

    //标记已读
    private void markAsRead(NoticeBean notice,boolean hasLoad) {
        // Marks one notice with (id, 0, "1"), while the batch path sends (null, 1, "0"). hasLoad
        // is true for the swipe action, which shows a success prompt, and false for a click, which
        // stays silent.
        ApiClient.getFileApi().updateReadStatus(notice.getId(), 0, "1")
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        handleResult(result);
                    }


                    public void handleResult(Map<String, String> data) {
                        if(hasLoad) {
                            promptDialog.success();
                        }
                        // In unread mode a read notice no longer matches the filter, so it is
                        // dropped locally. In all mode the list is reloaded from page 1 so the
                        // item's read state redraws.
                        if("1".equals(noticeType)) {
                            removeItem(notice);
                        } else {
                            // isHasRefresh makes getData skip the blocking load dialog, and
                            // load-more is allowed again because the list starts over at page 1.
                            isHasRefresh = true;
                            refreshLayout.setCanLoadMore(true);
                            pageNo = 1;
                            refresh_Type = LISTVIEW_TYPE_REFRESH;
                            getData();

                        }
                        EventBus.getDefault().post(new EventMessage(new Object[] {MainMenuType.UNREAD_NOTICES, MainMenuType.READED_NOTICES}));

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }, 0));
    }

    /**
     * Reached from the UNREAD swipe action with that notice's id. On success the list reloads from
     * page 1 without the blocking dialog, and UNREAD_NOTICES is posted with true.
     */
    private void markAllRead(final NoticeBean noticeBean) {
        loadDialog.show();
        ApiClient.getFileApi().markAllRead(noticeBean.getId())
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleMessage(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void handleMessage(String msg) {
                        promptDialog.success();
                        isHasRefresh = true;
                        refreshLayout.setCanLoadMore(true);
                        pageNo = 1;
                        refresh_Type = LISTVIEW_TYPE_REFRESH;
                        getData();

                        EventBus.getDefault().post(new EventMessage(MainMenuType.UNREAD_NOTICES, true));
                    }
                }));

    }

    //删除
    private void deleteNotice(final NoticeBean noticeBean) {
        // Sends the single id with "1", the same second argument that confirmDeleteAll uses for
        // the search list. On success only this item is removed locally, with no reload unless
        // removeItem falls below its threshold.
        showLoadDialog(OperationState.DELETE);
        ApiClient.getFileApi().deleteNotices(noticeBean.getId(), "1", null)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleMessage(result);
                    }

                    public void handleMessage(String message) {

                        promptDialog.success(OperationState.DELETE.getSuccessMessage());
                        removeItem(noticeBean);
                        EventBus.getDefault().post(new EventMessage(new Object[] {MainMenuType.UNREAD_NOTICES, MainMenuType.READED_NOTICES}));
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Removes the notice from the current list, updates the badge and counters, and rebuilds the
     * title. The unread counter drops only for an unread notice, while the total always drops. If
     * fewer than 10 items remain, the list is cleared and reloaded from page 1. For example, with
     * 10 items, one removal leaves 9 and triggers a reload.
     */
    private void removeItem(NoticeBean notice) {
        if(curType == CONTENT_TYPE) {
            mData.remove(notice);
            mAdapter.notifyDataSetChanged();
            batchText.setText(mData.size() + "");
            if(notice.isUnreadStatus()) {
                unreadCount --;
            }
            unreadTotal --;
            refreshTitle();
            if(mData.size() < 10) {
                mData.clear();
                pageNo = 1;
                getData();
            }
        } else {
            mSearchData.remove(notice);
            mSearchAdapter.notifyDataSetChanged();
            searchBatchText.setText(mSearchData.size() + "");
            if(notice.isUnreadStatus()) {
                searchUnreadCount --;
            }
            searchUnreadTotal --;
            refreshTitle();
            if(mSearchData.size() < 10) {
                mSearchData.clear();
                pageNo = 1;
                getData();
            }
        }
    }

}
