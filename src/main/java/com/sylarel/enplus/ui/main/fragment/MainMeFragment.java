/*
 * Shows the signed-in user's profile card and a list of entries that each open another screen.
 * initView fills the card from SessionHolder. A LoginEvent subscription opened in onCreateView
 * only marks the card stale, and a later onResume redraws it. Clicks pass a ClickDebounce check
 * before the matching activity starts. The subscription is closed in onDestroyView.
 */
package com.sylarel.enplus.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.rx.bus.event.LoginEvent;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.tools.ClickDebounce;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.AboutActivity;
import com.sylarel.enplus.ui.more.activity.AuthorizeManagerActivity;
import com.sylarel.enplus.ui.more.activity.PreferenceActivity;
import com.sylarel.enplus.ui.more.activity.SettingActivity;
import com.sylarel.enplus.ui.more.activity.TestSettingActivity;
import com.sylarel.enplus.ui.more.activity.UserInfoActivity;

import rx.Subscription;
import rx.functions.Action1;

/**
 *    desc   : 主页我的页面
 */
public class MainMeFragment extends BaseFragment {

    private static final String TAG = MainMeFragment.class.getSimpleName();

    /**
     * These fields stay null until ButterKnife.bind in onCreateView assigns them through
     * MainMeFragment_ViewBinding.
     */
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.main_me_head_iv)
    ImageView headIv;
    @BindView(R.id.main_me_name_tv)
    TextView nameTv;
    @BindView(R.id.main_me_sex_iv)
    ImageView sexIv;
    @BindView(R.id.main_me_company_tv)
    TextView companyTv;
    @BindView(R.id.main_me_dept_tv)
    TextView deptTv;
    @BindView(R.id.main_me_preference_tv)
    TextView preferenceTv;
    @BindView(R.id.main_me_about_tv)
    TextView aboutTv;
    @BindView(R.id.main_me_setting_tv)
    TextView settingTv;
    @BindView(R.id.main_test_setting_tv)
    TextView mainTestSettingTv;
    @BindView(R.id.bottom_line)
    View bottomLine;

    private Subscription eventSubscription ;

    private View rootView;
    /**
     * Together with needRefresh, decides whether onResume redraws the card.
     */
    private boolean isFirstResume = true;
    /**
     * Set from the event bus and cleared on every resume, whether or not a redraw happened.
     */
    private boolean needRefresh = false ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_me, container, false);
        ButterKnife.bind(this, rootView);
        SkinHelper.applySkinToViews(rootView);
        subscribeRefreshEvent();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume nothing is redrawn. After a LoginEvent, the next resume sees
        // needRefresh true, redraws once, and both flags end false. An event that arrives before
        // the first resume is dropped by the reset below.
        if (!isFirstResume && needRefresh) initView();
        isFirstResume = false ;
        needRefresh = false ;
    }

    @Override
    public void initView() {
        // If this returns null, the card is left as it was.
        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        if (userInfo != null) {
            // Without a logo URL, a round avatar is drawn from the user's name; otherwise Glide
            // loads the URL into headIv with the a00_03_ger mipmap passed along.
            if (TextUtils.isEmpty(userInfo.getUserLogo())) {
                headIv.setImageBitmap(AvatarGenerator.getInstance().createCircleAvatar(userInfo.getName()));
            } else {
                GlideImageUtils.loadImageWithTag(getActivity(), userInfo.getUserLogo(), R.mipmap.a00_03_ger, headIv);
            }
            nameTv.setText(userInfo.getName());
            companyTv.setText(userInfo.getOrgName());
            deptTv.setText(userInfo.getDepatementName());
            String gen = userInfo.getGender();
            // Only "m" and "f" change the icon; any other value, including null, leaves the image
            // sexIv already had.
            if ("m".equals(gen)) sexIv.setImageResource(R.mipmap.icon_gender_man);
            else if ("f".equals(gen)) sexIv.setImageResource(R.mipmap.icon_gender_female);
        }

        // Both views are hidden on every call, whoever the user is.
        bottomLine.setVisibility(View.GONE);
        mainTestSettingTv.setVisibility(View.GONE);
    }

    private void subscribeRefreshEvent() {
        // Created once per view in onCreateView and released in onDestroyView, so each view
        // lifetime holds one subscription.
        eventSubscription = EventBus.getInstance().observe(LoginEvent.class).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                onEvent(loginEvent ) ;
            }
            public void onEvent(LoginEvent event) {
                // Only flags the card; the redraw waits for onResume, so no view is touched from
                // the bus callback.
                needRefresh = true ;
            }
        }) ;
    }

    @OnClick({R.id.main_me_preference_tv, R.id.main_me_about_tv, R.id.main_me_authorize_tv,
              R.id.main_me_setting_tv, R.id.main_test_setting_tv, R.id.main_me_userinfo_layout})
    public void onClick(View v) {
        // A second guard on top of the binding's DebouncingOnClickListener; a click it reports as
        // repeated is ignored.
        if (ClickDebounce.isRepeatClick()) return ;
        switch (v.getId()) {
            // The user-info row goes through UserInfoActivity.launch; the other entries go through
            // goActivity with the activity class.
            case R.id.main_me_userinfo_layout :
                UserInfoActivity.launch(getActivity());
                break ;
            case R.id.main_me_preference_tv :
                goActivity(PreferenceActivity.class);
                break ;
            case R.id.main_me_about_tv :
                goActivity(AboutActivity.class);
                break ;
            case R.id.main_me_authorize_tv :
                goActivity(AuthorizeManagerActivity.class);
                break ;
            case R.id.main_me_setting_tv :
                goActivity(SettingActivity.class);
                break ;
            case R.id.main_test_setting_tv :
                goActivity(TestSettingActivity.class);
                break ;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super means no LoginEvent reaches this fragment once its view is
        // gone; the check avoids a second unsubscribe.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) eventSubscription.unsubscribe();
        super.onDestroyView();
    }


}
