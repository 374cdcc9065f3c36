/*
 * Lists the chosen filter fields as removable rows that show name:value. Each row uses the field's
 * selected value, or its default value when none is selected. Section and date fields go through
 * formatValue, while other fields show the raw value. Tapping a row's cancel icon reports its
 * position to the OnCancelClickListener.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;

import java.util.List;

/**
 * 用于展示筛选的对象属性字段列表
 */
public class FilterObjectListItemAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<ObjectFieldBean> fieldList;

    public FilterObjectListItemAdapter(Context context, List<ObjectFieldBean> fieldList) {
        this.context = context;
        this.fieldList = fieldList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_click_cancel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder) holder;
        ObjectFieldBean fieldBean = fieldList.get(position);
        // A null or empty selected value falls back to the default value.
        if(TextUtils.isEmpty(fieldBean.getSelectedValue())){
            String defaultValue = fieldBean.getDefaultValue();
            if(fieldBean.isSectionType()) {
                // Section values are joined with "-" and date values with "/".
                h.tvContent .setText(fieldBean.getAppFieldName() + ":" + formatValue(defaultValue, "-"));
            }else if(fieldBean.isDateType()){
                h.tvContent .setText(fieldBean.getAppFieldName() + ":" + formatValue(defaultValue, "/"));
            }else{
                h.tvContent.setText(fieldBean.getAppFieldName() + ":" + fieldBean.getDefaultValue());
            }
        }else{
            String selectedValue = fieldBean.getSelectedValue();
            if(fieldBean.isSectionType()) {
                h.tvContent .setText(fieldBean.getAppFieldName() + ":" + formatValue(selectedValue, "-"));
            }else if(fieldBean.isDateType()){
                h.tvContent .setText(fieldBean.getAppFieldName() + ":" + formatValue(selectedValue, "/"));
            }else{
                h.tvContent .setText(fieldBean.getAppFieldName() + ":" + fieldBean.getSelectedValue());
            }
        }

        // The position is captured when the row is bound; setOnCancelClickListener must be called
        // before any tap reaches this.
        h.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
    }

    /**
     * Reads a comma-separated range in which an empty side means unbounded: with flag "-", "10,20"
     * becomes "10-20", ",20" becomes "≤20" and "10," becomes "≥10". A non-empty value with no
     * comma comes back unchanged.
     */
    private String formatValue(String value,String flag){
        if(value.indexOf(",") != 0 && value.indexOf(",") != value.length() - 1)
        {
            return value.replace(",", flag);
        }
        else if(value.indexOf(",") == 0)
        {
            return "≤" + value.substring(1);
        }
        else{
            return "≥" + value.split(",")[0];
        }
    }

    @Override
    public int getItemCount() {
        return fieldList != null ? fieldList.size() : 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_cancel)
        ImageView ivCancel;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /** 取消点击监听 */
    public void setOnCancelClickListener(OnCancelClickListener listener){
        this.listener = listener;
    }

    /**
     * Set through setOnCancelClickListener and shared by every row.
     */
    private OnCancelClickListener listener;

    public interface OnCancelClickListener{
        void onClick(int position);
    }

}
