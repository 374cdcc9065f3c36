/*
 * Fills one row of the invoice check-result list. getResId names the row layout, inflateView looks
 * up the row's views once and applies the skin to them, and refreshView writes an
 * InvoiceCheckResultBean's type, date, amount and result into those views. The view, context and
 * position it uses are inherited from SweepViewHolder.
 */
package com.sylarel.enplus.ui.invoice.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.invoice.bean.InvoiceCheckResultBean;

/**
 * 发票查验结果列表view holder
 */
public class InvoiceResultViewHolder extends SweepViewHolder {

    private TextView typeTv ;
    private TextView timeTv ;
    private TextView moneyTv ;
    private TextView statusTv ;
    private TextView checkStatusTv ;
    private ImageView headIv ;
    private ImageView checkStatusIv ;
    private View topLine;

    @Override
    protected int getResId() {
        return R.layout.item_invoice_result_list;
    }

    @Override
    protected void inflateView() {
        headIv = (ImageView) view.findViewById(R.id.list_item_head_iv);
        typeTv = (TextView) view.findViewById(R.id.list_item_type);
        timeTv = (TextView) view.findViewById(R.id.list_item_time);
        moneyTv = (TextView) view.findViewById(R.id.list_item_money);
        statusTv = (TextView) view.findViewById(R.id.list_item_status);
        checkStatusTv = (TextView) view.findViewById(R.id.list_item_check_status);
        checkStatusIv = (ImageView) view.findViewById(R.id.check_status_iv);
        topLine = view.findViewById(R.id.top_line);

        //皮肤
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... t) {
        // With no arguments the row is left unchanged; otherwise the first argument must be an
        // InvoiceCheckResultBean, or the cast throws ClassCastException.
        if (t == null || t.length <= 0) return;
        InvoiceCheckResultBean bean = (InvoiceCheckResultBean)t[0];
        typeTv.setText(bean.getInvoiceTypeStr());
        timeTv.setText(bean.getInvoiceDate());
        moneyTv.setText(bean.getNoContainTaxAmount());
        //001:验真成功
        //002:验真失败
        //003:查无此票
        if ("002".equals(bean.getResultCode())) {
            // Result code 002 shows the failure text, 003 shows a fixed no-such-invoice text, and
            // 001 hides the text and shows the check icon instead. Any other code leaves both
            // views as a previous refresh set them.
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(context.getString(R.string.check_result_failed));
            checkStatusIv.setVisibility(View.GONE);
        } else if ("003".equals(bean.getResultCode())) {
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText("查无此票");
            checkStatusIv.setVisibility(View.GONE);
        } else if ("001".equals(bean.getResultCode())){
            statusTv.setVisibility(View.GONE);
            checkStatusIv.setVisibility(View.VISIBLE);
        }
        //1 增值税票 2普票纸质 3普票电子
        if ("1".equals(bean.getInvoiceType())) {
            // Invoice type 1, 2 or 3 stores a skin resource tag on the head image, and other types
            // keep whatever tag was there; this method does not itself call SkinHelper.
            headIv.setTag("skin:a08_01_zengzsfp:src");
        } else if ("2".equals(bean.getInvoiceType())) {
            headIv.setTag("skin:a08_01_pupzz:src");
        } else if ("3".equals(bean.getInvoiceType())) {
            headIv.setTag("skin:a08_01_pupdz:src");
        }
        // The first row hides its top divider, so lines appear only between rows.
        if (position == 0) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
    }
}
