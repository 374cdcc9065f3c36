/*
 * Bottom dialog that lets the user pick how tasks are viewed: a list mode, a calendar mode, or one
 * row of a grouping list. The grouping list is built from two fixed entries, then fields fetched
 * from the report API, then a trailing custom entry. onCreate sizes the window, binds the views
 * and fills the list; when the fetch completes or fails, any preset given through setCurrentData
 * is restored. The choice lives in selectType (1 list, 2 calendar, 3 after a row tap) and
 * lastSelectedPosition, and confirm hands both to the SelectItemClickListener.
 */
package com.sylarel.enplus.ui.task.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;
import com.sylarel.enplus.ui.task.adapter.TaskSwitchAdapter;
import com.sylarel.enplus.ui.task.bean.TaskSelectViewBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SwitchViewDialog extends Dialog {

    private static final String TAG = SwitchViewDialog.class.getSimpleName();
    @BindView(R.id.task_calendar_iv)
    ImageView calendarIv;
    @BindView(R.id.task_calendar_layout)
    LinearLayout switchCalendar;
    @BindView(R.id.task_group_iv)
    ImageView groupIv;
    @BindView(R.id.task_group_layout)
    LinearLayout groupCalendar;
    @BindView(R.id.task_group_lv)
    ListView groupLv;
    @BindView(R.id.task_list_iv)
    ImageView listIv;
    @BindView(R.id.task_list_layout)
    LinearLayout listCalendar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.dialog_titleName_tv)
    TextView dialogTitleNameTv;

    private Object data;
    private int datasLength;

    private TaskSwitchAdapter switchAdapter;
    private List<SelectBean> mDatas = new ArrayList<>();
    /**
     * Index in selectBeans of the highlighted row. It starts at 0, moves with row taps and with
     * the preset match in updateView, and is read on confirm even when a list or calendar mode is
     * chosen.
     */
    private int lastSelectedPosition;
    private SelectItemClickListener mRvItemClickListener;
    /**
     * Rows shown by groupLv and shared with switchAdapter, so every change needs
     * notifyDataSetChanged to appear. Order is the two fixed entries, then fetched fields, then
     * the custom entry.
     */
    private List<SelectBean> selectBeans = new ArrayList<>();
    /**
     * Toggled by taps on the group header; the list's visibility and the header icon follow it.
     */
    private boolean showGroup = true;
    private SelectBean currentSelectBean;
    /**
     * 1 for list mode, 2 for calendar mode, 3 after a grouping row is tapped. Any other preset
     * value makes updateView look for a matching row instead of switching modes.
     */
    private int selectType = 1;
    protected final Context mContext;

    public SwitchViewDialog(Context context) {
        super(context, R.style.BaseDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_switch_choose, null);
        setContentView(contentView);
        SkinHelper.applySkinToViews(contentView);
        ButterKnife.bind(this);
        initView();
        initContentView();
    }

    private void initContentView() {
        // The adapter holds the same selectBeans list, so rows appended later by getData and the
        // network callbacks show after notifyDataSetChanged.
        switchAdapter = new TaskSwitchAdapter(mContext, selectBeans);
        groupLv.setAdapter(switchAdapter);
        groupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unmarks the previous row first so at most one row is marked. clearOtherSelected
                // then hides both mode indicators, and selectType 3 tells confirm that a row was
                // chosen.
                selectBeans.get(lastSelectedPosition).setSelected(false);
                lastSelectedPosition = position;
                currentSelectBean = selectBeans.get(position);
                selectBeans.get(position).setSelected(true);
                switchAdapter.notifyDataSetChanged();
                clearOtherSelected();
                selectType = 3;
            }
        });
        getData();
    }

    //点击定义时的数据
    public void setCurrentData(int selectType, SelectBean currentSelectBean) {
        this.selectType = selectType;
        this.currentSelectBean = currentSelectBean;
    }

    protected void setTiltleNanme(String titleName) {
        dialogTitleNameTv.setText(titleName);

    }

    private void initView() {
        setTiltleNanme("视图");
        // Docks the window at the bottom, at full screen width and 3/5 of screen height; for
        // example, a 1920px tall screen gives 1152px.
        final Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.CommonDialogWindow);
        mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        final WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        mLayoutParams.width = ScreenUtil2.getScreenWidth();
        mLayoutParams.height = ScreenUtil2.getScreenHeight() * 3 / 5;
        mWindow.setAttributes(mLayoutParams);
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.dialog_cancel_tv, R.id.dialog_confirm_tv, R.id.task_list_layout,
            R.id.task_calendar_layout, R.id.task_group_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_tv:
                dismiss();
                break;
            case R.id.dialog_confirm_tv:
                //区别用户所定义的
                SelectBean mSelectBean = null;
                // The index is checked against the list size, so an out-of-range position sends a
                // null bean. The row at lastSelectedPosition is sent even in list or calendar
                // mode.
                if (selectBeans != null && selectBeans.size() > lastSelectedPosition) {
                    mSelectBean = selectBeans.get(lastSelectedPosition);
                }
                mRvItemClickListener.onSelectType(selectType, mSelectBean);
                dismiss();
                break;
            case R.id.task_calendar_layout:
                switchLayout(2);
                break;
            case R.id.task_group_layout:
                // Collapses or expands the grouping list and swaps the header icon to match.
                showGroup = !showGroup;
                groupLv.setVisibility(showGroup ? View.VISIBLE : View.GONE);
                groupIv.setBackgroundResource(showGroup ? R.mipmap.a00_04_xs : R.mipmap.a00_04_xx);
                break;
            case R.id.task_list_layout:
                switchLayout(1);
                break;
        }
    }

    public void switchLayout(int type) {
        // Any type other than 2 is treated as list mode; for example, switchLayout(0) sets
        // selectType 1 and shows the list indicator.
        switchAdapter.clearSelection();
        if (type == 2) {
            selectType = 2;
            calendarIv.setVisibility(View.VISIBLE);
            listIv.setVisibility(View.GONE);
        } else {
            selectType = 1;
            calendarIv.setVisibility(View.GONE);
            listIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both mode indicator icons; used when a grouping row becomes the selection.
     */
    public void clearOtherSelected() {
        calendarIv.setVisibility(View.GONE);
        listIv.setVisibility(View.GONE);
    }


    public void getData() {
        // Seeds the fixed entries with group types 1 and 2 before the fetch, so they hold
        // positions 0 and 1 ahead of any fetched field.
        SelectBean bean = new SelectBean();
        bean.setGroupType(1);
        bean.setItemName("按角色");
        selectBeans.add(bean);
        SelectBean statusBean = new SelectBean();
        statusBean.setGroupType(2);
        statusBean.setItemName("按状态");
        selectBeans.add(statusBean);
        loadNetData();
    }

    /**
     * updateView runs from onCompleted or onError, so the type 5 entry is added and the preset
     * selection is restored either way.
     */
    private void loadNetData() {
        ApiClient.getReportApi().getSearchFields()
                .compose(new ResultTransformer<List<TaskSelectViewBean>>())
                .subscribe(new Subscriber<BaseData<List<TaskSelectViewBean>>>() {
                    @Override
                    public void onNext(BaseData<List<TaskSelectViewBean>> listBaseData) {
                        // Each emitted batch is appended in the order the server returns it.
                        addTaskSelectBeans(listBaseData);
                    }

                    @Override
                    public void onCompleted() {
                        updateView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateView();
                    }
                });

    }

    private void addTaskSelectBeans(BaseData<List<TaskSelectViewBean>> taskListView) {
        // A null response or payload adds nothing, leaving only the fixed entries and, later, the
        // custom one.
        if(taskListView==null||taskListView.getRspData() == null ){
            return;
        }
        for(TaskSelectViewBean taskSelectViewBea:taskListView.getRspData()){
            SelectBean taskSelectBean = new SelectBean();
            // Data-relation fields get group type 4 and others get 3. Field and fieldType are
            // copied so a preset can later be matched by field.
            if(taskSelectViewBea.isDataRelation()){
                taskSelectBean.setGroupType(4);
            }else {
                taskSelectBean.setGroupType(3);
            }
            taskSelectBean.setFieldType(taskSelectViewBea.getFieldType());
            taskSelectBean.setField(taskSelectViewBea.getField());
            taskSelectBean.setItemName(taskSelectViewBea.getName());
            selectBeans.add(taskSelectBean);
        }
    }

    private void updateView() {
        // The custom entry, group type 5, is appended on every call, after any fetched fields.
        SelectBean statusBean = new SelectBean();
        statusBean.setGroupType(5);
        statusBean.setItemName("自定义");
        selectBeans.add(statusBean);

        // Presets 1 and 2 restore a mode. Any other preset marks the first row matching its group
        // type and field; for example, a preset of type 3 with field f marks the first type-3 row
        // whose field is f. With no match, lastSelectedPosition keeps its value.
        if (selectType == 2 || selectType == 1) {
            switchLayout(selectType);
        } else {
            for (int i = 0; i < selectBeans.size(); i++) {
                SelectBean selectBean = selectBeans.get(i);
                if (currentSelectBean.getGroupType() == selectBean.getGroupType()) {
                    // Only reached for presets other than 1/2. These need currentSelectBean to be
                    // set, as setCurrentData does; rows without a field match on group type alone.
                    if (currentSelectBean.getField() == null ? selectBean.getField() == null
                            : currentSelectBean.getField().equals(selectBean.getField())) {
                        lastSelectedPosition = i;
                        selectBeans.get(i).setSelected(true);
                        break;
                    }
                }
            }
            clearOtherSelected();


        }
        // Runs after both branches so the appended custom row and any restored mark appear.
        switchAdapter.notifyDataSetChanged();
    }

    /**
     * Must be set before confirm is tapped. It receives selectType and the row at
     * lastSelectedPosition, or null if that index is out of range.
     */
    public void setOnSelectedClickListener(SelectItemClickListener listener) {
        this.mRvItemClickListener = listener;
    }

    public interface SelectItemClickListener {
        void onSelectType(int viewType, SelectBean bean);
    }
}
