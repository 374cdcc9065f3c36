/*
 * Lists non-image attachments as rows, each with a file-type icon and a file name. Each item is a
 * string map: its "name" fills the text, and its "extension" is passed to BitmapUtils2 to choose
 * the icon drawable.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.List;
import java.util.Map;

public class OtherAttachmentAdapter extends BaseAdapter {
    private List<Map<String, String>> items;
    private LayoutInflater inflater;
    private boolean showLogo;

    class OtherAttachmentViewHolder {
        private ImageView logoView;
        private TextView contentView;
    }

    public OtherAttachmentAdapter(Context context, List<Map<String, String>> items, boolean showLogo) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.showLogo = showLogo;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so no row is built.
        return items == null ? 0 : items.size();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherAttachmentViewHolder holder;
        if (convertView == null) {
            holder = new OtherAttachmentViewHolder();
            convertView = inflater.inflate(R.layout.item_attachment_other, null, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.attachment_other_item_logo_img);
            holder.contentView = (TextView) convertView.findViewById(R.id.attachment_other_item_content_txt);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder that was stored as the tag when the row was first
            // inflated.
            holder = (OtherAttachmentViewHolder) convertView.getTag();
        }
        Map<String, String> item = getItemAt(position);

        // Both values go through StringUtils2.asString before use, so the map's raw values are not
        // handed to the views directly.
        holder.contentView.setText(StringUtils2.asString(item.get("name")));
        // The icon is set as the view's background, not its image source. It is set again on every
        // bind, so a recycled row does not keep the previous file's icon.
        holder.logoView.setBackgroundResource(BitmapUtils2.getFileIconRes(StringUtils2.asString(item.get("extension"))));
        return convertView;
    }
}
