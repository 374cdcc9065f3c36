/*
 * Lays out one card per chart found in the first board's chart data, choosing the card layout and
 * holder from each chart's type. The constructor keeps that board's PicDataBean, and
 * getItemViewType reads the "type" entry of the chart map at the row index. onCreateViewHolder
 * maps types 1, 2 and 3 to their holders. onBindViewHolder hands each holder the first board, the
 * row index, the stored PositionCallback, the PicListBean and the value listener.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.holder.PieChartViewHolder2;
import com.sylarel.enplus.ui.model.holder.TableChartHolder;
import com.sylarel.enplus.ui.model.listener.PositionCallback;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;

import java.util.List;
import java.util.Map;

public class ModelBoardAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    List<ModelBoardBean> boards;
    PositionCallback modelListener;
    /**
     * Handed as it is to each holder on every bind.
     */
    protected PicListBean picListBean;
    private OnChartValueSelectedListener chartValueListener;
    ModelBoardBean.PicDataBean picData;

    /**
     * Does not refresh the list, so the new listener reaches only holders that are bound again
     * afterwards.
     */
    public void setChartValueListener(OnChartValueSelectedListener valueListener) {
        this.chartValueListener = valueListener;
    }

    public void setModelListener(PositionCallback modelListener) {
        this.modelListener = modelListener;
    }

    public ModelBoardAdapter(Context context, List<ModelBoardBean> boards) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.boards = boards;
        // boards must hold at least one bean; only the first one is read, here and on every bind.
        picData=boards.get(0).getPicData();
    }

    @Override
    public int getItemViewType(int position) {
        // In practice this runs only when getItemCount is non-zero, which already requires picData
        // and its chart list to be non-null.
        if (null!=picData) {
            Map<String, Object> map = picData.getCharts().get(position);
            // The type value must read as a decimal integer, or Integer.valueOf throws
            // NumberFormatException; e.g. a chart map whose type is "2" gives view type 2 and a
            // ring chart row.
            return Integer.valueOf(StringUtils2.asString(map.get("type")));
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new ChartCardViewHolder(inflater.inflate(R.layout.item_index_cart_chart, parent, false));
                break;
            case 2:
                viewHolder = new PieChartViewHolder2(inflater.inflate(R.layout.item_ring_chart, parent, false));
                break;
            case 3:
                viewHolder = new TableChartHolder(inflater.inflate(R.layout.item_custom_chart, parent, false));
                break;
            // Any type other than 1 to 3 gets the ChartCardViewHolder layout, but onBindViewHolder
            // binds nothing for such rows.
            default:
                viewHolder = new ChartCardViewHolder(inflater.inflate(R.layout.item_index_cart_chart, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type from the chart map again rather than from the holder; the casts hold
        // because onCreateViewHolder built each holder from that same value.
        switch (getItemViewType(position)) {
            case 1:
                ChartCardViewHolder chartCardViewHolder = (ChartCardViewHolder) holder;
                // Each holder receives the whole first board and the row index rather than a
                // single chart map; callback, PicListBean and value listener are set on every
                // bind, so recycled holders get the current ones.
                chartCardViewHolder.bindChart(boards.get(0), position);
                chartCardViewHolder.setCallback(modelListener);
                chartCardViewHolder.setPicData(picListBean);
                chartCardViewHolder.setValueSelectedListener(chartValueListener);
                break;
            case 2:
                PieChartViewHolder2 holder2 = (PieChartViewHolder2) holder;
                holder2.bind(boards.get(0), position);
                holder2.setCallback(modelListener);
                holder2.setPicList(picListBean);
                holder2.setValueSelectedListener(chartValueListener);
                break;
            case 3:
                TableChartHolder chartHolder = (TableChartHolder) holder;
                chartHolder.bindChart(boards.get(0), position);
                chartHolder.setCallback(modelListener);
                chartHolder.setPicListBean(picListBean);
                chartHolder.setValueSelectedListener(chartValueListener);

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // No rows when the first board has no chart data or its chart list is null.
        return picData == null || picData.getCharts() == null ? 0 : picData.getCharts().size();
    }
}
