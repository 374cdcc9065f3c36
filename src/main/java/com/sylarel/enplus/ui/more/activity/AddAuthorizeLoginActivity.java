/*
 * Creates a timed login authorization for either selected employees or an external party. The user
 * picks the type in a single-select dialog, picks up to nine people through SelectPersonUI when
 * the type is employee, and sets a start and end time in a DateView added at runtime. The
 * title-bar action validates the form, which also fills beginTime and endTime, and then sends
 * everything to addAuthorizeLogin. On success a RefreshEvent is posted and the result is shown.
 * For an external authorization, the returned account and password are first copied to the
 * clipboard.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ClipboardUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.dateview.DateView;
import com.sylarel.enplus.ui.common.customview.dateview.DateViewOptions;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.more.bean.AddAuthorizeLoginBean;

import java.util.Date;
import java.util.List;

/**
 * 描述：新增授权界面
 */
public class AddAuthorizeLoginActivity extends BaseActivity {

    @BindView(R.id.authorize_type_content)
    TextView mTypeContent;
    private SingleSelectDialog typeDialog;
    /**
     * Dialog positions map to types: position 0 is TYPE_ENTERPRISE and position 1 is
     * TYPE_EXTERNAL.
     */
    private String[] typeNames = {"企业员工", "外部人员"};
    private final int TYPE_ENTERPRISE = 2;
    private final int TYPE_EXTERNAL = 1;
    /**
     * Defaults to employee authorization, so the personnel row stays visible until external is
     * chosen.
     */
    private int authorizeType = TYPE_ENTERPRISE;
    @BindView(R.id.authorize_personnel_layout)
    RelativeLayout mPersonnelLayout;
    @BindView(R.id.authorize_personnel_content)
    TextView mPersonnelContent;
    @BindView(R.id.authorize_date_layout)
    LinearLayout authorizeDateLayout;
    DateView dateView;
    private List<PersonBean> selectedPersons;
    /**
     * Comma-joined ids and names of the selected people, rebuilt in onActivityResult and sent with
     * the request.
     */
    private String personIds;
    private String personNames;
    /**
     * Bounds of the chosen range, filled from the DateView by validateForm just before submitting.
     */
    private String beginTime;
    private String endTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddAuthorizeLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_add_authorize_login);
    }

    @Override
    public void initView() {
        titlebar.setTitle("新增授权");
        titlebar.addAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAuthorize();
            }
        });
        initDateView();
    }

    private void submitAuthorize() {
        if (validateForm()) {
            // The type is sent as its numeric string, "2" for employees or "1" for external.
            ApiClient.getMessageApi().addAuthorizeLogin(authorizeType + "", personIds, personNames, beginTime, endTime).compose(new ResultTransformer<AddAuthorizeLoginBean>())
                    .subscribe(getSubscriber(new ResultCallback<AddAuthorizeLoginBean>() {
                        @Override
                        public void onSuccess(AddAuthorizeLoginBean authorizeLoginBean) {
                            EventBus.getInstance().post(new RefreshEvent());
                            showResult(authorizeLoginBean);
                        }

                        @Override
                        public void onFailed(int type, String msg) {

                        }

                        @Override
                        public void onError(int type, Throwable e) {

                        }
                    }));
        }

    }

    /**
     * 授权结果展示
     */
    private void showResult(AddAuthorizeLoginBean loginBean) {
        if (authorizeType == TYPE_EXTERNAL) {
            // Only external authorizations copy the account, password and validity text to the
            // clipboard. Employee authorizations just show success.
            ClipboardUtils.copyToClipboard(this, buildCopyText(loginBean));
            promptDialog.successActivity("授权信息已成功复制");
        } else {
            promptDialog.successActivity();
        }
    }

    private boolean validateForm() {
        if (authorizeType == -1) {
            showToast("请选择授权类型");
            return false;
        }
        // Employee authorizations need at least one selected person. External ones skip this check
        // and send whatever person fields are currently set.
        if (authorizeType == TYPE_ENTERPRISE) {
            // 企业员工，选择授权人员校验
            if (selectedPersons == null || selectedPersons.size() == 0) {
                showToast("请选择授权人员");
                return false;
            }
        }
        if (dateView.checkViewData().isError()) {
            showToast(dateView.checkViewData().getErrorMsg());
            return false;
        } else {
            if (dateView.getSubmitData() != null) {
                // getSubmitData holds the start and end joined by a comma, so date[0] is the start
                // and date[1] is the end. If it is null, the previous beginTime and endTime are
                // kept.
                String[] date = dateView.getSubmitData().split(",");
                beginTime = date[0];
                endTime = date[1];
            }
        }
        return true;
    }

    @OnClick({R.id.authorize_type_layout, R.id.authorize_personnel_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authorize_type_layout:
                showTypeDialog();
                break;
            case R.id.authorize_personnel_layout:
                // Multi-select of at most nine people, with the current user's id passed as the
                // filter. The result comes back under request code 1007.
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setSelectType(SelectPersonType.REPORT_PERSON)
                        .isShowBottomSelectLayout(false)
                        .setTitle("选择授权人员")
                        .isSingleSelect(false)
                        .setMaxSelectNum(9)
                        .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                        .build();
                SelectPersonUI.start(this, options, 1007);
                break;
        }
    }

    private void initDateView() {
        dateView = new DateView(this);
        // The default range runs from now to 18:00 on the next day. The start includes seconds,
        // while the end has only hours and minutes.
        String nowDate = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        String tomorrowDate = DateUtils.formatDate(DateUtils.nextDay(new Date()), "yyyy-MM-dd") + " 18:00";
        DateViewOptions.Builder builder=new DateViewOptions.Builder();
        builder.setRight(true).setDateRange(true).setDateType(DateType.YYYYMMDDHHMM)
                .setSelectMinTime(System.currentTimeMillis())
                .setStartKeyName("开始时间")
                .setEndKeyName("结束时间")
                .setDefualtValue(nowDate+ "," + tomorrowDate);

        dateView.setData(builder.build(),getSupportFragmentManager());
        authorizeDateLayout.addView(dateView);
    }

    private void showTypeDialog() {
        typeDialog = new SingleSelectDialog(this, typeNames);
        typeDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                // Switching to external hides the personnel row, but person fields that were
                // already set stay as they were.
                if (position == 0) {
                    authorizeType = TYPE_ENTERPRISE;
                    mPersonnelLayout.setVisibility(View.VISIBLE);
                } else {
                    authorizeType = TYPE_EXTERNAL;
                    mPersonnelLayout.setVisibility(View.GONE);
                }
                // 刷新显示文字
                mTypeContent.setText(typeNames[position]);
            }
        });
        typeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data leaves the current selection untouched.
        if (requestCode == 1007 && data != null) {
            selectedPersons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
            if (selectedPersons != null && selectedPersons.size() > 0) {
                // Example: people A (id 3) and B (id 7) give personIds "3,7" and personNames
                // "A，B". Names are joined with a full-width comma for display, ids with an ASCII
                // comma.
                StringBuffer idsBuffer = new StringBuffer();
                StringBuffer namesBuffer = new StringBuffer();
                PersonBean bean = null;
                for (int i = 0; i < selectedPersons.size(); i++) {
                    bean = selectedPersons.get(i);
                    namesBuffer.append(bean.getName());
                    idsBuffer.append(bean.getId());
                    if (i < selectedPersons.size() - 1) {
                        namesBuffer.append("，");
                        idsBuffer.append(",");
                    }
                }
                personIds = idsBuffer.toString();
                personNames = namesBuffer.toString();
                mPersonnelContent.setText(personNames);
            } else {
                // An empty selection clears the label but leaves personIds and personNames as they
                // were. validateForm still rejects an employee submission, because selectedPersons
                // is empty.
                mPersonnelContent.setText("");
            }
        }
    }

    /**
     * 生成复制文案
     */
    private String buildCopyText(AddAuthorizeLoginBean loginBean) {
        // Builds a multi-line text with the authorized account, the password and the validity
        // range. Each bound is reformatted to yyyy-MM-dd HH:mm.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("授权登录 en+\n");
        stringBuffer.append("授权账号:" + loginBean.getLoginAccount() + "\n");
        stringBuffer.append("授权码（密码）:" + loginBean.getAuthPassword() + "\n");
        stringBuffer.append("生效时间:"
                + DateUtils.reformatDateAuto(beginTime,"yyyy-MM-dd HH:mm")
                + " 至 "
                + DateUtils.reformatDateAuto(endTime,"yyyy-MM-dd HH:mm")
                + "\n");
        stringBuffer.append("请对此保密。");
        return stringBuffer.toString();
    }

}
