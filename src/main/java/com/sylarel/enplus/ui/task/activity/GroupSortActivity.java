/*
 * Shows the task groups in a vertical list, lets the user drag one to a new place, and reports
 * each finished drag to the server. initData fetches the groups for viewField into the shared
 * groups list that the adapter displays. DragSortCallback reorders that same list during the drag
 * and records the last drop index in targetPosition. When the drag ends, clearView sends the
 * dropped group's id with one neighbour's id and a code through saveSort. Once such a request has
 * been built, sortType is no longer empty, and onStop posts a TaskGroupRefreshEvent on the bus.
 */
package com.sylarel.enplus.ui.task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.TaskGroupRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.task.adapter.TaskGroupAdapter;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;
import com.sylarel.enplus.ui.task.listener.GestureListenerHook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupSortActivity extends BaseActivity {

    @BindView(R.id.group_sort_rv)
    RecyclerView groupSortRv;

    /**
     * Built on DragSortCallback and attached to the list in initView.
     */
    private ItemTouchHelper itemTouchHelper;
    private TaskGroupAdapter adapter;
    /**
     * Index where the dragged group sits after the most recent onMove; clearView reads it when the
     * drag ends.
     */
    private int targetPosition;
    /**
     * Two codes sent as the sort type: the first when the drop lands at index 0, the second for
     * any other index.
     */
    private final String sortUpCode = "000";
    private final String sortDownCode = "001";
    /**
     * Single list shared by the adapter and the drag callback; onMove reorders it in place, so the
     * rows on screen and the ids sent to the server follow the same order.
     */
    private ArrayList<TaskGroupBean> groups = new ArrayList<>();
    private String viewField;
    /**
     * Empty until clearView first builds a request; onStop treats a non-empty value as the sign
     * that a sort was sent. It is never reset, so every later onStop posts again.
     */
    private String sortType = "";

    /**
     * The view field passed here is forwarded by initData to the group query; the extra key must
     * match the one readIntent reads.
     */
    public static void start(Context ctx,String viewField){
        Intent intent = new Intent(ctx,GroupSortActivity.class);
        intent.putExtra("task_view_field",viewField);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so viewField is already set before anything the base
        // onCreate leads to.
        readIntent();
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_task_group_sort);
    }


    private void readIntent(){
        Intent intent = getIntent();
        if(intent != null){
            // Stays null when the extra is absent and is passed as it is to getTaskGroups.
            viewField = intent.getStringExtra("task_view_field");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Cleared first so that a reload doesn't append a second copy of the groups.
        groups.clear();
        loadDialog.show();
        ApiClient.getReportApi().getTaskGroups("5",viewField)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<TaskGroupBean>>() {

                    @Override
                    public void onSuccess(List<TaskGroupBean> result) {
                        addGroups(result);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable e) {

                    }

                    // Keeps only entries with a non-empty id, since clearView sends these ids to
                    // the server; e.g. [A(id 7), null, B(empty id)] becomes [A]. A null result
                    // leaves the list and the view untouched. adapter is assigned in initView, so
                    // that must have run before the response arrives.
                    public void addGroups(List<TaskGroupBean> result) {
                        TaskGroupBean bean;
                        if(result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                bean = result.get(i);
                                if (bean != null && bean.getId() != null && !bean.getId().isEmpty()) {
                                    groups.add(bean);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                },2));
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("分组排序");
        // A linear manager, so getMovementFlags takes its up/down-only branch.
        groupSortRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskGroupAdapter(this,groups);
        groupSortRv.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new DragSortCallback());
        itemTouchHelper.attachToRecyclerView(groupSortRv);
        new GestureListenerHook(itemTouchHelper);
    }


    /**
     * Drag-only callback: the swipe flags are 0 in both branches, so the list can't be swiped.
     */
    class DragSortCallback extends ItemTouchHelper.Callback{

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A grid allows dragging in all four directions; any other layout manager allows
            // vertical drags only.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // onMove can fire several times during one drag. Positions are read from the adapter,
            // so they already reflect the earlier moves.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps shift the dragged item one slot at a time; e.g. from 1 to 3,
            // swap(1,2) then swap(2,3) leave the item at 3 and move the former items 2 and 3 up to
            // 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(groups, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(groups, i, i - 1);
                }
            }
            // Overwritten on every move, so after the drag it holds the final drop index.
            targetPosition = toPosition;
            // Only the moved row is animated; the list was already changed above, so any rebind
            // shows the new order.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Highlights the row when a drag starts. The idle notification at the end of a drag
            // passes a null holder, and this guard skips it.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Removes the highlight set in onSelectedChanged.
            viewHolder.itemView.setBackgroundColor(0);
            // Stops when the index is out of range or there is no neighbour to pair with. With two
            // or more groups, index+1 at the top and index-1 elsewhere are both in bounds.
            if(targetPosition >= groups.size() || groups.size() <= 1){
                return;
            }
            // Sends the dropped group's id with its neighbour's: the next one at the top, else the previous one
            StringBuffer stringBuffer = new StringBuffer();
            // E.g. in [A,B,C], a drop at 0 sends "A,B" with the sortUpCode value, and a drop at 2
            // sends "C,B" with the sortDownCode value.
            if(targetPosition == 0){
                if(groups.get(targetPosition) == null || groups.get(targetPosition+1) == null){
                    return;
                }
                sortType = sortUpCode;
                stringBuffer.append(groups.get(targetPosition).getId());
                stringBuffer.append(",");
                stringBuffer.append(groups.get(targetPosition+1).getId());
            }else{
                if(groups.get(targetPosition) == null || groups.get(targetPosition-1) == null){
                    return;
                }
                sortType = sortDownCode;
                stringBuffer.append(groups.get(targetPosition).getId());
                stringBuffer.append(",");
                stringBuffer.append(groups.get(targetPosition-1).getId());
            }
            // sortType is already set at this point, so onStop posts the refresh event even if
            // this request fails.
            saveSort(stringBuffer.toString(),sortType);
        }
    }

    /**
     * Sends the two comma-joined ids and the code chosen in clearView; the response isn't used
     * here.
     */
    private void saveSort(String ids,String type){
        ApiClient.getReportApi().sortTaskGroups(ids,type)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {

                    @Override
                    public void onSuccess(BaseMapData result) {
                        handleResult(result);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable e) {

                    }

                    public void handleResult(BaseMapData result) {

                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts only if at least one sort request was built since this activity was created.
        if(!sortType.isEmpty()){
            EventBus.getInstance().post(new TaskGroupRefreshEvent());
        }
    }

}
