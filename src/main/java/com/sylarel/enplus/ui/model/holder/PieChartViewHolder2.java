/*
 * Shows one chart of a board as a single full ring, with the chart title and a formatted indicator
 * value as center text. bind picks the chart map at dataIndex from the board's chart list, reads
 * its "yData" list and "title", and passes them to showPie. showPie draws one slice of value 100
 * and gets the center value from formatZbValue. formatZbValue reads the board and dataIndex stored
 * by bind, so bind must have set them first. Conditions are attached to the slice only if
 * setPicList was called beforehand, and the gesture callbacks do nothing.
 */
package com.sylarel.enplus.ui.model.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.chart.adapter.PieChartAdapter;
import com.sylarel.enplus.ui.common.customview.charting.charts.PieChart;
import com.sylarel.enplus.ui.common.customview.charting.data.PieData;
import com.sylarel.enplus.ui.common.customview.charting.data.PieDataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.PieEntry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.PercentFormatter;
import com.sylarel.enplus.ui.common.customview.charting.listener.ChartTouchListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartGestureListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieChartViewHolder2 extends RecyclerView.ViewHolder implements OnChartGestureListener, BarChartCallbacks {

    TextView titleText;
    View noDataView;
    PieChart chart;
    ImageView filterIcon;

    private PieChartAdapter chartDataManager;

    /***** 缓存 *******/
    private int dataIndex; // 当前这个位置请求数据时对应的索引
    private ModelBoardBean boardBean;
    private OnChartValueSelectedListener valueSelectedListener;

    PositionCallback itemListener;
    protected PicListBean picListBean;
    private List<ModelBoardBean.GroupDataBean.DataBean> dataItems = new ArrayList<>();
    private Map<String, ModelBoardBean.GroupDataBean> groupDataMap = new HashMap<>();

    public PieChartViewHolder2(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.item_pie_chart_title_name_tv);
        noDataView = itemView.findViewById(R.id.model_board_no_data_view);
        chart = itemView.findViewById(R.id.item_pie_chart_chart_view);

        filterIcon = itemView.findViewById(R.id.item_pie_chart_title_filter_iv);
        // The filter icon and the title are hidden at construction, and nothing in this class
        // shows them again.
        filterIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        chart.setOnChartGestureListener(this);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener != null){
                    // Reports the adapter position, not dataIndex, so the callback receives the
                    // row's place in the list.
                    itemListener.onPositionSelected(getAdapterPosition());
                }
            }
        });

        chartDataManager = new PieChartAdapter<>(chart);
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(ModelBoardBean boardBean, int dataIndex){
        this.boardBean = boardBean;
        this.dataIndex = dataIndex;

        // The chart map's "yData" must hold a List whose elements are maps, otherwise the casts
        // fail with ClassCastException. dataIndex must also lie within the charts list.
        List<Map<String,Object>> yData = (List<Map<String,Object>>) boardBean.getPicData().getCharts().get(dataIndex).get("yData");
        showPie(StringUtils2.toStringValue(boardBean.getPicData().getCharts().get(dataIndex).get("title")), yData, boardBean.getPicConditionData());
    }

    public void showPie(String title, List<Map<String, Object>> yDataList, List<ModelSearchConditionBean> conditions){
        titleText.setText(title);

        chartDataManager.setData2(yDataList);
        if(chartDataManager.isDataEmpty()){
            showNoData();
        }else {
            noDataView.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);

            List<PieEntry> yVals = new ArrayList<>();
            // One fresh group bean serves as the data of the only slice, so it carries conditions
            // but no group name.
            ModelBoardBean.GroupDataBean groupDataBean = new ModelBoardBean.GroupDataBean();

            // Same order as in the board holder: the list item's conditions first, then the
            // conditions passed in. This step is skipped entirely when setPicList has not been
            // called.
            if(picListBean != null){
                groupDataBean.setUpConditionData(picListBean.getConditionData());
                groupDataBean.setUpConditionData(conditions);
            }

            // 单个模块 100%显示
            PieEntry pieEntry = new PieEntry(100);
            pieEntry.setData(groupDataBean);
            yVals.add(pieEntry);

            PieDataSet pieDataSet = new PieDataSet(yVals, "");
            /*****************自定义颜色*******************/
            pieDataSet.setValueFormatter(new PercentFormatter(false));
            pieDataSet.setValueLinePart1OffsetPercentage(90f); //折线中the value line part1 offset first
            pieDataSet.setValueLinePart1Length(0.3f);  //设置 数据连接线段 长度
            pieDataSet.setValueLinePart2Length(.4f); //设置 第二段连接线 长度

            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); //在外部绘制
            ArrayList<Integer> colors = new ArrayList<>();
            for (int c : ColorTemplate.CHART_PIE_COLORS)
                colors.add(c);

            pieDataSet.setSliceSpace(2f);
            pieDataSet.setColors(colors);
            // White value lines and text are set, but setDrawValues(false) on the PieData below
            // turns value labels off, so the ring shows only its center text.
            pieDataSet.setValueLineColor(Color.WHITE);
            pieDataSet.setValueTextColor(Color.WHITE);

            PieData pieData = new PieData(pieDataSet);
            pieData.setDrawValues(false);

            String el = "";
            String zbId = "";
            // Only the first yData map is read. Its "controlNameVariable" becomes the id searched
            // for in the board's zbData.
            Map<String, Object> data = (Map<String, Object>) yDataList.get(0);
            el = StringUtils2.toStringValue(data.get("controlName"));
            zbId = StringUtils2.toStringValue(data.get("controlNameVariable"));
            zbId = formatZbValue(zbId);
            // The center text has two lines. For example, title "Total" with a formatted value
            // "12" gives "Total\n12". When no zbData entry matches, the second line is empty.
            SpannableString spannableString = new SpannableString(title + "\n" + zbId);
            chart.setCenterText(spannableString);
            chart.setCenterTextColor(SkinHelper.getColor("Z24"));
            chart.setCenterTextSize(12);
            chartDataManager.setPieData(pieData);
        }
    }

    /**
     * Finds the zbData entry whose "id" equals zbId and formats its "value" by the chart's field
     * type. Type "3" is numeric, shown as a 2-decimal percent when isPercen is set. Type "4" uses
     * amount formatting. Any other type gives the raw string. A missing list or no match gives "".
     */
    private String formatZbValue(String zbId){
        List<Map<String, Object>> zbList = boardBean.getZbData();
        if(zbList != null && !zbList.isEmpty()){
            for (Map<String, Object> data : zbList) {
                // String.equals matches only when the map's "id" is a String with the same text.
                // An id stored as a number never matches, and the method returns "".
                if(zbId.equals(data.get("id"))){
                    String result = "";
                    // The field type and the percent flag are read for the chart at dataIndex, so
                    // they follow the chart chosen in bind.
                    String picFieldType = boardBean.getPicData().getFieldType(dataIndex);
                    if("3".equals(picFieldType)){
                        if(boardBean.getPicData().isPercen(dataIndex)){
                            result = DecimalUtils.formatStringWithDecimals(StringUtils2.toPercentValue(StringUtils2.toStringValue(data.get("value"))), "2");
                        }else {
                            result = StringUtils2.toStringValue(data.get("value"));
                        }
                    }else if("4".equals(picFieldType)){
                        result = DecimalUtils.formatAmountString(StringUtils2.toStringValue(data.get("value")));
                    }else {
                        result = StringUtils2.toStringValue(data.get("value"));
                    }
                    return result;
                }
            }
        }
        return "";
    }

    /**
     * Must be called before bind for condition data to be attached to the slice.
     */
    public void setPicList(PicListBean listBean) {
        this.picListBean = listBean;
    }

    @Override
    public void setCallback(PositionCallback listener) {
        this.itemListener = listener;
    }


    public void showNoData(){
        noDataView.setVisibility(View.VISIBLE);
        chart.setVisibility(View.GONE);
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        // 预留处理 外部接口传入的数据选择监听
        this.valueSelectedListener = listener;
        // The listener goes straight to the chart. The gesture callbacks of this class play no
        // part in value selection.
        chart.setOnChartValueSelectedListener(valueSelectedListener);
    }

    /**
     * Every gesture callback below is empty, so registering this holder as the chart's gesture
     * listener changes no chart behavior.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
