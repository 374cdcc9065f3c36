/*
 * Renders one dashboard board as a pie chart. The grouped values of a loaded board are flattened,
 * sorted largest first, cut to ten slices plus an "其他" remainder, and handed to the chart through
 * PieChartAdapter. initViews must run first, because it finds the views and creates the gesture
 * listener and the adapter that every later step uses. onBoardLoaded feeds showPie, which calls
 * updateDataList to fill the shared dataList, groupDataMap and totalValue before any entry is
 * built. Title and filter clicks report dataIndex, set by bindItem, to the PositionCallback given
 * through setCallback.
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

public class PieChartBoardViewHolder extends ModelBoardPresenter implements BarChartCallbacks {
    /*** 视图 ***/
    RCRelativeLayout contentLayout;
    TextView titleText;
    TextView noDataView;
    PieChart chart;
    ImageView filterIcon;

    PositionCallback itemListener;
    private ChartGestureListenerImple gestureListener;
    private PieChartAdapter pieChartAdapter;


    /***** 缓存 *******/
    private ModelBoardBean.PicDataBean picData;
    /**
     * Index reported by both click listeners. bindItem sets it before refreshData, so clicks
     * report the most recently bound position.
     */
    private int dataIndex;

    /**
     * Sum of every positive value kept by updateDataList, reset to 0 on each rebuild. It is both
     * the base for the 3% minimum slice size and the denominator of every percentage label.
     */
    float totalValue = 0; // 数据总值
    /**
     * Positive data items from all groups, sorted by value with the largest first. updateDataList
     * rebuilds it each time showPie runs.
     */
    private List<ModelBoardBean.GroupDataBean.DataBean> dataList = new ArrayList<>();
    /**
     * Maps each item's tempId (its position in the flattening order, as a string) back to the
     * group it came from, so a slice can carry its group's display name and conditions.
     */
    private Map<String, ModelBoardBean.GroupDataBean> groupDataMap = new HashMap<>();

    public PieChartBoardViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initViews() {
        gestureListener = new ChartGestureListenerImple();
        contentLayout = view.findViewById(R.id.item_content_rclayout);
        titleText = view.findViewById(R.id.item_pie_chart_title_name_tv);
        noDataView = view.findViewById(R.id.model_board_no_data_view);
        chart = view.findViewById(R.id.item_pie_chart_chart_view);
        filterIcon = view.findViewById(R.id.item_pie_chart_title_filter_iv);

        chart.setOnChartGestureListener(gestureListener);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemListener stays null until setCallback is called, so clicks before that are
                // ignored.
                if(itemListener != null){
                    itemListener.onPositionSelected(dataIndex);
                }
            }
        });

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null){
                    // Passes the inherited boardBean together with the index, so the callback
                    // receives the board currently bound.
                    itemListener.onItemValueChanged(dataIndex, boardBean);
                }
            }
        });

        pieChartAdapter = new PieChartAdapter<>(chart);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void onLoadFailed() {
        // 数据为空
        noDataView.setVisibility(View.VISIBLE);
        // Only the chart is swapped for the empty-state view; contentLayout is left as it is, so
        // the card and its title stay visible.
        chart.setVisibility(View.GONE);
    }

    @Override
    protected void showMessage(String msg) {
        // Hides the whole card, title included, whatever msg holds. onBoardLoaded makes
        // contentLayout visible again on the next load.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean data) {
            picData = data.getPicData();
            contentLayout.setVisibility(View.VISIBLE);
            showPie(picData.getName(), data.getGroupData(), data.getPicConditionData());
    }

    @Override
    public void bindBoardData(ModelBoardBean data, PicListBean listBean){
        // The icon is shown first and hidden here when needed. On this path listBean must be non-null.
        filterIcon.setVisibility(View.VISIBLE);
        // The icon stays visible when the board's showTop flag is set or the list item carries
        // conditions. It is hidden only when neither holds, and a null data counts as no showTop.
        if (data == null || !data.getPicData().isShowTop()){
            if(listBean.isConditionEmpty()){
                filterIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindItem(int index, PicListBean listBean){
        // Stored before refreshData so that both click listeners report this index.
        this.dataIndex = index;
        refreshData(listBean);
    }

    /**
     *
     * @param labelName 饼状图名称
     * @param yDataList 分组数据
     * @param conditions 筛选条件
     */
    private void showPie(String labelName, List<ModelBoardBean.GroupDataBean> yDataList, List<ModelSearchConditionBean> conditions) {
        //设置title
        titleText.setText(labelName);

        pieChartAdapter.setHoleEnabled(true);
        pieChartAdapter.setData2(yDataList);
        // This first check uses the adapter's view of the raw groups. The second check, after
        // updateDataList, catches groups that hold no positive value at all.
        if (pieChartAdapter.isDataEmpty()) {
            // 数据为空
            onLoadFailed();
        } else {
            noDataView.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
            // Must run before the loop, because it fills dataList, groupDataMap and totalValue,
            // which every entry below reads.
            updateDataList(yDataList); // 将多组数据转换为一组 并计算总数

            if(dataList == null || dataList.isEmpty()){
                onLoadFailed();
                return;
            }

            List<PieEntry> yVals = new ArrayList<>();
            final HashMap<String, Float> valueMap = new HashMap<>(); // 原有值
            float otherValue = 0; // 其他的值
            for (ModelBoardBean.GroupDataBean.DataBean data : dataList) {
                float value = DecimalUtils.toFloat(data.getValue());
                if(value > 0){
                    // dataList is sorted largest first, so the first ten positive items become
                    // their own slices and every later item is summed into otherValue.
                    if(yVals.size() < 10){
                        // This lookup cannot miss: updateDataList registered a group under the
                        // tempId of every item it put into dataList.
                        ModelBoardBean.GroupDataBean groupDataBean = groupDataMap.get(data.getTempId());

                        float showValue = value;
                        // A slice under 3% of the total is drawn at exactly 3% so it stays
                        // visible. For example, with a total of 200 and a value of 4, 4/200 =
                        // 0.02, so the slice is drawn as 200 / 100 * 3 = 6 while its label still
                        // uses 4.
                        if((value / totalValue) < 0.03){ // 扇形面积小于3%
                            showValue = totalValue / 100f * 3f;
                        }
                        String name = groupDataBean.getShowName();
                        PieEntry pieEntry = new PieEntry(showValue, name); // 显示扇形面积新值
                        yVals.add(pieEntry);

                        // The list item's conditions are applied first, then the board's. The
                        // group object is shared, so every slice from the same group ends up with
                        // the same condition data.
                        if(picListBean != null){
                            groupDataBean.setUpConditionData(picListBean.getConditionData());
                            groupDataBean.setUpConditionData(conditions);
                        }

                        pieEntry.setData(groupDataBean);

                        // The entry itself holds the padded showValue, so the real value is kept
                        // here under the entry's hashCode string for the label formatter to read
                        // back.
                        valueMap.put(pieEntry.hashCode() + "", value); // 这里的value显示原有值
                    }else {
                        // 超过10个的数据都归为“其他”
                        otherValue += value;
                    }
                }
            }

            // The remainder slice gets a fresh GroupDataBean with only a show name, so it carries
            // no condition data. The same 3% minimum applies to it.
            if(otherValue != 0){
                float showValue = otherValue;
                if((otherValue / totalValue) < 0.03){ // 扇形面积小于3%
                    showValue = totalValue / 100f * 3f;
                }

                PieEntry pieEntry = new PieEntry(showValue, "其他"); // 显示扇形面积新值
                yVals.add(pieEntry);

                ModelBoardBean.GroupDataBean groupDataBean = new ModelBoardBean.GroupDataBean();
                groupDataBean.setShowName("其他");
                pieEntry.setData(groupDataBean);
                valueMap.put(pieEntry.hashCode() + "", otherValue); // 这里的value显示原有值
            }

            PieDataSet pieDataSet = new PieDataSet(yVals, "");

            /****************************************************************
             ****************************自定义颜色*******************/
            pieDataSet.setValueFormatter(new PercentFormatter(false));

            pieDataSet.setValueLinePart1OffsetPercentage(90f); //折线中the value line part1 offset first
            pieDataSet.setValueLinePart1Length(0.3f);  //设置 数据连接线段 长度
            pieDataSet.setValueLinePart2Length(.4f); //设置 第二段连接线 长度

            // Slice labels are drawn only when the board's isShowLable flag is set.
            pieDataSet.setDrawValues(boardBean.getPicData().isShowLable());
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); //在外部绘制
            ArrayList<Integer> colors = new ArrayList<>();
            for (int c : ColorTemplate.CHART_PIE_COLORS)
                colors.add(c);

            pieDataSet.setSliceSpace(2f);
            pieDataSet.setColors(colors);
            // Line and label colors come from skin key "Z24", so they follow the active skin.
            pieDataSet.setValueLineColor(SkinHelper.getColor("Z24"));
            pieDataSet.setValueTextColor(SkinHelper.getColor("Z24"));

            PieData pieData = new PieData(pieDataSet);
            // Labels show the true share, not the padded slice size: originValue * 100 /
            // totalValue, rounded to two places, then "%". For the slice of 4 out of 200 above
            // this is 2 followed by "%". An entry with no stored value shows 0.
            pieData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    PieEntry pieEntry = (PieEntry) entry;
                    float originValue = 0; // 原有值
                    if(valueMap.get(pieEntry.hashCode() + "") != null){
                        originValue = valueMap.get(pieEntry.hashCode() + "");
                    }
                    return DecimalUtils.roundToScale(originValue * 100 / totalValue, 2) + "%";
                }
            });
            pieChartAdapter.setPieData(pieData);

            //更新数据
            chart.invalidate();
        }
    }

    // 将多组数据转换为一组 并计算总数
    private void updateDataList(List<ModelBoardBean.GroupDataBean> yDataList){
        // All three shared fields are cleared first, so a rebuild never mixes in items from an
        // earlier board.
        dataList.clear();
        groupDataMap.clear();
        totalValue = 0;
        int itemIndex = 0;
        for (ModelBoardBean.GroupDataBean groupDataBean : yDataList) {
            List<ModelBoardBean.GroupDataBean.DataBean> data = groupDataBean.getData();
            if(data != null && !data.isEmpty()){
                for (ModelBoardBean.GroupDataBean.DataBean dataBean : data) {
                    float value = DecimalUtils.toFloat(dataBean.getValue());
                    // Zero and negative values are dropped here and never reach the chart or the
                    // total.
                    if(value > 0){
                        // itemIndex advances only for kept items, so tempIds run 0, 1, 2 … without
                        // gaps and are unique within one rebuild.
                        dataBean.setTempId(itemIndex + ""); // 将这个缓存到数据bean中 用来跟PieEntry匹配
                        dataList.add(dataBean);
                        groupDataMap.put(itemIndex + "", groupDataBean);
                        totalValue += value;
                        itemIndex ++;
                    }
                }
            }
        }

        /**** 排序 ****/
        Collections.sort(dataList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByValue((ModelBoardBean.GroupDataBean.DataBean) o1, (ModelBoardBean.GroupDataBean.DataBean) o2);
            }

            public int compareByValue(ModelBoardBean.GroupDataBean.DataBean o1, ModelBoardBean.GroupDataBean.DataBean o2) {
                // The arguments are reversed (o2 before o1) so that the largest value sorts first.
                // Collections.sort is stable, so equal values keep their flattening order.
                return Float.compare(DecimalUtils.toFloat(o2.getValue()), DecimalUtils.toFloat(o1.getValue()));
            }
        });
    }

    @Override
    public void setCallback(PositionCallback listener) {
        this.itemListener = listener;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        // 预留处理 外部接口传入的数据选择监听
        gestureListener.setOnChartValueSelectedListener(listener);
        // The external listener goes to the gesture listener, and the chart is given the handler
        // that the gesture listener returns, not the external listener itself.
        chart.setOnChartValueSelectedListener(gestureListener.getOnChartValueSelectedImple());
    }

}
