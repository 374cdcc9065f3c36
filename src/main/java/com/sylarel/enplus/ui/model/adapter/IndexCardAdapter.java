/*
 * Renders index cards, one row per IndexCardBean, each showing a name and a value whose colour
 * cycles with the card's position. A card with value type "+10086" shows the no-data view instead
 * of a value, and values of type "4" are formatted as amounts. Tapping a card's title reports the
 * single position set by setCardListener. Tapping the card body reports the single group set by
 * setGroupListener. Every card shares both values.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.model.bean.IndexCardBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.listener.GroupDataCallback;
import com.sylarel.enplus.ui.model.listener.PositionCallback;

import java.util.List;

/**
 * 图表指标卡
 */
public class IndexCardAdapter extends RecyclerView.Adapter {
    List<IndexCardBean> cards;
    Context context;
    LayoutInflater inflater;
    PositionCallback cardListener;
    GroupDataCallback groupListener;
    /**
     * Position reported by every card's title tap, set through setCardListener. It is not each
     * card's own position.
     */
    int position;
    /**
     * Group reported by every card's body tap; it may be null.
     */
    ModelBoardBean.GroupDataBean group;

    public IndexCardAdapter(Context context, List<IndexCardBean> cards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    public IndexCardViewHolder createHolder(ViewGroup parent, int viewType) {
        return new IndexCardViewHolder(inflater.inflate(R.layout.item_index_card, parent ,false));
    }

    public void bindCard(IndexCardViewHolder holder, int position) {
        holder.bind(cards.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter instead of failing.
        return cards == null ? 0 : cards.size();
    }

    class IndexCardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, typeView, valueView, noDataView;
        LinearLayout cardLayout;
        public IndexCardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_index_card_name_tv);
            typeView = (TextView) itemView.findViewById(R.id.item_index_card_type_tv);
            valueView = (TextView) itemView.findViewById(R.id.item_index_card_value_tv);
            noDataView = (TextView) itemView.findViewById(R.id.item_index_card_no_data_tv);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.item_index_card_layout);
            SkinHelper.applySkinToViews(itemView);
        }

        public void bind(IndexCardBean card) {
            titleView.setText(card.getValueName());
            // The type text is hidden on every card. The no-data branch only switches it from GONE
            // to INVISIBLE.
            typeView.setVisibility(View.GONE);
            // The colour index is the adapter position modulo the colour table's length, so
            // position p and p plus that length share a colour.
            valueView.setTextColor(ColorTemplate.MODEL_CHART_CARD_COLORS[getAdapterPosition() % ColorTemplate.MODEL_CHART_CARD_COLORS.length]);
            if("+10086".equals(card.getValueType())) {
                // INVISIBLE keeps the value's space in the layout while the no-data text is shown.
                typeView.setVisibility(View.INVISIBLE);
                valueView.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                valueView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                if("4".equals(card.getValueType())) {
                    valueView.setText(DecimalUtils.formatAmountString(card.getValue()));
                } else {
                    valueView.setText(card.getValue());
                }
            }

            // The click handlers read the adapter fields when clicked, so later calls to
            // setCardListener or setGroupListener also affect cards that are already bound.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cardListener != null) {
                        cardListener.onPositionSelected(position);
                    }
                }
            });

            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(groupListener != null) {
                        groupListener.onGroupSelected(group);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((IndexCardViewHolder) holder, position);
    }

    /**
     * The listener and position are shared by all cards rather than set per card.
     */
    public void setCardListener(PositionCallback listener, int position) {
        cardListener = listener;
        this.position = position;
    }

    public void setGroupListener(GroupDataCallback listener, ModelBoardBean.GroupDataBean groupData) {
        this.groupListener = listener;
        this.group = groupData;
    }
}
