/*
 * Shows index cards as RecyclerView rows: each holder inflates item_index_card, is skinned once
 * when created, and is then filled from the IndexCardBean at its row. The two setters store a
 * listener together with one value, a board position or a group. Every row's tap handlers read
 * these fields at click time, so a tap on any row reports that same stored value, not the row's
 * own index. Taps do nothing while the matching listener is null, and a null card list shows no
 * rows.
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
 * 指标卡列表adapter
 */

public class IndexCardAdapter2 extends RecyclerView.Adapter {
    List<IndexCardBean> cards;
    PositionCallback clickListener;
    GroupDataCallback groupListener;
    LayoutInflater inflater;
    Context context;
    /**
     * Handed to clickListener on a name tap; it is set only through setClickListener, so every row
     * reports it, and it stays 0 until that setter is called.
     */
    int position;
    /**
     * Handed to groupListener when any row's layout is tapped, whichever card that row shows.
     */
    ModelBoardBean.GroupDataBean group;

    public void setClickListener(PositionCallback listener, int position) {
        this.clickListener = listener;
        this.position = position;
    }

    public void setGroupListener(GroupDataCallback listener, ModelBoardBean.GroupDataBean group) {
        this.groupListener = listener;
        this.group = group;
    }

    public IndexCardAdapter2(Context context, List<IndexCardBean> cards) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCard(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCard, the only holder factory here, always builds an
        // IndexCardViewHolder.
        bindCard((IndexCardViewHolder)holder, position);
    }

    public IndexCardViewHolder createCard(ViewGroup parent, int viewType) {
        IndexCardViewHolder holder = new IndexCardViewHolder(inflater.inflate(R.layout.item_index_card, parent, false));
        return holder;
    }

    public void bindCard(IndexCardViewHolder holder, int position) {
        IndexCardBean card = cards.get(position);
        holder.bind(card);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    class IndexCardViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, typeTv, valueTv, noDataTv;
        LinearLayout layout;

        public IndexCardViewHolder(View itemView) {
            super(itemView);

            nameTv = (TextView)itemView.findViewById(R.id.item_index_card_name_tv);
            typeTv = (TextView)itemView.findViewById(R.id.item_index_card_type_tv);
            valueTv = (TextView)itemView.findViewById(R.id.item_index_card_value_tv);
            noDataTv = (TextView)itemView.findViewById(R.id.item_index_card_no_data_tv);
            layout = (LinearLayout)itemView.findViewById(R.id.item_index_card_layout);
            // The skin is applied once per holder at creation, not on each bind.
            SkinHelper.applySkinToViews(itemView);
        }

        public void bind(IndexCardBean card) {
            nameTv.setText(card.getBoardName());
            typeTv.setText(card.getValueName());
            // The value color cycles through MODEL_CHART_CARD_COLORS by adapter position; with
            // four colors, rows 0 and 4 share a color. The color follows the row's place, not the
            // card's content.
            valueTv.setTextColor(ColorTemplate.MODEL_CHART_CARD_COLORS[getAdapterPosition()% ColorTemplate.MODEL_CHART_CARD_COLORS.length]);
            // Visibility is reset before the branch because holders are recycled: a holder that
            // showed the no-data text for one card must show type and value again for the next.
            typeTv.setVisibility(View.VISIBLE);
            valueTv.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            // A card with this value type shows only the no-data text. Type and value use
            // INVISIBLE so they keep their space, and the value text is left unchanged.
            if ("+10086".equals(card.getValueType())) {
                typeTv.setVisibility(View.INVISIBLE);
                valueTv.setVisibility(View.INVISIBLE);
                noDataTv.setVisibility(View.VISIBLE);
            } else if ("4".equals(card.getValueType())){
                valueTv.setText(DecimalUtils.formatAmountString(card.getValue()));
            } else {
                valueTv.setText(card.getValue());
            }
            // Both listeners read the adapter's fields when tapped, so a listener or group set
            // after binding still takes effect.
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPositionSelected(position);
                    }
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupListener != null) {
                        groupListener.onGroupSelected(group);
                    }
                }
            });
        }
    }
}
