/*
 * Shows the bill center card on the main menu: it loads tasks from the file API and lists at most
 * three of them in a sweep list. initViews hands a single tasks list to BaseSweepAdapter through
 * ApprovedAdapterDelegate. loadData refills that same list in place, so the adapter shows the new
 * rows after notifyDataSetChanged. Tapping a row routes by the task's business type to a matching
 * detail screen, and tapping the card opens the full approval list.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillApprovedActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.TaskBean;
import com.sylarel.enplus.ui.main.bean.TaskData;
import com.sylarel.enplus.ui.main.viewholder.ApprovedViewHolder;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * <p>单据中心

 */
public class BillApprovedMenuView extends MenuItemView implements SweepMoveDelegate {

    /*
     ***********************************************************************************************
                                            init
      ***********************************************************************************************
     */

    private ScrollListView listView ;
    private BaseSweepAdapter adapter;
    /**
     * Created once in initViews and shared with the adapter delegate, which reads it directly.
     * Later loads clear and refill it rather than replacing the reference.
     */
    private List<TaskBean> tasks ;

    /**
     * The three-argument super call passes no callback, and onCompleted checks listener for null
     * before using it.
     */
    public BillApprovedMenuView(BaseActivity activity, MainMenuDataBean  dataBean) {
        super(activity, MainMenuType.BILL_APPROVED,dataBean);
        setContentRid(R.layout.view_main_list);

    }

    @Override
    void initViews() {
        listView   =  (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        tasks           =  new ArrayList<TaskBean>();
        adapter         =  new BaseSweepAdapter(activity,tasks,new ApprovedAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);

    }

    @Override
    void loadData() {
        // The title line stays hidden until a successful response arrives, so a failed or pending
        // load shows no title.
        titleLine.setVisibility(View.GONE);
        this.showLoading();
        ApiClient.getFileApi().getTaskList(null ,1,10,"001",null,null,null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<TaskData>>() {
                    @Override public void onCompleted() {
                        hideLoading();
                        if(listener!=null)
                            listener.onLoadFinished();

                    }
                    @Override public void onError( Throwable e ) {
                        hideLoading();
                    }
                    @Override public void onNext( BaseData<TaskData>  response ) {
                        handleTasks(response);
                    }
                    private void handleTasks(BaseData<TaskData> data){
                        if(data.isSuccess()){
                            titleLine.setVisibility(View.VISIBLE);
                            // The list is replaced only when records is non-null; a null records
                            // list leaves the earlier tasks showing. The data tag follows the
                            // reported total rather than the list size.
                            List<TaskBean> list = data.getRspData().getRecords();
                            if(list!=null){
                                tasks.clear();
                                tasks.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            if(data.getRspData().getTotal()>0){
                                setDataTag(true);
                            }else{
                                setDataTag(false);
                            }
                        }else{
                            setDataTag(false);
                        }

                    }
                });
    }


    /*
     ***********************************************************************************************
                                            widgetAction
      ***********************************************************************************************
     */

    @Override
    void onItemClicked() {
        BillApprovedActivity.start( activity );
    }

    /*
    ***********************************************************************************************
                                            list
     ***********************************************************************************************
    */

    class  ApprovedAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int i) {
            return ApprovedViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // Caps the visible rows at three: 10 tasks give 3 rows, 2 tasks give 2 rows, and a
            // null list gives 0.
            return tasks == null? 0 :tasks.size() > 3?3 : tasks.size();

        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            if (tasks == null) return;
            // The capped count, not the full list size, is passed to the holder as the total.
            viewHolder.refreshView(tasks.get(position),position,getDataCount());
        }
    }

    @Override
    public void operationAction(SlideAction slideAction, int i) {

    }


    @Override
    public void onItemClick(int position) {
        TaskBean task = tasks.get(position);
        String bt = task.getBusinessType();
        // Stores the tapped task's tenant id on the activity at the top of ActivityStack before
        // any screen is started.
        ActivityStack.getInstance().currentActivity().setNextTenantId(task.getTenantId());

        // Business type "0" and any unknown type open the bill detail with the task id and parent
        // id. Types "1" and "2" open a detail form for the business key and form id in two
        // different model activities, and type "3" opens a car order by its bar code.
        if(bt.equals("0")){
            BillActivity.startDetailWithParent( activity, task.getId(),task.getpId());
        }else if(bt.equals("1")){
            ModelActIntent intent = new ModelActIntent.Builder()
                    .setDataId(task.getBusinessKey())
                    .setTemplateId(task.getFormId())
                    .setModelType(ModelType.DETAIL)
                    .build();
            BaseDataModelActivity.start( activity, intent );
        }else if(bt.equals("2")){
            ModelActIntent intent = new ModelActIntent.Builder()
                    .setDataId(task.getBusinessKey())
                    .setTemplateId(task.getFormId())
                    .setModelType(ModelType.DETAIL)
                    .build();
            BusinessModelActivity.launch( activity, intent );
        }else if(bt.equals("3")){
            CarOrderDetailActivity.start( activity, task.getBarCode(),task.getpId());
        }else{
            BillActivity.startDetailWithParent( activity, task.getId(),task.getpId());
        }

    }


    @Override
    public void onItemLong(int position) {

    }
}
