/*
 * Drives a board card that draws a stacked bar chart. Each group is one bar, and each of its data
 * beans, by index, is one stacked segment. onBoardLoaded stores the groups and conditions and
 * calls renderTitle. renderTitle gives the groups to BarChartAdapter, builds the entries with
 * buildEntries and hands them to syncTopData, which builds or updates the chart's data set. A
 * four-column legend grid lists the segment labels. Tapping a legend item toggles that index in
 * hiddenPositions and runs buildEntries and syncTopData again. minValue tracks the lowest stack
 * bottom and sets the left axis minimum.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ChartDataUtil;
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
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.adapter.LegendAdapter;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.bean.StackBarLegendBean;
import com.sylarel.enplus.ui.model.listener.ItemFilter;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StackBarChartViewHolder extends ModelBoardPresenter implements BarChartCallbacks {

    RCRelativeLayout rclayout;
    TextView titleText;
    TextView noDataView;
    BarChart barChart;
    ImageView filterIcon;
    PositionCallback listener;
    RecyclerView legendRecycler;
    /**
     * Wraps barChart. It receives the groups for the emptiness check and supplies the left axis,
     * the label formatter and the data setter.
     */
    BarChartAdapter chartHelper;
    List<ModelBoardBean.GroupDataBean> groups;
    List<ModelSearchConditionBean> conditionData;
    /**
     * One BarEntry per group that has data. Its x value is the group's index in groups.
     */
    ArrayList<BarEntry> entries;
    /**
     * Distinct bean keys, in the order they are first seen across all groups.
     */
    ArrayList<String> stackLabels;
    /**
     * One colour is added for every visible segment of every bar, so the per-index pattern repeats
     * once per bar.
     */
    ArrayList<Integer> colors;
    ArrayList<StackBarLegendBean> legendItems;
    private ChartGestureListenerImple gestureListener;
    private ModelBoardBean.PicDataBean picData;
    private int selectedIndex;
    /**
     * Maps an entry's hash code, as a string, to the original value strings of its visible
     * segments. The formatter uses it to print those values.
     */
    private Map<String, String[]> valuesByEntry = new HashMap<>();
    /**
     * Lowest stack bottom found. renderTitle resets it to 0, and buildEntries only ever lowers it.
     */
    private float minValue = 0;


    public StackBarChartViewHolder(Context context, View view) {
        super(context, view);
    }

    /**
     * Segment indexes, stored as strings, that the legend has switched off. Each board load clears
     * the list, so a reload shows every segment.
     */
    ArrayList<String> hiddenPositions = new ArrayList<>();

    @Override
    protected void initViews() {
        // Created before the chart is wired up. setValueSelectedListener routes through this
        // object, so initViews must run before it.
        gestureListener = new ChartGestureListenerImple();
        rclayout = view.findViewById(R.id.item_content_rclayout);
        titleText = view.findViewById(R.id.item_bar_chart_title_name_tv);
        noDataView = view.findViewById(R.id.model_board_no_data_view);
        barChart = view.findViewById(R.id.item_bar_chart_chart_view);
        barChart.setOnChartGestureListener(gestureListener);
        filterIcon = view.findViewById(R.id.item_bar_chart_title_filter_iv);
        legendRecycler = view.findViewById(R.id.legend_rv);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionSelected(selectedIndex);
                }
            }
        });
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // boardBean is inherited from ModelBoardPresenter.
                    listener.onItemValueChanged(selectedIndex, boardBean);
                }
            }
        });

        chartHelper = new BarChartAdapter<>(barChart);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void onLoadFailed() {
        noDataView.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        legendRecycler.setVisibility(View.GONE);
    }

    private void bindBoard() {
        noDataView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        legendRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMessage(String message) {
        rclayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean bean) {
        picData = bean.getPicData();
        rclayout.setVisibility(View.VISIBLE);
        hiddenPositions.clear();
        groups = bean.getGroupData();
        conditionData = bean.getPicConditionData();
        // Besides setting the title, renderTitle drives the whole render of the new groups.
        renderTitle(picData.getName());
    }

    @Override
    public void bindBoardData(ModelBoardBean bean, PicListBean picListBean) {
        // The filter icon is hidden only when the board is missing or has no top flag, and the
        // list item also has no conditions.
        if ((bean == null || !bean.getPicData().isShowTop()) && picListBean.isConditionEmpty()) {
            filterIcon.setVisibility(View.GONE);
        } else {
            filterIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position, PicListBean picListBean) {
        this.selectedIndex = position;
        refreshData(picListBean);
    }

    @Override
    public void setCallback(PositionCallback callback) {
        listener = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        // The outside listener is wrapped by the gesture listener. The chart receives the gesture
        // listener's own selection handler, not the outside listener.
        gestureListener.setOnChartValueSelectedListener(listener);
        barChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }

    private void renderTitle(String name) {
        // Reset here because buildEntries only lowers minValue. Without the reset, a negative low
        // point from an earlier load would stay on the axis.
        minValue = 0;
        titleText.setText(name);
        chartHelper.setData2(groups);
        if (chartHelper.isDataEmpty()) {
            onLoadFailed();
        } else {
            // entries can still be empty here when no group has any data beans.
            buildEntries();
            if (entries.isEmpty()) {
                onLoadFailed();
            } else {
                bindBoard();
                syncTopData();
            }
        }
    }

    //同步堆叠图数据
    private void syncTopData() {
        // When this holder has already built the data set (a legend tap), only values, colours and
        // stack labels are swapped. The legend grid, the draw-values setting and the axis minimum
        // stay as they were. A holder made anew for a reused chart (a reload) builds it all again.
        if (legendItems != null && barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set = barChart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            set.setColors(colors);
            if (stackLabels != null) {
                set.setStackLabels(ChartDataUtil.toStringArray(stackLabels));
            }
        } else {
            BarDataSet set = new BarDataSet(entries, "");
            set.setColors(colors);
            if (stackLabels != null) {
                set.setStackLabels(ChartDataUtil.toStringArray(stackLabels));
            }
            // Values are drawn on the bars only when the board picture's show-label flag is set.
            // This path reads it only when the data set is first built.
            set.setDrawValues(boardBean.getPicData().isShowLable());
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            barChart.setDrawValueAboveBar(true);
            if (chartHelper.getLeftAxis() != null) {
                // Lets negative stacks show below zero. For example, a bar of 5, -2 and -3 gives
                // running negative sums of -2 and then -5, so the axis starts at -5.
                chartHelper.getLeftAxis().setAxisMinimum(minValue);
            }
            chartHelper.setLabelProvider(new BarChartFormatter());
            chartHelper.setBarData(data, false);

            //处理图例
            if (stackLabels != null) {
                // The legend grid is built only on this holder's first build. Entry i pairs the
                // i-th colour with the i-th stack label.
                setupLegend(ChartDataUtil.toIntArray(colors), ChartDataUtil.toStringArray(stackLabels));
            }

        }
        // Both paths end here, so the chart redraws after a first build and after a legend toggle
        // alike.
        barChart.invalidate();
    }

    /**
     * Labels for the bars and their values. It reads the holder's groups and valuesByEntry.
     */
    class BarChartFormatter extends ChartLabelFormatter2 {

        @Override
        public String getAxisLabel(int index) {
            // The axis index is a bar's x value, which is the group's index in groups. An index
            // past the end gives an empty label.
            if (index >= groups.size()) {
                return "";
            } else {
                return groups.get(index).getShowName();
            }
        }

        @Override
        public String getValueLabel(float value, Entry entry) {
            // Prints the segment's original text when one of the stored strings parses to the same
            // float. For example, "3.50" for the value 3.5 is formatted with 2 decimals. Otherwise
            // the float itself is formatted.
            String[] dataEntry = valuesByEntry.get(entry.hashCode() + "");
            if (dataEntry != null) {
                for (String item : dataEntry) {
                    if (DecimalUtils.toFloat(item) == value) {
                        return DecimalUtils.formatStringWithDecimals(item, 2 + "");
                    }
                }
                return DecimalUtils.formatStringWithDecimals(value + "", 2 + "");
            }

            return DecimalUtils.formatStringWithDecimals(value + "", 2 + "");
        }
    }

    private void buildEntries() {
        entries = new ArrayList<>();
        stackLabels = new ArrayList<>();
        colors = new ArrayList<>();
        valuesByEntry.clear();
        int groupCount = -1;
        // Groups that are null or have no beans are skipped and get no bar, but i still advances,
        // so every bar keeps its group's index as x.
        for (int i = 0; i < groups.size(); i++) {
            ModelBoardBean.GroupDataBean group = groups.get(i);
            if (group != null) {
                List<ModelBoardBean.GroupDataBean.DataBean> dataBeans = group.getData();
                if (dataBeans != null && !dataBeans.isEmpty()) {
                    List<Float> data = new ArrayList<>();
                    List<String> dataSting = new ArrayList<>();
                    float negative = 0;
                    for (int j = 0; j < dataBeans.size(); j++) {
                        // Hiding works by segment index j, so the same position disappears from
                        // every bar.
                        if (!hiddenPositions.contains(j + "")) {
                            groupCount = groupCount == -1 ? dataBeans.size() : groupCount;
                            ModelBoardBean.GroupDataBean.DataBean bean = dataBeans.get(j);
                            float value = DecimalUtils.toFloat(bean.getValue());
                            data.add(value);
                            dataSting.add(bean.getValue());
                            if (!stackLabels.contains(bean.getKey())) {
                                stackLabels.add(bean.getKey());
                            }
                            // Segment j gets CHART_PIE_COLORS at j modulo the length of
                            // MODEL_CHART_BAR_COLORS, so a position keeps the same colour in every
                            // bar.
                            colors.add(ColorTemplate.CHART_PIE_COLORS[j % ColorTemplate.MODEL_CHART_BAR_COLORS.length]);
                            // A bar's negative values stack downwards, so their sum is its low end.
                            negative += Math.min(value, 0);
                            // minValue is compared with every running sum, so it ends at the
                            // lowest stack bottom across all bars.
                            if (negative < minValue) {
                                minValue = negative;
                            }
                        }
                    }
                    // The entry holds only the visible segments. If every segment of a group is
                    // hidden, the entry gets an empty value array.
                    BarEntry entry = new BarEntry(i, ChartDataUtil.toFloatArray(data));
                    if (picListBean != null) {
                        // Conditions from the list item and then from the board's picture are
                        // attached to the group that the entry carries.
                        group.setUpConditionData(picListBean.getConditionData());
                        group.setUpConditionData(conditionData);
                    }
                    entry.setData(group);
                    // Keyed by the entry's hash code, the same way the formatter looks it up.
                    valuesByEntry.put(entry.hashCode() + "", dataSting.toArray(new String[dataSting.size()]));
                    entries.add(entry);
                }
            }
        }
    }

    /**
     * Builds one legend item per stack label. Item i takes the colour at index i and stores i as
     * the position that hiddenPositions holds.
     */
    private void setupLegend(int[] colorArr, String[] stringArr) {
        legendItems = new ArrayList<>();
        for (int i = 0; i < stringArr.length; i++) {
            StackBarLegendBean bean = new StackBarLegendBean();
            if (i < colorArr.length)
                bean.setColor(colorArr[i]);

            if (i < stringArr.length)
                bean.setLabel(stringArr[i]);

            bean.setPosition(i);
            legendItems.add(bean);
        }
        // The chart's own legend is turned off and replaced by a four-column grid.
        barChart.getLegend().setEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        legendRecycler.setLayoutManager(manager);
        LegendAdapter adapter = new LegendAdapter<>(context, legendItems);
        legendRecycler.setAdapter(adapter);
        adapter.setLegendListener(new ItemFilter<StackBarLegendBean>() {
            @Override
            public boolean matches(StackBarLegendBean item) {
                // Toggles the tapped position and rebuilds. The result is true when the item is
                // now hidden and false when it is shown again. legendItems is already set at this
                // point, so syncTopData takes its update path and the legend grid is not rebuilt.
                boolean result = false;
                if (hiddenPositions.contains(item.getPosition() + "")) {
                    hiddenPositions.remove(item.getPosition() + "");
                    buildEntries();
                    syncTopData();
                    result = false;
                } else {
                    hiddenPositions.add(item.getPosition() + "");
                    buildEntries();
                    syncTopData();
                    result = true;
                }
                return result;
            }
        });
    }
}
