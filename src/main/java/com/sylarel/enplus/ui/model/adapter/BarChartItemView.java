/*
 * Presents one board item as a grouped bar chart with its own legend grid. initViews finds the
 * views and sends title and filter-icon taps to the PositionCallback. When a board loads,
 * onBoardLoaded passes its name, groups and conditions to bindChart. bindChart turns each group's
 * points into bar entries keyed by point key, builds one colored data set per key, places the bars
 * side by side within each group and sets the axis and value labels. syncTopData then builds the
 * legend from the same data sets, and tapping a legend item adds that set to the live chart or
 * removes it. A board with no groups shows the empty view instead.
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
import com.sylarel.enplus.ui.common.chart.adapter.BarChartAdapter;
import com.sylarel.enplus.ui.common.chart.adapter.ChartLabelFormatter2;
import com.sylarel.enplus.ui.common.customview.charting.charts.BarChart;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表-BAR
 */

public class BarChartItemView extends ModelBoardPresenter implements BarChartCallbacks {

    RCRelativeLayout contentLayout;
    TextView titleView;
    TextView emptyView;
    BarChart chart;
    ImageView filterIcon;
    RecyclerView legendView;
    BarChartAdapter chartHelper;
    PositionCallback listener;

    /**
     * Formatted value text for each bar, keyed by the entry's hashCode as a string; cleared and
     * refilled by each bindChart and read by getValueLabel.
     */
    private Map<String, String> valueMap = new HashMap<>();

    /**
     * Adapter position from the last bindItem; both click listeners report it to the callback.
     */
    private int position;

    /**
     * One set per point key, built in bindChart and handed to the legend adapter, whose taps add
     * or remove these same objects from the chart data.
     */
    List<IBarDataSet> dataSets;
    private ModelBoardBean.PicDataBean picData;
    /**
     * Lowest point value seen, starting from 0, so the left axis starts at 0 unless some value is
     * negative; for values 5 and -3 it ends at -3.
     */
    private float minValue = 0;
    /**
     * Created in initViews; setValueSelectedListener uses it, so initViews must run first.
     */
    private ChartGestureListenerImple gestureListener;

