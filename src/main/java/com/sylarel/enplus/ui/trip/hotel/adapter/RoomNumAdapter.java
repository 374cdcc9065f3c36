/*
 * Lists room-count choices in a RecyclerView with a single selection, tracked by selectedIndex.
 * Each tap reports the tapped RoomNumBean to the RoomNumSelectListener, then moves the select flag
 * from the old index to the new one and rebinds both rows. getSelected returns the bean at the
 * tracked index, so the list must not be empty when it is called.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.hotel.bean.RoomNumBean;
import com.sylarel.enplus.ui.trip.hotel.widget.RoomNumDialog;

import java.util.List;

/**
 * \* Description: 预订房间数量的适配器
 */
public class RoomNumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<RoomNumBean> roomNums;
    private final RoomNumDialog.RoomNumSelectListener listener;
    /**
     * Starts at 0 whatever the beans' select flags are on entry; the flags are only changed by
     * taps.
     */
    private int selectedIndex = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoomNumHolder((RoomNumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomNumHolder(parent, viewType);
    }

    public RoomNumAdapter(Context context, List<RoomNumBean> roomNums, RoomNumDialog.RoomNumSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.roomNums = roomNums;
        this.listener = listener;
    }

    public RoomNumBean getSelected(){
        // Throws on an empty or null list, since index 0 is read directly.
        return roomNums.get(selectedIndex);
    }

    public RoomNumViewHolder createRoomNumHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_room_num, parent, false);
        SkinHelper.applySkinToViews(view);
        return new RoomNumViewHolder(view);
    }

    public void bindRoomNumHolder(RoomNumViewHolder holder, final int position) {
        holder.bindRoomNum(roomNums.get(position));
        // The listener is replaced on every bind so it captures the position this holder now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called before the index check, so tapping the already selected row still reports
                // it.
                listener.onRoomNumSelected(roomNums.get(position));
                // With row 0 selected, tapping row 2 clears row 0's flag and rebinds it, sets
                // selectedIndex to 2, then flags and rebinds row 2.
                if( selectedIndex != position){
                    roomNums.get(selectedIndex).setSelect(false);
                    notifyItemChanged(selectedIndex);
                    selectedIndex = position;
                    roomNums.get(selectedIndex).setSelect(true);
                    notifyItemChanged(selectedIndex);
                    
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomNums == null ? 0 : roomNums.size();
    }


    class RoomNumViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView selectIcon;

        public RoomNumViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_room_num_tv);
            selectIcon = (ImageView) itemView.findViewById(R.id.item_room_num_select_iv);
        }

        public void bindRoomNum(RoomNumBean bean){
            nameText.setText(bean.getDisplayStr());
            // INVISIBLE rather than GONE keeps the icon's space, so row text does not shift when
            // selection moves.
            selectIcon.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
