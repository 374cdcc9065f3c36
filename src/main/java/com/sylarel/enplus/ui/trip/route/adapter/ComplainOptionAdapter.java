/*
 * Expandable list of complaint options: each ComplainOptionBean is a group, and its sub list
 * supplies that group's children. A single selection is tracked as a group/child index pair.
 * setSelected stores the pair and refreshes the list, and getChildView marks only the matching
 * child by setting a skin tag on its image and reapplying the skin. Groups show an expand/collapse
 * icon and, for every group after the first, a header text view.
 */
package com.sylarel.enplus.ui.trip.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.route.bean.ComplainOptionBean;
import com.sylarel.enplus.ui.trip.route.bean.ComplainSubOptionBean;

import java.util.List;

public class ComplainOptionAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<ComplainOptionBean> options;
    /**
     * -1 means nothing is selected; positions start at 0, so no child matches until setSelected is
     * called.
     */
    private int selectedGroup = -1;
    private int selectedChild = -1;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getSubOption(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getOption(groupPosition);
    }

    public ComplainOptionAdapter(Context context, List<ComplainOptionBean> options) {
        this.inflater = LayoutInflater.from(context);
        this.options = options;
    }

    @Override
    public int getGroupCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Only a null or empty option list is guarded; the group index itself is not checked, so i
        // must be a valid group.
        return options == null || options.size() == 0 ? 0 : options.get(i).getSubSize();
    }

    public ComplainOptionBean getOption(int groupPosition){
        return options.get(groupPosition);
    }

    public ComplainSubOptionBean getSubOption(int groupPosition, int childPosition){
        // Every sub list entry is expected to be a ComplainSubOptionBean; any other element
        // throws ClassCastException.
        return options.get(groupPosition).getSubList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list view does not treat
        // them as stable across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ComplainOptionHolder holder;
        if(convertView == null){
            holder = new ComplainOptionHolder();
            convertView = inflater.inflate(R.layout.item_complain_option_group, null);
            holder.tagImage = convertView.findViewById(R.id.complain_option_group_tag_img);
            holder.contentText = convertView.findViewById(R.id.complain_option_group_content_txt);
            holder.topText = convertView.findViewById(R.id.complain_option_group_top_txt);
            convertView.setTag(holder);

            // The skin is applied only when a group view is first inflated.
            SkinHelper.applySkinToViews(convertView);
        }else{
            holder = (ComplainOptionHolder)convertView.getTag();
        }

        holder.contentText.setText(getOption(groupPosition).getText());
        if(isExpanded){
            // The icon follows the expanded flag passed in by the list, so it flips each time the
            // group is expanded or collapsed.
            holder.tagImage.setBackgroundResource(R.mipmap.a00_04_xx);
        }else{
            holder.tagImage.setBackgroundResource(R.mipmap.a00_04_xs);
        }

        // The top text is hidden for group 0 and shown above every later group.
        if(groupPosition == 0){
            holder.topText.setVisibility(View.GONE);
        }else{
            holder.topText.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * A new pair replaces any earlier selection, and passing -1, -1 clears the mark.
     * notifyDataSetChanged redraws the visible children so both the old and the new mark update.
     */
    public void setSelected(int groupPosition, int childPosition){
        this.selectedGroup = groupPosition;
        this.selectedChild = childPosition;

        notifyDataSetChanged();
    }

    public int getSelectedGroup(){
        return this.selectedGroup;
    }

    public int getSelectedChild(){
        return this.selectedChild;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ComplainSubOptionHolder holder;
        if(convertView == null){
            holder = new ComplainSubOptionHolder();
            convertView = inflater.inflate(R.layout.item_complain_option_child, null);
            holder.selectImage = convertView.findViewById(R.id.complain_option_child_select_iv);
            holder.contentText = convertView.findViewById(R.id.complain_option_child_content_txt);
            convertView.setTag(holder);

            SkinHelper.applySkinToViews(convertView);
        }else{
            holder = (ComplainSubOptionHolder)convertView.getTag();
        }

        ComplainSubOptionBean subOption = getSubOption(groupPosition, childPosition);
        holder.contentText.setText(subOption.getText());
        // Both indices must match; for example, selection (1, 2) marks child 2 of group 1 but not
        // child 2 of group 0.
        if(selectedGroup == groupPosition && selectedChild == childPosition){
            // The tag string is a skin directive that SkinHelper reads to pick the image source,
            // so it must be set before applySkinToViews runs.
            holder.selectImage.setTag("skin:a00_04_duox2:src");
        }else{
            holder.selectImage.setTag("skin:a00_04_duox1:src");
        }
        SkinHelper.applySkinToViews(holder.selectImage);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks reach the list's child click listener.
        return true;
    }

    class ComplainOptionHolder{
        private ImageView tagImage;
        private TextView contentText;
        private TextView topText;
    }

    class ComplainSubOptionHolder{
        private ImageView selectImage;
        private TextView contentText;
    }
}