    public BarChartItemView(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initViews() {
        gestureListener = new ChartGestureListenerImple();
        contentLayout = view.findViewById(R.id.item_content_rclayout);
        titleView = view.findViewById(R.id.item_bar_chart_title_name_tv);
        emptyView = view.findViewById(R.id.model_board_no_data_view);
        chart = view.findViewById(R.id.item_bar_chart_chart_view);
        legendView = view.findViewById(R.id.legend_rv);
        filterIcon = view.findViewById(R.id.item_bar_chart_title_filter_iv);

        chart.setOnChartGestureListener(gestureListener);

        // Tapping the title reports this item's position; nothing happens until setCallback has
        // supplied a listener.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });

        // The filter icon sends the item's position and its current board to the callback.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemValueChanged(position, boardBean);
                }
            }
        });

        //禁止图例滑动,否则和外层recycleview冲突
        legendView.setNestedScrollingEnabled(false);
        // The helper wraps the chart; bindChart later gives it the groups, the axis minimum, the
        // label formatter and the bar data.
        chartHelper = new BarChartAdapter(chart);
        SkinHelper.applySkinToViews(view);
    }


    @Override
    public void bindItem(int position, PicListBean picListBean) {
        // Stored before refreshData so that the click listeners report the row this view now
        // shows.
        this.position = position;
        refreshData(picListBean);
    }

    /**
     * Shows the empty view in place of both the chart and the legend.
     */
    @Override
    protected void onLoadFailed() {
        emptyView.setVisibility(View.VISIBLE);
        chart.setVisibility(View.GONE);
        legendView.setVisibility(View.GONE);
    }

    /**
     * Reverses onLoadFailed and also makes the content layout visible again after showMessage has
     * hidden it.
     */
    private void bindBoard() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        legendView.setVisibility(View.VISIBLE);
    }

    /**
     * The message text is not displayed; the whole content card is hidden.
     */
    @Override
    protected void showMessage(String message) {
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean boardBean) {
        // picData is cached here; the board's name, group list and condition list go to bindChart.
        picData = boardBean.getPicData();
        bindChart(picData.getName(), boardBean.getGroupData(), boardBean.getPicConditionData());
    }

    @Override
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picListBean) {
        // The filter icon is hidden when the board is missing or has top display off, and the item
        // has no conditions. Otherwise the icon is shown.
        if ((boardBean == null || !boardBean.getPicData().isShowTop()) && picListBean.isConditionEmpty()) {
            filterIcon.setVisibility(View.GONE);
        } else {
            filterIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets minValue and sets the title, then shows the empty state when there are no groups;
     * otherwise it builds the chart. The point count of the first non-empty group fixes
     * xIndexCount, the number of bars per group.
     */
    private void bindChart(String chartTitle, final List<ModelBoardBean.GroupDataBean> groupsData, List<ModelSearchConditionBean> conditionBeen) {
        minValue = 0;
        titleView.setText(chartTitle);

        if (groupsData == null || groupsData.isEmpty()) {
            onLoadFailed();
            return;
        }

        bindBoard();
        chartHelper.setData2(groupsData);

        // Maps each point key to its bars in first-seen order, since LinkedHashMap keeps insertion
        // order; that order sets the data set order and so each key's color.
        Map<String, List<BarEntry>> data = null;
        int xIndexCount = -1;

        final float groupSpace = 0.15f;
        final float barSpace = 0.05f;

        valueMap.clear();

        for (int i = 0; i < groupsData.size(); i++) {
            ModelBoardBean.GroupDataBean group = groupsData.get(i);
            List<ModelBoardBean.GroupDataBean.DataBean> dataBeen = group.getData();
            if (dataBeen == null || dataBeen.isEmpty()) {
                continue;
            }
            /** 几个数据轴里头就有几个点位 */
            for (int indexColor = 0; indexColor < dataBeen.size(); indexColor++) {
                // Sized only from the first non-empty group; every later group reuses this count
                // to work out its x slots.
                if (xIndexCount == -1) {
                    xIndexCount = dataBeen.size();
                    data = new LinkedHashMap<>(xIndexCount);
                }

                ModelBoardBean.GroupDataBean.DataBean vBean = dataBeen.get(indexColor);
                List<BarEntry> dValue = data.get(vBean.getKey());
                if (dValue == null) {
                    dValue = new ArrayList<>();
                    data.put(vBean.getKey(), dValue);
                }
                //i * xIndexCount是柱状图之间的间距
                BarEntry entry = new BarEntry(i * xIndexCount + indexColor, DecimalUtils.toFloat(vBean.getValue()));
                // Stores the bar's formatted value text so getValueLabel can find it later through
                // the same entry's hash.
                valueMap.put(entry.hashCode() + "", DecimalUtils.formatStringWithDecimals(vBean.getValue(), "2"));

                if (picListBean != null) {
                    group.setUpConditionData(picListBean.getConditionData());
                    group.setUpConditionData(conditionBeen);
                }
                // Each entry carries its whole group as data, so any reader of the entry's data
                // gets the group and the conditions set on it.
                entry.setData(group);
                dValue.add(entry);

                float ov = DecimalUtils.toFloat(vBean.getValue());
                if (ov < minValue) {
                    minValue = ov;
                }
            }
        }
        // Every group had no points, so no data sets are built and nothing more is drawn.
        if (data == null || data.isEmpty()) {
            return;
        }

        dataSets = new ArrayList<>(xIndexCount);
        int colorIndex = 0;
        for (Map.Entry<String, List<BarEntry>> keyList : data.entrySet()) {
            BarDataSet dataSet = new BarDataSet(keyList.getValue(), keyList.getKey());
            // Colors cycle through the palette, so keys repeat colors once the palette runs out.
            dataSet.setColor(ColorTemplate.MODEL_CHART_BAR_COLORS[colorIndex % ColorTemplate.MODEL_CHART_BAR_COLORS.length]);
            // Value labels follow the board's show-label flag.
            dataSet.setDrawValues(boardBean.getPicData().isShowLable());
            dataSets.add(dataSet);
            colorIndex++;
        }

        // 每组柱子与间距共占一个单位宽度
        float barWidth = (1f - groupSpace - barSpace * xIndexCount) / xIndexCount;
        BarData barData = new BarData(dataSets);
        // With one key there is one bar per group, so the default bar width and the x values i are
        // kept.
        if (xIndexCount > 1) {
            barData.setBarWidth(barWidth);
            // Each bar stays in its slot's group, laid out within it as groupBars would.
            int d = 0;
            for (List<BarEntry> entries : data.values()) {
                for (BarEntry entry : entries) {
                    // Integer division recovers the group index i from i * xIndexCount +
                    // indexColor, and the bar is then placed by its key's order d. With 3 keys,
                    // barWidth is (1 - 0.15 - 0.15) / 3 ≈ 0.233, so group 2's bar for the second
                    // key (d = 1) moves to 2 + 0.075 + 0.025 + 0.117 + 0.283 = 2.5.
                    entry.setX((int) entry.getX() / xIndexCount + groupSpace / 2 + barSpace / 2 + barWidth / 2 + d * (barWidth + barSpace));
                }
                d++;
            }
        }
        if (chartHelper.getLeftAxis() != null) {
            chartHelper.getLeftAxis().setAxisMinimum(minValue);
        }
        chartHelper.setLabelProvider(new ChartLabelFormatter2() {
            @Override
            public String getAxisLabel(int xIndex) {

                // The axis index is the group index; positions past the last group get an empty
                // label.
                return xIndex >= groupsData.size() ? "" : groupsData.get(xIndex).getShowName();
            }

            @Override
            public String getValueLabel(float v, Entry entry) {
                // A bar with no stored text gets an empty label.
                String iValue = valueMap.get(entry.hashCode() + "");
                return iValue == null ? "" : iValue;
            }
        });
        // Labels are centered under each group only when every group holds several bars.
        chartHelper.getXAxis2().setCenterAxisLabels(xIndexCount > 1);//多列
        chartHelper.setBarData(barData, false);
        chart.invalidate();

        // The legend is built last, so it uses the data sets just created.
        syncTopData();
    }

    /**
     * Replaces the chart's own legend with a four-column grid of the data sets.
     */
    private void syncTopData() {
        chart.getLegend().setEnabled(false);
        GridLayoutManager lManager = new GridLayoutManager(context, 4);
        lManager.setAutoMeasureEnabled(true);
        legendView.setLayoutManager(lManager);
        LegendAdapter legendAdapter = new LegendAdapter(context, dataSets);
        legendView.setAdapter(legendAdapter);
        legendAdapter.setLegendListener(new ItemFilter<IBarDataSet>() {
            @Override
            public boolean matches(IBarDataSet entry) {
                // Returns true when the tap removed the set, hiding its bars, and false when the
                // tap added it back.
                boolean select = false;
                if (chart.getBarData().contains(entry)) {
                    chart.getBarData().removeDataSet(entry);
                    chart.invalidate();
                    select = true;
                } else {
                    chart.getBarData().addDataSet(entry);
                    chart.invalidate();
                }
                return select;
            }
        });
    }

    @Override
    public void setCallback(PositionCallback callback) {
        listener = callback;
    }

    /**
     * Registers the listener on the gesture helper and gives the chart the helper's wrapper, so
     * value selection events pass through gestureListener.
     */
    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        gestureListener.setOnChartValueSelectedListener(listener);
        chart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }
}
