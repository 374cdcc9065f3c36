/*
 * Shows task search results. setupViews builds the list, shows the back arrow, hides the plus
 * button and adjusts the top search bar. requestData asks getMyTaskPage for 20 tasks per page
 * using buildSearchParams, but only when searchKeyword is non-empty. loadData resets to page 1 and
 * clears the list before each request, and the error view's retry calls loadData again.
 * TaskViewHolder reports row taps, position changes and slide actions as indexes into dataList,
 * and these open the task detail, complete the task or reopen it.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.ScreenUtil2;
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
import com.sylarel.enplus.ui.task.listener.OnPositionChangedListener;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.List;

public class TaskSearchListFragment extends BaseTaskFragment<TaskBean> implements DataErrorView.OnDataRetryListener,SweepMoveDelegate,OnPositionChangedListener {

    private static final String TAG = TaskSearchListFragment.class.getSimpleName();
    private ListView listView;

    private boolean autoLoad=true;

    @Override
    protected  void setupViews() {

        View view = inflater.inflate(R.layout.fragment_task_list, null);
        refreshLayout= (PullToRefreshLayout) view.findViewById(R.id.task_list_refresh_layout);
        listView= (ListView) view.findViewById(R.id.task_list_fragment_slideLv);
        errorView= (DataErrorView) view.findViewById(R.id.data_error_layout);
        // The inflated layout goes straight into contentLayout, and the list, error view and
        // adapter are then wired to it.
        contentLayout.addView(view);

        Log.e(TAG, "loadView: " );
        errorView.setDataRetryListener(this);
        adapter = new BaseSweepAdapter<TaskBean>(getActivity(),dataList,new SearchAdapterDelegate());
        // Registers this fragment for row taps, long presses and slide actions, each given as a
        // position in dataList.
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
        Log.e(TAG, "getCreateTime: " );
        landBackIv.setVisibility(View.VISIBLE);
        plusIv.setVisibility(View.GONE);
        SkinHelper.applySkinToViews(searchLayout);
        searchLayout.setTag("skin:skin_titlebar_color:bg");
        // Sets the top search bar margins to 8dp on the left, top and bottom and 30dp on the
        // right, converted to pixels by dpToPx.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSearchTop.getLayoutParams();
        int dpMargin = ScreenUtil2.dpToPx(8.0F);
        params.setMargins(dpMargin, dpMargin, ScreenUtil2.dpToPx(30.0F), dpMargin);
    }


    /**
     * The view binding class attaches this handler to the back arrow, and it closes the host
     * activity.
     */
    @OnClick(R.id.landmark_back_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.landmark_back_iv:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * 数据重新加载时
     * 清理 需要的变量
     */
    @Override
    public void loadData(){
        // pageIndex goes back to 1 and the adapter is told about the cleared list before the
        // request, so old results disappear at once.
        pageIndex=1;
        if(dataList!=null){
            dataList.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        requestData();
    }

    /**
     * 加载list
     *  如果是搜索的 pageSize设置为20
     */
    @Override
    protected void requestData() {
        // An empty or null keyword skips the request: dataList is emptied and the list is hidden.
        if(TextUtils.isEmpty(searchKeyword)){
            dataList.clear();
            refreshLayout.setVisibility(View.GONE);
        }else{
            refreshLayout.setVisibility(View.VISIBLE);
            loadDialog.show();
            ApiClient.getReportApi()
                    .getMyTaskPage(pageIndex,20,null,buildSearchParams())
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            BasePage<List<TaskBean>> page = (BasePage<List<TaskBean>>) o;
                            handlePage(page);
                        }
                        private void handlePage(BasePage<List<TaskBean>> page) {
                            // A null page shows the error view with code 1006 and hides the list.
                            // Failure and error callbacks do the same with the server code.
                            if(page!=null){
                                errorView.hide();
                                refreshLayout.setVisibility(View.VISIBLE);
                                onDataLoaded(page.getRecords());
                            }else{
                                errorView.setRetryWarn(1006);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onFailed(int code, String msg) {
                            errorView.setRetryWarn(code);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError(int code, Throwable e) {
                            errorView.setRetryWarn(code);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    },2));
        }
    }

    @Override
    public void onPositionChanged(int position) {
        TaskBean task=dataList.get(position);
        completeTask(task);
    }

    @Override
    public void onItemClick(int position) {
        TaskBean task=dataList.get(position);
        ModelActIntent intent=new ModelActIntent.Builder()
                .setDataId(task.getId())
                .setModelType(ModelType.DETAIL)
                .build();
        BusinessModelActivity.launch(getActivity(),intent);
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction slideAction, int position) {
        TaskBean task= dataList.get(position);
        // Action TAG completes the task and CANCEL marks it unfinished. Other codes are ignored.
        switch (slideAction.getAction()) {
            case TaskAction.TAG:
                completeTask(task);
                break;
            case TaskAction.CANCEL:
                uncompleteTask(task);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickRetry() {
        loadData();
    }

    /**
     * Each row gets its task, this fragment as listener, and whether it is the last row; for
     * example, with 5 results only position 4 gets true.
     */
    class SearchAdapterDelegate implements SweepAdapterDelegate {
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
            return dataList==null ?0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            holder.refreshView(dataList.get(position),TaskSearchListFragment.this, position== dataList.size()-1);
        }
    }

}
