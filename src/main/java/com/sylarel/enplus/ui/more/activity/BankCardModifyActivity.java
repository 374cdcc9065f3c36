/*
 * Lets the user edit or delete a saved bank card that the caller passes in the intent. onCreate
 * first reads the card and seeds the bank and city selections from it. initView then fills the
 * form from the card. Taps on the bank, city and branch rows open picker screens for a result, and
 * onActivityResult stores each pick and clears the fields that depend on it. The title-bar confirm
 * action validates the form and calls modifyBankCard; on success it updates the card and
 * SessionHolder. The delete button calls the same API with null names and a fixed last argument,
 * then removes the card from the session.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.bean.BankBean;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.bean.BranchBankBean;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;
import com.sylarel.enplus.ui.more.bean.SelectCityBean;

public class BankCardModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes a Serializable BankBean; loadIntentData reads
     * it.
     */
    public static final String extraBankBean = "extra_bank_bean";

    // 请求银行
    public final int requestBank = 1000;
    // 请求城市
    public final int requestCity = 1001;
    // 请求网点
    public final int requestBranch = 1002;

    @BindView(R.id.modify_bank_name_txt)
    TextView modifyBankNameTxt;             // 账户名称
    @BindView(R.id.modify_bank_bank_txt)
    TextView modifyBankBankTxt;             // 开户银行
    @BindView(R.id.modify_bank_bank_layout)
    LinearLayout modifyBankBankLayout;
    @BindView(R.id.modify_bank_city_txt)
    TextView modifyBankCityTxt;             // 开户城市
    @BindView(R.id.modify_bank_city_layout)
    LinearLayout modifyBankCityLayout;
    @BindView(R.id.modify_bank_subbranch_txt)
    TextView modifyBankSubbranchTxt;          // 开户网点
    @BindView(R.id.modify_bank_subbranch_layout)
    LinearLayout modifyBankSubbranchLayout;
    @BindView(R.id.modify_bank_account_et)
    ClearableEditText modifyBankAccountEt;    // 银行卡号
    @BindView(R.id.modify_bank_delete_btn)
    Button delteBtn;                        // 删除按钮

    /**
     * The card being edited; its id is sent by both save and delete, and a successful save writes
     * the new values back into it.
     */
    private BankBean bankBean;          // 传入的银行bean
    /**
     * Created in loadIntentData, so it starts non-null; it is replaced by the bank picker's
     * result.
     */
    private SelectBankBean selectBank;  // 选择的银行信息
    private SelectCityBean selectCity;  // 选择的城市信息
    private BranchBankBean branchBank;  // 选择的网点信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the intent before the layout is set, so bankBean and both selections are populated
        // before any view setup that follows.
        loadIntentData();
        setContentViewId(R.layout.activity_bank_card_modify);
    }

    /**
     * Always creates both selection beans; when a card is present, copies its bank name and code
     * and its city code and name into them, so the branch picker can be opened without re-picking
     * bank or city.
     */
    private void loadIntentData() {
        bankBean = (BankBean) getIntent().getSerializableExtra(extraBankBean);
        selectBank = new SelectBankBean();
        selectCity = new SelectCityBean();
        if(bankBean != null) {
            selectBank.setName(bankBean.getBankName());
            selectBank.setId(bankBean.getBankCode());

            selectCity.setCode(bankBean.getCityCode());
            selectCity.setName(bankBean.getCityName());
        }
    }

    @Override
    public void initView() {
        titlebar.setTitleText("编辑银行卡");
        // Registers this activity as the action's listener; its click reaches onClick with id
        // base_title_action_layout1, which triggers the save.
        titlebar.addRightAction("a00_01_yc_qd",this);

        // Expects bankBean from the intent, since every field here is read from it.
        modifyBankNameTxt.setText(bankBean.getAccountName());
        modifyBankBankTxt.setText(bankBean.getBankName());
        modifyBankSubbranchTxt.setText(bankBean.getBankAddr());
        modifyBankAccountEt.setText(bankBean.getBankAccountNo());
        // Puts the cursor after the last digit, e.g. a 16-digit number gives selection 16.
        modifyBankAccountEt.setSelection(bankBean.getBankAccountNo().length());
        modifyBankCityTxt.setText(bankBean.getCityName());
    }

    /**
     * Binds the three picker rows and the delete button; the title-bar action reaches this same
     * method through the listener given in initView.
     */
    @OnClick({R.id.modify_bank_bank_layout, R.id.modify_bank_city_layout, R.id.modify_bank_subbranch_layout, R.id.modify_bank_delete_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_bank_bank_layout:
                // 开户银行
                goActivityForResult(BankSelectActivity.class, requestBank);
                break;
            case R.id.modify_bank_city_layout:
                // 开户城市
                goActivityForResult(CitySelectActivity.class, requestCity);
                break;
            case R.id.modify_bank_subbranch_layout:
                // 开户网点
                if(selectBank == null) {
                    showToast("请选择开户支行");
                    return;
                }
                if(selectCity == null) {
                    showToast("请选择开户城市");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("bank_extra", selectBank);
                intent.putExtra("city_extra", selectCity);
                goActivityForResult(BranchBankActivity.class, intent, requestBranch);
                break;
            case R.id.modify_bank_delete_btn:
                // 删除银行卡
                deleteBankCard();
                break;
            // Save reads the current text of the fields rather than the selection beans; the
            // subbranch text carries the branch name.
            case R.id.base_title_action_layout1:
                // 修改银行卡
                String account = modifyBankAccountEt.getText().toString();
                String bank = modifyBankBankTxt.getText().toString();
                String branch = modifyBankSubbranchTxt.getText().toString();
                saveBankCard(account, bank, branch);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of a picker, leaves the selections and
        // fields unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestBank:
                    // 开户银行选择
                    selectBank = data.getParcelableExtra("bank_extra");
                    modifyBankBankTxt.setText(selectBank.getName());
                    // 重置网点和账号
                    modifyBankSubbranchTxt.setText("");
                    modifyBankAccountEt.setText("");
                    break;
                case requestCity:
                    // 开户城市选择
                    selectCity = data.getParcelableExtra("city_extra");
                    modifyBankCityTxt.setText(selectCity.getName());
                    // 重置网点和账号
                    modifyBankSubbranchTxt.setText("");
                    modifyBankAccountEt.setText("");
                    break;
                case requestBranch:
                    // A branch pick only fills the branch text; the bank and city selections stay
                    // as they were.
                    branchBank = data.getParcelableExtra("branch_bank_extra");
                    modifyBankSubbranchTxt.setText(branchBank.getBankName());
                    break;
            }
        }

    }

    // 编辑银行卡
    private void saveBankCard(final String accountNo, final String bankName, final String branchName) {
        // Checks run in order (bank, branch, account present, account format), and the first
        // failure shows a toast and stops. The city is not checked here.
        if (TextUtils.isEmpty(bankName)) {
            showToast("请选择开户银行");
            return;
        }
        if (TextUtils.isEmpty(branchName)) {
            showToast("请选择开户支行");
            return;
        }
        if (TextUtils.isEmpty(accountNo)) {
            showToast("请输入银行卡号");
            return;
        }
        if (!StringUtils2.isBankCardNo(accountNo)) {
            showToast("银行卡号码不正确");
            return;
        }

        showLoadDialog(OperationState.PROCESS);
        // Sends the card id with the edited values and a null last argument; deleteBankCard passes
        // a fixed value in that position instead.
        ApiClient.getMessageApi().modifyBankCard(bankBean.getId(), accountNo, bankName, branchName, null)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // 成功之后需要重新刷新一下数据
                        bankBean.setBankAccountNo(accountNo);
                        bankBean.setBankAddr(branchName);
                        bankBean.setBankName(bankName);
                        // Bank code and city come from the selection beans, which hold either the
                        // new picks or the values seeded from the original card.
                        bankBean.setBankCode(selectBank.getId());
                        bankBean.setCityCode(selectCity.getCode());
                        bankBean.setCityName(selectCity.getName());
                        // Updates the shared session copy so that other screens reading
                        // SessionHolder see the edit.
                        SessionHolder.updateBank(bankBean);

                        // RESULT_OK tells the calling screen that the card changed.
                        setResult(RESULT_OK);
                        promptDialog.successActivity(OperationState.PROCESS.getSuccessMessage());
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    // 删除银行卡
    private void deleteBankCard() {
        // There is no confirmation step: the request is sent as soon as the button is tapped, with
        // the existing id and account number and null bank and branch names.
        loadDialog.show();
        ApiClient.getMessageApi().modifyBankCard(bankBean.getId(), bankBean.getBankAccountNo(), null, null, "001")
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Drops the card from the session list before reporting RESULT_OK to the
                        // caller.
                        SessionHolder.removeBank(bankBean);
                        setResult(RESULT_OK);
                        promptDialog.successActivity();
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }
}
