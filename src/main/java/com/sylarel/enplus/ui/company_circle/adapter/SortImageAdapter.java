/*
 * Shows image paths as thumbnails, each with a delete button and a 1-based index label, over a
 * list shared with the caller. Drag moves arrive through onItemMove from the ItemTouchCallback
 * contract and exchange two entries. Delete taps remove an entry directly. Both kinds of edit
 * change the caller's own list, since it is held by reference.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.util.Collections;
import java.util.List;

public class SortImageAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

    private Context context;

    private LayoutInflater inflater;

    private List<String> images;

    public SortImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SortImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sort_img,parent,false);
        return new SortImageHolder(view);
    }

    class SortImageHolder extends RecyclerView.ViewHolder {

        ImageView contentView;

        ImageView deleteView;

        TextView indexView;

        public SortImageHolder(View view) {
            super(view);
            contentView = (ImageView) view.findViewById(R.id.sort_img_content_iv);
            deleteView = (ImageView) view.findViewById(R.id.sort_img_delete_iv);
            indexView = (TextView) view.findViewById(R.id.sort_img_index_tv);
            // Skin styling is applied once per holder, at creation, and only to the index label.
            SkinHelper.applySkinToViews(indexView);
        }

        public void bind(String path){
            //加载显示图片
            com.bumptech.glide.Glide.with(context)
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .into(contentView);

            // A fresh delete listener is attached on each bind, replacing the previous one.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time. NO_POSITION means the holder has no
                    // current adapter position, for example while it is being removed, so the tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    images.remove(position);
                    // A full refresh rather than a single-item removal notice, so every later row
                    // is rebound and its index label renumbered.
                    notifyDataSetChanged();
                }
            });

            // The label is the adapter position plus one, e.g. the first row shows 1 and the
            // fourth shows 4.
            indexView.setText(String.valueOf(getAdapterPosition() + 1));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SortImageHolder) holder, position);
    }

    public void bindHolder(SortImageHolder holder, int position) {
        holder.bind(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both indices must be below the list size or the move is dropped. Collections.swap
        // exchanges just the two entries, e.g. moving 0 to 2 trades those two while entry 1 stays
        // put.
        if (fromPosition < images.size() && toPosition < images.size()) {
            Collections.swap(images, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onDragFinished(RecyclerView view, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getDragFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }
}
