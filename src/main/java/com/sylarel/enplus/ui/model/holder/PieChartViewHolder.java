/*
 * Renders one dashboard pie chart card. bindItem stores the card position and calls refreshData;
 * onBoardLoaded then passes the chart name, group data and condition data to renderChart.
 * renderChart has collectData flatten every positive data point and sort them largest first, then
 * draws the ten largest as slices and folds the rest into one Other slice. collectData and
 * renderChart share dataList, groupById and totalValue, so renderChart calls collectData before
 * reading them. Clicks on the title and the filter icon report picIndex to the PositionCallback
 * set through setCallback.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.chart.adapter.PieChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.data.PieData;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieEntry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.PercentFormatter;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ChartGestureListenerImple;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieChartViewHolder extends ModelBoardPresenter implements BarChartCallbacks {


    RCRelativeLayout contentLayout;
    TextView titleText;
    TextView emptyView;
    PieChart pieChart;
    ImageView filterIcon;

    /**
     * Null until setCallback is called; both click handlers check it, so clicks before then do
     * nothing.
     */
    PositionCallback selectListener;

    private ChartGestureListenerImple gestureListener;
    private PieChartAdapter chartManager;

    private ModelBoardBean.PicDataBean picData;

    /**
     * Sum of every positive value gathered by collectData. It is the denominator for both the 3%
     * minimum slice size and the percent labels.
     */
    float totalValue = 0;
    /**
     * Flattened, descending-sorted positive data points from all groups, rebuilt by collectData on
     * every render. groupById maps each point's temp id back to its owning group.
     */
    private List<ModelBoardBean.GroupDataBean.DataBean> dataList = new ArrayList<>();
    //临时存储<temp id, ModelBoardBean.GroupDataBean>
    private Map<String, ModelBoardBean.GroupDataBean> groupById = new HashMap<>();

    /**
     * Position of this card; bindItem sets it and both click handlers report it.
     */
    private int picIndex;

    public PieChartViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initViews() {
        gestureListener = new ChartGestureListenerImple();

        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        titleText = (TextView) view.findViewById(R.id.item_pie_chart_title_name_tv);
        emptyView = (TextView) view.findViewById(R.id.model_board_no_data_view);
        pieChart = (PieChart) view.findViewById(R.id.item_pie_chart_chart_view);
        filterIcon = (ImageView) view.findViewById(R.id.item_pie_chart_title_filter_iv);

        pieChart.setOnChartGestureListener(gestureListener);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onPositionSelected(picIndex);
                }
            }
        });
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onItemValueChanged(picIndex, boardBean);
                }
            }
        });

        // The adapter wraps the chart view. The hole is turned off here and again on each render.
        chartManager = new PieChartAdapter(pieChart);

        chartManager.setHoleEnabled(false);

        SkinHelper.applySkinToViews(view);

    }

    @Override
    protected void onLoadFailed() {
        emptyView.setVisibility(View.VISIBLE);
        pieChart.setVisibility(View.GONE);

    }

    /**
     * Any message hides the whole card content instead of showing text; onBoardLoaded makes the
     * content visible again.
     */
    @Override
    protected void showMessage(String msg) {
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean boardBean) {
        // picData supplies the chart name used for the title.
        this.picData = boardBean.getPicData();
        contentLayout.setVisibility(View.VISIBLE);

        renderChart(picData.getName(), (List<ModelBoardBean.GroupDataBean>) boardBean.getGroupData(), boardBean.getPicConditionData());

    }

    @Override
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picListBean) {
        // The filter icon is hidden only when the chart is not marked showTop and the list has no
        // conditions. Otherwise it is shown. picListBean must not be null.
        if ((boardBean != null && boardBean.getPicData().isShowTop()) || !picListBean.isConditionEmpty()) {
            filterIcon.setVisibility(View.VISIBLE);
            return;
        }

        filterIcon.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(int index, PicListBean picListBean) {
        this.picIndex = index;

        refreshData(picListBean);

    }


    /**
     * If the adapter reports no data, or no positive values exist, shows the empty view and stops
     * before building any slices.
     */
    private void renderChart(String chartName, List<ModelBoardBean.GroupDataBean> groupDataList, List<ModelSearchConditionBean> picConditionData) {
        titleText.setText(chartName);
        chartManager.setHoleEnabled(false);
        chartManager.setData2(groupDataList);
        if(chartManager.isDataEmpty()) {
            onLoadFailed();
            return;
        }

        // Must run before the loop below, since it fills dataList, groupById and totalValue.
        collectData(groupDataList);
        if (dataList == null || dataList.isEmpty()) {
            onLoadFailed();
            return;
        }

        List<PieEntry> entries = new ArrayList<>();
        final HashMap<String, Float> valueMap = new HashMap<>();

        float otherValue = 0;
        for (ModelBoardBean.GroupDataBean.DataBean aData : dataList) {
            float aValue = DecimalUtils.toFloat(aData.getValue());
            if (aValue <= 0) {
                continue;
            }
            // dataList is sorted largest first, so the first ten positive values become slices and
            // every later value is added to otherValue.
            if (entries.size() < 10) {
                ModelBoardBean.GroupDataBean groupData = groupById.get(aData.getTempId());
                //占比小于3%的区块按3%显示
                if (aValue / totalValue < 0.03) {
                    // For example, with totalValue 200 a value of 4 is 2%, so the slice is drawn
                    // at 200 / 100 * 3 = 6. The label still shows 2%, because valueMap keeps the
                    // real 4.
                    aValue = (totalValue / 100) * 3;
                }
                PieEntry pieEntry = new PieEntry(aValue, groupData.getShowName());
                entries.add(pieEntry);
                if (picListBean != null) {
                    // Condition data from the list item is applied first and the chart's own
                    // conditions second. The group is then attached to the entry so that a tap can
                    // reach it.
                    groupData.setUpConditionData(picListBean.getConditionData());
                    groupData.setUpConditionData(picConditionData);
                }
                pieEntry.setData(groupData);
                // Stores the unadjusted value under the entry's hash code, so the label formatter
                // can show the true share even when the slice was enlarged to 3%.
                valueMap.put("" + pieEntry.hashCode(), DecimalUtils.toFloat(aData.getValue()));
            } else {
                otherValue += aValue;

            }

        }
        // The combined Other slice gets the same 3% minimum. Its group carries only a display name
        // and no condition data.
        if (otherValue != 0) {
            float otherShowValue = otherValue;
            if (otherValue  / totalValue < 0.03) {
                otherShowValue = (totalValue / 100) * 3;
            }
            PieEntry pieEntry = new PieEntry(otherShowValue, "其他");
            entries.add(pieEntry);

            ModelBoardBean.GroupDataBean otherGroup = new ModelBoardBean.GroupDataBean();
            otherGroup.setShowName("其他");
            pieEntry.setData(otherGroup);
            valueMap.put("" + pieEntry.hashCode(), otherValue);
        }


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setValueFormatter(new PercentFormatter(false));
        dataSet.setValueLinePart1OffsetPercentage(80f);

        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        // Value labels are drawn only when the chart settings turn them on.
        dataSet.setDrawValues(boardBean.getPicData().isShowLable());
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.CHART_PIE_COLORS)
            colors.add(c);

        // Sets spaces between the pie slices
        dataSet.setSliceSpace(2f);
        dataSet.setColors(colors);

        dataSet.setValueLineColor(SkinHelper.getColor("Z24"));
        dataSet.setValueTextColor(SkinHelper.getColor("Z24"));

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                PieEntry pieEntry = (PieEntry) entry;
                // Ignores the drawn value and recomputes the percent from the real value. For
                // example, 30 out of a 200 total gives 30 * 100 / 200 = 15, rounded to two
                // decimals and followed by %. An entry missing from valueMap shows 0.
                float aValue = valueMap.get("" + pieEntry.hashCode()) == null ? 0 : valueMap.get("" + pieEntry.hashCode());
                value = aValue * 100 / totalValue;
                return DecimalUtils.roundToScale(value, 2) + "%";
            }
        });

        chartManager.setPieData(data);
        emptyView.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);

        pieChart.invalidate();


    }

    /**
     * Resets the shared fields, then gives each positive data point a sequential temp id and maps
     * that id to its group. For example, three positive points spread across two groups get ids 0,
     * 1 and 2. Groups with null or empty data, and points with values of zero or below, are
     * skipped.
     */
    private void collectData(List<ModelBoardBean.GroupDataBean> groupDataList) {
        dataList.clear();
        groupById.clear();
        totalValue = 0;
        int tempId = 0;
        for (ModelBoardBean.GroupDataBean groupData : groupDataList) {
            List<ModelBoardBean.GroupDataBean.DataBean> dataList = groupData.getData();
            if (dataList == null || dataList.isEmpty()) {
                continue;
            }
            for (ModelBoardBean.GroupDataBean.DataBean aData : dataList) {
                float aValue = DecimalUtils.toFloat(aData.getValue());
                if (aValue <= 0) {
                    continue;
                }
                aData.setTempId("" + tempId);

                this.dataList.add(aData);
                groupById.put("" + tempId, groupData);
                totalValue += aValue;
                tempId++;
            }
        }
        // Sorts in descending order by value (o2 is compared to o1); the top-ten cut in
        // renderChart depends on this order.
        Collections.sort(this.dataList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByValue((ModelBoardBean.GroupDataBean.DataBean) o1, (ModelBoardBean.GroupDataBean.DataBean) o2);
            }

            public int compareByValue(ModelBoardBean.GroupDataBean.DataBean o11, ModelBoardBean.GroupDataBean.DataBean o22) {
                return Float.compare(DecimalUtils.toFloat(o22.getValue()), DecimalUtils.toFloat(o11.getValue()));
            }
        });

    }


    @Override
    public void setCallback(PositionCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 设置滑动图表值监听器
     */
    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener selectedListener) {
        // The selection listener is handed to the gesture listener, which supplies the wrapper
        // that is actually registered on the chart.
        gestureListener.setOnChartValueSelectedListener(selectedListener);
        pieChart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }

}
