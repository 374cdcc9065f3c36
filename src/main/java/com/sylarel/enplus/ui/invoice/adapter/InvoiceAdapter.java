/*
 * Supplies rows for the invoice list, each drawn by an InvoiceViewHolder, and marks a row as
 * selected when its invoice id is a key in the selection map shared with the caller. Selection
 * mode is a single flag passed to every row; changing it redraws the list.
 */
package com.sylarel.enplus.ui.invoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.invoice.bean.InvoiceBean;
import com.sylarel.enplus.ui.main.viewholder.InvoiceViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 我的发票适配器
 */
public class InvoiceAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceBean> invoices;
    private boolean selectMode = false;
    /**
     * Owned by the caller and read by id on every getView; it must not be null, and changes to it
     * show only after the list is redrawn.
     */
    private Map<String,InvoiceBean> selectedInvoices;
    /**
     * Holds whichever row holder was used last; getView sets it before each use.
     */
    private InvoiceViewHolder holder;
    private LayoutInflater inflater;

    public InvoiceAdapter(Context context, List<InvoiceBean> invoices, Map<String,InvoiceBean> selectedInvoices) {
        this.context = context;
        this.invoices = invoices;
        this.selectedInvoices = selectedInvoices;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return invoices == null ? 0 : invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return getInvoice(position);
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
        if (convertView == null)
        {
            holder = new InvoiceViewHolder();
            convertView = holder.getView(inflater);
            convertView.setTag(holder);
            holder.setContext(context);
        }
        else
        {
            holder = (InvoiceViewHolder) convertView.getTag();
        }

        InvoiceBean invoiceBean = invoices.get(position);
        // A null entry gets no refresh or skin pass; the view is returned as inflated or recycled.
        if (invoiceBean != null){
            if (selectedInvoices.containsKey(invoiceBean.getId())){
                // The total count goes to every row along with the mode and this row's selected
                // state.
                holder.refreshView(invoiceBean, getCount(), selectMode, true);
            }else {
                holder.refreshView(invoiceBean, getCount(), selectMode, false);
            }
            // 完成换肤功能
            SkinHelper.applySkinToViews(convertView);
        }
        return convertView;
    }

    public boolean getSelectMode() {
        return selectMode;
    }
    public void setSelectMode(boolean mode){
        selectMode = mode;
        notifyDataSetChanged();
    }
    public void toggleSelectMode(){
        selectMode = !selectMode;
        notifyDataSetChanged();
    }
}
