/*
 * ListView adapter for rules entries that reuses row views through a RulesViewHolder stored as the
 * view tag. Each row shows the entry's name and content text. The item_rules_totop_iv image also
 * shows when showTop is on and the entry's top value is "000".
 */
package com.sylarel.enplus.ui.rules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.rules.bean.RulesBean;

import java.util.List;

public class RulesAdapter extends BaseAdapter {

    /**
     * When false, the top image stays hidden for every row, whatever an entry's top value is.
     */
    private boolean showTop = true;
    private Context context;
    private LayoutInflater inflater;
    private List<RulesBean> rules;

    public RulesAdapter(Context context, List<RulesBean> rules) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rules = rules;
    }

    @Override
    public int getCount() {
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * Indexes rules directly; getCount reports 0 for a null list, so the ListView never asks for a
     * position in that case.
     */
    public RulesBean getBean(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their image until the list
     * is refreshed.
     */
    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RulesViewHolder viewHolder;
        // A new row is inflated, its views are cached in the holder and the skin is applied once;
        // a recycled row reuses both.
        if (convertView == null) {
            viewHolder = new RulesViewHolder();
            convertView = inflater.inflate(R.layout.item_rules, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_rules_name_tv);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.item_rules_content_tv);
            viewHolder.topIv = (ImageView) convertView.findViewById(R.id.item_rules_totop_iv);
            convertView.setTag(viewHolder);
            SkinHelper.applySkinToViews(convertView);
        } else {
            viewHolder = (RulesViewHolder) convertView.getTag();
        }

        RulesBean bean = getBean(position);
        // Visibility is set in both branches because a recycled row may still show the image from
        // its previous entry.
        if(showTop && bean.getTop().equals("000")){
            viewHolder.topIv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.topIv.setVisibility(View.GONE);
        }

        viewHolder.nameTv.setText(bean.getName());
        viewHolder.contentTv.setText(bean.getContentStr());

        return convertView;
    }

    class RulesViewHolder {
        public TextView nameTv;
        public TextView contentTv;
        public ImageView topIv;
    }

}
