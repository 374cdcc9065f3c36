/*
 * Shows a grid of image paths as rounded thumbnails, each in a square cell a little under a
 * quarter of the screen wide, with a placeholder image as the fallback.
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
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.ScreenUtil2;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private List<String> paths;
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams imageParams;

    class ImageViewHolder {
        private ImageView imageView;
    }

    public ImageListAdapter(Context context, List<String> paths) {
        inflater = LayoutInflater.from(context);
        this.paths = paths;

        // On a 1080 pixel screen this is 1080/4.0*9/10 = 243, and after taking 8 from each side
        // the image is 227 pixels square.
        int w = (int) (ScreenUtil2.getScreenWidth() / 4.0 * 9 / 10);
        int margin = 8;
        // One LayoutParams instance is shared by every image view, so all cells have the same
        // size; unlike the attachment grid, it adds no centring rule.
        imageParams = new RelativeLayout.LayoutParams(w - margin * 2, w - margin * 2);
    }

    @Override
    public int getCount() {
        // A null path list counts as empty.
        return paths == null ? 0 : paths.size();
    }

    public String getPathAt(int position) {
        return paths.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.item_bill_attachment, null, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.bill_attachment_item_img);
            holder.imageView.setLayoutParams(imageParams);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Loads with the context held by SessionHolder rather than the one passed to the
        // constructor, using corner radius 5.
        GlideImageUtils.loadRoundedImage(SessionHolder.context,
                getPathAt(position),
                R.mipmap.default_no_picture,
                holder.imageView,
                5);
        return convertView;
    }
}
