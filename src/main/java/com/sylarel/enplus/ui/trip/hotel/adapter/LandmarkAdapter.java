/*
 * Lists landmark results with each landmark's name and address, coloring the first match of the
 * current keyword in the name with a skin color read at construction. replaceLandmarks swaps the
 * contents of the list given to the constructor and refreshes every row. setKeyword only stores
 * the keyword, so it has to be called before that refresh, or another rebind, for the highlight to
 * change. Tapping a row hands its bean to the OnLandmarkClickListener.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;

import java.util.List;

public class LandmarkAdapter extends RecyclerView.Adapter {
    private List<LandmarkBean> landmarks;
    private OnLandmarkClickListener listener;
    private String keyword = "";
    /**
     * Read once from skin key Z6 when the adapter is built; a later skin change does not update
     * it.
     */
    private int highlightColor;
    
    public LandmarkAdapter(List<LandmarkBean> landmarks, OnLandmarkClickListener listener) {
        this.landmarks = landmarks;
        this.listener = listener;
        this.highlightColor = SkinHelper.getColor("Z6");
    }
    
    /**
     * Copies into the list held since construction, so that list must be non-null and mutable, and
     * any other holder of it sees the new contents. Passing that same list object leaves it empty,
     * because clear runs before addAll.
     */
    public void replaceLandmarks(List<LandmarkBean> landmarks) {
        this.landmarks.clear();
        this.landmarks.addAll(landmarks);
        notifyDataSetChanged();
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLandmarkViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLandmarkViewHolder((LandmarkViewHolder) holder, position);
    }

    public LandmarkViewHolder createLandmarkViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_landmark, parent, false);
        SkinHelper.applySkinToViews(view);
        return new LandmarkViewHolder(view);
    }

    public void bindLandmarkViewHolder(LandmarkViewHolder holder, int position) {
        final LandmarkBean landmark = this.landmarks.get(position);
        holder.bind(landmark);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLandmarkClick(landmark);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return landmarks == null ? 0 : landmarks.size();
    }
    
    class LandmarkViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView addressText;

        public LandmarkViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.landmark_hotel_name_tv);
            addressText = itemView.findViewById(R.id.landmark_hotel_address_tv);
        }
        
        public void bind(LandmarkBean landmark) {
            String name = landmark.getName();
            // Only an exactly empty name hides the name view; a null name leaves it visible.
            if ("".equals(name)) {
                nameText.setVisibility(View.GONE);
            } else {
                nameText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(keyword)) {
                nameText.setText(name);
            } else {
                // The name must be non-null once a keyword is set. indexOf finds only the first
                // case-sensitive match: for name "Park Hotel Park" and keyword "Park", characters
                // 0 to 4 are colored and the second match stays plain.
                int start = name.indexOf(keyword);
                if (start == -1) {
                    nameText.setText(name);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    // SPAN_EXCLUSIVE_INCLUSIVE keeps the color off text inserted before the match
                    // but extends it over text inserted right after it.
                    builder.setSpan(new ForegroundColorSpan(highlightColor), start, start + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    nameText.setText(builder);
                }
            }
            // Same rule as the name: only an exactly empty address is hidden, and visibility is
            // set both ways because holders are recycled.
            if ("".equals(landmark.getAddress())) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(landmark.getAddress());
            }
        }
    }
    
    public interface OnLandmarkClickListener {
        void onLandmarkClick(LandmarkBean landmark);
    }
}
