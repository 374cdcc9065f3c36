/*
 * Shows a board as a nested list: onBoardLoaded wraps the loaded board in a one-element list and
 * hands it to a ModelBoardAdapter inside a vertical RecyclerView. The PositionCallback and chart
 * value listener go to that adapter as they stand at load time, so they should be set before the
 * board loads. Title and filter icon clicks report the position from bindItem to the callback.
 */
package com.sylarel.enplus.ui.model.holder;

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
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.adapter.ModelBoardAdapter;
import com.sylarel.enplus.ui.model.bean.CustomChartBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean.PicDataBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.List;

public class CustomChartHolder extends ModelBoardPresenter implements BarChartCallbacks {

    RCRelativeLayout contentLayout;

    TextView titleView;

    TextView noDataView;

    RecyclerView customRecycler;

    ImageView filterIcon;

    PositionCallback callback;

    /**
     * Held until onBoardLoaded forwards it to the nested adapter; setting it later does not reach
     * an adapter already built.
     */
    OnChartValueSelectedListener valueSelectedListener;

    private int position;
    private List<CustomChartBean> customCharts;
    private ModelBoardBean loadedBoard;
    private PicDataBean picData;

    public CustomChartHolder(Context context, View view) {
        super(context, view);
        customCharts = new ArrayList<>();
    }

    @Override
    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        this.valueSelectedListener = listener;
    }

    @Override
    protected void initViews() {
        contentLayout = (RCRelativeLayout) view.findViewById(R.id.item_content_rclayout);
        titleView = (TextView) view.findViewById(R.id.item_custom_chart_title_name_tv);
        noDataView = (TextView) view.findViewById(R.id.model_board_no_data_view);
        customRecycler = (RecyclerView) view.findViewById(R.id.model_custom_chart_rv);
        filterIcon = (ImageView) view.findViewById(R.id.item_custom_chart_title_filter_iv);

        SkinHelper.applySkinToViews(view);


        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onPositionSelected(position);
                }
            }
        });

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null) {
                    callback.onItemValueChanged(position, loadedBoard);
                }
            }
        });

        // Nested scrolling is turned off so this list takes no part in nested scrolling with a
        // scrolling parent.
        customRecycler.setNestedScrollingEnabled(false);

    }


    @Override
    protected void onLoadFailed() {
        // Only swaps the list for the no-data text; the content area stays as it was.
        noDataView.setVisibility(View.VISIBLE);
        customRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void showMessage(String message) {
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean data) {

        // Shows the content area and list again on every load, undoing showMessage or
        // onLoadFailed; getPicData() is read without a null check, so loaded boards must carry
        // picture data.
        this.loadedBoard = data;
        this.picData = data.getPicData();
        contentLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        customRecycler.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        customRecycler.setLayoutManager(layoutManager);
        titleView.setText(data.getPicData().getName());

        List<ModelBoardBean> list = new ArrayList<>();
        list.add(data);
        // A new adapter is built on each load; the one-element list makes it render just this
        // board.
        ModelBoardAdapter adapter = new ModelBoardAdapter(context, list);
        adapter.setModelListener(callback);
        adapter.setChartValueListener(valueSelectedListener);
        customRecycler.setAdapter(adapter);
    }

    @Override
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picListBean) {
        // The filter icon hides only when the board is missing or not flagged show-top and the
        // list bean has no conditions.
        if((boardBean == null || !boardBean.getPicData().isShowTop()) && picListBean.isConditionEmpty()) {
            filterIcon.setVisibility(View.GONE);
        } else {
            filterIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(int position, PicListBean picListBean) {
        // Stores the position for the click handlers, then passes the list bean to refreshData.
        this.position = position;
        refreshData(picListBean);
    }
}
