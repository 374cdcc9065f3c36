/*
 * Shows a RecyclerView of charts, one per PicListBean, whose type string picks both the row layout
 * and the helper that draws it. Every layout is wrapped in the same PicViewHolder, which on each
 * bind writes the FilterIntent's model id and class-or-object value onto the bean and builds a
 * fresh chart helper around the row view. The update methods change beans in place and flag them
 * for refresh without notifying, so the caller decides when rows redraw. setFilterIntent must be
 * called before the first bind.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.holder.CombinedChartHolder;
import com.sylarel.enplus.ui.model.holder.CustomChartHolder;
import com.sylarel.enplus.ui.model.holder.FunnelChartViewHolder;
import com.sylarel.enplus.ui.model.holder.HorizontalBarChartItem;
import com.sylarel.enplus.ui.model.holder.ModelBoardItemHolder;
import com.sylarel.enplus.ui.model.holder.PieChartBoardViewHolder;
import com.sylarel.enplus.ui.model.holder.PieChartViewHolder;
import com.sylarel.enplus.ui.model.holder.RoseChartViewHolder;
import com.sylarel.enplus.ui.model.holder.StackBarChartViewHolder;
import com.sylarel.enplus.ui.model.listener.PositionCallback;
import com.sylarel.enplus.ui.model.bean.FilterIntent;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;

import java.util.List;

public class PicListAdapter extends RecyclerView.Adapter {
    List<PicListBean> picList;
    Context context;
    LayoutInflater inflater;
    PositionCallback modelListener;
    /**
     * Source of the model id and class-or-object value written onto each bean at bind time.
     */
    FilterIntent filterIntent;
    private OnChartValueSelectedListener chartValueListener;

    public PicListAdapter(Context context, List<PicListBean> picList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.picList = picList;
    }
    public void setFilterIntent(FilterIntent filterIntent){
        this.filterIntent=filterIntent;
    }

    /**
     * Writes the new conditions and chart data into the bean at position and marks it for refresh;
     * position must lie within picList, and the row redraws only after the caller notifies the
     * adapter.
     */
    public void updateItemData(List<ModelSearchConditionBean> conditionData, ModelBoardBean.PicDataBean picData, int position) {
        picList.get(position).setConditionData(conditionData);
        picList.get(position).setPicDataBean(picData);
        picList.get(position).setCanRefresh(true);
    }
    public void updateConditionData(List<ModelSearchConditionBean> conditionData) {
        // Hands the same condition list to every bean and marks each one for refresh; like
        // updateItemData it does not notify the adapter.
        for (PicListBean item:picList
        ) {
            item.updateConditionData(conditionData);
            item.setCanRefresh(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null bean gives view type 0, which falls to the default no-data layout.
        PicListBean picListBean = picList.get(position);
        if (null!=picListBean) {
            // The type string must be a decimal integer; anything else makes Integer.valueOf throw
            // NumberFormatException.
            return  Integer.valueOf(picListBean.getType());
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 1 to 13 each have a layout, and some share one while bindChart builds a different
        // helper: 1 and 10 share the bar layout, 2 and 11 the horizontal bar layout, 4 and 9 the
        // pie layout, and 5 and 13 the custom chart layout.
        switch (viewType) {
            case 1:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_bar_chart, parent, false));
                break;
            case 2:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_horizontal_bar_chart, parent, false));
                break;
            case 3:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_line_chart, parent, false));
                break;
            case 4:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_pie_chart, parent, false));
                break;
            case 5:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_custom_chart_layout, parent, false));
                break;
            case 6:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_stacked_funnel, parent, false));
                break;
            case 7:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_combined_chart, parent, false));
                break;
            case 8:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_rose_chart, parent, false));
                break;
            case 9:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_pie_chart, parent, false));
                break;
            case 10:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_bar_chart, parent, false));
                break;
            case 11:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_horizontal_bar_chart, parent, false));
                break;
            case 12:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_proportion_chart, parent, false));
                break;
            case 13:
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.item_custom_chart_layout, parent, false));
                break;
            default:
                // Any other type, including 0 from a null bean, gets the no-data layout.
                viewHolder = new PicViewHolder(inflater.inflate(R.layout.include_model_board_no_data, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PicViewHolder holder = (PicViewHolder) viewHolder;
        // Every view type creates a PicViewHolder, so this cast holds for all rows; the chart is
        // drawn in bindChart.
        holder.bindChart(position, picList.get(position));
    }

    @Override
    public int getItemCount() {
        return picList != null ? picList.size() : 0;
    }

    /**
     * Keeps no chart state of its own; each bind builds a new helper over itemView for the layout
     * that was inflated for its type.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {

        public PicViewHolder(View itemView) {
            super(itemView);
        }

        private void bindChart(int position, PicListBean item) {
            // A null bean only gets the skin applied, matching the no-data layout it was created
            // with.
            if (item == null) {
                SkinHelper.applySkinToViews(itemView);
                return;
            }
            // applyModelInfo changes the bean in place, so picListBean and item are the same
            // object.
            PicListBean picListBean=applyModelInfo(item);
            // Switches on the same type value as getItemViewType, so each helper gets the layout
            // inflated for that type; e.g. type "9" uses the pie layout with a
            // PieChartBoardViewHolder, while "4" uses the same layout with a PieChartViewHolder.
            switch (Integer.valueOf(item.getType())) {
                case 1:
                    // A new helper is made on every bind, and the adapter's current callback and
                    // value listener are set on it after bindItem.
                    BarChartItemView barChartItemView = new BarChartItemView(context, itemView);
                    barChartItemView.bindItem(position, picListBean);
                    barChartItemView.setCallback(modelListener);
                    barChartItemView.setValueSelectedListener(chartValueListener);
                    break;
                case 2:
                    HorizontalBarChartHolder horizontalBarChartHolder = new HorizontalBarChartHolder(context, itemView);
                    horizontalBarChartHolder.bindItem(position, picListBean);
                    horizontalBarChartHolder.setCallback(modelListener);
                    horizontalBarChartHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 3:
                    LineChartCard lineChartCard = new LineChartCard(context, itemView);
                    lineChartCard.bindItem(position, picListBean);
                    lineChartCard.setCallback(modelListener);
                    lineChartCard.setValueSelectedListener(chartValueListener);
                    break;
                case 4:
                    PieChartViewHolder pieChartViewHolder = new PieChartViewHolder(context, itemView);
                    pieChartViewHolder.bindItem(position, picListBean);
                    pieChartViewHolder.setCallback(modelListener);
                    pieChartViewHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 5:
                    ChartCardHolder chartCardHolder = new ChartCardHolder(context, itemView);
                    chartCardHolder.bindItem(position, picListBean);
                    chartCardHolder.setCallback(modelListener);
                    chartCardHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 6:
                    FunnelChartViewHolder funnelChartViewHolder = new FunnelChartViewHolder(context, itemView);
                    funnelChartViewHolder.bindItem(position, picListBean);
                    funnelChartViewHolder.setCallback(modelListener);
                    funnelChartViewHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 7:
                    CombinedChartHolder combinedChartHolder = new CombinedChartHolder(context, itemView);
                    combinedChartHolder.bindItem(position, picListBean);
                    combinedChartHolder.setCallback(modelListener);
                    combinedChartHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 8:
                    RoseChartViewHolder roseChartViewHolder = new RoseChartViewHolder(context, itemView);
                    roseChartViewHolder.bindItem(position, picListBean);
                    roseChartViewHolder.setCallback(modelListener);
                    roseChartViewHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 9:
                    PieChartBoardViewHolder pieChartBoardViewHolder = new PieChartBoardViewHolder(context, itemView);
                    pieChartBoardViewHolder.bindItem(position, picListBean);
                    pieChartBoardViewHolder.setCallback(modelListener);
                    pieChartBoardViewHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 10:
                    StackBarChartViewHolder stackBarChartViewHolder = new StackBarChartViewHolder(context, itemView);
                    stackBarChartViewHolder.bindItem(position, picListBean);
                    stackBarChartViewHolder.setCallback(modelListener);
                    stackBarChartViewHolder.setValueSelectedListener(chartValueListener);
                    break;
                case 11:
                    HorizontalBarChartItem horizontalBarChartItem = new HorizontalBarChartItem(context, itemView);
                    horizontalBarChartItem.bindItem(position, picListBean);
                    horizontalBarChartItem.setCallback(modelListener);
                    horizontalBarChartItem.setValueSelectedListener(chartValueListener);
                    break;
                case 12:
                    ModelBoardItemHolder holder = new ModelBoardItemHolder(context, itemView);
                    holder.bindItem(position, picListBean);
                    holder.setCallback(modelListener);
                    holder.setValueSelectedListener(chartValueListener);
                    break;
                case 13:
                    CustomChartHolder customChartHolder = new CustomChartHolder(context, itemView);
                    customChartHolder.bindItem(position, picListBean);
                    customChartHolder.setCallback(modelListener);
                    customChartHolder.setValueSelectedListener(chartValueListener);
                    break;
                // Types outside 1 to 13 only get the skin, as a null bean does.
                default:
                    SkinHelper.applySkinToViews(itemView);
                    break;
            }
        }
        /**
         * Reads filterIntent without a null check on every bind with a non-null bean, so
         * setFilterIntent must come first.
         */
        private PicListBean applyModelInfo(PicListBean item){
            item.setModelId(filterIntent.getModelId());
            item.setClassOrObject(filterIntent.getClassOrObject());
            return item;
        }
    }

    /**
     * Does not refresh the list, so the new listener reaches rows only as they are bound again;
     * setModelListener below works the same way.
     */
    public void setChartValueListener(OnChartValueSelectedListener valueListener) {
        this.chartValueListener = valueListener;
    }

    public void setModelListener(PositionCallback modelListener) {
        this.modelListener = modelListener;
    }
}
