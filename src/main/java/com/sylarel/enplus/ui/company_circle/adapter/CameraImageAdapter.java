/*
 * Shows a list of photo paths as center-cropped thumbnails and reports photo taps, and the list
 * becoming empty, to an optional listener. The adapter keeps the caller's list object rather than
 * a copy. replacePhotos rewrites that list in place, and onItemDismiss, reached through the
 * ItemTouchCallback contract, removes one entry from it before redrawing. Each holder loads its
 * image with Glide, using the activity given at construction.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraImageAdapter extends RecyclerView.Adapter implements ItemTouchCallback {

    private OnPhotoActionListener listener;

    private ArrayList<String> photos;

    private Activity activity;

    private LayoutInflater inflater;

    /**
     * The list is stored by reference, so the caller sees every removal and replacement made here.
     */
    public CameraImageAdapter(Activity activity, ArrayList<String> photos) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.photos = photos;
    }

    public void setOnPhotoActionListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the same list object instead of swapping references, so other holders of
     * that list stay in step; then redraws every row.
     */
    public void replacePhotos(List<String> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CameraImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_camera_img,parent,false);
        return new CameraImageHolder(view);
    }

    public class CameraImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public CameraImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.camera_img_iv);
        }

        public void bind(String path){
            com.bumptech.glide.Glide.with(activity)
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .into(imageView);
            // Transition names exist only from Lollipop on; every thumbnail is given the same
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setTransitionName("displayName");
            }
            // A new click listener is attached on each bind; getAdapterPosition is read at click
            // time, so the reported index follows the row's current place in the list.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPhotoClick(imageView,getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CameraImageHolder) holder, position);
    }

    public void bindHolder(CameraImageHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry and redraws every row. The empty callback fires only when a listener
        // is set and this removal left no photos, e.g. dismissing the last of one photo.
        photos.remove(position);
        notifyDataSetChanged();
        if (listener != null) {
            if (photos.isEmpty()) {
                listener.onPhotosEmpty();
            }
        }
    }

    @Override
    public void onDragFinished(RecyclerView view, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getDragFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    public interface OnPhotoActionListener {

        void onPhotoClick(View view,int position);

        void onPhotosEmpty();
    }
}
