/*
 * Builds a LinearLayout that inflates a titled list and feeds it through BaseSweepAdapter, with
 * TaskAdapterDelegate answering the adapter's questions about view types, row count and row
 * content from mData. The view also registers itself as the adapter's SweepMoveDelegate, so item
 * clicks, long presses and slide actions land in the three overrides here.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.task.adapter2.TaskViewHolder;
import com.sylarel.enplus.ui.task.bean.TaskBean;

import java.util.List;

public class TaskTypeView extends LinearLayout implements SweepMoveDelegate {

    private Activity activity;
    private TextView titleTv;
    private TextView numberTv;
    private ListView listView;

    private List<TaskBean> mData;
    private BaseSweepAdapter mAdapter;
    /**
     * initView runs before getData, so the adapter is built while mData is still null.
     */
    public TaskTypeView(Activity activity, String type) {
        super(activity);
        this.activity = activity;
        initView();

        getData();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to the TaskTypeView itself,
        // so the lookups below search those children.
        View v = activity.getLayoutInflater().inflate(R.layout.view_task_type_item,this);
        titleTv = (TextView) v.findViewById(R.id.task_view_title_tv);
        numberTv = (TextView) v.findViewById(R.id.task_view_number_tv);
        listView = (ListView) v.findViewById(R.id.task_view_slideLv);

        mAdapter = new BaseSweepAdapter<>(activity,mData,new TaskAdapterDelegate());
        // Registering this routes row clicks, long presses and slide actions to the overrides
        // below.
        mAdapter.setSweepMoveDelegate(this);
        listView.setAdapter(mAdapter);
    }

    private void getData(){

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction slideAction, int position) {

    }

    class TaskAdapterDelegate implements SweepAdapterDelegate {
        @Override
        public int getViewTypeCount() {
            // Every row uses the same holder class, so one view type is enough.
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return TaskViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // A null mData counts as zero rows, so the list stays empty until data is assigned.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            // The holder receives both the bean and its position to fill the row.
            viewHolder.refreshView(mData.get(position),position);
        }
    }
}
