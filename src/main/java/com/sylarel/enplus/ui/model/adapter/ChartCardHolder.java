/*
 * Renders one chart card. bindItem stores the card's position and passes the PicListBean to the
 * inherited refreshData. onBoardLoaded flattens every group's data entries into IndexCardBean rows
 * for a vertical list, and onLoadFailed swaps that list for the no-data text. Taps on the title
 * and the filter icon are forwarded to actionListener with the stored position. The filter tap
 * also carries the last loaded board. bindBoardData only toggles the filter icon.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.model.bean.IndexCardBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.holder.ModelBoardPresenter;
import com.sylarel.enplus.ui.model.listener.GroupDataCallback;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.List;

public class ChartCardHolder extends ModelBoardPresenter implements PositionCallback, GroupDataCallback, ChartDataSetSource {
    RCRelativeLayout contentLayout;
    RecyclerView chartRecycler;
    TextView titleView;//图表标题
    TextView noDataView;//没有数据时的提示
    ImageView filterIcon;//筛选图标，isShowTop为false且条件为空时隐藏
    List<IndexCardBean> indexCards;//卡片视图的数据
    /**
     * Receives title taps, filter taps and position selections relayed from the card adapter. It
     * may be null, so every call to it is guarded.
     */
    PositionCallback actionListener;
    OnChartValueSelectedListener selectedListener;
    /**
     * Set by bindItem and read when a click happens, so a reused holder reports the position it
     * was most recently bound to.
     */
    private int position;
    private ModelBoardBean loadedBoard;

    public ChartCardHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void setCallback(PositionCallback callback) {
        this.actionListener = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    protected void initViews() {
        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        chartRecycler = (RecyclerView) view.findViewById(R.id.model_custom_chart_rv);
        // The default LinearLayoutManager is vertical, so the index cards stack top to bottom.
        chartRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        titleView = (TextView) view.findViewById(R.id.item_custom_chart_title_name_tv);
        noDataView = (TextView) view.findViewById(R.id.model_board_no_data_view);
        filterIcon = (ImageView) view.findViewById(R.id.item_custom_chart_title_filter_iv);
        SkinHelper.applySkinToViews(view);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onPositionSelected(position);
                }
            }
        });

        // loadedBoard stays null until onBoardLoaded has run, so an early tap passes null as the
        // bean.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemValueChanged(ChartCardHolder.this.position, loadedBoard);
                }
            }
        });

        // With nested scrolling off, the inner list does not take part in nested scrolling with
        // the container that holds this card.
        chartRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onLoadFailed() {
        noDataView.setVisibility(View.VISIBLE);
        chartRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void showMessage(String msg) {
        // The message text is not used. The whole card is hidden here, and only onBoardLoaded
        // makes it visible again.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean bean){
        loadedBoard = bean;
        contentLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        chartRecycler.setVisibility(View.VISIBLE);
        // bean must be non-null, and getPicData() must be non-null in both branches below, because
        // the board name is read from it.
        List<ModelBoardBean.GroupDataBean> groupDataBeans = bean.getGroupData();

        if (groupDataBeans != null && !groupDataBeans.isEmpty()) {
            // A new list is built on every load, so rows from an earlier board are never mixed in.
            indexCards = new ArrayList<>();
            for (ModelBoardBean.GroupDataBean gdb : groupDataBeans) {
                List<ModelBoardBean.GroupDataBean.DataBean> dataBeans = gdb.getData();
                // Groups with null or empty data add no rows. Example: two groups holding 2 and 0
                // entries give 2 cards, each carrying the same board name.
                if(dataBeans != null && !dataBeans.isEmpty()){
                    for(ModelBoardBean.GroupDataBean.DataBean db : dataBeans){
                        IndexCardBean indexCardBean = new IndexCardBean();
                        indexCardBean.setBoardName(bean.getPicData().getName());
                        indexCardBean.setValueName(db.getName());
                        indexCardBean.setValueType(db.getType());
                        indexCardBean.setValue(db.getValue());
                        indexCards.add(indexCardBean);
                    }
                }
            }
            IndexCardAdapter2 adapter = new IndexCardAdapter2(view.getContext(), indexCards);
            // The adapter gets the position as it stands at load time, not as it is at click time.
            adapter.setClickListener(this, position);
            // Only the first group is handed to the adapter as its group source.
            adapter.setGroupListener(this, groupDataBeans.get(0));
            chartRecycler.setAdapter(adapter);

        } else {    //没有分组数据，按照没有数据显示
            // Fallback: a single placeholder card with the board name and a fixed value-type
            // marker. It is shown by IndexCardAdapter with no click or group listener attached.
            List<IndexCardBean> indexCards2 = new ArrayList<>(1);
            IndexCardBean indexCardBean = new IndexCardBean();
            indexCardBean.setBoardName(bean.getPicData().getName());
            indexCardBean.setValueType("+10086");
            indexCards2.add(indexCardBean);
            IndexCardAdapter adapter2 = new IndexCardAdapter(view.getContext(), indexCards2);
            chartRecycler.setAdapter(adapter2);
        }
    }


    @Override
    public void bindItem(int position, PicListBean bean) {
        // The position is stored before refreshData runs, so it is already in place for anything
        // that loading triggers.
        this.position = position;
        refreshData(bean);
    }

    @Override
    public void bindBoardData(ModelBoardBean bean, PicListBean picListBean) {
        // The icon is hidden only when the top display is off or there is no bean, and the
        // condition is also empty. Otherwise the icon is made visible, and picListBean must
        // be non-null.
        if((bean == null || !bean.getPicData().isShowTop()) && picListBean.isConditionEmpty()){
            filterIcon.setVisibility(View.GONE);
        } else {
            filterIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Relays a selection from the card adapter. It uses the position the adapter supplies, not
        // this holder's stored field.
        if(actionListener != null){
            actionListener.onPositionSelected(position);
        }
    }

    @Override
    public void onItemValueChanged(int position, Object bean) {
    }

    @Override
    public void onGroupSelected(ModelBoardBean.GroupDataBean groupDataBean) {
    }

}
