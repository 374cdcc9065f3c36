/*
 * Edits one payee entry of a bill, received as a BillPayeeBean in the 'payee' extra together with
 * its list position, and returns the edited entry. initView fills the form from that bean. When
 * the entry is editable it also fetches the payee's full details, and the callback works out which
 * bank card is current and registers the save action; otherwise the form is shown read-only with
 * no save action registered. The type and bank rows open PayeeTypeActivity and PayeeBankActivity,
 * and onActivityResult writes the picks into payeeBill and bank. Save validates the form and
 * returns the entry inside a ModelIntent when one came in, or else as plain 'payee' and 'position'
 * extras.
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeBankBean;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.bill.bean.PayeeTypeBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.List;

/**
 * 编辑收款人子项
 */
public class PayeeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Arrow icons on the two rows, hidden whenever that row cannot be changed.
     */
    @BindView(R.id.payee_detail_type_tag_iv)
    ImageView typeTagImg;
    @BindView(R.id.payee_detail_bank_tag_iv)
    ImageView bankTagImg;

    @BindView(R.id.payee_detail_root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.payee_detail_name_tv)
    TextView nameTxt;
    @BindView(R.id.payee_detail_type_tv)
    TextView typeTxt;
    @BindView(R.id.payee_detail_bank_account_tv)
    TextView bankAccountTxt;
    @BindView(R.id.payee_detail_bank_addr_tv)
    TextView bankAddrTxt;
    @BindView(R.id.payee_detail_type_layout)
    LinearLayout typeLayout;
    @BindView(R.id.payee_detail_bank_layout)
    LinearLayout bankLayout;

    @BindView(R.id.payee_detail_price_et)
    ClearableEditText priceEdit;

    /**
     * The entry being edited; it comes from the intent, is changed in place, and is returned on
     * save.
     */
    private BillPayeeBean payeeBill;
    /**
     * Payee details from the server; set only on the editable path and read by both pickers.
     */
    private PayeeOtherBean payeeOther;
    /**
     * The currently chosen card, resolved in onPayeeLoaded; it stays null when several cards are
     * loaded and none matches the entry's account number.
     */
    private PayeeBankBean bank;
    private PayeeTypeBean type;

    /**
     * Optional wrapper from the caller; when present, the result goes back inside it rather than
     * as separate extras.
     */
    private ModelIntent modelIntent;

    /**
     * List position of the entry, echoed back unchanged with the result.
     */
    private int position;
    /**
     * Defaults to true when the extra is absent.
     */
    private boolean editable;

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
        payeeBill = (BillPayeeBean) getIntent().getSerializableExtra("payee");
        position = getIntent().getIntExtra("position", 0);//从哪个位置跳过来  默认是第一个
        editable = getIntent().getBooleanExtra("editable", true);

        if(getIntent().hasExtra("model_intent")){
            modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        }

        // The bank row is shown only for online entries, and its texts come from the stored bill,
        // not from the server.
        if (payeeBill.isOnlinePay()) {
            bankLayout.setVisibility(View.VISIBLE);//显示银行信息
            bankAccountTxt.setText(StringUtils2.formatBankAccount(payeeBill.getNo()));
            bankAddrTxt.setText(payeeBill.getBaddr());
        }
        typeTxt.setText(payeeBill.getWay());
        priceEdit.setText(payeeBill.getMoney());
        nameTxt.setText(payeeBill.getName());

        if (editable) {//可编辑  重新加载数据
            loadPayeeDetail();
        } else {//不可编辑
            rootLayout.setVisibility(View.VISIBLE);
            priceEdit.setCanEdit("false");
            // In read-only mode both arrows are hidden, and the click handlers also check
            // editable, so the rows do nothing.
            typeTagImg.setVisibility(View.GONE);
            bankTagImg.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载收款人详细信息
     */
    private void loadPayeeDetail() {
        // Closed again in onPayeeLoaded.
        showLoadDialog(OperationState.LOAD);
        ApiClient.getAccountApi().getPayeeInfo(payeeBill.getId())
                .compose(new ResultTransformer<PayeeOtherBean>())
                .subscribe(getSubscriber(new ResultCallback<PayeeOtherBean>() {
                    @Override
                    public void onSuccess(PayeeOtherBean payeeOther) {
                        onPayeeLoaded(payeeOther);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    private void onPayeeLoaded(PayeeOtherBean payeeOther) {
        closeLoadDialog();
        PayeeDetailActivity.this.payeeOther = payeeOther;
        rootLayout.setVisibility(View.VISIBLE);
        // Because the title bar action is registered here, save can only be reached after a
        // successful load, with this activity as the listener.
        titlebar.setRightAction("a00_01_yc_qd",this);

        //收款人银行信息大于1的时候显示银行箭头，且该收款人是在线支付的情况下
        if (payeeOther.isHasBankCard()) {//有银行信息时 就是在线支付
            //说明仅有一个银行信息，那么不允许选择，则去掉右箭头
            if (!payeeOther.isMoreBankCard()) {
                // With exactly one card, that card becomes current regardless of the entry's
                // stored number.
                PayeeDetailActivity.this.bank = payeeOther.getBankByPosition(0);
                bankTagImg.setVisibility(View.GONE);
            } else {
                //大于1个的情况 需要找到这个默认的银行信息
                findMatchingBank();
            }
        } else {//没有银行信息，应该还是在线预存款
            // When the payee has no card, an entry still marked online cannot change its card, so
            // its arrow is hidden.
            if (payeeBill != null) {
                if (payeeBill.isOnlinePay()) {
                    bankTagImg.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @OnClick({R.id.payee_detail_type_layout, R.id.payee_detail_bank_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payee_detail_type_layout:
                if(editable){
                    Intent typeIntent = new Intent();
                    typeIntent.putExtra("data", payeeOther);
                    typeIntent.putExtra("select", payeeBill);
                    goActivityForResult(PayeeTypeActivity.class, typeIntent, typeRequestCode);
                }
                break;
            case R.id.payee_detail_bank_layout:
                if (editable && payeeOther.isMoreBankCard()) {//大于1，则允许选择
                    Intent bankIntent = new Intent();
                    bankIntent.putExtra("data", payeeOther);
                    // The current account number is handed to the picker's adapter.
                    bankIntent.putExtra("sid", payeeBill.getNo());
                    goActivityForResult(PayeeBankActivity.class, bankIntent, bankRequestCode);
                }
                break;
            case R.id.base_title_action_layout1: //点击保存
                // The keyboard is hidden first, whether or not validation passes.
                showKeyboard(false);
                if ("".equals(typeTxt.getText().toString())) {
                    showToast("\u8bf7\u9009\u62e9\u4ed8\u6b3e\u65b9\u5f0f");
                    return;
                }
                // An online entry also needs a card; an empty account number stops the save with a
                // toast.
                if (payeeBill.isOnlinePay() && "".equals(payeeBill.getNo())) {
                    showToast("\u8bf7\u9009\u62e9\u94f6\u884c\u5361");
                    return;
                }
                String priceStr = priceEdit.getText().toString();
                if ("".equals(priceStr)) {
                    showToast("\u8bf7\u8f93\u5165\u4ed8\u6b3e\u91d1\u989d");
                    return;
                }
                // The amount is written into payeeBill only after every check passes, so a refused
                // save leaves the bean's money unchanged.
                payeeBill.setMoney(DecimalUtils.normalizeAmount(priceStr));
                //返回收款人
                Intent intent = new Intent();
                // Example: a caller that passed a ModelIntent gets it back with payeeBill as its
                // item and position 2 in its map; any other caller gets 'payee' and 'position' = 2
                // directly.
                if (modelIntent != null) {
                    modelIntent.setItemObj(payeeBill);
                    modelIntent.putItemMap("position", position);
                    intent.putExtra("model_intent", modelIntent);
                } else {
                    intent.putExtra("payee", payeeBill);
                    intent.putExtra("position", position);
                }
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case typeRequestCode:
                    type = (PayeeTypeBean) data.getSerializableExtra("data");
                    if (type != null) {
                        typeTxt.setText(type.getName());
                        if(type.isOnlinePayType()){
                            bankLayout.setVisibility(View.VISIBLE);

                            // Auto-fills only when the payee has exactly one card and no card
                            // address is shown yet. Example: switching a prestore entry to online
                            // with one card fills that card, while with two cards the row is shown
                            // empty until one is picked.
                            if(payeeOther.getBankPay().size() == 1 && "".equals(bankAddrTxt.getText().toString())){
                                //这里直接获取
                                bank = payeeOther.getBankByPosition(0);
                                if(bank != null){
                                    bankAccountTxt.setText(StringUtils2.formatBankAccount(bank.getBankAccountNo()));
                                    bankAddrTxt.setText(bank.getBankAddr());
                                    payeeBill.setNo(bank.getBankAccountNo());
                                    payeeBill.setBaddr(bank.getBankAddr());
                                    payeeBill.setPayId(bank.getId());
                                }
                            }
                        }else {
                            bankLayout.setVisibility(View.GONE);
                            // For a non-online type, payId holds the type's id, and the bank
                            // number and address stay in the bean.
                            payeeBill.setPayId(type.getId());
                        }
                        // Must come before the check below, which reads isOnlinePay from the newly
                        // chosen type.
                        payeeBill.setIsOnlinePay(type.getType());
                        payeeBill.setWay(type.getName());

                        // Points payId at the card whenever an online type is chosen and a card is
                        // known, including a card matched in findMatchingBank.
                        if(payeeBill.isOnlinePay() && (bank != null)){
                            payeeBill.setPayId(bank.getId());//保存银行ID到支付ID
                        }
                    }
                    break;
                case bankRequestCode:
                    // Replaces the held card even when the returned extra is null, but the views
                    // and the bill are updated only for a non-null card.
                    this.bank = (PayeeBankBean) data.getSerializableExtra("data");
                    if (bank != null) {
                        bankLayout.setVisibility(View.VISIBLE);
                        bankAccountTxt.setText(StringUtils2.formatBankAccount(bank.getBankAccountNo()));
                        bankAddrTxt.setText(bank.getBankAddr());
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

    /**
     * 根据账号匹配当前银行账户信息
     */
    private void findMatchingBank() {
        // Returns with nothing changed when the details, the cards or the entry are missing.
        if (payeeOther == null || !payeeOther.isHasBankCard() || payeeBill == null) {
            return;
        }

        List<PayeeBankBean> banks = payeeOther.getBankPay();
        for (PayeeBankBean itemBank : banks) {
            // The first card whose equalsValue accepts the entry's account number wins; with no
            // match, bank keeps its previous value.
            if (itemBank.equalsValue(payeeBill.getNo())) {
                bank = itemBank;
                return;
            }
        }
    }
}
