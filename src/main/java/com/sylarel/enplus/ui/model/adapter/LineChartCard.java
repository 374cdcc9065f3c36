/*
 * Renders one board as a line chart card: the board's groups become x positions, and each data key
 * found inside those groups becomes its own line. Load results arrive through onBoardLoaded,
 * onLoadFailed and showMessage, which switch between the chart, the no-data text and a hidden
 * content area. initViews must run before these, because it creates the gesture listener and the
 * LineChartAdapter that rendering and setValueSelectedListener use. Once the lines are built,
 * syncTopData replaces the chart's own legend with a four-column list whose taps hide or show
 * lines. Title and filter taps go to the PositionCallback with the position given to bindItem.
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
import com.sylarel.enplus.ui.common.chart.adapter.LineChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.LineChart;
import com.sylarel.enplus.ui.common.customview.charting.components.YAxis;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.LineData;
import com.sylarel.enplus.ui.common.customview.charting.data.LineDataSet;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.ILineDataSet;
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

/**
 * 折线图卡片
 */

public class LineChartCard extends ModelBoardPresenter implements ChartDataSetSource {

    RecyclerView legendList;
    TextView titleTv, noDataTv;
    RCRelativeLayout contentLayout;
    ImageView filterIv;
    LineChart chart;
    /**
     * Line data sets from the last render, shared with the legend list, so legend taps add and
     * remove these same objects on the chart.
     */
    List<ILineDataSet> dataSets;
    PositionCallback listener;
    private ModelBoardBean.PicDataBean picData;
    private LineChartAdapter chartAdapter;
    /**
     * Formatted y labels keyed by each Entry's hashCode as a string; cleared and rebuilt on each
     * render, so getYLabel finds only entries from the current chart.
     */
    private Map<String, String> entryLabels = new HashMap<>();
    private ChartGestureListenerImple gestureListener;
    /**
     * Row position from bindItem, reported on title and filter taps.
     */
    private int position;

