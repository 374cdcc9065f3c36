/*
 * Shows attachment thumbnails as square cells sized from the screen width. Each item is a string
 * map whose "type" picks the cell. An "add" entry shows an add icon, which changes to another icon
 * in delete mode. Other entries load their "url" as a rounded image with a placeholder. In delete
 * mode each non-add cell shows a delete badge.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.List;
import java.util.Map;

public class AttachmentAdapter extends BaseAdapter {
    private List<Map<String, String>> items;
    /**
     * When false, getCount caps the grid at four entries; for six items it reports 4, so only
     * items 0 to 3 are drawn.
     */
    private boolean showAll = true;
    private boolean deleteMode = false;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams imageParams;

    class AttachmentViewHolder {
        private ImageView imageView;
        private ImageView deleteView;
    }

    public AttachmentAdapter(Context context, List<Map<String, String>> items, boolean showAll) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.showAll = showAll;
        // A quarter of the screen width reduced to 90 percent, then shrunk by a margin of 8 on
        // each side. On a 1080 pixel wide screen, 1080/4.0*9/10 = 243, giving a 227 by 227 image.
        int w = (int) (ScreenUtil2.getScreenWidth() / 4.0 * 9 / 10);
        int margin = 8;
        imageParams = new RelativeLayout.LayoutParams(w - margin * 2, w - margin * 2);
        // Centres the image in its cell; this one LayoutParams object is shared by every image
        // view the adapter inflates.
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : showAll ? items.size() : Math.min(items.size(), 4);
    }

    public Map<String, String> getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentViewHolder holder;
        if (convertView == null) {
            holder = new AttachmentViewHolder();
            convertView = inflater.inflate(R.layout.item_bill_attachment, null, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.bill_attachment_item_img);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.bill_attachment_item_delete_img);
            holder.imageView.setLayoutParams(imageParams);
            convertView.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) convertView.getTag();
        }
        Map<String, String> item = getItemAt(position);
        String type = StringUtils2.asString(item.get("type"));
        if ("add".equals(type)) {
            if (!isDeleteMode()) {
                GlideImageUtils.loadImage(context, R.mipmap.item_add_icon, holder.imageView);
            } else {
                GlideImageUtils.loadImage(context, R.mipmap.a03_quxiaoshanchu, holder.imageView);
            }
        } else if ("file".equals(type)) {
            GlideImageUtils.loadRoundedImage(context, StringUtils2.asString(item.get("url")),
                    R.mipmap.default_no_picture,
                    holder.imageView,
                    5);
        } else {
            GlideImageUtils.loadRoundedImage(context, StringUtils2.asString(item.get("url")),
                    R.mipmap.default_no_picture,
                    holder.imageView,
                    5);
        }

        // The add cell never shows the delete badge; visibility is set on every bind because
        // recycled cells keep their previous state.
        if (isDeleteMode() && !"add".equals(type)) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
