/*
 * Renders a task list in a RecyclerView: a divider row at adapter position 0, then one row per
 * TaskBean, so a task's index is its adapter position minus one. Binding a task row picks the date
 * text and colour from the task's status and styles the name and completion icon. If the task
 * grants edit rights, it also installs a touch handler that lets the content layout be dragged
 * left. On release, a drag past a quarter of the screen width snaps open; a shorter one springs
 * back. When an opening scroll finishes it reports onToggleStatus, and a release with no offset
 * reports onItemClick, both through the OnSlideActionListener given to setListener.
 */
package com.sylarel.enplus.ui.task.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.model.tools.ProgressStateUtils;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.sylarel.enplus.ui.task.customviews.ScrollLinearLayout;
import com.sylarel.enplus.ui.task.customviews.ScrollLisentener;

import java.util.Date;
import java.util.List;

public class TaskSlideAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER    = 0;
    private static final int TYPE_CONTENT   = 1;
    private static final int TYPE_LINE      = 100;  // 顶部分隔线
    private static final int TYPE_ITEM   = 101;  // 任务条目

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * A value of -1 means the last release did not open the row, 0 marks a snap to the left and 1
     * a snap the other way. One value is shared by every row and is reset on each ACTION_DOWN.
     */
    private       int          swipeState    = -1;
    /**
     * Lets onFinished toggle the status only once per gesture: it is set true on ACTION_DOWN and
     * set false as soon as the callback runs.
     */
    private       boolean      scrollFinishEnabled = true;
    /**
     * Gates the snap for a negative scroll offset at release.
     */
    private       boolean      leftSwipeEnabled = false;
    private final Scroller     scroller;
    private final List<TaskBean>    taskList;
    /**
     * Screen width in pixels. A quarter of it is the release threshold, for example 270 px on a
     * screen 1080 px wide.
     */
    private final int          swipeWidth;
    private       OnSlideActionListener listener;
    /**
     * downX, downY and startTranslationX hold the start of the current gesture. All rows share
     * them, and every ACTION_DOWN overwrites them.
     */
    private float downX;
    private float downY;
    private float startTranslationX;
    private static final String TAG = TaskSlideAdapter.class.getSimpleName();

    public TaskSlideAdapter(final Context context, final List<TaskBean> taskList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.taskList = taskList;
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        this.swipeWidth = ScreenUtil2.getScreenWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Position 0 is the only TYPE_LINE row (see getItemViewType); every other view type gets a
        // task row.
        if (viewType == TaskSlideAdapter.TYPE_LINE) {
            View view = this.inflater.inflate(R.layout.item_line,
                    parent, false);
            SkinHelper.applySkinToViews(view);
            viewHolder = new LineViewHolder(view);
        }else{
            View view = this.inflater.inflate(R.layout.item_calendar_task_list,parent,
                    false);
            // Only the bottom divider of a task row is skinned, whereas the line row skins its
            // whole view.
            SkinHelper.applySkinToViews(view.findViewById(R.id.bottom_line));
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof LineViewHolder) {
            LineViewHolder holder = (LineViewHolder) vh;
            holder.llLine.setVisibility(View.VISIBLE);
        }else{
            final ViewHolder holder = (ViewHolder) vh;
            // Position 1 is task 0 because the divider takes position 0: with 3 tasks, positions 1
            // to 3 map to indices 0 to 2.
            TaskBean task = taskList.get(position-1);
            String deadLineTime = task.getEndTime();
            // 枚举转中文
            String taskStatus = ProgressStateUtils.getProgressStatusName(task.getProgress_progressStatus());
            // The date colour comes from the status name returned above, looked up through
            // StatusColorMapper.
            holder.dateTv.setTextColor(context.getResources().getColor(StatusColorMapper.getStatusColor(taskStatus)));
            String startTime = task.getStartTime();
            String finishTime = task.getProgress_operationTime();
            String startTimeStr ;
            String deadLineTimeStr;
            String finishTimeStr;
            // The deadline picks the format for all three times, except that when it is today the
            // start and finish times each get the format for their own date.
            if (DateUtils.isToday(deadLineTime)){
                startTimeStr = formatOwnDate(startTime);
                deadLineTimeStr = "今天 " + DateUtils.reformatDateAuto(deadLineTime, "HH:mm");
                finishTimeStr = formatOwnDate(finishTime);
            }else if (DateUtils.isThisYear(deadLineTime)){
                startTimeStr = DateUtils.reformatDateAuto(startTime, "MM-dd HH:mm");
                deadLineTimeStr = DateUtils.reformatDateAuto(deadLineTime, "MM-dd HH:mm");
                finishTimeStr = DateUtils.reformatDateAuto(finishTime, "MM-dd HH:mm");
            }else {
                startTimeStr = DateUtils.reformatDateAuto(startTime, "yyyy-MM-dd HH:mm");
                deadLineTimeStr = DateUtils.reformatDateAuto(deadLineTime, "yyyy-MM-dd HH:mm");
                finishTimeStr = DateUtils.reformatDateAuto(finishTime, "yyyy-MM-dd HH:mm");
            }

            // Completed statuses show the finish time, in-progress, postponed and warning statuses
            // show the deadline, and not-started shows the start time. A null formatted time
            // becomes an empty prefix before the label.
            if ("已完成".equals(taskStatus) || "逾期完成".equals(taskStatus)){
                holder.dateTv.setText((finishTimeStr ==null?"":finishTimeStr)+ " 完成");
            }
            else if ("进行中".equals(taskStatus)||"已延期".equals(taskStatus) || "预警中".equals(taskStatus)){
                holder.dateTv.setText((deadLineTimeStr ==null?"":deadLineTimeStr)+ " 截止");
            }
            else if ("未开始".equals(taskStatus)){
                holder.dateTv.setText((startTimeStr == null?"":startTimeStr) +" 开始");
            }
            holder.nameTv.setText(task.getName());
            // 右侧状态图标固定为已读
            holder.listItemRightStatusIv.setBackgroundResource(R.mipmap.icon_has_read);

            // Rows are recycled, so each branch resets the listeners, paint flags and images that
            // the other branch may have left on this holder.
            if (task.isEditRight()){
                // 滚动结束监听
                holder.listItemContentLayout.setOnScrollFinishLisentener(new ScrollLisentener() {
                    @Override
                    public void onFinished() {
                        // 回弹时 swipeState 为 -1，不触发状态切换回调
                        if( swipeState != -1 && scrollFinishEnabled) {
                            Log.e(TAG, "onFinished: " );
                            // The flag is cleared before calling out, so later scroll-finish
                            // events in the same gesture do not toggle again; the next ACTION_DOWN
                            // re-arms it.
                            scrollFinishEnabled = false;
                            // position is the value captured at bind time, so the listener gets
                            // this row's task index.
                            listener.onToggleStatus(position-1);
                        }
                    }
                });
                holder.listItemContentLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                scrollFinishEnabled = true;
                                // After this reset, a scroll that ends during the new gesture
                                // cannot toggle anything until a release sets an open state.
                                swipeState = -1;
                                downX = event.getRawX();
                                downY = event.getRawY();
                                // getScrollX is the current scroll offset, so a drag continues
                                // from where the content already is.
                                startTranslationX = holder.listItemContentLayout.getScrollX();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float touchx = event.getRawX();
                                float touchy = event.getRawY();
                                // The row scrolls only for leftward moves whose horizontal travel
                                // beats vertical travel by more than 10 px, so vertical list
                                // scrolling still goes to the RecyclerView.
                                if (touchx < downX) {
                                    if (Math.abs(touchx - downX) > Math.abs(touchy - downY) + 10) {
                                        holder.listItemContentLayout.requestDisallowInterceptTouchEvent(true);//禁止父视图拦截事件

                                        // The offset grows by the distance moved left: with
                                        // startTranslationX 0, downX 500 and touchx 300, the row
                                        // scrolls to 200.
                                        holder.listItemContentLayout.scrollTo((int) (startTranslationX - touchx +downX), 0);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.e(TAG, "onTouch: "+holder.listItemContentLayout.getScrollX() );
                                int scrollX = holder.listItemContentLayout.getScrollX();
                                // A release with no offset counts as a tap. It then also falls
                                // through to the spring-back branch below, which scrolls nothing
                                // when the offset is 0.
                                if (scrollX == 0){
                                    //点击条目
                                    listener.onItemClick(position-1);
                                }
                                // On a 1080 px screen the threshold is 270. A release at scrollX
                                // 300 snaps open and sets swipeState to 0; at 200 the row springs
                                // back with swipeState -1.
                                if( scrollX >= swipeWidth / 4) {
                                    // 手指抬起时滑动超过四分之一宽度
                                    holder.listItemContentLayout.smoothScrollTo(holder.listItemContentLayout.getScrollX(),swipeWidth - (int) holder.listItemContentLayout.getX());
                                    swipeState = 0; // 左滑出现
                                }else if (scrollX <= -swipeWidth/4&&leftSwipeEnabled){
                                    holder.listItemContentLayout.smoothScrollTo(holder.listItemContentLayout.getScrollX(),(int) holder.listItemContentLayout.getX()-swipeWidth);
                                    swipeState = 1; // 右滑出现
                                }else {
                                    // 未达到阈值，回弹
                                    swipeState = -1;
                                    if (scrollX>0){
                                        holder.listItemContentLayout.smoothScrollTo(holder.listItemContentLayout.getScrollX(),-(int) holder.listItemContentLayout.getX());
                                    }else if (scrollX<0){
                                        holder.listItemContentLayout.smoothScrollTo(holder.listItemContentLayout.getScrollX(),-(int) holder.listItemContentLayout.getX());
                                    }
                                }
                                break;
                        }
                        // Returning true consumes every event on the content layout, so a tap on
                        // it reaches onItemClick through ACTION_UP.
                        return true;
                    }
                });

                //是否完成
                if (task.isFinish()) {
                    // Finished tasks get colour Z12, a strikethrough, the completed tag icon, the
                    // slide_action_unread background and the mark_uncomplete label; unfinished
                    // tasks get the matching opposite set.
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.Z12));
                    //删除线效果
                    holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tagIv.setImageResource(R.mipmap.a13_fp_yiwc);
                    holder.listItemStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.slide_action_unread));
                    holder.listItemRightStatusTv.setText(R.string.mark_uncomplete);
                } else {
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.Z11));
                    //重置画笔标志，去掉删除线
                    holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tagIv.setImageResource(R.mipmap.a00_04_xuanzf);
                    holder.listItemStatusLayout.setBackgroundColor(context.getResources().getColor(R.color.slide_action_agree));
                    holder.listItemRightStatusTv.setText(R.string.mark_complete);
                }
                // Tapping the tag icon toggles the status through the same callback that the swipe
                // produces.
                holder.tagIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //切换完成状态
                        listener.onToggleStatus(position-1);
                    }
                });
            }else {
                //没权限
                holder.tagIv.setImageResource(R.drawable.skin_shape_a9_circle2);
                // Clearing the touch listener stops a recycled holder from keeping the swipe
                // handling it had for an editable task.
                holder.listItemContentLayout.setOnTouchListener(null);
                holder.tagIv.setOnClickListener(null);
                holder.tagIv.setClickable(false);
                // The strikethrough is removed here too, because a recycled view may still carry
                // it from a finished editable task.
                holder.nameTv.setPaintFlags(holder.nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                if (task.isFinish()) {
                    // Finished tasks without edit rights are underlined instead. htmlEncode
                    // escapes characters such as < and & in the name, so they show as text rather
                    // than being read as markup.
                    holder.nameTv.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(task.getName()) + "</u>"));
                } else {
                    holder.nameTv.setTextColor(context.getResources().getColor(R.color.Z11));
                    holder.nameTv.setText(task.getName());
                }
        }
            // Reports the same task index as the tap path in ACTION_UP.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick: " );
                    listener.onItemClick(position-1);
                }
            });
        }
    }

    /**
     * Formats one time by its own date: today gives 今天 plus HH:mm, a date in the current year
     * gives MM-dd HH:mm, and anything else gives yyyy-MM-dd HH:mm.
     */
    private String formatOwnDate(String time) {
        if (DateUtils.isToday(time)) {
            return "今天 " + DateUtils.reformatDateAuto(time, "HH:mm");
        }
        return DateUtils.reformatDateAuto(time, DateUtils.isThisYear(time) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /**
     * Parses both times as yyyy-MM-dd HH:mm:ss and compares their epoch milliseconds; equal times
     * return false.
     */
    private boolean isAfter(String dateStr1, String dateStr2) {
        Date date1 = DateUtils.parseDate(dateStr1,"yyyy-MM-dd HH:mm:ss");
        Date date2 = DateUtils.parseDate(dateStr2,"yyyy-MM-dd HH:mm:ss");
        long time1 = date1.getTime();
        long time2 = date2.getTime();

        return time1 > time2;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the divider, so a null list still yields that single
        // divider row.
        return this.taskList != null ? this.taskList.size()+1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is a divider; all others use TYPE_ITEM, which onCreateViewHolder
        // treats as a task row.
        return position == 0 ? TYPE_LINE : TYPE_ITEM;
    }

    /**
     * Set this before any row is touched or clicked, since the handlers call listener without a
     * null check.
     */
    public void setListener(final OnSlideActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the task's index in taskList, already adjusted for the divider row.
     */
    public interface OnSlideActionListener {
        void onToggleStatus(final int position);
        void onItemClick(final int position);
    }

    /**
     * Holds the divider row; each bind makes its llLine visible.
     */
    static class LineViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ll_line)
        LinearLayout llLine;

        LineViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one task row's views, bound by ButterKnife when the holder is created so
     * onBindViewHolder can set them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_left_status_iv)
        ImageView listItemLeftStatusIv;

        @BindView(R.id.list_item_left_status_tv)
        TextView listItemLeftStatusTv;

        @BindView(R.id.list_item_right_status_tv)
        TextView listItemRightStatusTv;

        @BindView(R.id.list_item_right_status_iv)
        ImageView listItemRightStatusIv;

        @BindView(R.id.list_item_status_layout)
        RelativeLayout listItemStatusLayout;

        @BindView(R.id.tag_iv)
        ImageView tagIv;

        @BindView(R.id.name_tv)
        TextView nameTv;

        @BindView(R.id.date_tv)
        TextView dateTv;

        @BindView(R.id.bottom_line)
        View bottomLine;

        @BindView(R.id.list_item_content_layout)
        ScrollLinearLayout listItemContentLayout;

        ViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
