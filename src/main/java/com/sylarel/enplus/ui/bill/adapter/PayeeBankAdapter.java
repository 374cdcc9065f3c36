/*
 * ListView adapter for a payee's bank cards: each row shows the masked account number, the bank
 * address and a bank icon. The card whose account number equals selectedAccount gets a visible
 * check image. The selected account is fixed at construction and nothing here changes it. Rows
 * reuse holders kept in the view tag.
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
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.PayeeBankBean;

import java.util.List;

/**
 *
 * 收款人银行卡 列表适配器
 *
 */
public class PayeeBankAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PayeeBankBean> banks;
    /**
     * Account number of the chosen card, matched by exact string equality; when null, no row is
     * marked.
     */
    private String selectedAccount;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getBank(position);
    }

    public PayeeBankAdapter(Context context, List<PayeeBankBean> banks, String selectedAccount) {
        inflater = LayoutInflater.from(context);
        this.banks = banks;
        this.selectedAccount = selectedAccount;
        this.context = context;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    public PayeeBankBean getBank(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankHolder holder;
        if (convertView == null) {
            holder = new BankHolder();
            convertView = inflater.inflate(R.layout.item_payee_bank, null);
            holder.accountTxt = convertView.findViewById(R.id.payee_bank_item_account_txt);
            holder.addrTxt = convertView.findViewById(R.id.payee_bank_item_addr_txt);
            holder.selectImg = convertView.findViewById(R.id.payee_bank_item_select_img);
            holder.headImg = convertView.findViewById(R.id.item_bank_card_head);
            convertView.setTag(holder);
            // The skin is applied to the whole row once, at inflation.
            SkinHelper.applySkinToViews(convertView);
        } else {
            holder = (BankHolder) convertView.getTag();
        }

        PayeeBankBean bean = getBank(position);

        // Only the masked form from StringUtils2.maskAccount reaches the screen; the raw number is
        // still used for the selection check below.
        holder.accountTxt.setText(StringUtils2.maskAccount(bean.getBankAccountNo()));

        holder.addrTxt.setText(bean.getBankAddr());

        // Visibility is set in both branches because rows are recycled; setting only VISIBLE would
        // leave the check on a row reused for another card.
        if (isSelected(bean.getBankAccountNo())) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        // The icon resource id is resolved from the bean's icon string by
        // BitmapUtils2.getMipmapId, using the stored context.
        holder.headImg.setImageResource(BitmapUtils2.getMipmapId(context,bean.getIconStr()));

        return convertView;
    }

    // 检查银行卡是否被选中
    private boolean isSelected(String account) {
        // Returns false when selectedAccount is null, and also when the bean's account is null,
        // since equals(null) is false.
        return selectedAccount != null && selectedAccount.equals(account);
    }

    class BankHolder {
        private TextView accountTxt;
        private TextView addrTxt;
        private ImageView selectImg;
        private ImageView headImg;
    }

}
