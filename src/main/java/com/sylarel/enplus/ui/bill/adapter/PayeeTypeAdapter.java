/*
 * ListView adapter for choosing a payment method for a payee: each row shows a type name, and a
 * check image marks the row that matches the payee's current setting. The payee object is read on
 * every bind, so changes to it show once the list is redrawn. Rows reuse holders kept in the view
 * tag.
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
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeTypeBean;

import java.util.List;

/**
 *
 * 在线支付 类型选择界面 付款方式列表适配器
 *
 */
public class PayeeTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PayeeTypeBean> types;
    /**
     * Decides which row is marked; it must be non-null and return a non-null getIsOnlinePay,
     * because isTypeSelected calls equals on that value.
     */
    private BillPayeeBean payee;

    @Override
    public Object getItem(int position) {
        return getPayeeType(position);
    }

    public PayeeTypeAdapter(Context context, List<PayeeTypeBean> types, BillPayeeBean payee) {
        inflater = LayoutInflater.from(context);
        this.types = types;
        this.payee = payee;
    }

    @Override
    public int getCount() {
        // A null types list yields zero rows.
        return types == null ? 0 : types.size();
    }

    public PayeeTypeBean getPayeeType(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        if (convertView == null) {
            holder = new TypeHolder();
            convertView = inflater.inflate(R.layout.item_payee_type, null);
            holder.nameTxt = convertView.findViewById(R.id.payee_type_item_name_txt);
            holder.selectImg = convertView.findViewById(R.id.payee_type_item_select_img);
            convertView.setTag(holder);
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        PayeeTypeBean bean = getPayeeType(position);

        holder.nameTxt.setText(bean.getName());

        // Both branches set visibility because rows are recycled and may still carry the previous
        // row's check.
        if (isTypeSelected(bean)) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    private boolean isTypeSelected(PayeeTypeBean bean){
        // When isOnlinePay is "004", a row matches by comparing the payee's pay id, which must be
        // non-null, with the bean id; otherwise isOnlinePay itself is compared with the bean type.
        // Example: "004" with pay id "7" marks only the type whose id is "7".
        boolean isSelected = payee.getIsOnlinePay().equals("004") ? payee.getPayId().equals(bean.getId()) : payee.getIsOnlinePay().equals(bean.getType());
        return isSelected;
    }

    class TypeHolder {
        private TextView nameTxt;
        private ImageView selectImg;
    }

}
