/*
 * Screen for entering a new payee-supplier record. The user picks an account category from a
 * two-option dialog, a bank and a city from separate picker screens, and then a branch that
 * depends on both, and types a name and an account number. Picks come back through
 * onActivityResult, keyed by the three request codes, and are kept in bankName, cityName and
 * branchBank as well as shown on screen. Changing the bank or the city discards any branch already
 * chosen, and the branch picker opens only once both are set. The title bar's confirm action
 * checks the fields in screen order.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.more.activity.BankSelectActivity;
import com.sylarel.enplus.ui.more.activity.BranchBankActivity;
import com.sylarel.enplus.ui.more.activity.CitySelectActivity;
import com.sylarel.enplus.ui.more.bean.BranchBankBean;

public class PayeeSupplierActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.payee_supplier_account_type_txt)
    TextView accountTypeTxt;
    @BindView(R.id.payee_supplier_account_type_layout)
    LinearLayout accountTypeLayout;
    @BindView(R.id.payee_supplier_name_edit)
    ClearableEditText nameEdit;
    @BindView(R.id.payee_supplier_bank_txt)
    TextView bankTxt;
    @BindView(R.id.payee_supplier_bank_layout)
    LinearLayout bankLayout;
    @BindView(R.id.payee_supplier_city_txt)
    TextView cityTxt;
    @BindView(R.id.payee_supplier_city_layout)
    LinearLayout cityLayout;
    @BindView(R.id.payee_supplier_subbranch_txt)
    TextView subbranchTxt;
    @BindView(R.id.payee_supplier_subbranch_layout)
    LinearLayout subbranchLayout;
    @BindView(R.id.payee_supplier_bank_account_edit)
    ClearableEditText bankAccountEdit;


    /**
     * Request codes tie each picker screen to its result branch; as final int fields with constant
     * initializers they can serve as case labels in onActivityResult.
     */
    public final int bankRequestCode = 1000;
    public final int cityRequestCode = 1001;
    public final int branchRequestCode = 1002;

    /**
     * Bank and city names as the pickers return them; both are sent to the branch picker and
     * compared with new picks to decide whether the branch still applies.
     */
    private String bankName;
    private String cityName;
    /**
     * Branch chosen for the current bank and city; null until one is picked, and reset whenever
     * either of those changes.
     */
    private BranchBankBean branchBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_payee_supplier);
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("新增客商信息");
        // Registers this activity as the confirm action's listener; that click is handled by the
        // onClick case that is not listed in @OnClick.
        titlebar.setAction3("确定",this);
    }

    /**
     * Row clicks arrive through the binding's debounced listeners and the confirm action through
     * the title bar; both are dispatched here by view id.
     */
    @OnClick({R.id.payee_supplier_account_type_layout,R.id.payee_supplier_bank_layout,R.id.payee_supplier_city_layout,R.id.payee_supplier_subbranch_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_title_action_layout3:
                // Checks run top to bottom and stop at the first empty field, so only one toast
                // appears. For example, with a name typed but no bank chosen, the bank message is
                // shown. Text is compared with an empty string, so whitespace-only input passes.
                if("".equals(accountTypeTxt.getText().toString())){
                    showToast("请选择客商类别");
                }else if("".equals(nameEdit.getText().toString())){
                    showToast("请输入账户名称");
                } else if("".equals(bankTxt.getText().toString())){
                    showToast("请选择开户银行");
                }else if("".equals(cityTxt.getText().toString())){
                    showToast("请选择开户城市");
                }else if("".equals(subbranchTxt.getText().toString())){
                    showToast("请输入开户支行");
                }else if("".equals(bankAccountEdit.getText().toString())){
                    showToast("请输入银行账号");
                }
                break;
            case R.id.payee_supplier_account_type_layout:

                showAccountTypeDialog();

                break;
            case R.id.payee_supplier_bank_layout:
                // The chosen bank comes back in onActivityResult under bankRequestCode.
                goActivityForResult(BankSelectActivity.class,bankRequestCode);
                break;
            case R.id.payee_supplier_city_layout:
                goActivityForResult(CitySelectActivity.class,cityRequestCode);
                break;
            case R.id.payee_supplier_subbranch_layout:
                // A branch lookup needs both bank and city; the toast names whichever is missing,
                // checking bank first.
                if(bankName == null || "".equals(bankName)){
                    showToast("请先选择开户银行");
                }else if(cityName == null || "".equals(cityName)){
                    showToast("请先选择开户城市");
                }else{
                    // Extras carry the current names under the same keys the bank and city pickers
                    // use to return them.
                    Intent intent = new Intent();
                    intent.putExtra("bank_extra",bankName);
                    intent.putExtra("city_extra",cityName);
                    goActivityForResult(BranchBankActivity.class,intent,branchRequestCode);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, meaning any result other than RESULT_OK, leaves all state untouched.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case bankRequestCode:
                    String newBank = data.getStringExtra("bank_extra");
                    // TextUtils.equals treats two nulls as equal, so picking the same bank again
                    // keeps the branch. Any other bank, including the first pick after null,
                    // clears both the branch and its text.
                    if(!TextUtils.equals(newBank, bankName)){
                        branchBank = null;
                        subbranchTxt.setText("");
                    }
                    bankName = newBank;
                    bankTxt.setText(bankName);
                    break;
                case cityRequestCode:
                    String newCity = data.getStringExtra("city_extra");
                    if(!TextUtils.equals(newCity, cityName)){
                        branchBank = null;
                        subbranchTxt.setText("");
                    }
                    cityName = newCity;
                    cityTxt.setText(cityName);
                    break;
                case branchRequestCode:
                    // The text updates only when a branch came back; a missing extra still sets
                    // branchBank to null.
                    branchBank = data.getParcelableExtra("branch_bank_extra");
                    if(branchBank != null){
                        subbranchTxt.setText(branchBank.getBankName());
                    }
                    break;
            }
        }
    }

    private void showAccountTypeDialog(){
        // Options are listed in this order, so positions 0 and 1 in the listener map to them; any
        // other position changes nothing.
        SingleSelectDialog dialog = new SingleSelectDialog(this,"供应商","客户");
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                switch (position){
                    case 0:
                        accountTypeTxt.setText("供应商");
                        break;
                    case 1:
                        accountTypeTxt.setText("客户");
                        break;
                }
            }
        });
        dialog.show();
    }
}
