/*
 * Backs a RecyclerView grid of attachment images, one cell per map in the attachments list, plus a
 * trailing add cell when the adapter is editable. getItemCount and getItemViewType together decide
 * whether the last position is that add cell, and onCreateViewHolder turns the view type into one
 * of two holders that share one layout. onBindViewHolder resolves each map to a local path or URL,
 * hands it to GlideImageUtils, and routes cell clicks to the AttachmentListener the caller sets.
 * onItemMove, from ItemTouchCallback, swaps entries in the same list object the constructor
 * received, so a drag reorders the caller's data as well.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AttachmentAdapter2 extends RecyclerView.Adapter implements ItemTouchCallback {

    /**
     * Callbacks fired from cell clicks: addImg from the add cell, and lookImg with the tapped
     * image's adapter position read at click time.
     */
    public interface AttachmentListener {
        void addImg();
        void deleteImg(List<Integer> selected);
        void lookImg(int position);
    }

    private Activity activity;
    private LayoutInflater inflater;// 视图容器
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats every value other
     * than imageType as the add cell.
     */
    private final int imageType = 100001;//图片view
    private final int addType = 100002;//添加view
    private AttachmentListener listener;
    private List<Map<String,String>> attachments;
    private boolean editable = false;//是否可编辑
    /**
     * Limit on attachments while editable: once the list size reaches it, the add cell disappears.
     * It stays 999 until setMaxCount is called.
     */
    private int maxCount = 999;//最大文件数
    /**
     * Collects the ImageView of each image cell as it is bound; getImageViews returns this live
     * list, and clearImageViews empties it.
     */
    private List<ImageView> imageViews;

    public AttachmentAdapter2(Activity activity, List<Map<String, String>> attachments, boolean editable) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.attachments = attachments;
        this.editable = editable;
        imageViews = new ArrayList<>();
    }

    public void setListener(AttachmentListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void clearImageViews() {
        if (imageViews != null && !imageViews.isEmpty()) {
            imageViews.clear();
        }
    }

    /**
     * The last position is the add cell only while editable and below maxCount. Example: editable,
     * 3 attachments and maxCount 9 give 4 items, so position 3 is addType; with maxCount 3 the
     * count is 3 and no position qualifies.
     */
    public int getItemViewType(int position) {
        //判断最后一个视图是否是新增
        if (editable && attachments.size() < maxCount && position >= getItemCount() - 1 ) {
            return addType;
        }
        return imageType;
    }

    /**
     * Both view types inflate item_img_attachment; only the holder class differs, and
     * onBindViewHolder tells them apart with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_img_attachment, parent, false);
        if (viewType == imageType) {
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        } else {
            AddViewHolder holder = new AddViewHolder(view);
            return holder;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            Map<String,String> map = attachments.get(position);
            // A "url" or "localurl" key wins over "code"; a null map, or one with none of these
            // keys, leaves the image view untouched.
            if (map != null && (map.containsKey("url") || map.containsKey("localurl"))) {//看是否是图片
                String path = StringUtils2.toSafeString(getAttachmentUrl(attachments.get(position)));
                // Paths under external storage or starting with "http" load as they are; any other
                // value is taken as relative and prefixed with the current user's attachment image
                // base from SessionHolder.
                if (path.startsWith(Environment.getExternalStorageDirectory() + "") || path.startsWith("http")) {
                    GlideImageUtils.loadRoundedImage(activity, path, R.mipmap.default_no_picture, imageHolder.imageView, 5);
                } else {
                    String fullUrl = SessionHolder.getCurrentUser().getAttachmentImgUrl() + path;
                    GlideImageUtils.loadRoundedImage(activity, fullUrl, R.mipmap.default_no_picture, imageHolder.imageView, 5);
                }

            } else if (map != null && map.containsKey("code")) {
                // Same path rule as above, applied to the value stored under "code".
                String path = StringUtils2.toSafeString(attachments.get(position).get("code"));
                if (path.startsWith(Environment.getExternalStorageDirectory() + "") || path.startsWith("http")) {
                    GlideImageUtils.loadRoundedImage(activity, path, R.mipmap.default_no_picture, imageHolder.imageView, 5);
                } else {
                    String fullUrl = SessionHolder.getCurrentUser().getAttachmentImgUrl() + path;
                    GlideImageUtils.loadRoundedImage(activity, fullUrl, R.mipmap.default_no_picture, imageHolder.imageView, 5);
                }
            }

            // The position is read from the holder at click time, not captured at bind time, so
            // after a drag the reported index matches the item's current place.
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.lookImg(holder.getAdapterPosition());
                    }
                }
            });
            // Appended on every bind of an image cell, so the list keeps growing with rebinds
            // until clearImageViews is called.
            imageViews.add(imageHolder.imageView);
        } else {
            AddViewHolder addHolder = (AddViewHolder) holder;
            // The add cell loads the add icon resource through the same rounded loader; tapping it
            // asks the listener to add an image.
            GlideImageUtils.loadRoundedImage(activity, R.mipmap.item_add_icon, R.mipmap.default_no_picture, addHolder.imageView, 3);
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.addImg();
                    }
                }
            });
        }
    }

    /**
     * Returns the url entry when it is non-null, else localurl, which may itself be null; the
     * caller wraps the result in StringUtils2.toSafeString.
     */
    private String getAttachmentUrl(Map<String,String> map) {
        if (map.get("url") != null) {
            return map.get("url");//网络图片
        } else {
            return map.get("localurl");//本地路径地址
        }
    }

    /**
     * Editable: the attachments plus one add cell, except once the count reaches maxCount.
     * Read-only: at most 4. Example: 6 attachments, read-only, gives 4.
     */
    public int getItemCount() {
        int size = 0;
        if (editable) {//可编辑
            if (attachments.size() >= maxCount) {
                size = attachments == null ? 0 : attachments.size();//图片数量等于最大数量
            } else {
                size = attachments == null ? 1 : attachments.size() + 1;//多出 添加按钮
            }
        } else {//不可编辑
            size = attachments != null ? (attachments.size() > 4 ? 4 : attachments.size()) : 0;//最多显示4张
        }

        return size;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both indices must lie inside attachments, so the add cell at index size() can neither be
        // dragged nor serve as a drop target; a valid swap is then reported to the RecyclerView.
        if (fromPosition < attachments.size() && toPosition < attachments.size()) {
            Collections.swap(attachments, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onSelectedChanged(int position) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public AddViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_img_attachment_iv);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_img_attachment_iv);
        }
    }

}
