/*
 * Shows up to nine attached files as rounded thumbnails, followed by an add tile while fewer than
 * nine exist; an empty or null list shows the add tile alone. An editable flag controls whether
 * thumbnails show their delete badge. A long press on a thumbnail switches the flag on when a
 * listener is set, and setEditable redraws every row. Add and delete taps are only reported to
 * OnThemeFileListener; this adapter never changes the list itself.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.company_circle.bean.ThemeFileBean;

import java.util.List;

public class ThemeFileAdapter extends RecyclerView.Adapter {

    private final int TYPE_PHOTO = 0;
    private final int TYPE_ADD = 1;
    private final int MAX_COUNT = 9;

    private Context context;

    private LayoutInflater inflater;

    private List<ThemeFileBean> files;

    private OnThemeFileListener listener;

    private boolean editable = false;

    public ThemeFileAdapter(Context context, List<ThemeFileBean> files) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.files = files;
    }

    public boolean isEditable() {
        return editable;
    }
    /**
     * Every change triggers a full redraw so each visible badge picks up the new state.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setOnThemeFileListener(OnThemeFileListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with getItemCount. With n files and n below MAX_COUNT, positions 0 to
        // n-1 are photos and position n is the add tile, e.g. 3 files give photos at 0 to 2 and
        // the add tile at 3. At nine or more files, every shown position is a photo.
        if (files == null || files.isEmpty()) {
            return TYPE_ADD;
        }else if (files.size() < MAX_COUNT) {
            if (position < files.size()) {
                return TYPE_PHOTO;
            }else{
                return TYPE_ADD;
            }
        }else{
            return TYPE_PHOTO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; they differ in holder class, and only photo
        // rows are skinned here.
        View view = inflater.inflate(R.layout.item_theme_photo, null);
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ADD) {
            holder = new AddPhotoHolder(view);
        }else{
            SkinHelper.applySkinToViews(view);
            holder = new PhotoHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            GlideImageUtils.loadRoundedImage(context, files.get(position).getFilePath(),
                    R.mipmap.default_no_picture, photoHolder.imageView, 5);
            // INVISIBLE rather than GONE keeps the badge's space, so thumbnails do not shift when
            // editing toggles.
            photoHolder.deleteView.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
            // The reported position is the one captured when this row was bound, not looked up at
            // click time.
            photoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Editing turns on only when a listener exists; returning false leaves the
                    // long press unconsumed.
                    if (listener != null) {
                        setEditable(true);
                    }
                    return false;
                }
            });
        }else if (holder instanceof AddPhotoHolder) {
            AddPhotoHolder addPhotoHolder = (AddPhotoHolder) holder;
            // The tag is set just before the icon is skinned, so it is already in place when
            // applySkinToViews runs on each bind.
            addPhotoHolder.imageView.setTag("skin:a03_tianjtp:src");
            SkinHelper.applySkinToViews(addPhotoHolder.imageView);
            addPhotoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is 1 for no files and n plus 1 below nine, the extra row being the add tile.
        // Otherwise it is capped at nine, e.g. 12 files show only the first nine and no add tile.
        if (files==null||files.isEmpty()) {
            return 1;
        }else if(files.size() < MAX_COUNT){
            return files.size() + 1;
        }
        return MAX_COUNT;
    }

    class AddPhotoHolder extends RecyclerView.ViewHolder{

        ImageView imageView;

        public AddPhotoHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.theme_photo_iv);
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder{

        ImageView imageView;

        ImageView deleteView;

        public PhotoHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.theme_photo_iv);
            deleteView = (ImageView) view.findViewById(R.id.theme_photo_delete_iv);

        }
    }

    /**
     * Callbacks only report the user's action; onDeleteClick passes the row position, which equals
     * the index in the file list because photos come first.
     */
    public interface OnThemeFileListener{
        void onAddClick();
        void onDeleteClick(int position);
    }
}
