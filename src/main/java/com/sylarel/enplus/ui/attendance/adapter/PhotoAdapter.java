/*
 * Shows a grid of photo attachments with an optional trailing add cell, capped at maxCount cells.
 * getItemCount and getItemViewType use the same rules. With no photos there is a single add cell.
 * With fewer than maxCount photos there is one cell per photo plus an add cell at the end. With
 * maxCount photos or more, only maxCount photo cells show and the add cell disappears. A long
 * press turns on edit mode, which shows delete icons, and taps, deletes and adds are reported to
 * PhotoActionListener.
 */
package com.sylarel.enplus.ui.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.attendance.bean.AttachmentBean;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {

    public interface PhotoActionListener {
        void onPhotoClick(int position);
        void onDeleteClick(int position);
        void onAddClick();
    }

    /**
     * While true, every photo cell shows its delete icon and taps on photos are ignored.
     * setEditMode and a long press both set it and then rebind every row.
     */
    private boolean editMode = false;
    private PhotoActionListener listener;

    /**
     * The two view types are told apart in onCreateViewHolder by comparing against these values.
     */
    private int photoViewType = 0;
    private int addViewType = 1;

    /**
     * Caps the number of visible cells. setMaxCount does not notify, so a new value only takes
     * effect on the next refresh.
     */
    private int maxCount = 9;
    private Context context;
    private LayoutInflater inflater;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Held by reference. setPhotos clears and refills this same list, so the list passed to the
     * constructor must be non-null and mutable, and its owner sees the changes.
     */
    private List<AttachmentBean> photos;    //图片数据

    public PhotoAdapter(Context context, List<AttachmentBean> photos) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.photos = photos;
    }

    public void setPhotos(List<AttachmentBean> photos) {
        this.photos.clear();
        // A null argument leaves the list empty, which shows only the add cell.
        if (photos != null) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    public void addPhoto(AttachmentBean photo) {
        photos.add(photo);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With maxCount 9 and 3 photos, positions 0 to 2 are photo cells and position 3 is the add
        // cell. With 9 photos, every position is a photo cell.
        if (photos == null || photos.isEmpty()) {
            return addViewType;
        } else {
            if (photos.size() < maxCount) {   //增加添加图标
                if (position < photos.size()) {
                    return photoViewType;

                } else {
                    return addViewType;
                }
            } else {
                return photoViewType;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout. Photo cells get the skin applied here, and the
        // add cell gets it at bind time after its tag is set.
        View view = inflater.inflate(R.layout.item_theme_photo, null);
        RecyclerView.ViewHolder holder;
        if (viewType == addViewType) {
            holder = new AddPhotoHolder(view);
        } else {
            SkinHelper.applySkinToViews(view);
            holder = new PhotoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            // The image URL is the current session's attachment download base followed by the
            // photo's URL. It uses a placeholder drawable and a corner radius of 5.
            GlideImageUtils.loadRoundedImage(context,
                    SessionHolder.getCurrentUserOrEmpty().getAttachmentDownUrl() + photos.get(position).getUrl(),
                    R.mipmap.default_no_picture, photoHolder.imageView, 5);
            photoHolder.deleteView.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Edit mode is entered only when a listener is set. Returning false leaves the
                    // long click unconsumed.
                    if (listener != null) {
                        editMode = true;
                        notifyDataSetChanged();
                    }
                    return false;
                }
            });
            photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is the one from this bind, so it is correct only until
                    // the data changes and the row is rebound.
                    if (!editMode && listener != null) {   //编辑模式下，点击无效
                        listener.onPhotoClick(position);
                    }
                }
            });
            photoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
        } else if (holder instanceof AddPhotoHolder) {
            AddPhotoHolder addHolder = (AddPhotoHolder) holder;
            // The tag names the skin resource and attribute that SkinHelper applies to the icon.
            // It must be set before the applySkinToViews call that follows.
            addHolder.imageView.setTag("skin:a03_tianjtp:src");
            SkinHelper.applySkinToViews(addHolder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still returns 1, the add cell. With maxCount 9 and 4 photos this returns
        // 5, and with 12 photos it returns 9.
        if (photos == null || photos.isEmpty()) {
            return 1;
        } else {
            if (photos.size() < maxCount) {
                return photos.size() + 1;
            } else {
                return maxCount;
            }
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public PhotoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.theme_photo_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.theme_photo_delete_iv);
        }
    }

    class AddPhotoHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public AddPhotoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.theme_photo_iv);
        }
    }

}
