/*
 * Shows one chart legend entry as a colour swatch and a label taken from a bar or line data set or
 * a legend bean. A tap asks the attached ItemFilter whether the bound data matches and, if it
 * does, switches the swatch to the default colour and the label to the highlight colour. Colours
 * come from the skin once, when the holder is created.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarDataSet;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.sylarel.enplus.ui.common.customview.charting.interfaces.datasets.ILineDataSet;
import com.sylarel.enplus.ui.model.bean.StackBarLegendBean;
import com.sylarel.enplus.ui.model.listener.ItemFilter;

/**
 * Description: 图例item
 */
public class LegendViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context    context;
    private View colorView;
    private TextView labelView;

    private T data;
    private int color;
    private String label;
    private int selectedTextColor;
    private int textColor;
    private int  defaultColor;

    private ItemFilter selectionHelper;

    public LegendViewHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;
        colorView = itemView.findViewById(R.id.legend_color);
        labelView = itemView.findViewById(R.id.legend_tv);
        itemView.setOnClickListener(this);

        textColor = SkinHelper.getColor("Z25");
        selectedTextColor = SkinHelper.getColor("Z17");
        defaultColor = SkinHelper.getColor("L6");
    }



    /**
     * The type checks run in order, so data that implements several of these interfaces takes the
     * first branch that matches.
     */
    public void bindData(T data) {
        this.data = data;
        if(this.data != null) {
            if(this.data instanceof IBarDataSet){
                IBarDataSet barDataSet = (IBarDataSet) this.data;
                this.color = barDataSet.getColor();
                this.label = barDataSet.getLabel();
            } else if (this.data instanceof ILineDataSet) {
                ILineDataSet barDataSet = (ILineDataSet) this.data;
                this.color = barDataSet.getColor();
                this.label = barDataSet.getLabel();
            } else if (this.data instanceof IBarLineScatterCandleBubbleDataSet) {
                IBarLineScatterCandleBubbleDataSet barDataSet = (IBarLineScatterCandleBubbleDataSet) this.data;
                this.color = barDataSet.getColor();
                this.label = barDataSet.getLabel();
            } else if (this.data instanceof StackBarLegendBean) {
                StackBarLegendBean barDataSet = (StackBarLegendBean) this.data;
                this.color = barDataSet.getColor();
                this.label = barDataSet.getLabel();
            }


            // A colour of 0 falls back to the skin default, and a null label shows as empty.
            colorView.setBackgroundColor(color != 0 ? color : defaultColor);
            labelView.setText(label != null ? label : "");
            labelView.setTextColor(textColor);
        }
    }

    /**
     * Selection draws the swatch in the default colour and highlights the label; deselection
     * restores the bound colour and the normal text colour.
     */
    public void setSelectedState(boolean isSelected) {
        if(isSelected) {
            colorView.setBackgroundColor(defaultColor);
            labelView.setTextColor(selectedTextColor);
        }
        else {
            colorView.setBackgroundColor(color != 0 ? color : defaultColor);
            labelView.setTextColor(textColor);
        }

    }

    public void setSelectionHelper(ItemFilter selectionHelper) {
        this.selectionHelper = selectionHelper;
    }

    @Override
    public void onClick(View v) {
        // With no filter or no bound data, a tap does nothing.
        if(selectionHelper != null && data != null) {
            boolean isSelected = selectionHelper.matches(data);
            setSelectedState(isSelected);
        }
    }

}
