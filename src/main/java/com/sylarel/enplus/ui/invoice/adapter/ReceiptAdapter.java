/*
 * Supplies line-item rows for the invoice check detail list from a list it shares with the caller.
 * Each getView inflates a fresh item view, stores its text views in a ViewHolder, applies the
 * skin, then fills the row from the bean at that position, formatting the money columns through
 * DecimalUtils.
 */
package com.sylarel.enplus.ui.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.invoice.bean.ReceiptBean;

import java.util.List;

/**
 * 票据详情适配器
 */
public class ReceiptAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list object, kept by reference; the caller changes its contents and calls
     * notifyDataSetChanged rather than passing a new list.
     */
    private final List<ReceiptBean> receipts;
    private final LayoutInflater inflater;

    public ReceiptAdapter(Context context, List<ReceiptBean> receipts) {
        this.context = context;
        this.receipts = receipts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return receipts != null ? receipts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return receipts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (0 == 0) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_invoice_check_detail, null);
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            viewHolder.amountTv = (TextView) convertView.findViewById(R.id.amount_tv);
            viewHolder.unitPriceTv = (TextView) convertView.findViewById(R.id.unit_rice_tv);
            viewHolder.noTaxTv = (TextView) convertView.findViewById(R.id.no_tax_tv);
            viewHolder.taxRateTv = (TextView) convertView.findViewById(R.id.tax_rate_tv);
            viewHolder.taxMoneyTv = (TextView) convertView.findViewById(R.id.tax_money_tv);
            viewHolder.topLine = convertView.findViewById(R.id.top_line);
            // Skin is applied once per inflated row, which here means on every getView call.
            convertView.setTag(viewHolder);
            // 完成换肤功能
            SkinHelper.applySkinToViews(convertView);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first row hides its top line, so lines appear only between rows; with three rows,
        // only rows 1 and 2 show one.
        if (position == 0){
            viewHolder.topLine.setVisibility(View.GONE);
        }else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        ReceiptBean receiptBean = receipts.get(position);
        viewHolder.typeTv.setText(receiptBean.getGoodsName());
        // Quantity and tax rate are shown as the bean returns them; unit price, amount before tax
        // and tax amount go through DecimalUtils with "2".
        viewHolder.amountTv.setText(receiptBean.getNum());
        viewHolder.unitPriceTv.setText(DecimalUtils.formatStringWithDecimals(receiptBean.getUnitPrice(),"2"));
        viewHolder.noTaxTv.setText(DecimalUtils.formatStringWithDecimals(receiptBean.getDetailAmount(),"2"));
        viewHolder.taxRateTv.setText(receiptBean.getTaxRate());
        viewHolder.taxMoneyTv.setText(DecimalUtils.formatStringWithDecimals(receiptBean.getTaxAmount(),"2"));
        return convertView;
    }

    /**
     * Per-row view references, kept in the row's tag.
     */
    class ViewHolder{
        private TextView typeTv, amountTv, unitPriceTv, noTaxTv,
                taxRateTv, taxMoneyTv;
        View topLine;
    }
}
