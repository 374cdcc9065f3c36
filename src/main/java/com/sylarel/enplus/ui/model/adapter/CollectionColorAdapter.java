/*
 * Shows a RecyclerView of color swatches and keeps one of them marked as chosen. Each row paints
 * its bean's color string as an oval background and shows the check image when the bean's check
 * flag is set. Unless mode is 3, tapping a row sets the flag on that bean alone and redraws the
 * list. getSelectedColor then returns the color at the position recorded while the last checked
 * row was bound.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bean.CollectionColorBean;

import java.util.List;

public class CollectionColorAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    List<CollectionColorBean> colors;
    Drawable defaultDrawable;
    int mode;
    /**
     * Index of the checked row, written only while a checked row is bound; until then it stays 0,
     * so getSelectedColor returns the first color.
     */
    private int selectedPosition;

    public CollectionColorAdapter(Context context, List<CollectionColorBean> colors, int mode) {
        this.context = context;
        this.colors = colors;
        this.inflater = LayoutInflater.from(context);
        this.mode=mode;
        defaultDrawable = context.getResources().getDrawable(R.mipmap.a00_04_mrgz);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(inflater.inflate(R.layout.item_collection_color, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        ImageView selectImage;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_iamge_v);
            selectImage = (ImageView) itemView.findViewById(R.id.color_image_select);
        }

        public void bind(final int position) {
            CollectionColorBean color=colors.get(position);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // Color.parseColor accepts strings such as "#FF0000" or a named color; any other value
            // throws IllegalArgumentException and the bind fails.
            drawable.setColor(Color.parseColor(color.getColor()));
            drawable.setCornerRadius(90);
            drawable.setSize(20,20);
            colorView.setBackgroundDrawable(drawable);

            // In mode 3 rows get no click listener, so the check marks only display the beans'
            // flags.
            if (mode!=3) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every other flag so exactly one bean is checked after a tap; e.g.
                        // tapping row 2 of 4 leaves the flags false, false, true, false.
                        for (int i = 0; i < colors.size(); i++) {
                            if (i == position) {
                                colors.get(i).setCheck(true);
                            } else {
                                colors.get(i).setCheck(false);
                            }
                        }
                        // Redraws every row so the old check image is cleared and selectedPosition
                        // is rewritten when the tapped row binds again.
                        notifyDataSetChanged();
                    }
                });
            }
            if (color.isCheck()) {
                selectedPosition=position;
                selectImage.setBackgroundResource(R.mipmap.a00_04_mrgz);
            } else {
                // Both branches are needed because a recycled holder may still show the check
                // image of the row it showed before.
                selectImage.setBackground(null);
            }
        }
    }

    /**
     * Reads the position recorded during binding instead of scanning the flags, so the result
     * follows the checked row that was bound most recently.
     */
    public String getSelectedColor() {
        return colors.get(selectedPosition).getColor();
    }
}
