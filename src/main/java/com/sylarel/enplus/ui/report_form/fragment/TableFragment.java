/*
 * Shows a report as a table with fixed headers. newInstance stores a TableBean in the fragment
 * arguments, and onCreate unpacks its head rows, content rows and query details. onCreateView
 * gives the current head and content lists to a ReportTableAdapter on the TableFixHeaders view.
 * updateData can replace both lists at any time and pushes them to the adapter once the adapter
 * exists.
 */
package com.sylarel.enplus.ui.report_form.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.table.TableFixHeaders;
import com.sylarel.enplus.ui.report_form.adapter.ReportTableAdapter;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格模式
 */
public class TableFragment extends BaseFragment {

    /**
     * Fragments must be created through this method, because onCreate reads the "data" argument
     * and would fail on a null argument Bundle.
     */
    public static TableFragment newInstance(TableBean tableData){
        TableFragment fragment = new TableFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("data",tableData);
        fragment.setArguments(arg);
        return fragment;
    }

    private TableFixHeaders tableView;
    private ReportTableAdapter adapter;

    private List<TableHeadBean> titleData;
    private List<List<TableContantBean>> contentData;
    /**
     * A separate list that holds the same row lists as contentData; it changes only when
     * updateData or onCreate refills it.
     */
    private List<List<TableContantBean>> contentCopy;
    private ReportType type;
    private String startDate,endDate;
    private String templateId;
    private ReportQueryRequest request;
    private String title;

    private boolean colItemClick = false;
    private boolean rowItemClick = false;


    @Override
    public void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_tablefix_fragment_layout,null);

        tableView = (TableFixHeaders) view.findViewById(R.id.tfh_table);
        // The adapter is built from the lists stored by onCreate or by an earlier updateData call.
        adapter = new ReportTableAdapter(getContext(),titleData,contentData);
        tableView.setAdapter(adapter);

        return view;
    }

    /**
     * 更新数据
     * @param titleData 表头数据
     * @param contentData 内容数据
     */
    public void updateData(List<TableHeadBean> titleData,List<List<TableContantBean>> contentData){
        this.contentData = contentData;
        this.titleData = titleData;

        if(contentCopy == null){
            contentCopy = new ArrayList<>();
        }
        if(contentCopy.size() > 0){
            contentCopy.clear();
        }
        // contentData must not be null here, because addAll would throw a NullPointerException.
        contentCopy.addAll(contentData);
        // Before onCreateView runs, the new lists are only stored, and the adapter picks them up
        // when it is created.
        if(adapter != null) {
            adapter.setData(titleData, contentData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TableBean tableData = getArguments().getParcelable("data");
        if(tableData != null) {
            titleData = tableData.getTitleData();
            contentData = tableData.getContentData();
            contentCopy = new ArrayList<>();
            // The bean's content list must not be null, for the same addAll reason.
            contentCopy.addAll(contentData);

            type = tableData.getType();
            startDate = tableData.getStartDate();
            endDate = tableData.getEndDate();
            templateId = tableData.getTemplateId();
            request = tableData.getRequest();
            title = tableData.getTitle();
            colItemClick = tableData.isColItemClick();
            rowItemClick = tableData.isRowItemClick();
        }
    }
}
