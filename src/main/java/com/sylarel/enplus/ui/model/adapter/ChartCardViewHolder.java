/*
 * Shows one chart of a board as a vertical list of index cards. bindChart picks the chart at the
 * given index from the board's pic data. bindCards then turns each of its yData rows into a card,
 * whose value is looked up in the board's zb data, or into a single no-data card when there are no
 * rows. Title taps on a card come back through onPositionSelected and go on to the callback from
 * setCallback. Card taps come back through onGroupSelected and reach the listener from
 * setValueSelectedListener as a chart Entry.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.bean.IndexCardBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.listener.GroupDataCallback;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChartCardViewHolder extends RecyclerView.ViewHolder implements PositionCallback, GroupDataCallback, BarChartCallbacks {
    List<IndexCardBean> cards;
    PositionCallback boardListener;
    protected PicListBean picData;
    private int index;
    private ModelBoardBean boardBean;
    private OnChartValueSelectedListener valueListener;
    private List<ModelSearchConditionBean> conditions;

    RecyclerView recycler;

    public ChartCardViewHolder(View itemView) {
        super(itemView);
        recycler = (RecyclerView) itemView.findViewById(R.id.item_index_card_rv);
        recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        SkinHelper.applySkinToViews(itemView);
    }

    /**
     * Must run before bindCards is given a non-empty list, because card building reads boardBean
     * and index. The chart entry is read as a raw Map, so a missing "yData" key gives a null list
     * and therefore the no-data card.
     */
    public void bindChart(ModelBoardBean boardBean, int index) {
        this.index = index;
        this.boardBean = boardBean;
        List<Map<String, Object>> data = (List<Map<String, Object>>) ((Map) boardBean.getPicData().getCharts().get(index)).get("yData");
        bindCards(StringUtils2.toStringValue(((Map) boardBean.getPicData().getCharts().get(index)).get("title")), data, boardBean.getConditionData());
    }

    public void bindCards(String title, List<Map<String, Object>> list, List<ModelSearchConditionBean> condition) {
        this.conditions = condition;
        if(list != null && !list.isEmpty()) {
            this.cards = new ArrayList<>();
            for (Map<String, Object> item : list) {
                IndexCardBean card = new IndexCardBean();
                card.setBoardName(title);
                card.setValueName(title);
                card.setValueType(boardBean.getPicData().getFieldType(index));
                // Each row's controlNameVariable is matched against the id of the board's zb rows
                // to find the card value.
                card.setValue(findZbValue(card.getValueType(), StringUtils2.toStringValue(item.get("controlNameVariable"))));
                cards.add(card);
            }
            IndexCardAdapter cardAdapter = new IndexCardAdapter(itemView.getContext(), cards);
            // The adapter position is read once here, so later title taps report the position from
            // this bind, or -1 if the holder had no position yet.
            cardAdapter.setCardListener(this, getAdapterPosition());
            // No group is passed, so card taps reach onGroupSelected with null.
            cardAdapter.setGroupListener(this, null);
            recycler.setAdapter(cardAdapter);
        } else {
            // A null or empty list gets one placeholder card with the title and the value type
            // "+10086", which IndexCardAdapter draws as its no-data view. This adapter gets no
            // listeners, so the placeholder does not react to taps.
            List<IndexCardBean> data = new ArrayList<>(1);
            IndexCardBean card = new IndexCardBean();
            card.setBoardName(title);
            card.setValueType("+10086");
            data.add(card);
            IndexCardAdapter cardAdapter = new IndexCardAdapter(itemView.getContext(), data);
            recycler.setAdapter(cardAdapter);
        }
    }

    /**
     * Only when this is set does onGroupSelected attach condition data to the selected group.
     */
    public void setPicData(PicListBean data) {
        this.picData = data;
    }

    /**
     * Returns the value of the first zb row whose id equals jybm, or an empty string when there
     * are no zb rows or none match. For value type "3" on a chart marked as percent, the sign is
     * stripped and the value is formatted to two decimals. Other values come back as text
     * unchanged.
     */
    private String findZbValue(String valueType, String jybm) {
        List<Map<String, Object>> zbData = boardBean.getZbData();
        if (zbData == null || zbData.isEmpty()) {
            return "";
        }
        for (Map<String, Object> item : zbData) {
            // The comparison starts from jybm, so rows with a null id never match.
            if (!jybm.equals(item.get("id"))) {
                continue;
            }
            return "3".equals(valueType) && boardBean.getPicData().isPercen(index) ? DecimalUtils.formatStringWithDecimals((StringUtils2.stripSign(StringUtils2.toStringValue(item.get("value")))), "2") :
                    StringUtils2.toStringValue(item.get("value"));
        }
        return "";
    }

    @Override
    public void setCallback(PositionCallback callback) {
        boardListener = callback;
    }

    public void reset() {

    }

    @Override
    public void setValueSelectedListener(OnChartValueSelectedListener valueSelectedListener) {
        this.valueListener = valueSelectedListener;
    }

    @Override
    public void onPositionSelected(int position) {
        // Forwards card title taps to the board callback and does nothing until setCallback has
        // run.
        if(boardListener != null) {
            boardListener.onPositionSelected(position);
        }
    }

    @Override
    public void onItemValueChanged(int position, Object object) {

    }

    @Override
    public void onGroupSelected(ModelBoardBean.GroupDataBean groupData) {
        if(valueListener != null) {
            // Cards are wired with a null group, so an empty group is created to carry the
            // conditions.
            if(groupData == null) {
                groupData = new ModelBoardBean.GroupDataBean();
            }
            Entry entry = new Entry();
            if(picData != null) {
                groupData.setUpConditionData(picData.getConditionData());
                groupData.setUpConditionData(boardBean.getPicConditionData());
            }
            entry.setData(groupData);
            // The group travels as the Entry's data, and the highlight argument passed here is
            // null.
            valueListener.onValueSelected(entry, null);
        }
    }

}
