/*
 * Shows selectable servers in a ListView, one item_server row per map, read through the keys name,
 * ip, port and select. Each row shows the name with the address in brackets, a tag image marking
 * the selected entry, and a blue or black text color depending on the name. The two colors are
 * read from resources once in the constructor, and rows are reused through a holder kept in the
 * view tag.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.List;
import java.util.Map;

/**
 * 服务器列表
 */

public class ServerListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, String>> serverList;
    /**
     * Resolved once in the constructor so getView does no resource lookups.
     */
    private int blackColor,blueColor;

    public ServerListAdapter(Context context, List<Map<String, String>> serverList) {
        this.inflater = LayoutInflater.from(context);
        this.serverList = serverList;
        Resources res = context.getResources();
        this.blackColor = res.getColor(R.color.black);
        this.blueColor = res.getColor(R.color.blue);
    }

    @Override
    public int getCount() {
        return serverList == null ? 0 : serverList.size();
    }

    @Override
    public Object getItem(int position) {
        return serverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerViewHolder holder;
        if (convertView == null) {

            holder = new ServerViewHolder();
            convertView = inflater.inflate(R.layout.item_server, null);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.bill_common_ds_item_tag_img);
            holder.contentText = (TextView) convertView.findViewById(R.id.bill_common_ds_item_content_txt);

            // The child lookups run once per new row; recycled rows get the holder back from the
            // tag.
            convertView.setTag(holder);
        } else {
            holder = (ServerViewHolder) convertView.getTag();
        }

        Map<String, String> map = serverList.get(position);
        String name = StringUtils2.toSafeString(map.get("name"));
        // With a port the label is name(ip:port), for example a name A, ip X and port 80 give
        // A(X:80); without one it is name(ip).
        if (!"".equals(StringUtils2.toSafeString(map.get("port")))) {
            holder.contentText.setText(name + "(" + StringUtils2.toSafeString(map.get("ip")) + ":" + StringUtils2.toSafeString(map.get("port")) + ")");
        } else {
            holder.contentText.setText(name + "(" + StringUtils2.toSafeString(map.get("ip")) + ")");
        }

        String select = StringUtils2.toSafeString(map.get("select"));
        // The image shows only for the exact text true; any other value hides it.
        if (select != null && "true".equals(select)) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the row layout keeps the image's space.
            holder.tagImage.setVisibility(View.INVISIBLE);
        }

        // Both branches set a color, so a recycled row never keeps the color of the entry it
        // showed before.
        if ("正式环境".equals(name)) {
            holder.contentText.setTextColor(this.blueColor);
        }else{
            holder.contentText.setTextColor(this.blackColor);
        }

        return convertView;
    }

    class ServerViewHolder {
        private ImageView tagImage;
        private TextView contentText;
    }
}
