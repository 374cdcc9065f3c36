/*
 * Shows a paged, searchable list of completed task items on top of BaseListActivity, loads each
 * page from the file API, and opens a detail screen chosen by each item's business type. getData
 * takes the modifyTime of the last row in whichever list is active, content or search, and sends
 * it as a cursor with the next request. It then hands either the records or the error code to
 * processDataAndLayout. initView subscribes to ListRefreshEvent on the app event bus and onDestroy
 * releases that subscription; while it lives, each event reloads from the first page when no
 * search text is set.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.TaskBean;
import com.sylarel.enplus.ui.main.bean.TaskData;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.ApprovedViewHolder;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class BillApprovedActivity extends BaseListActivity<TaskBean> {

    /**
     * Holds the ListRefreshEvent subscription made in registerRefreshListener; onDestroy
     * unsubscribes it so bus events stop reaching this activity once it is gone.
     */
    private Subscription subscription;

    /**
     * Can be called with any Context. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
     * Activity, such as an application context, because Android refuses to start an activity from
     * one without it.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, BillApprovedActivity.class);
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
        titlebar.setMainTitle("已办事项");
        // The listener is registered once per activity instance, after the base view setup, and
        // stays active until onDestroy.
        registerRefreshListener();
    }

    /**
     * modifyTime 拼接最后一个数据的时间
     */
    @Override
    protected void getData(){

        // Stays null while the active list is empty, so a first load or a load after clearing
        // sends no cursor. For example, with 20 rows loaded, the 20th row's modifyTime goes with
        // the request.
        String modifyTime = null;
        // curType 为 1 时取列表数据，否则取搜索数据
        if (curType == CONTENT_TYPE) {
            if (mData != null && mData.size() > 0) {
                modifyTime = mData.get(mData.size() - 1).getModifyTime();
            }
        } else {
            if (mSearchData != null && mSearchData.size() > 0) {
                modifyTime = mSearchData.get(mSearchData.size() - 1).getModifyTime();
            }
        }

        // The blocking load dialog appears only for a plain load, when neither a pull refresh nor
        // a load-more is in progress.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }
        // Asks for 20 records per page, passing the cursor, page number, search flag and search
        // text; the response passes through ResultTransformer before the callback runs.
        ApiClient.getFileApi().getTaskList(modifyTime, pageNo, 20, "001", searchFlag, searchStr, null)
                .compose(new ResultTransformer<TaskData>())
                .subscribe(getSubscriber(new ResultCallback<TaskData>(){

                    @Override
                    public void onSuccess(TaskData taskData) {
                        // A success first hides any error view left by an earlier failed load,
                        // then gives the record list to the base class to merge and lay out.
                        dataErrorView.hide();
                        List<TaskBean> datas = taskData.getRecords();
                        processDataAndLayout(datas);
                    }

                    @Override
                    public void onFailed(int errCode, String message) {
                        // Server failures and transport errors are handled alike: only the error
                        // code goes to the int overload of processDataAndLayout.
                        processDataAndLayout(errCode);
                    }

                    @Override
                    public void onError(int errCode, Throwable e) {
                        processDataAndLayout(errCode);
                    }
                }, 2));
    }

    /**
     * 注册数据刷新事件
     */
    private void registerRefreshListener(){
        subscription = EventBus.getInstance().toObservable(ListRefreshEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onListRefresh((ListRefreshEvent) o);
            }
            // A refresh event reloads only when there is no search text. If curType is SEARCH_TYPE,
            // onTextChange("") is called first.
            public void onListRefresh(ListRefreshEvent event){
                if (searchStr == null || "".equals(searchStr)){
                    if (curType == SEARCH_TYPE) {
                        onTextChange("");
                    }
                    // Clearing mData before getData makes the request go out with no modifyTime
                    // cursor when curType is CONTENT_TYPE.
                    pageNo = 1;
                    mData.clear();
                    getData();
                }
            }
        });
    }

    @Override
    protected void onListItemClick(int position, int listType) {
        // getItemData picks the row from the content or search list according to listType; a null
        // bean means the click is ignored.
        TaskBean bean = getItemData(position, listType);
        if (bean != null){
            String type = bean.getBusinessType();
            // This must run before any of the start calls below, so the tenant is already set on
            // the activity at the top of ActivityStack when the next screen opens.
            ActivityStack.getInstance().currentActivity().setNextTenantId(bean.getTenantId());//为下一个界面设置租户
            // Business types other than 0 to 3 fall through every branch and open nothing.
            if (type.equals("0")){//跳转单据
                BillActivity.startDetailWithParent(this, bean.getId(), bean.getpId());
            }else if (type.equals("1")){//跳转数据建模
                // Data-model and business-model items are both opened in DETAIL mode, with
                // businessKey as the data id and formId as the template id.
                BaseDataModelActivity.start(this, new ModelActIntent.Builder()
                        .setDataId(bean.getBusinessKey())
                        .setTemplateId(bean.getFormId())
                        .setModelType(ModelType.DETAIL)
                        .build());
            }else if (type.equals("2")){//跳转业务建模
                BusinessModelActivity.launch(this, new ModelActIntent.Builder()
                        .setDataId(bean.getBusinessKey())
                        .setTemplateId(bean.getFormId())
                        .setModelType(ModelType.DETAIL)
                        .build());
            }else if (type.equals("3")){//跳转订单
                // Order items are identified by bar code and parent id rather than by businessKey.
                CarOrderDetailActivity.start(this, bean.getBarCode(), bean.getpId());
            }
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row in both the content and the search list uses the same view holder class.
        return ApprovedViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // The holder fills its views from the TaskBean at that position in the list selected by
        // type.
        holder.refreshView(getItemData(position, type));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps bus events from calling getData on a
        // destroyed activity; the null check covers an activity destroyed before initView ran.
        if (subscription != null)
            subscription.unsubscribe();
        super.onDestroy();
    }
}
