/*
 * Renders one board item as a combined bar and line chart with a tappable legend grid below it.
 * onBoardLoaded drives the work: it resets the shared maps, and groupDataByLayer sorts every data
 * bean into a bar or line series by its key. buildBarData and buildLineData turn those series into
 * datasets, which go to the chart through a CombinedChartAdapter, and the legend is then built
 * from the chart's datasets. Each chart entry carries the GroupDataBean it came from, found
 * through groupDataIndexes, so selection listeners can read it. Title and filter icon clicks
 * report the position stored by bindItem to the PositionCallback.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.chart.adapter.ChartLabelFormatter;
import com.sylarel.enplus.ui.common.chart.adapter.CombinedChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.CombinedChart;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.BarData;
import com.sylarel.enplus.ui.common.customview.charting.data.BarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.BarEntry;
import com.sylarel.enplus.ui.common.customview.charting.data.CombinedData;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ChartGestureListenerImple;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.adapter.LegendAdapter;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean.GroupDataBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean.PicDataBean;
import com.sylarel.enplus.ui.model.bean.PicDataListBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.ItemFilter;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombinedChartHolder extends ModelBoardPresenter implements BarChartCallbacks{

    private RCRelativeLayout contentLayout;

    private TextView titleView;

    private TextView noDataView;

    private CombinedChart chart;

    ImageView filterIcon;

    RecyclerView legendRecycler;

    private PositionCallback callback;

    /**
     * Set on each load; the order of groupData defines the x-axis labels and the indexes stored in
     * groupDataIndexes.
     */
    private PicDataBean picData;
    private List<GroupDataBean> groupData;

    /**
     * Adapter position from bindItem, reported by both click handlers.
     */
    private int selectedPosition;
    /**
     * Created in initViews and attached to the chart there; setValueSelectedListener writes into
     * it, so initViews must run before that call.
     */
    private ChartGestureListenerImple gestureListener;
    private CombinedChartAdapter chartDataManager;
    private BarData barData;
    private LineData lineData;

    /**
     * Last board passed to onBoardLoaded, sent along with filter clicks and read for its picture
     * condition data while entries are built.
     */
    private ModelBoardBean loadedBoard;

    public CombinedChartHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initViews() {
        gestureListener = new ChartGestureListenerImple();
        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        titleView = (TextView) view.findViewById(R.id.chart_title_name_tv);
        noDataView = (TextView) view.findViewById(R.id.model_board_no_data_view);
        chart = (CombinedChart) view.findViewById(R.id.combined_chart);
        filterIcon = (ImageView) view.findViewById(R.id.item_pie_chart_title_filter_iv);
        legendRecycler = (RecyclerView) view.findViewById(R.id.legend_rv);
        chart.setOnChartGestureListener(gestureListener);


        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onPositionSelected(selectedPosition);
                }
            }
        });

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onItemValueChanged(selectedPosition, loadedBoard);
                }
            }
        });

        chartDataManager = new CombinedChartAdapter(chart);

        // The grouping maps are created once here and cleared on each load; barGroups and
        // lineGroups are linked maps, so series keys keep first-seen order, which sets the dataset
        // and colour order.
        barGroups = new LinkedHashMap<>();
        lineGroups = new LinkedHashMap<>();
        barEntries = new LinkedHashMap<>();
        lineEntries = new HashMap<>();
        groupDataIndexes = new HashMap<>();
        SkinHelper.applySkinToViews(view);

    }

    /**
     * Shows the no-data text in place of chart and legend; onBoardLoaded also calls it when the
     * board has no groups or no picture data.
     */
    @Override
    protected void onLoadFailed() {
        noDataView.setVisibility(View.VISIBLE);
        chart.setVisibility(View.GONE);
        legendRecycler.setVisibility(View.GONE);
    }

    /**
     * Undoes onLoadFailed and any hiding by showMessage, so a holder that last showed no data can
     * show a chart again.
     */
    private void bindBoard() {
        contentLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        legendRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole content area; the message text itself is not displayed here.
     */
    @Override
    protected void showMessage(String message) {
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Per-load state: barGroups and lineGroups map each series key to its data beans, and
     * groupDataIndexes maps a bean's hashCode, as a string, to the index of the GroupDataBean
     * holding it; beans with equal hash codes share one entry, the later index winning.
     */
    private Map<String, List<GroupDataBean.DataBean>> barGroups;
    private Map<String, List<GroupDataBean.DataBean>> lineGroups;
    private Map<String, List<BarEntry>> barEntries;
    private Map<String, List<Entry>> lineEntries;
    private Map<String, Integer> groupDataIndexes;
    @Override
    protected void onBoardLoaded(ModelBoardBean data) {

        groupData = data.getGroupData();
        picData = data.getPicData();
        loadedBoard = data;
        // Cleared before rebuilding so series from a previously bound board do not mix into this
        // one.
        barGroups.clear();
        lineGroups.clear();
        barEntries.clear();
        lineEntries.clear();
        groupDataIndexes.clear();
        // The title is set before the emptiness check so it still shows above the no-data view.
        if(picData != null) {
            titleView.setText(picData.getName());
        }

        if(groupData == null || groupData.isEmpty() || picData == null) {
            onLoadFailed();
            return;
        }

        bindBoard();

        // Order matters: grouping fills the maps both builders read, and updateChartData needs
        // both barData and lineData.
        groupDataByLayer();

        buildBarData();

        buildLineData();

        updateChartData();

        // Runs last because the legend lists the datasets the chart holds after updateChartData.
        syncTopData();
    }

    /**
     * Replaces the chart's own legend with a four-column grid of LegendAdapter items over the
     * chart's datasets.
     */
    private void syncTopData() {
        chart.getLegend().setEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        legendRecycler.setLayoutManager(gridLayoutManager);
        LegendAdapter legendAdapter = new LegendAdapter(context, chart.getCombinedData().getAllData());
        legendRecycler.setAdapter(legendAdapter);
        // Tapping a legend item toggles its dataset: a present set is removed and true returned, a
        // missing one is added back and false returned, with a redraw each time.
        legendAdapter.setLegendListener(new ItemFilter<IBarLineScatterCandleBubbleDataSet>() {
            @Override
            public boolean matches(IBarLineScatterCandleBubbleDataSet item) {
                boolean hasData;
                if(chart.getCombinedData().getAllData().contains(item)) {
                    chart.getCombinedData().removeDataSet(item);
                    chart.invalidate();
                    hasData = true;
                } else {
                    chart.getCombinedData().addDataSet(item);
                    chart.invalidate();
                    hasData = false;
                }
                return hasData ;
            }
        });
    }

    @Override
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picListBean) {

        // The filter icon is hidden only when the board lacks a picture with the show-top flag and
        // the list bean has no conditions; picListBean is read only when the first part holds.
        if((boardBean == null || boardBean.getPicData() == null || !boardBean.getPicData().isShowTop()) && picListBean.isConditionEmpty()) {
            filterIcon.setVisibility(View.GONE);
        } else {
            filterIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void bindItem(int positon, PicListBean picListBean) {
        // Stores the position the click handlers report, then passes the list bean to refreshData.
        selectedPosition = positon;
        refreshData(picListBean);
    }



    /**
     * Puts both datasets into one CombinedData and gives it, with the raw groups, to the chart
     * adapter. The label formatter treats an x value as an index into groupData, so x = 2 is
     * labelled with the third group's show name.
     */
    private void updateChartData() {
        CombinedData combinedData = new CombinedData();

        combinedData.setData(barData);
        combinedData.setData(lineData);

        chartDataManager.setData2(groupData);
        chartDataManager.setLabelProvider(new ChartLabelFormatter() {
            @Override
            public String formatLabel(int value) {
                return groupData.get(value).getShowName();
            }
        });
        chartDataManager.setCombinedData(combinedData);
        chart.invalidate();
    }

    /**
     * Each maps an entry's hashCode, as a string, to the bean's original value string, kept beside
     * the float the chart plots; each is cleared at the start of its build.
     */
    private Map<String, String> barEntryValues = new HashMap<>();
    private Map<String, String> lineEntryValues = new HashMap<>();
    /**
     * Builds one LineDataSet per key in lineGroups, in insertion order. An entry's x is its
     * position within the key's list, its y the value converted by DecimalUtils.toFloat, and its
     * data the owning GroupDataBean.
     */
    private void buildLineData() {
        lineData = new LineData();
        lineEntryValues.clear();
        boolean isLeftAxis = false;
        int i = 0;
        for(Map.Entry<String, List<GroupDataBean.DataBean>> entry : lineGroups.entrySet()) {
            String key = entry.getKey();
            List<GroupDataBean.DataBean> data = entry.getValue();
            List<Entry> chartdata = new ArrayList<>();
            for(int idx = 0; idx < data.size(); idx++) {
                GroupDataBean.DataBean dataBean = data.get(idx);
                Entry lineEntry = new Entry(idx, DecimalUtils.toFloat(dataBean.getValue()));
                lineEntryValues.put(lineEntry.hashCode() + "", dataBean.getValue());
                int index = groupDataIndexes.get(dataBean.hashCode() + "");
                GroupDataBean groupData = this.groupData.get(index);
                // When a list bean is present, the group receives the list bean's condition data
                // and then the board's picture condition data, in that order.
                if(picListBean != null ) {
                    groupData.setUpConditionData(picListBean.getConditionData());
                    groupData.setUpConditionData(loadedBoard.getPicConditionData());
                }
                lineEntry.setData(groupData);
                chartdata.add(lineEntry);

                // The axis for the whole series comes from its first bean: zcFlag "1" puts it on
                // the left axis, anything else on the right.
                if(idx == 0) {
                    isLeftAxis = "1".equals(dataBean.getZcFlag()) ? true : false;
                }

            }

            LineDataSet lineDataSet = new LineDataSet(chartdata, key);
            // Colours cycle through the palette; the counter starts at 0 here as in buildBarData,
            // so the first line gets the same colour as the first bar set.
            int color = ColorTemplate.MODEL_CHART_BAR_COLORS[ (i++)%ColorTemplate.MODEL_CHART_BAR_COLORS.length ];
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            lineDataSet.setCubicIntensity(0.1f);
            lineDataSet.setCircleSize(1f);
            // Value labels on points follow the picture's show-label flag.
            lineDataSet.setDrawValues(picData.isShowLable());
            lineDataSet.setValueTextSize(10f);
            if (isLeftAxis) {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            } else {
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            lineData.addDataSet(lineDataSet);

        }
    }

    /**
     * Builds one BarDataSet per key in barGroups in the same way buildLineData builds lines, then
     * sizes and groups the bars.
     */
    private void buildBarData() {

        List<IBarDataSet> dataSets = new ArrayList<>();
        barEntryValues.clear();
        boolean isLeftAxis = false;
        int i = 0;
        for(Map.Entry<String, List<GroupDataBean.DataBean>> entry : barGroups.entrySet()) {
            String key = entry.getKey();
            List<GroupDataBean.DataBean> data = entry.getValue();
            List<BarEntry> chartdata = new ArrayList<>();
            for(int idx = 0; idx < data.size(); idx++) {
                GroupDataBean.DataBean dataBean = data.get(idx);
                BarEntry barEntry = new BarEntry(idx, DecimalUtils.toFloat(dataBean.getValue()));
                barEntryValues.put(barEntry.hashCode() + "", dataBean.getValue());
                int index = groupDataIndexes.get(dataBean.hashCode() + "");
                GroupDataBean groupData = this.groupData.get(index);
                if(picListBean != null) {
                    groupData.setUpConditionData(picListBean.getConditionData());
                    groupData.setUpConditionData(loadedBoard.getPicConditionData());
                }
                barEntry.setData(groupData);
                chartdata.add(barEntry);
                if(idx == 0) {
                    isLeftAxis = "1".equals(dataBean.getZcFlag()) ? true : false;
                }

            }

            BarDataSet barDataSet = new BarDataSet(chartdata, key);
            barDataSet.setColor(ColorTemplate.MODEL_CHART_BAR_COLORS[ (i++)%ColorTemplate.MODEL_CHART_BAR_COLORS.length ]);
            barDataSet.setValueTextSize(8f);
            if(isLeftAxis) {
                barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            } else {
                barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            }
            dataSets.add(barDataSet);

        }

        // i now equals the number of bar sets, so gcount is one more. With two sets, gcount is 3,
        // barSpace is 0.88 / 3 / 10 ≈ 0.0293 and the bar width nine times that, ≈ 0.264, beside a
        // fixed group space of 0.12.
        int gcount = i + 1;

        float groupSpace = 0.12f;
        float barSpace = (float) (0.88 / gcount / 10);

        barData = new BarData(dataSets);
        barData.setBarWidth((float) (0.88 / gcount / 10 * 9));
        // Bars are grouped side by side from x = 0 only when there are at least two sets.
        if(dataSets.size() > 1) {
            barData.groupBars(0f, groupSpace, barSpace);
        }
    }

    /**
     * 数据分组
     */
    private void groupDataByLayer() {
        //数据分组
        for(int i = 0; i < groupData.size(); i++) {
            GroupDataBean group = groupData.get(i);
            // Null groups, groups with no data and groups whose first bean is null are skipped and
            // get no index entries.
            if(group == null) {
                continue;
            }

            List<GroupDataBean.DataBean> datas = group.getData();
            if(datas == null || datas.isEmpty() || datas.get(0) == null) {
                continue;
            }

            // Each bean goes into the bar or line list for its key, the list created the first
            // time the key appears, and its group index is recorded so the builders can find the
            // GroupDataBean again.
            for (GroupDataBean.DataBean dataBean : datas) {
                if(isBarData(dataBean)) {
                    List<GroupDataBean.DataBean> barDatas = barGroups.get(dataBean.getKey());
                    if(barDatas == null) {
                        barDatas = new ArrayList<>();
                        barGroups.put(dataBean.getKey(), barDatas);
                    }
                    barDatas.add(dataBean);
                } else {
                    List<GroupDataBean.DataBean> lineDatas = lineGroups.get(dataBean.getKey());
                    if(lineDatas == null) {
                        lineDatas = new ArrayList<>();
                        lineGroups.put(dataBean.getKey(), lineDatas);
                    }
                    lineDatas.add(dataBean);
                }
                groupDataIndexes.put(dataBean.hashCode() + "", i);
            }
        }
    }

    /**
     * 判断数据应在柱状图还是折线图中显示
     */
    private boolean isBarData(GroupDataBean.DataBean dataBean) {
        // A bean with zcFlag "1" is a bar unless its layer's zz value is "1"; any other bean is a
        // bar unless the layer's cz value is "1". A layer not found yields "" and so a bar.
        boolean isBar = false;
        if("1".equals(dataBean.getZcFlag())) {
            String zz = findZzByLayer(dataBean.getLayerId());
            if(!"1".equals(zz)) {
                isBar = true;
            }
        } else {
            String cz = findCzByLayer(dataBean.getLayerId());
            if(!"1".equals(cz)) {
                isBar = true;
            }
        }
        return isBar;
    }

    /**
     * Returns the zz of the first picture data list item whose id equals layerId, or "" when none
     * matches; layerId must not be null since equals is called on it.
     */
    private String findZzByLayer(String layerId) {
        if(picData != null && picData.getPicDataList() != null && picData.getPicDataList().size() > 0) {
            for (PicDataListBean picDataListBean : picData.getPicDataList()) {
                if(layerId.equals(picDataListBean.getId())) {
                    return picDataListBean.getZz();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as findZzByLayer, returning the cz value.
     */
    private String findCzByLayer(String layerId) {
        if(picData != null && picData.getPicDataList() != null && picData.getPicDataList().size() > 0) {
            for (PicDataListBean picDataListBean : picData.getPicDataList()) {
                if(layerId.equals(picDataListBean.getId())) {
                    return picDataListBean.getCz();
                }
            }
        }
        return "";
    }

    @Override
    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    /**
     * The given listener is stored in the gesture listener, and the chart is wired to the
     * selection wrapper that the gesture listener exposes.
     */
    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        gestureListener.setOnChartValueSelectedListener(listener);
        chart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }
}
