/*
 * Shows a main-menu card listing up to three notices from the message API, as either the unread or
 * the read variant chosen at construction. loadData relies on the views that initViews finds, and
 * on the adapter it binds over noticeList. getData refills that shared list in place from the
 * first response. Row clicks open a notice's detail or a two-choice dialog, and swipe actions call
 * the file API. Each successful delete, read mark, dismiss or remind goes through removeNotice,
 * which refetches once fewer than three notices are held. The count badge and UnreadCountEvent are
 * driven only when the response type is "1".
 */
package com.sylarel.enplus.ui.main.customview;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.UnreadCountEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.SelfHeightListView;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.activity.NoticesActivity;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.NoticeBean;
import com.sylarel.enplus.ui.main.bean.NoticeData;
import com.sylarel.enplus.ui.main.viewholder.NoticeViewHolder;
import com.sylarel.enplus.ui.main.viewholder.NoticeViewHolder2;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.more.tools.NoticeDetailNavigator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 待办
 */
public class NoticeView extends MenuItemView implements SweepMoveDelegate {

    /**
     * Type string from the last successful list response, null until one arrives; updateCount
     * compares it with "1" and onItemClicked passes it to NoticesActivity.
     */
    private String noticeType;

    private SelfHeightListView listView;
    private BaseSweepAdapter adapter;
    /**
     * Shared by reference with the adapter, so getData clears and refills it instead of replacing
     * it; it can hold up to ten records though only three are displayed.
     */
    private List<NoticeBean> noticeList;            //通知列表

    private ImageView batchIcon;                    //批量已读
    private TextView countText;                     //通知总条数

    private LinearLayout noDataLayout;              //无数据时显示
    private ImageView noDataIcon;
    private TextView noDataText;

    /**
     * Holds the constructor's type; only TYPE_UNREAD gives the batch icon its image.
     */
    private int listType = 0;
    public static final int TYPE_UNREAD = 1;        //未读消息
    public static final int TYPE_READED = 2;        //已读消息
    private static final String TAG = NoticeView.class.getSimpleName();

    /**
     * Starts as the server-reported total and is decremented locally by removeNotice, so the badge
     * drops before any refetch.
     */
    private int totalCount = 0;

    public NoticeView(BaseActivity activity, int type, MainMenuDataBean dataBean, MainMenuCallback listener) {
        // Any type other than TYPE_UNREAD, including 0, becomes the read-notices menu type.
        super(activity,type == TYPE_UNREAD ? MainMenuType.UNREAD_NOTICES : MainMenuType.READED_NOTICES,dataBean,listener);
        listType = type;
        setContentRid(R.layout.view_main_notice_list);
    }

    @Override
    void initViews() {
        listView = (SelfHeightListView) contentView.findViewById(R.id.main_view_slideLv);

        batchIcon = (ImageView) contentView.findViewById(R.id.main_view_batch_iv);
        countText = (TextView) contentView.findViewById(R.id.main_view_count_tv);

        // 无数据时的相关布局
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.main_view_nodata);
        noDataIcon = (ImageView) contentView.findViewById(R.id.main_no_data_icon);
        noDataText = (TextView) contentView.findViewById(R.id.main_no_data_text);

        // Only the unread card gets the batch-read image; the read card's icon keeps its layout
        // drawable.
        if (listType == TYPE_UNREAD) {
            batchIcon.setImageDrawable(SkinHelper.getMipmapDrawable("a02_01_yjyd"));
        }

        noticeList = new ArrayList<>();
        // The adapter reads rows through NoticeAdapterDelegate and reports swipes back to this
        // view as the SweepMoveDelegate.
        adapter = new BaseSweepAdapter<>(activity, noticeList, new NoticeAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);

