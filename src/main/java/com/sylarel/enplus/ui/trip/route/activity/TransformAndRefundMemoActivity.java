/*
 * Collects the reason for a rebooking or a refund, chosen by the boolean "isTransform" extra,
 * together with a voluntary or involuntary choice. initView reads the extra first, then sets the
 * title, tab labels, hint and description for that mode. Tapping a tab flips isAccord and re-skins
 * both tabs. Confirm returns "memo" and "isAccordOrNo" as a result only when the memo is not
 * empty; cancel just finishes.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * 改签 退票 的 理由
 */
public class TransformAndRefundMemoActivity extends BaseActivity{

    @BindView(R.id.transform_and_refund_accord_txt)
    TextView accordTxt;
    @BindView(R.id.transform_and_refund_no_accord_txt)
    TextView noAccordTxt;
    @BindView(R.id.transform_and_refund_memo_et)
    EditText memoEt;
    @BindView(R.id.transform_and_refund_desc_txt)
    TextView descTxt;
    @BindView(R.id.authorize_login_me_tag_iv)
    ImageView accordLine;
    @BindView(R.id.authorize_login_tome_tag_iv)
    ImageView noAccordLine;

    /**
     * Starts as the voluntary choice; refreshAccordViews draws the tabs from this value.
     */
    private boolean isAccord = true;// 自愿
    /**
     * Overwritten from the intent in loadArguments, which initView calls before anything reads it.
     */
    private boolean isTransform = false;// true 改签   false 退票

    // Fragment调用
    public static void start(Fragment fragment, boolean isTransform, int requestCode){
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), TransformAndRefundMemoActivity.class);
        intent.putExtra("isTransform", isTransform);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_transform_and_refund_memo_layout);
    }

    @Override
    public void initView() {
        loadArguments();
        if (isTransform) {
            titlebar.setMainTitle("改签");
        } else {
            titlebar.setMainTitle("退票");
        }
        refreshAccordViews();
        initMemoHint();
    }

    private void loadArguments() {
        isTransform = getIntent().getBooleanExtra("isTransform", false);
    }

    private void refreshAccordViews(){
        // The selected tab gets the Z24 text-colour tag and a visible underline, and the other
        // gets Z17 and a hidden one; the description text depends on both the choice and the mode.
        if (isAccord){
            accordTxt.setTag("skin:Z24:textColor");
            noAccordTxt.setTag("skin:Z17:textColor");
            accordLine.setVisibility(View.VISIBLE);
            noAccordLine.setVisibility(View.INVISIBLE);
            if (isTransform) {
                descTxt.setText("※改签费用以航空公司实际收取为准");
            } else {
                descTxt.setText("※退票费用以航空公司实际收取为准");
            }
        } else {
            accordTxt.setTag("skin:Z17:textColor");
            noAccordTxt.setTag("skin:Z24:textColor");
            accordLine.setVisibility(View.INVISIBLE);
            noAccordLine.setVisibility(View.VISIBLE);
            if (isTransform) {
                descTxt.setText("※非自愿改签仅限航班取消,延误等情况,有疑问请致电400-000-0000");
            } else {
                descTxt.setText("※非自愿退票仅限航班取消,延误等情况,有疑问请致电400-000-0000");
            }
        }
        // Tags change only what the skin engine reads, so the skin must be applied again after
        // each swap for the colours to update.
        SkinHelper.applySkinToViews(accordTxt, noAccordTxt);
    }

    /**
     * Labels and hint depend only on the mode, so they are set once and never change on a tab
     * switch.
     */
    private void initMemoHint(){
        if (isTransform){
            accordTxt.setText("自愿改签");
            noAccordTxt.setText("非自愿改签");
            memoEt.setHint("请输入改签事由(必填)");
        } else {
            accordTxt.setText("自愿退票");
            noAccordTxt.setText("非自愿退票");
            memoEt.setHint("请输入退票事由(必填)");
        }
    }

    @OnClick({R.id.transform_and_refund_accord_txt, R.id.transform_and_refund_no_accord_txt,
                R.id.transform_and_refund_cancel_txt, R.id.transform_and_refund_sure_txt})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.transform_and_refund_accord_txt:
                isAccord = true;
                refreshAccordViews();
                break;

            case R.id.transform_and_refund_no_accord_txt:
                isAccord = false;
                refreshAccordViews();
                break;

            case R.id.transform_and_refund_cancel_txt:
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;

            case R.id.transform_and_refund_sure_txt:
                // TextUtils.isEmpty only rejects empty text; a memo of two spaces passes and is
                // returned as is.
                if (TextUtils.isEmpty(memoEt.getText())){
                    if (isTransform){
                        showToast("请输入改签事由");
                    } else {
                        showToast("请输入退票事由");
                    }
                } else {
                    String memo = memoEt.getText().toString();

                    Intent intent = new Intent();
                    intent.putExtra("memo", memo);
                    // true means the voluntary tab was selected when confirming.
                    intent.putExtra("isAccordOrNo", isAccord);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
