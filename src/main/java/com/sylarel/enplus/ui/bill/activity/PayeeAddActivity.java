/*
 * Builds a new payee entry for a bill from a payee item passed in the 'data' extra, and returns it
 * to the caller as a BillPayeeBean. initView copies the name, id, price and type from the item,
 * then fetches the payee's full details. The success callback chooses between online payment with
 * a bank card and a prestore payment type, fills the form, and registers the title bar save
 * action. Tapping the type or bank row opens PayeeTypeActivity or PayeeBankActivity for a result,
 * and onActivityResult writes the choice back into payeeBill. Both pickers read payeeOther, which
 * only the detail load fills.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeBankBean;
import com.sylarel.enplus.ui.bill.bean.PayeeItemBean;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.bill.bean.PayeeTypeBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;

/**
 * 收款人添加界面
 */

public class PayeeAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.payee_detail_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.payee_detail_name_tv)
    TextView nameTv;
    @BindView(R.id.payee_detail_type_tv)
    TextView typeTv;

    @BindView(R.id.payee_detail_bank_tag_iv)
    ImageView bankTagIv;
    @BindView(R.id.payee_detail_type_layout)
    LinearLayout typeLayout;
    @BindView(R.id.payee_detail_bank_account_tv)
    TextView bankAccountTv;
    @BindView(R.id.payee_detail_bank_addr_tv)
    TextView bankAddrTv;
    @BindView(R.id.payee_detail_bank_layout)
    LinearLayout bankLayout;
    @BindView(R.id.payee_detail_price_et)
    ClearableEditText priceEt;

    /**
     * The incoming item; it is null when the caller passed no 'data' extra, and then nothing is
     * loaded and payeeBill stays empty.
     */
    private PayeeItemBean payeeItem;
    /**
     * Full payee details from the server, including its bank cards and payment types; set in the
     * load callback and handed to both pickers.
     */
    private PayeeOtherBean payeeOther;
    /**
     * The result being assembled; each change to type, card or amount is mirrored into it, and
     * save returns it.
     */
    private BillPayeeBean payeeBill;

    /**
     * The currently chosen bank card. It is seeded from the item so a card picked earlier survives
     * the reload; otherwise the first card of the loaded details is used.
     */
    private PayeeBankBean bank;
    /**
     * Last payment type returned by the type picker.
     */
    private PayeeTypeBean type;

    /**
     * Request codes that tell the two pickers' results apart in onActivityResult; being final with
     * constant initialisers is what lets them serve as case labels.
     */
    private final int typeRequestCode = 10001;
    private final int bankRequestCode = 10002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_payee_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("\u6536\u6b3e\u4eba\u4fe1\u606f");
        payeeBill = new BillPayeeBean();
        payeeItem = (PayeeItemBean) getIntent().getSerializableExtra("data");
        if (payeeItem != null) {
            payeeBill.setName(payeeItem.getName());
            nameTv.setText(payeeItem.getName());
            priceEt.setText(payeeItem.getPrice());
            KeyboardUtil.moveCursorToEnd(priceEt);
            payeeBill.setId(payeeItem.getId());
            payeeBill.setAddType(payeeItem.getPayeeType());
            // Set before loadPayeeDetail so the null check in the callback keeps this card instead
            // of falling back to index 0.
            bank = payeeItem.getBank();
            loadPayeeDetail();
        }
    }

    /**
     * 加载收款人详细信息
     */
    private void loadPayeeDetail() {
        // Closed again in onSuccess.
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAccountApi().getPayeeInfo(payeeItem.getId())
                .compose(new ResultTransformer<PayeeOtherBean>())
                .subscribe(getSubscriber(new ResultCallback<PayeeOtherBean>() {
                    @Override
                    public void onSuccess(PayeeOtherBean payeeOther) {
                        closeLoadDialog();
                        PayeeAddActivity.this.payeeOther = payeeOther;//保存收款人银行信息，下个页面选择银行用
                        setNextTenantId(payeeOther.getTenantId());

                        // The form and the save action become available only once the details have
                        // arrived.
                        rootLayout.setVisibility(View.VISIBLE);
                        // This activity is the listener passed for the title bar action; the save
                        // case in onClick is the only branch not bound through @OnClick.
                        titlebar.setRightAction("a00_01_yc_qd",PayeeAddActivity.this);
                        //收款人银行信息大于1的时候显示银行箭头，且该收款人是在线支付的情况下
                        if (PayeeAddActivity.this.payeeOther.isHasBankCard()) {//这里是规则里面是有银行信息就是在线支付
                            if(bank == null){
                                // Example: with cards A and B and no card carried by the item, A
                                // is shown and used; an item that already carried B keeps B.
                                bank = payeeOther.getBankByPosition(0);
                            }
                            bankLayout.setVisibility(View.VISIBLE);//显示银行信息
                            bankAccountTv.setText(StringUtils2.formatBankAccount(bank.getBankAccountNo()));
                            bankAddrTv.setText(bank.getBankAddr());
                            payeeBill.setIsOnlinePay("000"); //在线支付类型为000  线上预存:001
                            // For online payment, payId carries the card's id; the prestore branch
                            // below stores the type's id instead.
                            payeeBill.setPayId(bank.getId());
                            payeeBill.setNo(bank.getBankAccountNo());
                            payeeBill.setBaddr(bank.getBankAddr());

                            PayeeTypeBean onlineType = payeeOther.getOnlinePayType();
                            if (onlineType != null) {
                                typeTv.setText(onlineType.getName());
                                payeeBill.setWay(onlineType.getName());
                            }

                            //为是否显示右箭头提供数据 根据是否有多个选择为根据
                            if(!payeeOther.isMoreBankCard()){
                                // With a single card the arrow is hidden, and the bank row click
                                // also ignores taps because isMoreBankCard is false.
                                bankTagIv.setVisibility(View.GONE);
                            }
                        } else {//在线预存款
                        //获取已默认选中的付款方式
                            PayeeTypeBean item = PayeeAddActivity.this.payeeOther.getMoneyType();
                            // If no default prestore type is found, the type text is left as it
                            // was, and save refuses while it is empty.
                            if (item != null) {
                                typeTv.setText(item.getName());
                                payeeBill.setPayId(item.getId());
                                payeeBill.setWay(item.getName());
                                //默认选中的是在线预存款  所以直接给类型为非在线支付的fkfs
                                payeeBill.setIsOnlinePay("001");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    @Override
    @OnClick({R.id.payee_detail_type_layout, R.id.payee_detail_bank_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payee_detail_type_layout:
                Intent typeIntent = new Intent();
                // The picker receives both the full details and the bill as it currently stands.
                typeIntent.putExtra("data", payeeOther);
                typeIntent.putExtra("select", payeeBill);
                goActivityForResult(PayeeTypeActivity.class, typeIntent, typeRequestCode);
                break;
            case R.id.payee_detail_bank_layout:
                if (payeeOther.isMoreBankCard()) {//大于1，则允许选择
                    Intent bankIntent = new Intent();
                    bankIntent.putExtra("data", payeeOther);
                    // The current account number is passed as 'sid', and PayeeBankActivity hands
                    // it to its adapter.
                    bankIntent.putExtra("sid", payeeBill.getNo());
                    goActivityForResult(PayeeBankActivity.class, bankIntent, bankRequestCode);
                }
                break;
            case R.id.base_title_action_layout1: //点击保存
                // A type must be chosen and an amount entered; if either is missing, a toast is
                // shown and the screen stays open.
                if ("".equals(typeTv.getText().toString())) {//付款方式
                    showToast("\u8bf7\u9009\u62e9\u4ed8\u6b3e\u65b9\u5f0f");
                    return;
                }
                String priceStr = priceEt.getText().toString();
                if ("".equals(priceStr)) {
                    showToast("\u8bf7\u8f93\u5165\u4ed8\u6b3e\u91d1\u989d");
                    return;
                }
                // The amount is stored before the bank fields are cleared, and only then is the
                // bill returned.
                payeeBill.setMoney(DecimalUtils.normalizeAmount(priceStr));
                // Example: a bill switched from online to a prestore type in the type picker still
                // holds the last card number and address, and clearBankInfo is called here for
                // that case.
                if (!payeeBill.isOnlinePay()) {
                    payeeBill.clearBankInfo();//非在线支付的情况下需要清空一些银行信息
                }
                Intent intent = new Intent();
                intent.putExtra("data", payeeBill);
                // The caller receives payeeBill under 'data' with RESULT_OK; nothing is set when
                // the user backs out instead.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case typeRequestCode:
                    // Example: picking an online type shows the bank row and points payId at the
                    // current card; picking any other type hides the row and points payId at the
                    // type's id.
                    type = (PayeeTypeBean) data.getSerializableExtra("data");
                    if (type != null) {
                        typeTv.setText(type.getName());
                        if(type.isOnlinePayType()){
                            bankLayout.setVisibility(View.VISIBLE);
                            // When no card is known, payId keeps its previous value.
                            if(bank != null)
                                payeeBill.setPayId(bank.getId());
                        }else {
                            bankLayout.setVisibility(View.GONE);
                            payeeBill.setPayId(type.getId());
                        }
                        // The bill takes the type's own code, so later isOnlinePay checks,
                        // including the one in save, follow the new choice.
                        payeeBill.setIsOnlinePay(type.getType());
                        payeeBill.setWay(type.getName());
                    }
                    break;
                case bankRequestCode:
                    // Replaces the held card even when the returned extra is null, but the views
                    // and the bill are updated only for a non-null card.
                    this.bank = (PayeeBankBean) data.getSerializableExtra("data");
                    if (bank != null) {
                        bankLayout.setVisibility(View.VISIBLE);
                        bankAccountTv.setText(StringUtils2.formatBankAccount(bank.getBankAccountNo()));
                        bankAddrTv.setText(bank.getBankAddr());
                        payeeBill.setNo(bank.getBankAccountNo());
                        payeeBill.setBaddr(bank.getBankAddr());
                        payeeBill.setPayId(bank.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
