/*
 * Draws one board card as a horizontal stacked bar chart: each group in the board data becomes one
 * bar, whose segments are that group's values, and a tappable grid legend below it hides or shows
 * one series. onBoardLoaded stores the group and condition lists and calls refreshChart, which
 * first asks HorizontalBarChartAdapter whether the data is empty. buildEntries then fills the
 * entries, colours, labels and a per-entry map of the raw value strings, and syncTopData pushes
 * them into the chart. hiddenLegendPositions is shared state: legend taps edit it and rerun
 * buildEntries and syncTopData, and each new board load clears it. BarLabelFormatter reads
 * groupDataList and the value map to turn axis and value positions into text.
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

public class HorizontalBarChartItem extends ModelBoardPresenter implements BarChartCallbacks {

    /**
     * Adapter position stored by bindItem; it is handed back to the callback when the title or the
     * filter icon is tapped.
     */
    private int selectedIndex;
    TextView titleView;
    TextView noDataView;
    ImageView filterView;
    RecyclerView legendRecyclerView;
    RCRelativeLayout contentLayout;
    HorizontalBarChart barChart;
    /**
     * One entry per drawn group, rebuilt by buildEntries. Each entry's x is the group's index in
     * groupDataList, so a skipped group leaves a gap.
     */
    ArrayList<BarEntry> barEntries;
    /**
     * Distinct data keys in first-seen order, used as the stack labels and the legend labels.
     */
    ArrayList<String> stackLabels;
    /**
     * One colour per drawn value across all groups, so 3 groups of 2 values give 6 colours;
     * setupLegend reads only the first labels.length of them.
     */
    ArrayList<Integer> barColors;
    /**
     * Null until setupLegend first runs; syncTopData uses it to tell a first build from a refresh.
     */
    ArrayList<StackBarLegendBean> legendBeans;
    //选中值显示文件格式化时用,key为barEntry的hashCode值 value为组内的数据大小集合的字符串数组
    private Map<String,String[]> conditionValuesMap = new HashMap<>();

    PositionCallback clickListener;
    private ModelBoardBean.PicDataBean picData;
    private ChartGestureListenerImple gestureListener;

    List<ModelBoardBean.GroupDataBean> groupDataList;
    List<ModelSearchConditionBean> conditionList;

    private HorizontalBarChartAdapter chartDataManager;

    /**
     * Data indexes j, kept as strings, of the series hidden through the legend; buildEntries skips
     * the value at each such index in every group.
     */
    ArrayList<String> hiddenLegendPositions = new ArrayList<>();

    public HorizontalBarChartItem(Context context, View view) {
        super(context, view);

    }

    @Override
    protected void initViews() {
        // setValueSelectedListener dereferences this field, so it works only after initViews has
        // run.
        gestureListener = new ChartGestureListenerImple();

        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        titleView = (TextView) view.findViewById(R.id.item_horizontal_bar_chart_title_name_tv);
        noDataView = (TextView)view.findViewById(R.id.model_board_no_data_view);
        barChart = (HorizontalBarChart) view.findViewById(R.id.item_horizontal_bar_chart_chart_view);
        filterView = (ImageView) view.findViewById(R.id.item_horizontal_bar_chart_title_filter_iv);
        legendRecyclerView = (RecyclerView) view.findViewById(R.id.legend_rv);

        barChart.setOnChartGestureListener(gestureListener);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onPositionSelected(selectedIndex);
                }
            }
        });

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemValueChanged(selectedIndex,boardBean);
                }
            }
        });

        // The built-in legend is styled here, but setupLegend switches it off in favour of the
        // RecyclerView legend.
        barChart.getLegend().setMaxSizePercent(0.95f);
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.getLegend().setTextColor(SkinHelper.getColor("Z17"));

        // Wraps the chart; it decides emptiness and installs the bar data and the label formatter.
        chartDataManager = new HorizontalBarChartAdapter(barChart);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void onLoadFailed() {
        // Only the chart and legend are hidden; contentLayout keeps its visibility.
        noDataView.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
        legendRecyclerView.setVisibility(View.GONE);
    }

    private void showChart(){
        noDataView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        legendRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showMessage(String errorStr) {
        // Hides the whole card body; in this class only onBoardLoaded makes it visible again.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean boardBean) {
        picData = boardBean.getPicData();
        contentLayout.setVisibility(View.VISIBLE);

        // Hidden indexes refer to the previous data, so a new load shows every series again.
        hiddenLegendPositions.clear();

        groupDataList = boardBean.getGroupData();
        conditionList = boardBean.getPicConditionData();
        refreshChart(picData.getName());
    }

    @Override
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picListBean) {
        // The filter icon is shown first. With showTop set, it stays shown. Otherwise picListBean
        // must be non-null, and the icon is hidden when it has no conditions.
        filterView.setVisibility(View.VISIBLE);
        if(boardBean != null && boardBean.getPicData().isShowTop()){
            return;
        }else{
            if(picListBean.isConditionEmpty()){
                filterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindItem(int position, PicListBean picListBean) {
        this.selectedIndex = position;
        refreshData(picListBean);
    }

    private void refreshChart(String title) {
        titleView.setText(title);
        chartDataManager.setData2(groupDataList);


        // isDataEmpty is the adapter's own test; buildEntries separately drops groups with null or
        // empty data, so its result is checked as well.
        if(chartDataManager.isDataEmpty()){
            onLoadFailed();
        }else{
            buildEntries();
            if(barEntries.isEmpty()){
                onLoadFailed();
            }else{
                showChart();
                syncTopData();
            }
        }
    }


    private void syncTopData(){

        // When this holder has already built the dataset (a legend tap), its values, colors and
        // stack labels are replaced, and the legend is rebuilt when no series is hidden. Value
        // drawing and the axis side are set only on the first build. A holder made anew for a
        // reused chart (a reload) builds it all again.
        if((legendBeans != null && (barChart.getData() != null) && barChart.getData().getDataSetCount() > 0)) {
            // Update branch: the single existing dataset is refilled in place instead of being
            // replaced.
            BarDataSet set1 = barChart.getData().getDataSetByIndex(0);
            set1.setValues(barEntries);
            set1.setColors(barColors);
            if(stackLabels != null){
                set1.setStackLabels(ChartDataUtil.toStringArray(stackLabels));
                // With a series hidden, stackLabels holds only the visible keys, so a rebuilt
                // legend would renumber its positions and stop matching the j indexes in
                // hiddenLegendPositions.
                if(hiddenLegendPositions.isEmpty()){
                    setupLegend(ChartDataUtil.toIntArray(barColors),ChartDataUtil.toStringArray(stackLabels));
                }
            }
        } else {
            BarDataSet set1 = new BarDataSet(barEntries, "");
            set1.setColors(barColors);
            if(stackLabels != null){
                set1.setStackLabels(ChartDataUtil.toStringArray(stackLabels));
            }
            // The flag comes from the inherited boardBean, not from the picData field.
            set1.setDrawValues(boardBean.getPicData().isShowLable());

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            BarData data = new BarData(dataSets);

            barChart.setDrawValueAboveBar(true);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);


            // BarLabelFormatter reads groupDataList and conditionValuesMap when it formats, so
            // labels follow later rebuilds without setting it again.
            chartDataManager.setLabelProvider(new BarLabelFormatter());
            chartDataManager.setBarData(data);

            if(stackLabels != null){
                setupLegend(ChartDataUtil.toIntArray(barColors),ChartDataUtil.toStringArray(stackLabels));
            }

        }

        // Both branches end here so the chart redraws with the new values.
        barChart.invalidate();
    }


    private void buildEntries(){

        // New list objects on every call; syncTopData hands them to the dataset each time.
        barEntries = new ArrayList<>();
        stackLabels = new ArrayList<>();
        barColors = new ArrayList<>();
        // Cleared because the keys belong to entries from the previous build.
        conditionValuesMap.clear();

        int count = -1;
        for (int i = 0; i < groupDataList.size(); i++) {

            ModelBoardBean.GroupDataBean groupDataBean = groupDataList.get(i);

            List<ModelBoardBean.GroupDataBean.DataBean> datas = groupDataBean.getData();

            // A group without data gets no bar but still uses up its index i.
            if(datas == null || datas.isEmpty()){
                continue;
            }

            List<Float> vlist = new ArrayList<>();
            List<String> showVlist = new ArrayList<>();

            for (int j = 0; j < datas.size(); j++) {
                if(hiddenLegendPositions.contains("" + j)){
                    continue;
                }
                count = count == -1 ? datas.size() : count;

                ModelBoardBean.GroupDataBean.DataBean dataBean = datas.get(j);
                // The float drives the bar; the raw string is kept so the value label can show the
                // text as it was supplied.
                vlist.add(DecimalUtils.toFloat(dataBean.getValue()));
                showVlist.add(dataBean.getValue());
                // A key shared by several groups is listed once, at its first position.
                if(!stackLabels.contains(dataBean.getKey())){
                    stackLabels.add(dataBean.getKey());
                }
                // The colour depends only on j, so the same series gets the same colour in every
                // group.
                barColors.add(ColorTemplate.CHART_PIE_COLORS[j % ColorTemplate.MODEL_CHART_BAR_COLORS.length]);
            }

            // When every value of this group is hidden, no entry is made for it.
            if(vlist.size() > 0){
                BarEntry barEntry = new BarEntry(i, ChartDataUtil.toFloatArray(vlist));
                if(picListBean != null){
                    // The group bean gets the picListBean conditions and then this card's own
                    // conditionList before it becomes the entry's data.
                    groupDataBean.setUpConditionData(picListBean.getConditionData());
                    groupDataBean.setUpConditionData(this.conditionList);
                }
                barEntry.setData(groupDataBean);
                // Keyed by the entry's hashCode as text; BarLabelFormatter looks up the same entry
                // object to get the raw strings.
                conditionValuesMap.put(barEntry.hashCode()+"",ChartDataUtil.toStringArray(showVlist));
                barEntries.add(barEntry);
            }

        }
    }

    /**
     * Pairs label i with colour i; for example, labels {A, B} and colours {c0, c1, c0, c1} give
     * legend items A/c0 at position 0 and B/c1 at position 1.
     */
    private void setupLegend(int[] colors,String[] labels){

        legendBeans = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            StackBarLegendBean item = new StackBarLegendBean();
            // Guards against fewer colours than labels, which leaves the item's colour unset.
            if(i < colors.length){
                item.setColor(colors[i]);
            }
            if(i < labels.length){
                item.setLabel(labels[i]);
            }
            // The position is the label index; it equals the data index j because the legend is
            // built only when nothing is hidden.
            item.setPosition(i);
            legendBeans.add(item);
        }

        barChart.getLegend().setEnabled(false);

        // Legend items are laid out four to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context,4);
        legendRecyclerView.setLayoutManager(layoutManager);
        LegendAdapter<StackBarLegendBean> adapter = new LegendAdapter<>(context, legendBeans);

        legendRecyclerView.setAdapter(adapter);
        // toggles the clicked legend entry; returns true when it is now hidden
        adapter.setLegendListener(new ItemFilter<StackBarLegendBean>() {
            @Override
            public boolean matches(StackBarLegendBean item) {
                // Each tap rebuilds every entry; since legendBeans is set by now, syncTopData
                // takes its update branch.
                if(hiddenLegendPositions.contains("" + item.getPosition())){
                    hiddenLegendPositions.remove("" + item.getPosition());
                    buildEntries();
                    syncTopData();
                    return false;
                }else{
                    hiddenLegendPositions.add("" + item.getPosition());
                    buildEntries();
                    syncTopData();
                    return true;
                }
            }
        });

    }

    @Override
    public void setCallback(PositionCallback callback) {
        this.clickListener = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        gestureListener.setOnChartValueSelectedListener(listener);
        // The chart reports selections to the gesture listener's implementation, which holds the
        // listener passed in.
        barChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }


    class BarLabelFormatter extends ChartLabelFormatter2{

        @Override
        public String getAxisLabel(int value) {
            // value is an entry's x, which buildEntries set to the group's index in groupDataList.
            return groupDataList.get(value).getShowName();
        }

        @Override
        public String getValueLabel(float value, Entry entry) {
            // Finds the raw string whose float equals this segment's value; for strings {"1.50",
            // "2"} and value 2.0 it formats "2". If two strings parse to the same float, the first
            // one wins.
            String[] valueTexts = conditionValuesMap.get(entry.hashCode() + "");
            if(valueTexts != null){
                for (int i = 0; i < valueTexts.length; i++) {
                    String valueText = valueTexts[i];
                    if(DecimalUtils.toFloat(valueText) == value){
                        return DecimalUtils.formatStringWithDecimals(valueText, "2");
                    }
                }
                // When no string matches, or the entry has no map entry, the float itself is
                // formatted instead.
                return DecimalUtils.formatStringWithDecimals("" + value, "2");
            }else{
                return DecimalUtils.formatStringWithDecimals("" + value, "2");
            }
        }

    }

}
