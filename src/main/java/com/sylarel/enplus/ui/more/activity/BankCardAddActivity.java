/*
 * Form for adding a bank card. The user picks a bank, a city and then a branch in child screens
 * started for a result, and types the account number or fills it by scanning the card with Baidu
 * OCR. Picking a new bank or city clears the chosen branch, and the branch screen opens only once
 * both are set. The save action in the title bar validates the form and submits it to the server;
 * on success the new card is appended to the session user's bank list and saved, and RESULT_OK
 * goes back to the caller. Scanning is allowed only after the OCR access token has arrived.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.ocr.baidu.ocr.ui.camera.CameraActivity;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.OcrHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.bean.BankBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.bean.BranchBankBean;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;
import com.sylarel.enplus.ui.more.bean.SelectCityBean;

import java.util.Map;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.add_bank_name_txt)
    TextView nameTxt;

    @BindView(R.id.add_bank_bank_txt)
    TextView bankTxt;

    @BindView(R.id.add_bank_bank_layout)
    LinearLayout bankLayout;

    @BindView(R.id.add_bank_city_txt)
    TextView cityTxt;

    @BindView(R.id.add_bank_city_layout)
    LinearLayout cityLayout;

    @BindView(R.id.add_bank_subbranch_txt)
    TextView subbranchTxt;

    @BindView(R.id.add_bank_subbranch_layout)
    LinearLayout subbranchLayout;

    @BindView(R.id.add_bank_account_et)
    EditText bankAccountEdit;

    @BindView(R.id.add_bank_scan_iv)
    ImageView ocrIv;

    /**
     * Selections returned by the picker screens; all start null, and selectedBranch is reset
     * whenever the bank or the city changes.
     */
    private SelectBankBean selectedBank;
    private SelectCityBean selectedCity;
    private BranchBankBean selectedBranch;

    /**
     * These must stay final with constant initializers, since onActivityResult uses them as case
     * labels.
     */
    private final int selectBankRequest= 1000;
    private final int selectCityRequest = 1001;
    private final int selectBranchRequest = 1002;
    private final int scanRequest = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the asynchronous token request before the layout is set, so it can finish while
        // the form is being filled.
        initOcr();
        setContentViewId(R.layout.activity_add_bank_card);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("添加银行卡");
        // Passing this makes the title-bar confirm action arrive in onClick, where the
        // base_title_action_layout1 case handles it.
        titlebar.addAction("a00_01_yc_qd",this);
        // The account holder name is always the current user's name, shown in a TextView rather
        // than an input; saveBankCard reads it back from this view.
        nameTxt.setText(SessionHolder.getCurrentUser().getName());
    }

    /**
     * Becomes true only in the token success callback; after an error it stays false, so every
     * scan tap shows the not-ready toast.
     */
    private boolean tokenReady = false;
    private void initOcr() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                tokenReady = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext());
    }

    private boolean checkTokenReady() {
        if(!tokenReady) {
            showToast("token还未成功获取");
        }
        return tokenReady;
    }

    @OnClick({R.id.add_bank_bank_layout, R.id.add_bank_city_layout, R.id.add_bank_subbranch_layout,
            R.id.add_bank_scan_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_bank_bank_layout:
                goActivityForResult(BankSelectActivity.class, selectBankRequest);
                break;
            case R.id.add_bank_city_layout:
                goActivityForResult(CitySelectActivity.class, selectCityRequest);
                break;
            case R.id.add_bank_subbranch_layout:
                // Branch lookup needs both the bank and the city, checked in that order, so with
                // neither chosen only the bank prompt appears.
                if (selectedBank == null) {
                    showToast("请选择开户银行");
                } else if (selectedCity == null) {
                    showToast("请选择开户城市");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bank_extra", selectedBank);
                    intent.putExtra("city_extra", selectedCity);
                    goActivityForResult(BranchBankActivity.class, intent, selectBranchRequest);
                }
                break;
            case R.id.add_bank_scan_iv:
                if(checkTokenReady()) {
                    Intent intent = new Intent(this, CameraActivity.class);
                    // The camera writes the photo to this path, and the scan result handler reads
                    // the same path from FileUtils.getPicFile again.
                    intent.putExtra("outputFilePath",
                            FileUtils.getPicFile(getApplication()).getAbsolutePath());
                    intent.putExtra("contentType", "bankCard");
                    startActivityForResult(intent, scanRequest);
                }
                break;
            case R.id.base_title_action_layout1:
                saveBankCard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave every selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case selectBankRequest:
                    selectedBank = data.getParcelableExtra("bank_extra");
                    bankTxt.setText(selectedBank.getName());

                    // The branch was chosen for a bank and city pair, so changing the bank
                    // invalidates it.
                    selectedBranch = null;
                    subbranchTxt.setText("");
                    break;
                case selectCityRequest:
                    selectedCity = data.getParcelableExtra("city_extra");
                    cityTxt.setText(selectedCity.getName());

                    // Same reset as for the bank: the branch was chosen for the previous city.
                    selectedBranch = null;
                    subbranchTxt.setText("");
                    break;
                case selectBranchRequest:
                    selectedBranch = data.getParcelableExtra("branch_bank_extra");
                    // The branch screen may return without a branch, in which case the label is
                    // cleared.
                    if(selectedBranch != null){
                        subbranchTxt.setText(selectedBranch.getBankName());
                    } else {
                        subbranchTxt.setText("");
                    }
                    break;
                case scanRequest:
                    // The dialog is closed in the callback on both paths, whether the card number
                    // is accepted or rejected.
                    loadDialog.showDialog("正在识别...");
                    OcrHelper.recognizeBankCard2(FileUtils.getPicFile(getApplicationContext()).getAbsolutePath(),
                            new OcrHelper.Callback() {
                                @Override
                                public void onResult2(String result) {
                                    closeLoadDialog();
                                    // The OCR text is reduced to a card number, which is filled in
                                    // only if it passes the same isBankCardNo check that
                                    // saveBankCard applies; the cursor then moves to the end.
                                    String cardNo = StringUtils2.parseBankCardNo(result);
                                    if(StringUtils2.isBankCardNo(cardNo)){
                                        bankAccountEdit.setText(cardNo);
                                        bankAccountEdit.setSelection(cardNo.length());
                                    } else {
                                        showToast("银行卡识别失败");
                                    }
                                }
                            });
                    break;
            }
        }
    }

    private void saveBankCard() {

        final String accountName = nameTxt.getText().toString();

        // Checks run in the order bank, branch, empty account, account format; the first one that
        // fails shows its toast and stops the save.
        if (selectedBank == null) {
            showToast("请选择开户银行");
            return;
        }
        final String bankName = selectedBank.getName();

        // No separate city check is needed: the branch screen opens only while a city is set, and
        // changing the city clears the branch, which is what lets onSuccess read selectedCity
        // directly.
        if (selectedBranch == null) {
            showToast("请选择开户支行");
            return;
        }
        final String bankAddr = selectedBranch.getBankName();

        final String accountNo = bankAccountEdit.getText().toString();
        if (TextUtils.isEmpty(accountNo)) {
            showToast("请输入银行账号");
            return;
        }
        if(!StringUtils2.isBankCardNo(accountNo)){
            showToast("银行账号不正确");
            return;
        }

        submitBankCard(accountName, accountNo, bankName, bankAddr);
    }

    private void submitBankCard(final String accountName, final String accountNo, final String bankName, final String bankAddr) {
        loadDialog.show();
        // The bank code comes from the selected branch and bankAddr is the branch name; the three
        // trailing literals are passed unchanged.
        ApiClient.getMessageApi().addBankCard(accountName, accountNo, bankName, selectedBranch.getBankCode(),
                bankAddr,"000","0","000").
                compose(new ResultTransformer<Map<String, String>>()).
                subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // The server's "id" entry becomes the card id; the rest of the bean is
                        // filled from the submitted values and the selections the activity still
                        // holds.
                        String bankId = map.get("id");
                        BankBean bean = new BankBean();
                        bean.setId(bankId);
                        bean.setAccountName(accountName);
                        bean.setBankAccountNo(accountNo);
                        bean.setBankName(bankName);
                        bean.setBankCode(selectedBranch.getBankCode());
                        bean.setBankAddr(bankAddr);
                        bean.setCityCode(selectedCity.getCode());
                        bean.setCityName(selectedCity.getName());
                        bean.setBankId(selectedBank.getId());

                        // The card is appended to the session user's list, and the user is saved
                        // again with its stored account and password so the session keeps the new
                        // card.
                        UserInfo info = SessionHolder.getCurrentUserOrEmpty();
                        info.getBankList().add(bean);
                        SessionHolder.saveLoginUser(info, info.getAccount(), info.getPassword());

                        // RESULT_OK tells the calling list screen to show the list again if it was
                        // in the empty state.
                        setResult(RESULT_OK);
                        promptDialog.successActivity();
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {}
                    @Override
                    public void onError(int code, Throwable arg0) {}
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放OCR资源
        OCR.getInstance().release();
    }
}
