/*
 * ListView adapter listing invoices: each row shows the invoice number and code as given, and the
 * total, tax and pre-tax amounts formatted by DecimalUtils.formatAmountString behind a yen sign,
 * with a text label in front of the tax and pre-tax values. Rows reuse a holder stored in the view
 * tag, and a null list counts as empty.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.bill.bean.InvoiceBean;

import java.util.List;

/**
 *
 * 发票选择界面 发票列表适配器
 *
 */
public class InvoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InvoiceBean> invoices;

    @Override
    public Object getItem(int position) {
        return getInvoice(position);
    }

    public InvoiceAdapter(Context context, List<InvoiceBean> invoices) {
        inflater = LayoutInflater.from(context);
        this.invoices = invoices;
    }

    @Override
    public int getCount() {
        // A null invoice list yields zero rows instead of throwing.
        return invoices == null ? 0 : invoices.size();
    }

    public InvoiceBean getInvoice(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceHolder holder;
        // The five text views are looked up once per inflated row and kept in the holder; no skin
        // is applied to these rows.
        if (convertView == null) {
            holder = new InvoiceHolder();
            convertView = inflater.inflate(R.layout.item_invoice_specially, null);
            holder.numberTxt = convertView.findViewById(R.id.invoice_specially_item_number_txt);
            holder.codeTxt = convertView.findViewById(R.id.invoice_specially_item_code_txt);
            holder.tpriceTxt = convertView.findViewById(R.id.invoice_specially_item_tprice_txt);
            holder.taxTxt = convertView.findViewById(R.id.invoice_specially_item_tax_txt);
            holder.notaxTxt = convertView.findViewById(R.id.invoice_specially_item_notax_txt);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceHolder) convertView.getTag();
        }

        InvoiceBean bean = getInvoice(position);

        String number = bean.getNumber();
        holder.numberTxt.setText(number);

        String code = bean.getCode();
        holder.codeTxt.setText(code);

        // Each amount string is rebuilt from the bean on every bind, so a recycled row never shows
        // the previous invoice's figures; the raw value goes through formatAmountString before the
        // prefix is attached.
        String tax = "税额  ¥" + DecimalUtils.formatAmountString(bean.getTax());
        holder.taxTxt.setText(tax);

        String notax = "不含税  ¥" + DecimalUtils.formatAmountString(bean.getNotax());
        holder.notaxTxt.setText(notax);

        String price = "¥" + DecimalUtils.formatAmountString(bean.getPrice());
        holder.tpriceTxt.setText(price);

        return convertView;
    }

    class InvoiceHolder {
        private TextView numberTxt;//发票号
        private TextView codeTxt;//发票代码
        private TextView tpriceTxt;//合计金额
        private TextView taxTxt;//税额
        private TextView notaxTxt;//不含税金额
    }

}
