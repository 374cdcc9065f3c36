/*
 * Drives a board card that draws a Nightingale rose chart. onBoardLoaded collects every positive
 * value across all groups, keeps the ten largest as their own slices and sums the rest into one
 * "其他" slice. Slices below 3% of the total are drawn at 3%, while the real value is kept beside
 * them. RoseChartAdapter feeds each slice's share and label to the chart. Taps go out through
 * callbacks: the title reports the list position, the filter icon reports the position and the
 * loaded board, and a slice reports its group through the value-selected listener.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.rosechart.BaseRoseAdapter;
import com.sylarel.enplus.ui.common.customview.rosechart.NightingaleRoseChart;
import com.sylarel.enplus.ui.common.customview.rosechart.RoseChartBean;
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoseChartViewHolder extends ModelBoardPresenter implements BarChartCallbacks {

    RCRelativeLayout rclayout;
    TextView titleText;
    TextView noDataView;
    NightingaleRoseChart roseChart;
    ImageView filterIcon;
    private ModelBoardBean.PicDataBean picData;
    private List<ModelBoardBean.GroupDataBean> groupData;
    RoseChartAdapter adapter;
    PositionCallback listener;
    private List<RoseChartBean> roseItems;
    OnChartValueSelectedListener chartSelectListener;
    /**
     * List position recorded by bindItem. The title and filter taps report it back.
     */
    private int selectedIndex;
    /**
     * Every data bean with a value above zero, taken from all groups in group order.
     */
    private List<ModelBoardBean.GroupDataBean.DataBean> allItems = new ArrayList<>();
    /**
     * Holds at most the ten largest beans. After the cap in loadGroups, this is a subList view of
     * the sorted list.
     */
    private List<ModelBoardBean.GroupDataBean.DataBean> topItems = new ArrayList<>();
    /**
     * Maps the tempId stamped on each bean to the group that owns it, so a slice can carry its
     * group object.
     */
    private Map<String, ModelBoardBean.GroupDataBean> groupsByTempId = new HashMap<>();
    /**
     * Sum of all positive values. It is the denominator for the 3% floor.
     */
    private float totalValue = 0;
    private ModelBoardBean loadedBoard;

    public RoseChartViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initViews() {
        rclayout = view.findViewById(R.id.item_content_rclayout);
        titleText = view.findViewById(R.id.item_stacked_bar_chart_title_name_tv);
        noDataView = view.findViewById(R.id.model_board_no_data_view);
        roseChart = view.findViewById(R.id.rose_chart);
        filterIcon = view.findViewById(R.id.item_stacked_bar_chart_title_filter_iv);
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
                    listener.onItemValueChanged(selectedIndex, loadedBoard);
                }
            }
        });
        roseChart.setOnClickItemListener(new NightingaleRoseChart.OnClickItemListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes roseItems, which is the same list, in the same order, that the
                // adapter was given. The "其他" slice carries a new GroupDataBean that holds only a
                // name.
                RoseChartBean bean = roseItems.get(position);
                if (bean != null && bean.getObject() != null) {
                    ModelBoardBean.GroupDataBean groupDataBean = (ModelBoardBean.GroupDataBean) bean.getObject();
                    if (chartSelectListener != null) {
                        Entry entry = new Entry();
                        if (picListBean != null) {
                            // setUpConditionData is called with the list item's conditions first,
                            // and then with the loaded board's picture conditions.
                            groupDataBean.setUpConditionData(picListBean.getConditionData());
                            groupDataBean.setUpConditionData(loadedBoard.getPicConditionData());
                        }
                        entry.setData(groupDataBean);
                        chartSelectListener.onValueSelected(entry, null);
                    }
                }
            }
        });
        SkinHelper.applySkinToViews(view);
        // onBoardLoaded clears and refills this list, and each new adapter is given this same
        // list. It therefore has to exist before a board is loaded.
        roseItems = new ArrayList<>();
    }

    @Override
    protected void onLoadFailed() {
        // Only the chart area gives way to the no-data view. The card itself stays visible.
        noDataView.setVisibility(View.VISIBLE);
        roseChart.setVisibility(View.GONE);
    }
    @Override
    protected void showMessage(String message){
        // Hides the whole card.
        rclayout.setVisibility(View.GONE);
    }
    @Override
    protected void onBoardLoaded(ModelBoardBean bean) {
        groupData = bean.getGroupData();
        picData = bean.getPicData();
        this.loadedBoard = bean;
        rclayout.setVisibility(View.VISIBLE);
        roseItems.clear();
        if (picData != null) {
            titleText.setText(picData.getName());
        }
        if (groupData!=null && !groupData.isEmpty()) {
            // Resets and fills allItems, topItems, groupsByTempId and totalValue before the slices
            // are built from them.
            loadGroups(groupData);
            if (allItems != null && !allItems.isEmpty()) {
                float other = 0;
                for (ModelBoardBean.GroupDataBean.DataBean dataBean : allItems) {
                    float value = DecimalUtils.toFloat(dataBean.getValue());
                    // Beans in the top ten become their own slice. Every other value is added to
                    // the remainder.
                    if (topItems.contains(dataBean)) {
                        ModelBoardBean.GroupDataBean group = groupsByTempId.get(dataBean.getTempId());
                        //占比过小的扇区至少按总量的3%显示
                        float temp = value / totalValue < 0.03 ? totalValue / 100 * 3 : value;
                        String name = group.getShowName();
                        // The chart is drawn with temp, while the real value is kept separately.
                        // For example, with a total of 1000, a value of 20 gives 20/1000 = 0.02,
                        // which is below 0.03, so the slice is drawn as 30 but keeps 20 as its
                        // real value.
                        RoseChartBean chartBean = new RoseChartBean(temp, name);
                        chartBean.setRealValue(value);
                        chartBean.setObject(group);
                        roseItems.add(chartBean);
                    } else {
                        other += value;
                    }
                }
                // All kept values are positive, so the remainder is non-zero exactly when more
                // than ten beans passed the filter. The same 3% floor applies to it.
                if (other != 0) {
                    float temp = other / totalValue < 0.03 ? totalValue / 100 * 3 : other;
                    RoseChartBean chartBean = new RoseChartBean(temp, "其他");
                    chartBean.setRealValue(other);
                    ModelBoardBean.GroupDataBean groupDataBean = new ModelBoardBean.GroupDataBean();
                    groupDataBean.setName("其他");
                    chartBean.setObject(groupDataBean);
                    roseItems.add(chartBean);
                }
                if (roseItems != null && !roseItems.isEmpty()) {
                    noDataView.setVisibility(View.GONE);
                    roseChart.setVisibility(View.VISIBLE);
                    // A new adapter is made on every load over the shared roseItems list.
                    // Animation is off, the label colour comes from the skin key Z24, and labels
                    // are drawn only when the picture's show-label flag is set.
                    adapter = new RoseChartAdapter(roseItems);
                    roseChart.setCanAnimation(false);
                    roseChart.setLableTextColor(SkinHelper.getColor("Z24"));
                    roseChart.setShowChartLable(picData != null && picData.isShowLable());
                    roseChart.setAdapter(adapter);
                } else {
                    onLoadFailed();
                }
            } else {
                onLoadFailed();
            }
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void bindBoardData(ModelBoardBean bean, PicListBean picListBean){
        // The filter icon is hidden only when there is no board or its picture has no top setting,
        // and the list item also has no conditions. Otherwise it is shown.
        if ((bean == null || bean.getPicData() == null || !bean.getPicData().isShowTop()) && picListBean.isConditionEmpty()){
            filterIcon.setVisibility(View.GONE);
        } else {
            filterIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position, PicListBean picListBean) {
        // Stores the position for the title and filter callbacks, then hands the list item to
        // refreshData.
        this.selectedIndex = position;
        refreshData(picListBean);
    }

    @Override
    public void setCallback(PositionCallback callback) {
        listener = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {

        this.chartSelectListener = listener;
    }

    /**
     * Turns a RoseChartBean into the numbers and labels that the chart view asks for, by position.
     */
    private class RoseChartAdapter extends BaseRoseAdapter<RoseChartBean> {

        public RoseChartAdapter(List<RoseChartBean> data) {
            super(data);
        }

        @Override
        protected float getValue(int position) {
            RoseChartBean item = datas.get(position);
            if (item != null) {
                // Returns the slice's share as given by getPer, not the raw value. A null item
                // gives 0.
                return item.getPer();
            }
            return 0f;
        }

        @Override
        protected String getName(int position) {
            RoseChartBean item = datas.get(position);
            if (item != null) {
                // The label is the name, a colon and the share times 100, formatted by
                // formatFlexibleDecimals with 2 as the decimals argument, followed by "%". A null
                // item gives an empty label.
                return item.getName() + ":" + DecimalUtils.formatFlexibleDecimals(String.valueOf(item.getPer() * 100), String.valueOf(2)) + "%";
            }
            return "";
        }
    }

    private void loadGroups(List<ModelBoardBean.GroupDataBean> list) {
        // All four pieces of state are reset first, so a repeat load does not add onto the
        // previous board's beans or total.
        allItems.clear();
        topItems.clear();
        groupsByTempId.clear();
        totalValue = 0;
        for (ModelBoardBean.GroupDataBean item : list) {
            List<ModelBoardBean.GroupDataBean.DataBean> dataBeans = item.getData();
            if (dataBeans != null && !dataBeans.isEmpty()) {
                for (ModelBoardBean.GroupDataBean.DataBean dataBean : dataBeans) {
                    float value = DecimalUtils.toFloat(dataBean.getValue());
                    // Zero and negative values are dropped. They do not count towards the total
                    // and get no slice.
                    if (value > 0) {
                        // The tempId is the bean's hash code as a string. The same string is the
                        // key into groupsByTempId on the next line.
                        dataBean.setTempId(String.valueOf(dataBean.hashCode()));
                        allItems.add(dataBean);
                        groupsByTempId.put(String.valueOf(dataBean.hashCode()), item);
                        totalValue = totalValue + value;
                    }
                }
            }
        }
        topItems.addAll(allItems);
        // compareByValue compares the second bean with the first, which sorts from largest to
        // smallest value.
        Collections.sort(topItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByValue((ModelBoardBean.GroupDataBean.DataBean) o1, (ModelBoardBean.GroupDataBean.DataBean) o2);
            }

            public int compareByValue(ModelBoardBean.GroupDataBean.DataBean first, ModelBoardBean.GroupDataBean.DataBean second) {
                return Float.compare(DecimalUtils.toFloat(second.getValue()), DecimalUtils.toFloat(first.getValue()));
            }
        });
        // Keeps the ten largest. For example, with 14 beans, ten get slices and the other four are
        // summed into "其他".
        if (topItems.size() > 10) {
            topItems = topItems.subList(0, 10);
        }

    }
}
