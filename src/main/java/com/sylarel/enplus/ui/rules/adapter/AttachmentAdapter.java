/*
 * Binds rules attachments to rows showing the file name and an icon picked from the file suffix.
 * Tapping a row copies the attachment's url, name, suffix, size and code into the other map of an
 * AttachmentIntent, with type fixed to "001". It then opens AttachmentDetailActivity with that
 * object under the "data" extra.
 */
package com.sylarel.enplus.ui.rules.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.bill.activity.AttachmentDetailActivity;
import com.sylarel.enplus.ui.bill.bean.AttachmentIntent;
import com.sylarel.enplus.ui.rules.bean.AttachmentBean;
import com.sylarel.enplus.ui.rules.holder.AttachmentViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    private List<AttachmentBean> attachments;

    public AttachmentAdapter(Context context, List<AttachmentBean> attachments) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.attachments = attachments;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params and
        // leaves adding the view to the RecyclerView.
        View convertView= inflater.inflate(R.layout.item_rules_attachment,parent,false );
        AttachmentViewHolder viewHolder = new AttachmentViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        final AttachmentBean bean = attachments.get(position);
        holder.iconIv.setImageResource(BitmapUtils2.getFileIconRes(bean.getSuffix()));
        holder.nameTv.setText(bean.getName());
        //条目的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind sets a new listener over the one from the holder's previous position,
                // so a tap always uses the bean shown now.
                AttachmentIntent  attachmentIntent = new AttachmentIntent();
                Map<String,String> map = new HashMap<String, String>();
                map.put("url", bean.getUrl());
                map.put("name", bean.getName());
                map.put("extension", bean.getSuffix());
                map.put("attachmentSize",bean.getFileSize() );
                map.put("code",bean.getFileCode() );
                map.put("type","001" );
                attachmentIntent.setOtherMap(map);
                Intent intent = new Intent(context, AttachmentDetailActivity.class);
                intent.putExtra("data", attachmentIntent);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return attachments == null ? 0 : attachments.size();
    }
}
