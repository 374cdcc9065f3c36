/*
 * Shows one row per entry of the train_cabin_class string array, with a check mark on at most one
 * selected row. A click moves the mark to the tapped row and hands that row's string to the
 * listener. The adapter keeps the RecyclerView so a click can find the previously marked row's
 * holder.
 */
package com.sylarel.enplus.ui.trip.supplement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

public class CabinClassAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    private String[] cabinClasses;
    private CabinSelectListener listener;
    private RecyclerView recyclerView;

    /**
     * -1 means no row has been selected yet.
     */
    private int selectedPosition = -1;


    public interface CabinSelectListener{
        void onSelect(String cabinClass);
    }

    public CabinClassAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.recyclerView = recyclerView;
        cabinClasses = context.getResources().getStringArray(R.array.train_cabin_class);


    }

    public void setOnSelectListener(CabinSelectListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_train_cabin_class,null);
        // The skin is applied once per newly inflated row; recycled rows keep it.
        SkinHelper.applySkinToViews(view);
        return new CabinClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CabinClassViewHolder viewHolder = (CabinClassViewHolder)holder;
        viewHolder.nameTv.setText(cabinClasses[position]);
        // Rows are recycled, so every bind sets the mark from selectedPosition instead of trusting
        // the holder's old state.
        if (position == selectedPosition){
            viewHolder.selectIv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectIv.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the mark on the previous selection, or rebind it if it is off screen
                CabinClassViewHolder holder = (CabinClassViewHolder)recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                if (holder != null){
                    holder.selectIv.setVisibility(View.INVISIBLE);
                }else {
                    notifyItemChanged(selectedPosition);
                }

                viewHolder.selectIv.setVisibility(View.VISIBLE);
                // position is the value captured when this row was bound, and it becomes the new
                // selection.
                selectedPosition = position;


                if (listener != null){
                    // Reports the string at the new selection; TrainCabinClassActivity returns it
                    // and finishes.
                    listener.onSelect(cabinClasses[selectedPosition]);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return cabinClasses.length;
    }

    class CabinClassViewHolder extends RecyclerView.ViewHolder{

        TextView nameTv;
        ImageView selectIv;


        public CabinClassViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.train_cabin_class_name_tv);
            selectIv = (ImageView) view.findViewById(R.id.train_cabin_class_select_iv);

        }
    }
}