        // The list is still empty here, so this always hides the icon at first.
        updateBatchButton();
    }

    @Override
    void loadData() {
        updateBatchButton();
        getData();
    }

    private void getData() {
        // The title line and batch icon stay hidden while loading; only a successful response
        // shows the title again.
        titleLine.setVisibility(View.GONE);
        batchIcon.setVisibility(View.GONE);
        showLoading();
        // Fetches with the fixed arguments 1, 10 and "002"; ResultTransformer is applied before
        // the result reaches onNext.
        ApiClient.getMessageApi().getNoticeList(null, 1, 10, "002", null, null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the batch button is rechecked against whatever list is still
                        // held, and the empty view is shown; listener.onLoadFinished is not called
                        // on this path.
                        hideLoading();
                        updateBatchButton();
                        showEmptyView();
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so updateBatchButton sees the refilled list.
                        hideLoading();
                        updateBatchButton();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData<NoticeData>) o);
                    }

                    private void handleData(BaseData<NoticeData> data) {
                        // Hides the empty view first, so each branch below can show it again.
                        noDataLayout.setVisibility(View.GONE);
                        if (data.isSuccess() && data.getRspData() != null) {
                            noticeType = data.getRspData().getType();
                            titleLine.setVisibility(View.VISIBLE);
                            List<NoticeBean> list = data.getRspData().getRecords();
                            // A null records list keeps the previous items on screen.
                            if (list != null) {
                                noticeList.clear();
                                noticeList.addAll(list);
                                listView.notifyDataSetChanged();
                            }

                            totalCount = data.getRspData().getTotal();
                            // Both branches set the data tag to true. Only a total of zero or less
                            // adds the empty view: for example, total 0 shows the empty view and
                            // hides the badge, while total 5 shows "5" when the type is "1".
                            if (totalCount > 0) {
                                setDataTag(true);
                            } else {
                                setDataTag(true);
                                showEmptyView();
                            }
                            updateCount(totalCount);
                        } else {
                            setDataTag(true);
                            showEmptyView();
                        }
                    }
                });
    }

    /**
     * Shared by the failure, unsuccessful and zero-total paths.
     */
    private void showEmptyView() {
        noDataIcon.setImageResource(R.mipmap.a02_01_shouyxxzx);
        noDataText.setText("当前无数据");
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A notice counts as unread when its read flag equals "000"; all held records are scanned, not
     * only the three shown.
     */
    private boolean hasUnreadNotices() {
        if (noticeList != null && !noticeList.isEmpty()) {
            for (NoticeBean notice : noticeList) {
                if ("000".equals(notice.getReadFlag())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void updateBatchButton() {
        // The icon appears only when a held notice is unread and the current user's
        // isOpenMainBatch is on; a new click listener is attached on each call.
        if (hasUnreadNotices() && SessionHolder.getCurrentUserOrEmpty().isOpenMainBatch()) {
            batchIcon.setVisibility(View.VISIBLE);
            batchIcon.setOnClickListener(new BatchReadClickListener());
        } else {
            batchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the displayed notices read in one request.
     */
    class BatchReadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            List<NoticeBean> list = new LinkedList<>();
            // Takes at most the first three notices, the ones on screen, and joins their ids with
            // commas: ids 7, 9 and 12 give "7,9,12" once the trailing comma is cut.
            int size = noticeList.size() > 3 ? 3 : noticeList.size();
            for (int i = 0; i < size; i++) {
                list.add(noticeList.get(i));
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (NoticeBean n : list) {
                stringBuilder.append(n.getId()).append(",");
            }
            String ids = stringBuilder.toString();
            if (ids.endsWith(","))
                ids = ids.substring(0, ids.length() - 1);

            // Sent with 1 as the second argument, where markAsRead passes 0. On success, the
            // server's message map is formatted into a toast and the whole list is refetched.
            ApiClient.getFileApi().updateReadStatus(ids, 1, "1")
                    .compose(new ResultTransformer<>())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged; the list and icon stay as they were.
                            Log.e(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((BaseData<Map<String, String>>) o);
                        }

                        public void handleResult(BaseData<Map<String, String>> data) {
                            if (data.isSuccess()) {
                                String toast = StringUtils2.formatMessage(data.getRspData());
                                activity.showToast(toast);
                                getData();
                            }
                        }
                    });
        }
    }

    @Override
    void onItemClicked() {
        // Tapping the card itself opens the full notice screen for the last response type.
        NoticesActivity.start(activity, noticeType);
    }

    @Override
    public void onItemClick(int position) {

        // noticeList is set in initViews, so this guard only matters if a click arrives before
        // that.
        if (noticeList == null) {
            return;
        }
        NoticeBean notice = noticeList.get(position);
        if (notice.isHasOtherBtn()) { //有第二按钮的自定义流程
            showOtherButtonDialog(notice);
        } else {
            // Stores the notice's tenant id on the current activity from ActivityStack before the
            // detail screen opens.
            com.sylarel.enplus.base.ActivityStack.getInstance().currentActivity().setNextTenantId(notice.getTenantId());
            NoticeDetailNavigator.start(activity, notice);
            if (notice.isUnreadStatus()) {
                // Unread notices are marked read after opening, except type "017", which is left
                // unread.
                if (!"017".equals(notice.getType())) {
                    markAsRead(notice);
                }
            }
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * Supplies rows to BaseSweepAdapter from noticeList, capped at three.
     */
    class NoticeAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            // Unread rows use NoticeViewHolder2 and read rows use NoticeViewHolder.
            if (noticeList.get(position).isUnreadStatus()) {
                return NoticeViewHolder2.class;
            } else {
                return NoticeViewHolder.class;
            }
        }

        @Override
        public int getDataCount() {
            // Shows at most three rows: ten held records show three, and two records show two.
            return noticeList == null ? 0 : noticeList.size() > 3 ? 3 : noticeList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (noticeList != null) {
                // Passes the capped count along with the position to the holder.
                holder.refreshView(noticeList.get(position), position, getDataCount());
            }
        }
    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // Swipe codes: 10001 deletes, 10002 marks read, 10003 dismisses and 10004 opens the remind
        // dialog; other codes do nothing.
        NoticeBean notice = noticeList.get(position);
        switch (action.getAction()) {
            case 10001:
                deleteNotice(notice);
                break;
            case 10002:
                markAsRead(notice);break;
            case 10003:
                dismissNotice(notice);break;
            case 10004:
                remindNotice(notice);break;
        }
    }

    private void showOtherButtonDialog(final NoticeBean notice) {
        // Index 0 is the notice's own button name, and index 1 is "查看详情".
        SingleSelectDialog dialog = new SingleSelectDialog(activity, notice.getOthetBtnName(),"查看详情");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int index) {
                if (index == 0) { //点击前置动作的操作
                    // businessType picks the create screen: "1" opens BillActivity.startCreate
                    // with the template id, "3" opens BaseDataModelActivity, and any other value,
                    // including null, opens BusinessModelActivity. The NEW-mode intent is built
                    // for every case.
                    String strategy = notice.getBusinessDataValue("businessType");
                    String templateId =  notice.getBusinessDataValue("templateId");
                    ModelActIntent intent = new ModelActIntent.Builder().setTemplateId(templateId).setModelType(ModelType.NEW).build();
                    if ("1".equals(strategy)){ //打开影像新建
                        BillActivity.startCreate(activity,templateId,null);
                    } else if ("3".equals(strategy)){//打开基础新建
                        BaseDataModelActivity.start(activity,intent);
                    } else {//default
                        BusinessModelActivity.launch(activity,intent);
                    }
                } else {
                    com.sylarel.enplus.base.ActivityStack.getInstance().currentActivity().setNextTenantId(notice.getTenantId());
                    NoticeDetailNavigator.start(activity, notice);
                }
                // Runs after either choice, with the same "017" exemption as onItemClick.
                if (notice.isUnreadStatus()) {
                    if (!"017".equals(notice.getType())) {
                        markAsRead(notice);
                    }
                }
            }
        });
        dialog.show();
    }

    private void deleteNotice(NoticeBean notice) {
        // The load dialog is closed in both onCompleted and onError. On success, the notice is
        // removed here and an UNREAD_NOTICES EventMessage is posted.
        activity.getLoadDialog().show();
        ApiClient.getFileApi().deleteNotices(notice.getId(), "1", null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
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
                    public void onNext(Object o) {
                        handleResult((BaseData<String>) o);
                    }

                    public void handleResult(BaseData<String> data) {
                        if (data.isSuccess()) {
                            removeNotice(notice);
                            EventBus.getInstance().post(new EventMessage(MainMenuType.UNREAD_NOTICES, true));
                        }
                    }
                });
    }

    /**
     * Marks one notice with 0 as the second argument and shows no loading dialog; errors are
     * ignored. On success, the notice leaves this card even in the read variant, and an
     * UNREAD_NOTICES EventMessage is posted.
     */
    public void markAsRead(NoticeBean notice) {
        ApiClient.getFileApi().updateReadStatus(notice.getId(),0,"1")
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<String>) o);
                    }

                    public void handleResult(BaseData<String> data) {
                        if (data.isSuccess()) {
                            removeNotice(notice);
                            EventBus.getInstance().post(new EventMessage(MainMenuType.UNREAD_NOTICES, true));
                        }
                    }
                });
    }

    private void remindNotice(final NoticeBean notice) {
        // The listener is attached after show(). Result 1 sends the chosen time as the first time
        // argument of addRemind, and any other result sends it as the second.
        final NoticeRemindDialog dialog = new NoticeRemindDialog(activity);
        dialog.show();
        dialog.setListener(new NoticeRemindDialog.RemindListener() {
            @Override
            public void RemindResult(int result, String time) {
                if (result == 1) {
                    addRemind(notice, time, null);
                } else {
                    addRemind(notice, null, time);
                }
            }
        });
    }

    /**
     * Exactly one of pre and custom is non-null when called from remindNotice; on success, a
     * prompt is shown, the notice is removed and the event is posted.
     */
    private void addRemind(NoticeBean notice, String pre, String custom) {
        activity.getLoadDialog().show();
        ApiClient.getFileApi().addNoticeRemind("1", notice.getId(), pre, custom, null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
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
                    public void onNext(Object o) {
                        handleResult((BaseData<String>) o);
                    }

                    public void handleResult(BaseData<String> data) {
                        if (data.isSuccess()) {
                            activity.getPromptDialog().success("已添加提醒");
                            removeNotice(notice);
                            EventBus.getInstance().post(new EventMessage(MainMenuType.UNREAD_NOTICES, true));
                        }
                    }
                });
    }

    /**
     * Uses the same server call as deleteNotice, but posts no UNREAD_NOTICES event after removal.
     */
    private void dismissNotice(NoticeBean notice) {
        activity.getLoadDialog().show();
        ApiClient.getFileApi().deleteNotices(notice.getId(), "1", null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {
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
                    public void onNext(Object o) {
                        handleResult((BaseData<String>) o);
                    }

                    public void handleResult(BaseData<String> data) {
                        if (data.isSuccess()) {
                            removeNotice(notice);
                        }
                    }
                });
    }

    /**
     * Removes by equals, decrements totalCount and refreshes the badge. With ten held, removing
     * one leaves nine and no refetch; with three held, removing one leaves two, so the list is
     * cleared and getData refills the card.
     */
    private void removeNotice(NoticeBean notice) {
        noticeList.remove(notice);
        listView.notifyDataSetChanged();
        totalCount--;
        updateCount(totalCount);
        if (noticeList.size() < 3) {
            noticeList.clear();
            listView.notifyDataSetChanged();
            getData();
        }
    }

    /**
     * For noticeType "1", a positive count shows as text, and zero or less hides it; in both cases
     * an UnreadCountEvent of type NOTICE carrying the count is posted. Other types hide the badge
     * and post nothing.
     */
    private void updateCount(int result) {
        if ("1".equals(noticeType)) {
            if (result > 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(result + "");
            } else {
                countText.setVisibility(View.GONE);
            }
            EventBus.getInstance().post(new UnreadCountEvent(UnreadCountEvent.UnreadEventType.NOTICE, result));
        } else {
            countText.setVisibility(View.GONE);
        }
    }
}
