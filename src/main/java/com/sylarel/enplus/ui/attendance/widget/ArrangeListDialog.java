/*
 * A dialog that lists shift schedules in a vertical RecyclerView. The list must be passed in with
 * setScheduleList before the dialog is first shown, because onCreate reads it only once, when it
 * builds the adapter.
 */
package com.sylarel.enplus.ui.attendance.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.attendance.adapter.ProcessedScheduleAdapter;
import com.sylarel.enplus.ui.attendance.bean.ProcessedScheduleInfo;

import java.util.List;

/**
 * 班次列表Dialog
 */

public class ArrangeListDialog extends Dialog {

    @BindView(R.id.arrange_list_content_rv)
    RecyclerView mArrangeListContentRv;

    List<ProcessedScheduleInfo> scheduleList;
    /**
     * Stores the caller's list itself. Setting a new list after the dialog has been created does
     * not refresh the rows already shown.
     */
    public void setScheduleList(List<ProcessedScheduleInfo> dataList) {
        this.scheduleList = dataList;
    }

    public ArrangeListDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_arrange_list);
        ButterKnife.bind(this);

        // With a null or empty list the RecyclerView gets no layout manager or adapter, so the
        // dialog opens with nothing in it.
        if(scheduleList == null || scheduleList.isEmpty())
            return;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mArrangeListContentRv.setLayoutManager(layoutManager);
        ProcessedScheduleAdapter mAdapter = new ProcessedScheduleAdapter(getContext(), scheduleList);
        mArrangeListContentRv.setAdapter(mAdapter);
    }
}
