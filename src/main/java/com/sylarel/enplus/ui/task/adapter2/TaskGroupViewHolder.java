/*
 * Renders one task group row: a title, an optional sort menu and a nested ListView of the group's
 * tasks. Every click on the group or its tasks goes to a GroupActionListener together with the
 * group's position. refreshView takes its inputs by position in extra and refills the shared tasks
 * list, which both the BaseSweepAdapter and the inner TaskItemDelegate read. TaskItemDelegate
 * binds each task row with this holder as its OnPositionChangedListener. So tag clicks, item
 * clicks, long presses and slide actions on a task all come back here and are passed on with
 * groupPosition.
 */
package com.sylarel.enplus.ui.task.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.task.listener.GroupActionListener;
import com.sylarel.enplus.ui.task.listener.OnPositionChangedListener;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;

import java.util.ArrayList;
import java.util.List;

public class TaskGroupViewHolder extends SweepViewHolder
        implements View.OnClickListener, View.OnLongClickListener, SlideListView.OnSlideItemLongDelegate, SweepMoveDelegate, OnPositionChangedListener {
    private RelativeLayout rootLayout;
    private TextView titleTv;
    private ImageView menuIv;
    private ListView taskListView;
    private int groupPosition;
    private int groupMode;
    private BaseSweepAdapter adapter;
    /**
     * The same list instance is given to the adapter and read by TaskItemDelegate, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<TaskBean> tasks = new ArrayList<>();
    private GroupActionListener callback;

    @Override
    protected int getResId() {
        return R.layout.item_task_group_list;
    }

    @Override
    protected void inflateView() {

        rootLayout = (RelativeLayout) view.findViewById(R.id.item_task_group_rl);
        titleTv = (TextView) view.findViewById(R.id.item_task_group_title_tv);
        menuIv = (ImageView) view.findViewById(R.id.item_task_group_menu);
        taskListView = (ListView) view.findViewById(R.id.item_task_group_listview);

        menuIv.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        rootLayout.setOnLongClickListener(this);
        titleTv.setOnClickListener(this);
    }

    @Override
    public void refreshView(Object... extra) {
        // extra is read by position: [0] the group, [1] the mode tag passed to getTaskList, [2]
        // and [3] the group position and callback, [4] the group mode. Any trailing entries that
        // are missing are simply skipped.
        TaskGroupBean group = (TaskGroupBean) extra[0];
        String modeTag = "";
        if(extra.length > 1)
            modeTag = (String) extra[1];
        if (group != null) {
            tasks.clear();
            if("0".equals(group.getTotal())){
                titleTv.setText(group.getName());
            }else{
                titleTv.setText(group.getName() + "(" + group.getTotal() + ")");
            }
            List<TaskBean> list = group.getTaskList(modeTag);
            if(list != null){
                tasks.addAll(list);
                // The adapter is built once, on the first bind that yields a task list; later
                // binds only notify it, since it already holds the tasks list.
                if (adapter == null) {
                    adapter = new BaseSweepAdapter(context, tasks, new TaskItemDelegate());
                    adapter.setSweepMoveDelegate(this);
                    taskListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Position and callback are replaced only when both are passed; with 2 or 3 entries
            // the holder keeps the ones from its previous bind.
            if(extra.length > 3){
                groupPosition = (int) extra[2];
                callback = (GroupActionListener) extra[3];
            }
            // Hidden first so that a reused row does not keep the menu when extra has no mode
            // entry.
            menuIv.setVisibility(View.GONE);
            if(extra.length > 4){
                groupMode = (int) extra[4];
                // Example: groupMode 5 with group id "7" shows the menu, while mode 5 with id ""
                // or mode 3 hides it.
                if(5 == groupMode && !group.getId().isEmpty()){
                    //仅在模式5且分组有id时显示菜单
                    menuIv.setVisibility(View.VISIBLE);
                }else{
                    menuIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 子任务标记点击回调
     * @param position
     */
    @Override
    public void onPositionChanged(int position) {
        // Like every forward below, this is skipped while no callback has been supplied through
        // extra.
        if(callback != null)
            callback.onChildItemClick(groupPosition, position);

    }

    @Override
    public void onItemClick(int position) {
        if(callback != null)
            callback.onChildDetail(groupPosition, position);
    }

    @Override
    public void onItemLong(int position) {
        if(callback != null)
            callback.onChildLongPress(groupPosition, position);
    }

    @Override
    public void operationAction(SlideAction action, int position) {
        if(callback != null)
            callback.onChildSlideAction(action, groupPosition, position);
    }

    @Override
    public void onClick(View v) {
        // The row and its title trigger the same group click; the menu icon asks the callback to
        // sort the group.
        switch (v.getId()){
            case R.id.item_task_group_rl:
            case R.id.item_task_group_title_tv:
                if(callback != null){
                    callback.onGroupClick(groupPosition);
                }
                break;
            case R.id.item_task_group_menu:
                if(callback != null){
                    callback.onGroupSort(groupPosition);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.item_task_group_rl:
                if(callback != null){
                    callback.onGroupLongPress(groupPosition);
                }
                break;
        }
        // Returns true for every view, so the long press is consumed and no click follows it.
        return true;
    }

    /**
     * 子任务listview adapter
     */
    class TaskItemDelegate implements SweepAdapterDelegate {

        /**
         * Gives the nested adapter one row type, TaskViewHolder, over the shared tasks list.
         */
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
            return tasks == null ? 0 : tasks.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            // Passes the task, this holder as the OnPositionChangedListener, and whether the row
            // is last, which are the three entries TaskViewHolder needs to wire tag clicks and
            // hide the final divider. With 4 tasks, only position 3 passes true.
            viewHolder.refreshView(tasks.get(position), TaskGroupViewHolder.this, position == tasks.size() - 1);
        }
    }
}
