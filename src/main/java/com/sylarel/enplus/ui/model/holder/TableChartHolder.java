/*
 * Binds one table-type chart of a board into a TableView. bindChart picks the chart map at the
 * given index, and loadRows turns its "rows" list of cell maps into CustomChartBeans whose shown
 * value is looked up by id in the board's zbData. setupTable then builds a GridItemView from those
 * beans with an empty header. A cell click becomes a chart Entry carrying condition data, passed
 * to the value-selected listener; title and filter icon start hidden.
 */
package com.sylarel.enplus.ui.model.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.bean.CustomChartBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean.GroupDataBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.customview.tableview.TableView;
import com.sylarel.enplus.ui.model.customview.tableview.data.GridData;
import com.sylarel.enplus.ui.model.customview.tableview.grid.GridItemView;
import com.sylarel.enplus.ui.model.customview.tableview.grid.GridTextAdapter;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableChartHolder extends RecyclerView.ViewHolder implements BarChartCallbacks, GridItemView.ItemClickListener {

    TextView titleView;

    View noDataView;

    private TableView tableView;

    ImageView filterIcon;

    /**
     * Set through setPicListBean; when present, its condition data is attached on cell clicks.
     */
    protected PicListBean picListBean;

    PositionCallback callback;

    OnChartValueSelectedListener valueSelectedListener;

    private GridItemView gridItemView;
    /**
     * Index of this table in the picture's charts list, used to read rows and title and reported
     * by filter clicks.
     */
    private int chartIndex;
    private List<CustomChartBean> customCharts;
    private ModelBoardBean boardBean;
    /**
     * Length of the longest row, passed to the grid by setupTable.
     */
    private int maxRows;
    private ModelBoardBean.PicDataBean picData;

    public TableChartHolder(View itemView) {
        super(itemView);
        customCharts = new ArrayList<>();
        maxRows = 0;

        titleView = (TextView) itemView.findViewById(R.id.item_custom_chart_title_name_tv);
        noDataView = itemView.findViewById(R.id.model_board_no_data_view);
        tableView = (TableView) itemView.findViewById(R.id.board_custom_tableview);
        filterIcon = (ImageView) itemView.findViewById(R.id.item_custom_chart_title_filter_iv);
        filterIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        SkinHelper.applySkinToViews(itemView);


        // The title click reports the adapter position, while the filter click reports chartIndex.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onPositionSelected(getAdapterPosition());
                }
            }
        });

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onItemValueChanged(chartIndex, boardBean);
                }
            }
        });

    }

    public void setPicListBean(PicListBean picListBean) {
        this.picListBean = picListBean;
    }

    public void bindChart(ModelBoardBean data, int index) {

        // loadRows must run before setupTable, which reads customCharts and maxRows; the title
        // comes from the chart map's "title" entry.
        this.boardBean = data;
        this.picData = data.getPicData();
        this.chartIndex = index;
        loadRows();

        setupTable(customCharts, maxRows);

        titleView.setText(StringUtils2.valueOf(((Map<String, Object>)data.getPicData().getCharts().get(index)).get("title")));

        // The no-data view shows when no cells were built, such as when "rows" is missing;
        // setupTable has still run with the empty list.
        if(customCharts == null || customCharts.isEmpty()) {
            showNoData();
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }


    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        this.valueSelectedListener = listener;
    }

    /**
     * Rebuilds customCharts and maxRows from scratch on each bind. Each cell map becomes one bean
     * placed with its row index i and cell index j, so rows [[a, b], [c]] give beans at (0,0),
     * (0,1) and (1,0).
     */
    private void loadRows() {
        customCharts = new ArrayList<>();
        maxRows = 0;
        List<List<Map<String, Object>>> rows = (List<List<Map<String, Object>>>) ((Map<String, Object>)boardBean.getPicData().getCharts().get(chartIndex)).get("rows");
        // computeMaxRows runs before the null check and returns early itself when rows is null,
        // leaving maxRows at 0.
        computeMaxRows(rows);
        if(rows == null) {
            return;
        }

        int size = rows.size();
        for(int i = 0; i < size; i++) {
            List<Map<String, Object>> row = rows.get(i);
            for (int j = 0; j < row.size(); j++) {
                Map<String, Object> map = row.get(j);
                CustomChartBean chartBean = new CustomChartBean();
                chartBean.setControlName(StringUtils2.valueOf(map.get("controlName")));
                chartBean.setContentFont(StringUtils2.valueOf(map.get("contentFont")));
                chartBean.setContentColor(StringUtils2.valueOf(map.get("contentColor")));
                chartBean.setControlNameVariable(StringUtils2.valueOf(map.get("controlNameVariable")));
                chartBean.setIconSet((Map<String, Object>) map.get("iconSet"));
                // The shown name is the zbData value for this cell's variable, or "" when no id
                // matches.
                String value = lookupZbValue(chartBean.getControlNameVariable());
                chartBean.setShowName(value);
                chartBean.setTableParameter(i,j,1,1);
                customCharts.add(chartBean);
            }
        }
    }

    /**
     * 返回指标中对应值
     * @param controlNameVariable 指标id
     */
    private String lookupZbValue(String controlNameVariable) {
        // Scans zbData in order and returns the first map whose "id" equals the variable;
        // controlNameVariable must not be null since equals is called on it.
        List<Map<String, Object>> maps = boardBean.getZbData();
        if(maps != null && !maps.isEmpty()) {
            for (Map<String, Object> map : maps) {
                Object id = map.get("id");
                if(controlNameVariable.equals(id)) {
                    return StringUtils2.valueOf(map.get("value"));
                }
            }
        }
        return "";
    }

    private void computeMaxRows(List<List<Map<String, Object>>> rows) {
        // Takes the largest row size, so rows of 2, 3 and 1 cells give maxRows 3; it only ever
        // raises maxRows, so callers reset it first.
        if(rows == null) {
            return;
        }

        for (List<Map<String, Object>> row : rows) {
            if(row.size() > maxRows) {
                maxRows = row.size();
            }
        }
    }

    private void setupTable(List<CustomChartBean> dataElements, int rows) {

        // A new grid is made on every bind, using the static SessionHolder.context rather than the
        // item view's context; the header data has no columns.
        gridItemView = new GridItemView(SessionHolder.context, dataElements, rows);
        gridItemView.setItemClickListener(this);
        gridItemView.setTextSize(18f);
        LinkedHashMap<Integer, Pair<String, Integer>> columnPairs = new LinkedHashMap<Integer, Pair<String, Integer>>();
        GridData gridData = new GridData(columnPairs);
        GridTextAdapter headerAdapter = new GridTextAdapter(SessionHolder.context, gridData);
        headerAdapter.setTextSize(20);
        tableView.setup(headerAdapter, gridItemView);
        tableView.setHeaderElevation(20);
    }

    @Override
    public void onItemClick(CustomChartBean customChartBean) {
        // Builds an empty Entry whose data is a fresh GroupDataBean given the list bean's and then
        // the board's condition data. valueSelectedListener must be set before any click, as it is
        // called without a null check.
        Entry entry = new Entry();
        GroupDataBean groupDataBean = new GroupDataBean();

        if(picListBean != null ) {
            groupDataBean.setUpConditionData(picListBean.getConditionData());
            groupDataBean.setUpConditionData(boardBean.getPicConditionData());
        }

        entry.setData(groupDataBean);

        valueSelectedListener.onValueSelected(entry, null);

    }
}
