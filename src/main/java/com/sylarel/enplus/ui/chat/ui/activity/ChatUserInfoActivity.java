/*
 * Shows one user's profile, fetched from the server by the id that arrives in the launching
 * Intent. It offers back, call, one-to-one chat, and an expandable list of extra departments.
 * parseIntent stores the id and the launch type. initView hides the chat button in some cases and
 * attaches the department adapter. initData starts queryUserInfo, and on success it stores
 * mUserBean and calls setData to fill the views. mUserBean stays null until that request succeeds,
 * and the mobile-row handler and the chat handler's non-finishing branch both read it. The chat
 * button stays hidden for the "other" launch type, when a P2PChatActivity sits just below this
 * screen, and when the profile is the signed-in user's own.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.chat.ui.adapter.UserInfodepartmentAdapter;
import com.sylarel.enplus.ui.chat.ui.bean.UserDetailBean;
import com.sylarel.enplus.ui.chat.ui.bean.UserInfoDepartmentBean;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ChatUserInfoActivity extends BaseScreenActivity {
    /**
     * Intent extra key for the user id, written by both start methods and read in parseIntent.
     */
    private static final String EXTRA_TEAM_ID = "team_member_id";
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    //标题
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    // 用户头像
    @BindView(R.id.linkman_portrait_iv)
    ImageView portraitIv;
    // 用户名称
    @BindView(R.id.linkman_name_tv)
    TextView nameTv;
    // 用户编码
    @BindView(R.id.linkman_code_tv)
    TextView codeTv;
    // 用户公司
    @BindView(R.id.linkman_company_tv)
    TextView companyTv;
    // 用户部门
    @BindView(R.id.linkman_department_tv)
    TextView departmentTv;
    // 用户职位
    @BindView(R.id.link_job_tv)
    TextView jobTv;
    // 用户邮箱
    @BindView(R.id.linkman_email_tv)
    TextView emailTv;
    // 用户手机号码
    @BindView(R.id.linkman_mobile_tv)
    TextView mobileTv;
    // 开始聊天
    @BindView(R.id.linkman_chat_btn)
    Button linkmanChatBtn;
    @BindView(R.id.activity_team_member)
    LinearLayout teamMember;
    @BindView(R.id.linkman_mobile_layout)
    LinearLayout mobileLayout;
    @BindView(R.id.linkman_department_ll)
    LinearLayout departmentLayout;
    @BindView(R.id.linkman_department_lv)
    ScrollListView departmentListView;
    @BindView(R.id.linkman_department_more_iv)
    ImageView departmentMoreIv;
    /**
     * The user id from the Intent. It is used both for the profile query and as the peer id when
     * opening a chat.
     */
    private String mLinkmanId;
    private UserDetailBean mUserBean;
    private UserInfodepartmentAdapter infodepartmentAdapter;
    /**
     * The same list instance is handed to the adapter in initView. setData refills it in place so
     * that notifyDataSetChanged shows the new rows.
     */
    private List<UserInfoDepartmentBean> userInfoDepartmentDatas =  new ArrayList<>();
    /**
     * The next tap on the department row shows the list when this is true and hides it when false.
     * It starts true, so the first tap expands the list.
     */
    private boolean showDepartmentList = true;//是否显示兼职部门列表
    /**
     * This is null when the screen is opened through start and "other" when opened through
     * startForOther. "other" keeps the chat button hidden.
     */
    private String type;
    private static final String EXTRA_TEAM_TYPE = "team_member_type";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be started from a Context that is not an
     * Activity. startForOther sets no flags and marks the type "other" instead.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatUserInfoActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForOther(Context context, String userId) {
        Intent intent = new Intent(context, ChatUserInfoActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, userId);
        intent.putExtra(EXTRA_TEAM_TYPE, "other");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setContentViewId(R.layout.activity_linkman_member);
    }

    private void parseIntent() {
        mLinkmanId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        type = getIntent().getStringExtra(EXTRA_TEAM_TYPE);
    }

    @Override
    public void initView() {
        titleTv.setText("个人信息");
        // When the activity just below this one is a P2PChatActivity, the button is hidden. The
        // chat case in onClick treats that same state by finishing back to it.
        if (ActivityStack.getInstance().isSecondFromTop(P2PChatActivity.class)) {
            linkmanChatBtn.setVisibility(View.GONE);
        }
        if (type != null && "other".equals(type)) {
            linkmanChatBtn.setVisibility(View.GONE);
        }

        // The adapter starts over the empty list, so no department rows appear until setData fills
        // it.
        infodepartmentAdapter = new UserInfodepartmentAdapter(this, userInfoDepartmentDatas);
        departmentListView.setAdapter(infodepartmentAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        queryUserInfo(mLinkmanId);
    }

    @OnClick({R.id.title_back_iv, R.id.linkman_chat_btn, R.id.linkman_mobile_layout,R.id.linkman_department_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv: {
                finish();
                break;
            }
            case R.id.linkman_department_ll: {//兼职部门列表
                // Trace: the flag starts true, so the first tap shows the list, sets the up arrow,
                // and sets the flag to false. The second tap hides the list, sets the down arrow,
                // and sets the flag back to true.
                departmentListView.setVisibility(showDepartmentList ? View.VISIBLE : View.GONE);
                departmentMoreIv.setBackgroundResource(showDepartmentList ? R.drawable.a00_04_xx_up : R.drawable.a00_04_xx_down);
                showDepartmentList = !showDepartmentList;
                break;
            }
            case R.id.linkman_mobile_layout: {
                // This reads mUserBean, which is set only by a successful query. setData makes
                // this row visible only when isShowPhone is true.
                PhoneUtils.callPhone(this, mUserBean.getMobileNo());
                break;
            }
            case R.id.linkman_chat_btn: {
                // Going back to the chat below avoids stacking a second chat screen on top of this
                // one.
                if (ActivityStack.getInstance().isSecondFromTop(P2PChatActivity.class)) {
                    finish();
                } else {
                    P2PChatActivity.start(this, mLinkmanId,mUserBean.getName());
                }
                break;
            }
        }
    }

    /**
     * 获取服务端 用户个人信息(单个)
     */
    private void queryUserInfo(String id) {  //查询用户详情
        // On failure or error, the only change is hiding the chat button. The profile views keep
        // whatever the layout shows.
        loadDialog.show();
        ApiClient.getBillApi().getUserDetail(id)
                .compose(new ResultTransformer<UserDetailBean>())
                .subscribe(getSubscriber(new ResultCallback<UserDetailBean>() {
                    @Override
                    public void onSuccess(UserDetailBean userDetailBean) {
                        mUserBean = userDetailBean;
                        setData();
                    }

                    @Override
                    public void onFailed(int errCode, String failMsg) {
                        linkmanChatBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errCode, Throwable e) {
                        linkmanChatBtn.setVisibility(View.GONE);
                    }
                }, 2));
    }

    private void setData() {
        if (mUserBean != null) {
            // The chat button shows for anyone except the signed-in user, unless initView hid it.
            if (mUserBean.getId().equals(SessionHolder.getCurrentUserOrEmpty().getUserId())) { // 是本人。
                linkmanChatBtn.setVisibility(View.GONE);
            } else if (!"other".equals(type)
                    && !ActivityStack.getInstance().isSecondFromTop(P2PChatActivity.class)) {
                linkmanChatBtn.setVisibility(View.VISIBLE);
            }
            GlideImageUtils.loadAvatar(SessionHolder.context,mUserBean.getUserLogo(),mUserBean.getName(),portraitIv);
            nameTv.setText(mUserBean.getName());
            companyTv.setText(mUserBean.getTenantName());
            departmentTv.setText(mUserBean.getDeptName());
            jobTv.setText(mUserBean.getPostName());
            emailTv.setText(mUserBean.getEmail());
            codeTv.setText(mUserBean.getNo());
            // When isShowPhone is false, nothing here touches the mobile row, so its visibility
            // stays as the layout declares it.
            if (mUserBean.isShowPhone()){
                mobileTv.setText(mUserBean.getMobileNo());
                mobileLayout.setVisibility(View.VISIBLE);
            }
            // A null list and an empty list get the same treatment: the expand arrow is hidden and
            // the row is made unclickable, so taps no longer toggle the list.
            if (mUserBean.getUserInfoDepartmentBeanList() == null) {//没有兼职部门时，没有展开按钮
                departmentMoreIv.setVisibility(View.GONE);
                departmentLayout.setClickable(false);
            }else {
                // Cleared before refilling because the adapter holds this same list. For example,
                // a response with three departments leaves exactly three rows, not three more.
                userInfoDepartmentDatas.clear();
                userInfoDepartmentDatas.addAll(mUserBean.getUserInfoDepartmentBeanList());
                if (userInfoDepartmentDatas == null || userInfoDepartmentDatas.size() == 0 ){
                    departmentMoreIv.setVisibility(View.GONE);
                    departmentLayout.setClickable(false);
                }else {
                    // Rows are refreshed only when there is at least one department to show.
                    infodepartmentAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
