/*
 * Adapter for picking `CommonDsBean` rows, either one at a time or several, with the choice kept
 * in `selectedMap` keyed by bean id. The constructor and `setSelectedMap` rebuild the selection
 * from a given map, keeping only ids found in the current data list. Tapping a row's select area
 * calls `toggleSelect`, which changes the map and redraws. Callers read the outcome through
 * `getSelectedMap`, `getSelectedParams` or `hasSelectedWithChildren`.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonDsAdapter extends BaseAdapter {
    private List<CommonDsBean> dataList;
    private LayoutInflater inflater;
    /**
     * Never null after construction; its values are the beans from `dataList`, not the ones passed
     * in.
     */
    private Map<String,CommonDsBean> selectedMap;
    private boolean singleSelect = true;

    public CommonDsAdapter(Context context, List<CommonDsBean> dataList,boolean singleSelect,Map<String,CommonDsBean> selectedMap) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.singleSelect = singleSelect;
        // Must come after `dataList` is assigned, because the selection is matched against it.
        setSelectedMap(selectedMap);
    }

    /**
     * 重新选择
     */
    public void setSelectedMap(Map<String, CommonDsBean> selectedMap) {
        // A new map is always created, so the caller's map is never changed. Keys matching no bean
        // id are dropped: an incoming {a, z} over list ids a and b keeps only a, mapped to the
        // list's own bean.
        this.selectedMap = new HashMap<>();
        if(selectedMap == null || selectedMap.isEmpty()) return;
        for(Map.Entry<String,CommonDsBean> entry : selectedMap.entrySet()){
            for(CommonDsBean bean : dataList){
                if(entry.getKey().equals(bean.getId())){
                    this.selectedMap.put(entry.getKey(),bean);
                }
            }
        }
    }

    /**
     * Neither redraws nor re-matches the selection; the caller must call `notifyDataSetChanged`.
     */
    public void setDataList(List<CommonDsBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_bill_common_ds,null);
            viewHolder.selectImage = view.findViewById(R.id.bill_common_ds_item_select_img);
            viewHolder.moreImage = view.findViewById(R.id.bill_common_ds_item_more_img);
            viewHolder.contentText = view.findViewById(R.id.bill_common_ds_item_content_txt);
            viewHolder.topLine = view.findViewById(R.id.bill_common_ds_item_top_line);
            viewHolder.selectLayout = view.findViewById(R.id.bill_common_ds_item_select_layout);
            SkinHelper.applySkinToViews(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        CommonDsBean bean = dataList.get(position);
        viewHolder.contentText.setText(bean.getText());
        // Only the first row hides its top divider line.
        if(position == 0){
            viewHolder.topLine.setVisibility(View.GONE);
        }else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        if(isItemSelected(bean)){
            viewHolder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox2"));
        }else {
            viewHolder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox1"));
        }
        if(bean.isHasChildren()){
            viewHolder.moreImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_xyd"));
            viewHolder.moreImage.setVisibility(View.VISIBLE);
        }else {
            viewHolder.moreImage.setVisibility(View.GONE);
        }
        // Set again on every bind, so a recycled row toggles the position it now shows.
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断处于审批中
                //保存选择，改变状态
                toggleSelect(position);
            }
        });
        return view;
    }

    /**
     * Rows under approval cannot be toggled. A selected id is removed; otherwise single mode
     * clears the map first so at most one entry remains. For example, with a selected in single
     * mode, tapping b leaves {b}, and tapping b again leaves {}.
     */
    public void toggleSelect(int position){
        CommonDsBean bean = dataList.get(position);
        if(bean.isApproval()){
            ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            return;
        }
        String id = bean.getId();
        String name = bean.getText();
        if(selectedMap.containsKey(id)){
            selectedMap.remove(id);
        }else {
            if(singleSelect){
                selectedMap.clear();
            }
            selectedMap.put(id,bean);
        }
        notifyDataSetChanged();
    }

    private boolean isItemSelected(CommonDsBean bean){
        return selectedMap != null && !selectedMap.isEmpty() &&
                bean != null && selectedMap.containsKey(bean.getId());
    }

    /**
     * Empties the selection and the data list in place, which is the same list object passed in;
     * nothing is redrawn.
     */
    public void clearAll(){
        if(selectedMap != null && selectedMap.size() > 0) selectedMap.clear();
        if(dataList != null && !dataList.isEmpty()) dataList.clear();
    }

    /**
     * 是否已有选择的保存状态
     */
    public boolean hasSelection(){
        return selectedMap != null && selectedMap.size() > 0;
    }

    /**
     * Returns null, not an empty list, when nothing is selected; each entry becomes {"id", "name"}
     * in `HashMap` order, not list order.
     */
    public List<Map<String,String>> getSelectedParams(){
        List<Map<String,String>> paramsList = null;
        if(hasSelection()){
            paramsList = new ArrayList<>();
            for(Map.Entry<String,CommonDsBean> entry : selectedMap.entrySet()){
                Map<String,String> params = new HashMap<>();
                params.put("id",entry.getKey());
                params.put("name",entry.getValue().getText());
                paramsList.add(params);
            }
        }
        return paramsList;
    }

    /**
     * Returns the live internal map, so changes made by the caller change what the adapter shows
     * as selected.
     */
    public Map<String,CommonDsBean> getSelectedMap(){
        return selectedMap;
    }

    /**
     * True as soon as any selected bean has children; false when nothing is selected.
     */
    public boolean hasSelectedWithChildren(){
        if(hasSelection()){
            List<Map<String,String>> paramsList = new ArrayList<>();
            for(Map.Entry<String,CommonDsBean> entry : selectedMap.entrySet()){
                if(entry.getValue().isHasChildren()){
                    return true;
                }
            }
        }
        return false;
    }

    class ViewHolder{
        private ImageView selectImage;
        private ImageView moreImage;
        private TextView contentText;
        private View topLine;
        private LinearLayout selectLayout;
    }
}
