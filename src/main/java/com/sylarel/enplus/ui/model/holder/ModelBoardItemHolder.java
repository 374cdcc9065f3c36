/*
 * Shows one dashboard board as a treemap and handles its clicks. bindItem stores the adapter
 * position and passes the item to refreshData from ModelBoardPresenter. onBoardLoaded,
 * onLoadFailed and showMessage then draw a loaded board, a no-data state, or hide the content. On
 * load, collectData flattens every group's positive data points into dataList and records each
 * point's group in groupMap under a temporary id. onBoardLoaded turns each point into a weighted
 * tile. Title, filter and tile clicks go to the PositionCallback and chart listener set through
 * setCallback and setValueSelectedListener.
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
import com.sylarel.enplus.ui.common.customview.rylayout.RCRelativeLayout;
import com.sylarel.enplus.ui.common.customview.treemap.AndroidMapItem;
import com.sylarel.enplus.ui.common.customview.treemap.MapLayoutView;
import com.sylarel.enplus.ui.common.customview.treemap.TreeModel;
import com.sylarel.enplus.ui.model.adapter.BarChartCallbacks;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelBoardItemHolder extends ModelBoardPresenter implements BarChartCallbacks{

    ImageView filterIcon;
    RCRelativeLayout contentLayout;
    TextView  noDataView;
    TextView  titleNameView;
    MapLayoutView  mapChart;
    TreeModel treeModel;
    /**
     * dataList and groupMap are refilled by collectData on every load, so they only ever describe
     * the current board.
     */
    private List<ModelBoardBean.GroupDataBean.DataBean> dataList = new ArrayList<>();
    private Map<String, ModelBoardBean.GroupDataBean> groupMap = new HashMap<>();

    private ModelBoardBean.PicDataBean picData;
    private List<ModelBoardBean.GroupDataBean> groupData;
    /**
     * The position stored by bindItem is reported back in the title and filter click callbacks.
     */
    private int position;
    PositionCallback listener;
    OnChartValueSelectedListener valueSelectedListener;
    /**
     * The last loaded board. The filter click and tile clicks read it, so it is null until
     * onBoardLoaded has run.
     */
    private ModelBoardBean currentBoard;
    public ModelBoardItemHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initViews() {
        contentLayout = (RCRelativeLayout)view.findViewById(R.id.item_content_rclayout);
        titleNameView = (TextView)view.findViewById(R.id.item_stacked_bar_chart_title_name_tv);
        noDataView  = (TextView)view.findViewById(R.id.model_board_no_data_view);
        mapChart  = (MapLayoutView)view.findViewById(R.id.map_chart);
        filterIcon = (ImageView)view.findViewById(R.id.item_stacked_bar_chart_title_filter_iv);

        titleNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemValueChanged(position, currentBoard);
                }
            }
        });

        mapChart.setOnClickItemListener(new MapLayoutView.IOnclickItemListener() {
            @Override
            public void onItemClick(AndroidMapItem item) {
                // Each tile carries its GroupDataBean, set in onBoardLoaded. The tile is forwarded
                // inside an Entry's data so chart-style listeners can receive it.
                if (item != null && item.getObjectGroup() != null) {
                    ModelBoardBean.GroupDataBean groupDataBean = (ModelBoardBean.GroupDataBean)item.getObjectGroup();
                    if (valueSelectedListener != null) {
                        Entry entry = new Entry();
                        // picListBean is a field of the parent presenter. When it is set, both the
                        // list item's condition data and the board's picture condition data are
                        // passed to the group before it is sent on.
                        if (picListBean != null) {
                            groupDataBean.setUpConditionData(picListBean.getConditionData());
                            groupDataBean.setUpConditionData(currentBoard.getPicConditionData());
                        }

                        entry.setData(groupDataBean);
                        valueSelectedListener.onValueSelected(entry, null);
                    }
                }

            }
        });
        // Root of the treemap, labelled "All". onBoardLoaded clears it and adds one child per data
        // point.
        treeModel = new TreeModel(new AndroidMapItem(100.0, "All"));
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void onLoadFailed() {

        // Shows the no-data text in place of the treemap. It is also called by onBoardLoaded
        // whenever there is nothing positive to draw.
        noDataView.setVisibility(View.VISIBLE);
        mapChart.setVisibility(View.GONE);
    }
    @Override
    protected void showMessage(String msg) {
        // Hides the whole card and ignores msg; onBoardLoaded makes the card visible again.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBoardLoaded(ModelBoardBean modelBoardBean) {
        groupData = modelBoardBean.getGroupData();
        picData   = modelBoardBean.getPicData();
        currentBoard = modelBoardBean;
        contentLayout.setVisibility(View.VISIBLE);
        // The root is cleared before adding children so tiles from the previous board, or a
        // recycled view, do not remain.
        treeModel.clear();
        if (picData != null) {
            titleNameView.setText(picData.getName());
        }

        if (groupData != null && !groupData.isEmpty()) {
            collectData(groupData);
            if (dataList != null && !dataList.isEmpty()) {
                for (ModelBoardBean.GroupDataBean.DataBean item : dataList) {
                    float min = DecimalUtils.toFloat(item.getValue());
                    if (min > 0) {
                        // The tempId set in collectData links the point back to its group. For
                        // group "East" with value "12.5", the tile has weight 12.5 and the label
                        // "East:12.5".
                        ModelBoardBean.GroupDataBean groupData = groupMap.get(item.getTempId());
                        AndroidMapItem bean = new AndroidMapItem(min, groupData.getShowName() + ":" + item.getValue());
                        bean.setObjectGroup(groupData);
                        treeModel.addChild(new TreeModel(bean));
                    }
                }
                // If no child was added, the no-data state is shown instead of an empty treemap.
                if (treeModel != null && treeModel.getTreeItems() != null && treeModel.getTreeItems().length > 0) {
                    noDataView.setVisibility(View.GONE);
                    mapChart.setVisibility(View.VISIBLE);
                    mapChart.setData(treeModel);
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
    public void bindBoardData(ModelBoardBean boardBean, PicListBean picListBean) {
        // The filter icon appears when the board's picture data asks for showTop, or when the item
        // has conditions. picListBean is dereferenced whenever the first test fails, so it must be
        // non-null.
        if((boardBean !=null && boardBean.getPicData() != null && boardBean.getPicData().isShowTop()) || !picListBean.isConditionEmpty()){
            filterIcon.setVisibility(View.VISIBLE);
        }else{
            filterIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItem(int pos, PicListBean item) {
        this.position = pos;
        refreshData(item);
    }

    /**
     * Only points whose value converts to a float above 0 are kept. Each point's hashCode string
     * becomes its tempId and its key in groupMap, so points with equal hashCodes share one key and
     * the later group is stored.
     */
    private void  collectData(List<ModelBoardBean.GroupDataBean> resultList) {
        dataList.clear();
        groupMap.clear();
        for (ModelBoardBean.GroupDataBean groupItem : resultList) {
            List<ModelBoardBean.GroupDataBean.DataBean> groupData = groupItem.getData();
            if (groupData != null && !groupData.isEmpty()) {
                for (ModelBoardBean.GroupDataBean.DataBean item : groupData) {
                    if (DecimalUtils.toFloat(item.getValue()) > 0) {
                        item.setTempId(item.hashCode() + "");
                        dataList.add(item);
                        groupMap.put(item.hashCode() + "", groupItem);
                    }
                }
            }
        }
    }

    @Override
    public void setCallback(PositionCallback callback) {
        this.listener = callback;
    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener listener) {
        this.valueSelectedListener = listener;
    }
}
