/*
 * Lists people for single selection, reusing the common data-source row layout. Each row shows a
 * name, a selection switch for selectable people, and an arrow for people with children. The mark
 * follows the selectedId fixed at construction. A tap on the switch goes to OnPersonSelectListener
 * unless the person is under approval, and the owner decides what the tap changes.
 */
package com.sylarel.enplus.ui.bill.adapter;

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
import com.sylarel.enplus.ui.bill.bean.BillSelectPersonBean;

import java.util.List;

public class SelectPersonAdapter extends BaseAdapter {

    //---------------------------------------- field ----------------------------------------------------
    private LayoutInflater inflater;
    /**
     * Swapped by setPersons without a refresh, so callers must call notifyDataSetChanged
     * themselves.
     */
    private List<BillSelectPersonBean> persons;
    private String selectedId;

    public SelectPersonAdapter(Context context,List<BillSelectPersonBean> persons,String selectedId) {
        inflater = LayoutInflater.from(context);
        this.persons = persons;
        this.selectedId = selectedId;
    }

    //---------------------------------------- method ----------------------------------------------------
    /**
     * 描述 设置人员列表
     */
    public void setPersons(List<BillSelectPersonBean> persons) {
        this.persons = persons;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give 0 rows.
        return persons != null && persons.size() >0 ? persons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPersonHolder holder;
        if(convertView == null) {
            holder = new SelectPersonHolder();
            // Uses the same layout as CommonDsAdapter, but only the views used here are looked up,
            // and the whole row is skinned once at inflation.
            convertView = inflater.inflate(R.layout.item_bill_common_ds,null);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.bill_common_ds_item_select_img);
            holder.moreImg = (ImageView) convertView.findViewById(R.id.bill_common_ds_item_more_img);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.bill_common_ds_item_content_txt);
            holder.topLine = convertView.findViewById(R.id.bill_common_ds_item_top_line);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.bill_common_ds_item_select_layout);
            convertView.setTag(holder);
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (SelectPersonHolder) convertView.getTag();
        }

        final BillSelectPersonBean person = persons.get(position);
        holder.contentTxt.setText(person.getText());
        if(position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // The switch image follows selectedId. After the resource changes, skin is re-applied to
        // just this view, because the row-level skin ran only at inflation.
        if(person.isSelectAble()) {
            if(isSelected(person)) {
                holder.selectImg.setBackgroundResource(R.mipmap.skin_multi_select_switch_pressed);
            } else {
                holder.selectImg.setBackgroundResource(R.mipmap.skin_multi_select_switch_normal);
            }
            holder.selectImg.setVisibility(View.VISIBLE);
            SkinHelper.applySkinToViews(holder.selectImg);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        // The arrow is shown only for people with children, and this adapter has no option to hide
        // it.
        if(person.isHasChildren()) {
            holder.moreImg.setBackgroundResource(R.mipmap.a00_04_xyd);
            holder.moreImg.setVisibility(View.VISIBLE);
        } else {
            holder.moreImg.setVisibility(View.GONE);
        }
        // Only the switch reacts to taps. People under approval get a toast instead of a callback.
        // Otherwise the listener is called directly, so it must be set before any tap.
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(person.isApproval()) {
                    ToastUtils.showToast("当前数据正在审批中,暂无法使用");
                } else {
                    listener.onPersonSelected(person);
                }
            }
        });
        return convertView;
    }

    /**
     * True only when selectedId is non-empty and equal to the person's id.
     */
    private boolean isSelected(BillSelectPersonBean bean) {
        if(selectedId != null && !"".equals(selectedId) && bean != null && selectedId.equals(bean.getId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 描述 设置人员选择监听
     */
    public OnPersonSelectListener listener;
    public void setOnPersonSelectListener(OnPersonSelectListener listener) {
        this.listener = listener;
    }
    public interface OnPersonSelectListener {
        void onPersonSelected(BillSelectPersonBean person);
    }

    //---------------------------------------- Holder ----------------------------------------------------
    class SelectPersonHolder {
        private ImageView selectImg;
        private ImageView moreImg;
        private TextView contentTxt;
        private View topLine;
        private LinearLayout selectLayout;
    }

}
