/*
 * Edits the current user's email address. The title bar action checks the typed text and submits
 * it via updateUserInfo with the user and tenant ids. On success, the stored login user gets the
 * new email and is re-saved, and the address is returned under EXTRA_EMAIL with RESULT_OK.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class EmailActivity extends BaseActivity {

    @BindView(R.id.email_et)
    ClearableEditText emailEt;

    /**
     * Set to true by the text watcher after the field's text changes; the confirm action reads it
     * to tell whether the user has edited the field.
     */
    public boolean hasInput = false;
    /**
     * Result intent key under which the new address is returned to the caller.
     */
    public static final String EXTRA_EMAIL = "email_extra";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_email);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("邮箱地址");
        titlebar.addRightAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email;
                email = emailEt.getText().toString();
                // Non-empty text with no edit since the screen opened shows the "enter a new
                // address first" toast; empty text or edited text goes to submitEmail, which
                // rejects empty input itself.
                if (email != null && !"".equals(email) && !hasInput){
                    showToast("请先输入新邮箱地址");
                }else submitEmail(email);
            }
        });
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s !=null){
                    hasInput = true;
                }else  hasInput = false;
            }
        });

    }

   /**
    * Rejects empty input, then input that StringUtils2.isEmail does not accept, each with its own
    * toast, before any request is made.
    */
   private void submitEmail(final String email){
       if(TextUtils.isEmpty(email)){
           showToast("请输入邮箱地址");
           return;
       }else if (!StringUtils2.isEmail(email)){
           showToast("邮箱地址格式不正确");
           return;
       }
       Map<String, Object> params = new HashMap<>();
       UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
       params.put("id", userInfo.getUserId());
       params.put("tenantId", userInfo.getTenantId());
       params.put("email", email);
       // The id, tenantId and email map is encoded by JsonUtils into the single string that
       // updateUserInfo takes.
       String paramstr = JsonUtils.toUrlEncodedJson(params);
       loadDialog.show();
       ApiClient.getMessageApi().updateUserInfo(paramstr)
               .compose(new ResultTransformer<>())
               .subscribe(getSubscriber(new ResultCallback<Object>() {
                   @Override
                   public void onSuccess(Object result) {
                       // The stored user is updated in place and saved again with its own account
                       // and password, so the local session matches what the server accepted.
                       UserInfo userInfo = SessionHolder.getCurrentUser();
                       userInfo.setEmail(email);
                       SessionHolder.saveLoginUser(userInfo, userInfo.getAccount(), userInfo.getPassword());
                       Intent resultIntent = new Intent();
                       resultIntent.putExtra(EXTRA_EMAIL,email);
                       setResult(RESULT_OK,resultIntent);
                       // The result intent is set before the success prompt is shown.
                       promptDialog.successActivity("修改邮箱成功");

                   }

                   // The failure and error callbacks leave the screen open with the typed text
                   // unchanged.
                   @Override
                   public void onFailed(int code, String message) {

                   }

                   @Override
                   public void onError(int code, Throwable e) {

                   }
               }));
   }
}
