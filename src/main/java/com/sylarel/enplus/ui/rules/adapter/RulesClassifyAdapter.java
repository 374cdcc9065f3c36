/*
 * ListView adapter for rules categories that reuses row views through a ClassifyViewHolder kept as
 * the view tag. RulesClassifyActivity owns the list passed in and refills it in place, so
 * notifyDataSetChanged is enough to show a new level.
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
import com.sylarel.enplus.ui.rules.bean.RulesClassifyBean;

import java.util.List;

public class RulesClassifyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<RulesClassifyBean> classifies;

    public RulesClassifyAdapter(Context context, List<RulesClassifyBean> classifies) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.classifies = classifies;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never reached for it.
        return classifies == null ? 0 : classifies.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public RulesClassifyBean getBean(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder viewHolder ;
        // The skin is applied only when a row is first inflated; recycled rows keep the styling
        // they already have.
        if(convertView == null){
            viewHolder = new ClassifyViewHolder();
            convertView = inflater.inflate(R.layout.item_rules_classify,null);
            viewHolder.tagIv = (ImageView)convertView.findViewById(R.id.item_rules_classify_tag_iv);
            viewHolder.nameTv = (TextView)convertView.findViewById(R.id.item_rules_classify_name_tv);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ClassifyViewHolder)convertView.getTag();
        }

        RulesClassifyBean item = getBean(position);

        // Only the name is bound for each position, so a recycled row changes nothing but that
        // text.
        viewHolder.nameTv.setText(item.getName());

        return convertView;
    }

    class ClassifyViewHolder{
        private TextView nameTv;
        private ImageView tagIv;

    }
}
