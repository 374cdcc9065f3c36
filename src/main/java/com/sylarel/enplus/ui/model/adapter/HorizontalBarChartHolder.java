/*
 * Draws one board's grouped data as a horizontal bar chart, with a separate grid legend that hides
 * and shows series. When a board loads, renderChart turns each group's data items into bar
 * entries, with one dataset per item key. It places those entries side by side within each group's
 * slot and hands the data and axis settings to the chart adapter. The text shown on each bar comes
 * from valueMap, which renderChart fills and the label formatter reads. Title and filter taps go
 * to the callback from setCallback, together with the position saved by bindItem.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.chart.adapter.ChartLabelFormatter2;
import com.sylarel.enplus.ui.common.chart.adapter.HorizontalBarChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.HorizontalBarChart;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ChartGestureListenerImple;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.holder.ModelBoardPresenter;
import com.sylarel.enplus.ui.model.listener.ItemFilter;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalBarChartHolder extends ModelBoardPresenter implements BarChartCallbacks {
    RCRelativeLayout contentLayout;
    TextView titleView, noDataView;
    HorizontalBarChart barChart;
    ImageView filterIcon;
    RecyclerView legendRecycler;
    PositionCallback boardListener;
    /**
     * Datasets built by the last renderChart. syncTopData hands them to the legend, which can
     * remove them from the chart and add them back.
     */
    List<IBarDataSet> dataSets;
    /**
     * Item position saved by bindItem and reported by title and filter taps.
     */
    private int position;
    private ModelBoardBean.PicDataBean picData;
    private ChartGestureListenerImple gestureListener;

    private HorizontalBarChartAdapter chartAdapter;
    /**
     * Two-decimal value text for each bar, keyed by the bar entry's hash code as a string. It is
     * cleared and refilled on every render.
     */
    private Map<String, String> valueMap = new HashMap<>();

    public HorizontalBarChartHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initViews() {
        // setValueSelectedListener uses this listener, so initViews must have run before that
        // call.
        gestureListener = new ChartGestureListenerImple();
        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        titleView = (TextView) view.findViewById(R.id.item_horizontal_bar_chart_title_name_tv);
        noDataView = (TextView) view.findViewById(R.id.model_board_no_data_view);
        barChart = (HorizontalBarChart) view.findViewById(R.id.item_horizontal_bar_chart_chart_view);
        filterIcon = (ImageView) view.findViewById(R.id.item_horizontal_bar_chart_title_filter_iv);
        legendRecycler = (RecyclerView) view.findViewById(R.id.legend_rv);

        barChart.setOnChartGestureListener(gestureListener);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(boardListener != null) {
                    boardListener.onPositionSelected(position);
                }
            }
        });
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(boardListener != null) {
                    boardListener.onItemValueChanged(position, boardBean);
                }
            }
        });
        // The chart's own legend is styled here, although syncTopData later turns it off in favour
        // of the grid legend.
        barChart.getLegend().setMaxSizePercent(0.95f);
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.getLegend().setTextColor(SkinHelper.getColor("Z17"));
        this.chartAdapter = new HorizontalBarChartAdapter(barChart);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void onLoadFailed() {
        noDataView.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        legendRecycler.setVisibility(View.GONE);
    }

    /**
     * Reverses onLoadFailed and showMessage by making the card, chart and legend visible again.
     */
    private void bindBoard() {
        contentLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        legendRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMessage(String msg) {
        // The message text is not displayed; the whole content area is hidden instead.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(final ModelBoardBean boardBean) {
        // Keeps the board's pic data and renders its name with the board's group data and
        // condition data.
        this.picData = boardBean.getPicData();
        renderChart(picData.getName(), boardBean.getGroupData(), boardBean.getPicConditionData());
    }

    @Override
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picBean) {
        // The filter icon is hidden only when the board is null or not shown as top and the pic
        // item has no conditions. Otherwise it is shown. If boardBean is
        // null, picBean must not be null.
        if (boardBean == null || !boardBean.getPicData().isShowTop()) {
            if (picBean.isConditionEmpty()) {
                filterIcon.setVisibility(View.GONE);
                return;
            }
        }
        filterIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindItem(int position, PicListBean picListBean) {
        // Saves the position for the click handlers set in initViews before the item is loaded.
        this.position = position;
        refreshData(picListBean);
    }

    private void renderChart(String name, final List<ModelBoardBean.GroupDataBean> groupData, final List<ModelSearchConditionBean> condition) {
        //chart
        titleView.setText(name);

        // The adapter receives the raw groups first. If it judges them empty, the no-data view is
        // shown and nothing is drawn.
        chartAdapter.setData2(groupData);
        if (chartAdapter.isDataEmpty()) {
            onLoadFailed();
            return;
        }

        bindBoard();
        // seriesSize stays -1 until the first group that has data. It then takes that group's item
        // count, and the map is created with that size.
        int seriesSize = -1;
        Map<String, List<BarEntry>> dataMap = null;
        valueMap.clear();
        for (int i = 0; i < groupData.size(); i++) {
            ModelBoardBean.GroupDataBean item = groupData.get(i);
            List<ModelBoardBean.GroupDataBean.DataBean> data = item.getData();
            // Groups without data are skipped but still hold a slot, because x is derived from the
            // group index i.
            if (data == null || data.isEmpty()) {
                continue;
            }
            for (int j = 0; j < data.size(); j++) {
                if (seriesSize == -1) {
                    seriesSize = data.size();
                    dataMap = new HashMap<>(seriesSize);
                }

                ModelBoardBean.GroupDataBean.DataBean db = data.get(j);
                // Items are grouped into series by key, so items with the same key in different
                // groups form one dataset.
                List<BarEntry> dataList = dataMap.get(db.getKey());
                if (dataList == null) {
                    dataList = new ArrayList<>();
                    dataMap.put(db.getKey(), dataList);
                }

                // The temporary x encodes both group and slot. With 3 series, item 1 of group 2
                // gets x = 2*3+1 = 7, and the grouping pass below turns that back into group 7/3 =
                // 2.
                BarEntry barEntry = new BarEntry(i * seriesSize + j, DecimalUtils.toFloat(db.getValue()));
                valueMap.put(barEntry.hashCode() + "", DecimalUtils.formatStringWithDecimals(db.getValue() ,"2"));
                // Conditions from the pic item and from this render are attached to the group, and
                // the group becomes the entry's data, so a selected bar carries its group and
                // conditions.
                if(picListBean != null) {
                    item.setUpConditionData(picListBean.getConditionData());
                    item.setUpConditionData(condition);
                }
                barEntry.setData(item);
                dataList.add(barEntry);
            }
        }

        // Reached when the adapter judged the data non-empty but every group had no items; no new
        // datasets are built in that case.
        if (dataMap == null || dataMap.isEmpty()) {
            return;
        }

        // 创建数据集
        dataSets = new ArrayList<>(seriesSize);
        int i = 0;
        // Dataset order follows the HashMap's iteration order, not the order in which keys first
        // appear. Colours are handed out in that same order and wrap around the pie colour table.
        for (Map.Entry<String, List<BarEntry>> item: dataMap.entrySet()) {
            BarDataSet barDataSet = new BarDataSet(item.getValue(), item.getKey());
            barDataSet.setColor(ColorTemplate.CHART_PIE_COLORS[i % ColorTemplate.CHART_PIE_COLORS.length]);
            // Whether values are drawn on the bars follows the board's show-label setting.
            barDataSet.setDrawValues(boardBean.getPicData().isShowLable());
            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            dataSets.add(barDataSet);
            i ++;
        }

        float barSpace = 0.15f;//bar之间的间距
        float groupSpace = 0.05f;//组与组间的间隔

        // Width of one bar within a group. With 2 series it is (1-0.15-0.10)/2 = 0.375, and with 3
        // series (1-0.15-0.15)/3 = 0.233.
        float barWidth  = (1f - barSpace - seriesSize * groupSpace)/ seriesSize;//每根bar的宽度
        // 创建数据集内容
        final BarData barData = new BarData(dataSets);
        // A single series keeps the chart's default bar width.
        if (seriesSize > 1) {
            barData.setBarWidth(barWidth);
        }
        if(seriesSize > 1) {
            // Each bar stays in its slot's group, laid out within it as groupBars would.
            int d = 0;
            // d is the dataset's index in the same map order used for colours. Worked with 2
            // series and barWidth 0.375: an entry at x 7 goes to group 7/2 = 3, then to 3 + 0.075
            // + 0.025 + 0.1875 = 3.2875 for d 0, and to 3.2875 + 0.425 = 3.7125 for d 1.
            for (List<BarEntry> entries : dataMap.values()) {
                for (BarEntry entry : entries) {
                    entry.setX((int) entry.getX() / seriesSize + barSpace / 2 + groupSpace / 2 + barWidth / 2 + d * (barWidth + groupSpace));
                }
                d++;
            }
        }


        chartAdapter.setLabelProvider(new ChartLabelFormatter2() {
            @Override
            public String getLabel(int value) {
                // The axis value is used as a group index, so it must lie within groupData.
                return groupData.get(value).getShowName();
            }

            @Override
            public String getEntryLabel(float x, Entry entry) {
                // Looks up the text stored for this exact entry. Entries missing from valueMap get
                // an empty label.
                String value = valueMap.get(entry.hashCode() + "");
                return value == null ? "" : value;
            }
        });
        // Grouped bars span a range, so labels are centred on each group. The axis holds every
        // group's slot, empty ones first or last too: 0..count grouped, -0.5..count-0.5 single.
        chartAdapter.getXAxis2().setCenterAxisLabels(seriesSize > 1);
        chartAdapter.getXAxis2().setAxisMinimum(seriesSize > 1 ? 0f : -0.5f);
        chartAdapter.getXAxis2().setAxisMaximum(seriesSize > 1 ? groupData.size() : groupData.size() - 0.5f);
        // The label count is the number of bar entries, not the number of groups.
        chartAdapter.getXAxis2().setLabelCount(valueMap.size(), false);
        chartAdapter.setBarData(barData);
        barChart.invalidate();
        // The legend is rebuilt from the new datasets on every render.
        syncTopData();
    }

    private void syncTopData() {
        // The built-in legend is disabled, and a four-column grid of legend rows takes its place.
        barChart.getLegend().setEnabled(false);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
        legendRecycler.setLayoutManager(layoutManager);
        LegendAdapter legendAdapter = new LegendAdapter<IBarDataSet>(context, dataSets);
        legendRecycler.setAdapter(legendAdapter);
        legendAdapter.setLegendListener(new ItemFilter<IBarDataSet>() {
            @Override
            public boolean matches(IBarDataSet object) {
                // Tapping a legend row toggles its dataset in the chart's current bar data and
                // redraws the chart. It returns true when the set was just removed and false when
                // it was added back.
                boolean selected = false;
                if (barChart.getBarData().contains(object)) {
                    barChart.getBarData().removeDataSet(object);
                    barChart.invalidate();
                    selected = true;
                } else {
                    barChart.getBarData().addDataSet(object);
                    barChart.invalidate();
                }
                return selected;
            }
        });
    }

    @Override
    public void setCallback(PositionCallback callback) {
        boardListener = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener valueSelectedListener) {
        // The chart is given the gesture listener's selection listener, which wraps the caller's
        // listener, rather than the caller's listener directly.
        gestureListener.setOnChartValueSelectedListener(valueSelectedListener);
        barChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }
}
