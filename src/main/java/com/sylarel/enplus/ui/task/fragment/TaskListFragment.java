/*
 * Shows the user's task list as a pull-to-refresh list of swipeable rows, built on fields and
 * helpers inherited from BaseTaskFragment. setupViews inflates the layout, wires the error view
 * and a BaseSweepAdapter whose TaskListDelegate reads dataList, and turns the search bar into a
 * button for the search screen. initData2 then attaches the inflated view, so setupViews must have
 * run first. loadData resets to page 1, clears the rows and calls requestData, which fetches 20
 * tasks and shows either the rows or a retry warning. Taps, swipes and slide actions find the
 * TaskBean by position in dataList, then open its detail or toggle its completion.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.TaskAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.adapter2.TaskViewHolder;
import com.sylarel.enplus.ui.task.activity.TaskSearchListActivity;
import com.sylarel.enplus.ui.task.listener.OnPositionChangedListener;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

/**
 * --------------------------------------------------------------------------------
 * 任务列表界面
 * --------------------------------------------------------------------------------
 */
public class TaskListFragment extends BaseTaskFragment<TaskBean> implements DataErrorView.OnDataRetryListener, SweepMoveDelegate, OnPositionChangedListener {
    /** 任务数据显示视图 */
    private ListView listView;
    /**
     * Root of the inflated layout: created in setupViews and attached to contentLayout in
     * initData2.
     */
    private View fragmentView;

    @Override
    protected void setupViews() {
        // fragment 视图
        fragmentView = inflater.inflate(R.layout.fragment_task_list, null);
        refreshLayout = (PullToRefreshLayout) fragmentView.findViewById(R.id.task_list_refresh_layout);
        listView = (ListView) fragmentView.findViewById(R.id.task_list_fragment_slideLv);
        errorView = (DataErrorView) fragmentView.findViewById(R.id.data_error_layout);
        // A retry tap reaches onClickRetry, which reloads from the first page.
        errorView.setDataRetryListener(this);

        // fragment 页面内容初始化
        adapter = new BaseSweepAdapter<>(getActivity(), dataList, new TaskListDelegate());
        // Sends the adapter's row callbacks (clicks, long presses, slide actions) back to this
        // fragment.
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);

        // 搜索条不可编辑
        searchEdit.setEnabled(false);
        // The field is made inert so it never takes input or focus; together with blocking
        // descendant focus on its layout, a tap lands on searchLayout's click listener instead.
        searchEdit.setFocusable(false);
        searchEdit.setClickable(false);
        searchEdit.setLongClickable(false);
        searchLayout.setFocusableInTouchMode(true);
        searchLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(TaskSearchListActivity.class);
            }
        });
        statusFilter = "1";
    }

    @Override
    protected void initData2() {
        super.initData2();
        // A view can have only one parent, so this addView must run once per fragmentView.
        contentLayout.addView(fragmentView);
    }

    @Override
    protected void requestData() {
        loadDialog.show();
        // Requests page pageIndex with a fixed page size of 20, using the inherited filter
        // parameters.
        ApiClient.getReportApi().getMyTaskPage(pageIndex, 20, buildFilterParams(), null)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<TaskBean>>>() {
                    @Override
                    public void onSuccess(BasePage<List<TaskBean>> page) {
                        // A null page is handled like a failure: code 1006 goes to the retry
                        // warning and the list is hidden. A non-null page hides the error view and
                        // passes its records to onDataLoaded.
                        if (page != null) {
                            errorView.hide();
                            refreshLayout.setVisibility(View.VISIBLE);
                            onDataLoaded(page.getRecords());
                        } else {
                            errorView.setRetryWarn(1006);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Failure and error take the same path: the returned code is shown as a
                        // retry warning and the list is hidden.
                        errorView.setRetryWarn(code);
                        refreshLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        errorView.setRetryWarn(code);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    @Override
    public void loadData() {
        // Starts again from page 1 and empties the rows first, so old tasks do not stay visible
        // while the request runs. notifyDataSetChanged is needed because the adapter reads
        // dataList directly.
        pageIndex = 1;
        if (dataList != null) {
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        requestData();
    }

    @Override
    public void onPositionChanged(int position) {
        // Toggles completion: a finished task is reopened and an unfinished one is completed. A
        // position outside dataList throws IndexOutOfBoundsException.
        TaskBean task = dataList.get(position);
        if (task.isFinish()) {
            uncompleteTask(task);
        }else{
            completeTask(task);
        }
    }

    @Override
    public void onItemClick(int position) {
        TaskBean task = dataList.get(position);
        // Opens the task's detail screen, keyed by the task id, in ModelType.DETAIL mode.
        ModelActIntent intent = new ModelActIntent.Builder().setDataId(task.getId()).setModelType(ModelType.DETAIL).build();
        BusinessModelActivity.launch(getActivity(), intent);
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * Only action codes TAG and CANCEL do anything; any other code is ignored.
     */
    @Override
    public void operationAction(SlideAction action, int position) {
        // The task is fetched before the switch, so an out-of-range position throws even when the
        // action code would be ignored.
        TaskBean task = dataList.get(position);
        switch (action.getAction()) {
            // 完成
            case TaskAction.TAG:
                completeTask(task);
                break;
            // 取消完成
            case TaskAction.CANCEL:
                uncompleteTask(task);
                break;
        }
    }

    @Override
    public void onClickRetry() {
        // A retry goes through loadData, so it restarts from page 1 with an emptied list.
        loadData();
    }

    /**
     * Row source for the sweep adapter. It has one view type, uses TaskViewHolder for every
     * position and counts rows from dataList (0 when the list is null). refreshView passes the
     * bean, this fragment as listener, and a last-row flag: with 5 tasks the flag is true only at
     * position 4.
     */
    class TaskListDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return TaskViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void refreshView(final int position, SweepViewHolder holder) {
            holder.refreshView(dataList.get(position), TaskListFragment.this, position == dataList.size() - 1);
        }
    }
}
