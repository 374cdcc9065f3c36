/*
 * ListView adapter for selecting people: each row shows a person's avatar through
 * GlideImageUtils.loadAvatarOrText, their name, and their rank name. Rows are recycled through a
 * holder kept in the view tag, and a null item list counts as empty.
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
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.bean.DestributeData;

import java.util.List;

/**
 *
 * 选择传阅人数据适配器
 *
 */
public class DestributeAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DestributeData> items;
    private Context context;

    public DestributeAdapter2(Context context, List<DestributeData> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never asks getView for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DestributeHolder holder;
        // Only a freshly inflated row looks up its three views and gets SkinHelper applied to both
        // text views; a recycled row takes its holder from the tag.
        if (convertView == null) {
            holder = new DestributeHolder();
            convertView = inflater.inflate(R.layout.item_destridute_select, null);
            holder.headImg = convertView.findViewById(R.id.destribute_select_item_head_img);
            holder.nameTxt = convertView.findViewById(R.id.destribute_select_item_name_txt);
            holder.postTxt = convertView.findViewById(R.id.destribute_select_item_post_txt);
            convertView.setTag(holder);
            SkinHelper.applySkinToViews(holder.nameTxt,holder.postTxt);
        } else {
            holder = (DestributeHolder) convertView.getTag();
        }
        // Name, rank name and avatar are all set on every bind, so a recycled row never keeps the
        // previous person's data.
        DestributeData data = items.get(position);
        holder.nameTxt.setText(data.getName());
        holder.postTxt.setText(data.getRankName());
        GlideImageUtils.loadAvatarOrText(context, data.getUserLogo(), data.getName(), holder.headImg);
        return convertView;
    }

    class DestributeHolder {
        private ImageView headImg;
        private TextView  nameTxt;
        private TextView  postTxt;
    }

}