    public LineChartCard(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initViews() {
        gestureListener = new ChartGestureListenerImple();
        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        titleTv = (TextView) view.findViewById(R.id.item_line_chart_title_name_tv);
        noDataTv = (TextView) view.findViewById(R.id.model_board_no_data_view);
        chart = (LineChart) view.findViewById(R.id.item_line_chart_chart_view);
        filterIv = (ImageView) view.findViewById(R.id.item_line_chart_title_filter_iv);
        legendList = (RecyclerView) view.findViewById(R.id.legend_rv);
        // Chart gestures go through gestureListener, which setValueSelectedListener later uses to
        // pass value selections on.
        chart.setOnChartGestureListener(gestureListener);
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });
        filterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The filter tap sends the inherited boardBean along with the position.
                    listener.onItemValueChanged(position, boardBean);
                }
            }
        });
        SkinHelper.applySkinToViews(view);
        chart.getLegend().setWordWrapEnabled(true);
        chart.getLegend().setTextColor(SkinHelper.getColor("Z17"));
        // Built once the chart view is found; renderChart and syncTopData rely on chartAdapter and
        // chart existing.
        chartAdapter = new LineChartAdapter(chart);
    }

    @Override
    protected void onLoadFailed() {
        this.contentLayout.setVisibility(View.VISIBLE);
        this.noDataTv.setVisibility(View.VISIBLE);
        this.chart.setVisibility(View.GONE);
        this.legendList.setVisibility(View.GONE);
    }

    private void bindBoard() {
        this.contentLayout.setVisibility(View.VISIBLE);
        this.noDataTv.setVisibility(View.GONE);
        this.chart.setVisibility(View.VISIBLE);
        this.legendList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMessage(String message) {
        // Hides the whole content area, whereas onLoadFailed keeps it visible and shows the
        // no-data text.
        this.contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean board) {
        this.picData = board.getPicData();
        renderChart(picData.getName(), board.getGroupData(), board.getPicConditionData());
    }

    @Override
    public void bindBoardData(ModelBoardBean board, PicListBean picList) {
        // The filter icon is hidden only when there is no top data to show (null board, or
        // isShowTop false) and the picList has no conditions; either one failing keeps the icon
        // visible.
        if ((board == null || !board.getPicData().isShowTop()) && picList.isConditionEmpty()) {
            filterIv.setVisibility(View.GONE);
        } else {
            filterIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position, PicListBean picList) {
        this.position = position;
        // The position is stored before refreshData, so callbacks fired from the refreshed card
        // report it.
        refreshData(picList);
    }

    private void renderChart(String title, final List<ModelBoardBean.GroupDataBean> groups, List<ModelSearchConditionBean> conditions) {
        titleTv.setText(title);
        // The groups go to chartAdapter first to decide between the no-data view and the chart;
        // when empty, no lines are built.
        chartAdapter.setData2(groups);
        if (chartAdapter.isDataEmpty()) {
            onLoadFailed();
            return;
        } else {
            bindBoard();
        }
        // Taken from the first group that has data and used only as a size hint for the map and
        // the data set list.
        int length = 0;
        Map<String, List<Entry>> entryMap = null;
        entryLabels.clear();
        // Example: groups G0 and G1, each holding keys A and B, give A → [(0, a0), (1, a1)] and B
        // → [(0, b0), (1, b1)], with x the group index and y from DecimalUtils.toFloat. Groups
        // with null or empty data are skipped but still use up an x index.
        for (int i = 0; i < groups.size(); i++) {
            ModelBoardBean.GroupDataBean group = groups.get(i);
            List<ModelBoardBean.GroupDataBean.DataBean> datas = group.getData();
            if (datas == null || datas.isEmpty()) {
                continue;
            }
            for (int j = 0; j < datas.size(); j++) {
                if (length == 0) {
                    length = datas.size();
                    entryMap = new HashMap<>(length);
                }
                ModelBoardBean.GroupDataBean.DataBean dataBean = datas.get(j);
                List<Entry> entries = entryMap.get(dataBean.getKey());
                if (entries == null) {
                    entries = new ArrayList<>();
                    entryMap.put(dataBean.getKey(), entries);
                }
                Entry entry = new Entry(i, DecimalUtils.toFloat(dataBean.getValue()));
                // The label keeps two decimals and is stored under the same hashCode string that
                // getYLabel looks up.
                entryLabels.put(entry.hashCode() + "", DecimalUtils.formatStringWithDecimals(dataBean.getValue(), "2"));
                // When picListBean is set, the group gets the picList conditions and then the
                // board conditions, in that order, before it is attached to the entry.
                if (picListBean != null) {
                    group.setUpConditionData(picListBean.getConditionData());
                    group.setUpConditionData(conditions);
                }
                // The group becomes the entry's data, so a selected point carries its group.
                entry.setData(group);
                entries.add(entry);
            }
        }
        // If every group was empty, entryMap is still null, and the method returns without setting
        // line data or rebuilding the legend.
        if (entryMap == null || entryMap.isEmpty()) {
            return;
        }
        dataSets = new ArrayList<>(length);
        int j = 0;
        // Colors follow HashMap iteration order over the keys, which need not match the order the
        // keys first appeared.
        for (Map.Entry<String, List<Entry>> entryListEntry : entryMap.entrySet()) {
            LineDataSet dataSet = new LineDataSet(entryListEntry.getValue(), entryListEntry.getKey());
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            int color = ColorTemplate.CHART_PIE_COLORS[j % ColorTemplate.CHART_PIE_COLORS.length];
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            // Value labels on points follow the inherited boardBean's isShowLable flag.
            dataSet.setDrawValues(boardBean.getPicData().isShowLable());
            // 使用水平的贝塞尔样式
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setCubicIntensity(0.1f);
            dataSets.add(dataSet);
            j++;
        }
        final LineData lineData = new LineData(dataSets);
        chartAdapter.setLabelProvider(new ChartLabelFormatter2() {
            @Override
            public String getXLabel(int x) {
                // X labels index groups directly, matching the x values set in the loop above.
                ModelBoardBean.GroupDataBean group = groups.get(x);
                return group.getShowName();
            }

            @Override
            public String getYLabel(float value, Entry entry) {
                String label = entryLabels.get(entry.hashCode() + "");
                // An entry with no stored label gets an empty string.
                return label == null ? "" : label;
            }
        });
        chartAdapter.setLineData(lineData, false);
        chart.invalidate();
        // The legend list is built after the line data is set, from the same dataSets list.
        syncTopData();
    }

    private void syncTopData() {
        chart.getLegend().setEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        legendList.setLayoutManager(gridLayoutManager);
        LegendAdapter adapter = new LegendAdapter(context, dataSets);
        legendList.setAdapter(adapter);
        // Toggles a line: a data set currently on the chart is removed and true is returned,
        // otherwise it is added back and false is returned; the chart is redrawn either way.
        adapter.setLegendListener(new ItemFilter<ILineDataSet>() {
            @Override
            public boolean matches(ILineDataSet item) {
                if (chart.getData().contains(item)) {
                    chart.getData().removeDataSet(item);
                    chart.invalidate();
                    return true;
                } else {
                    chart.getData().addDataSet(item);
                    chart.invalidate();
                    return false;
                }
            }
        });
    }

    @Override
    public void setCallback(PositionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        // The listener is stored in gestureListener, and the chart receives the wrapper from
        // getOnChartValueSelectedImple; gestureListener must already exist from initViews.
        gestureListener.setOnChartValueSelectedListener(listener);
        chart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }

}
