/*
 * Shows the login-authorization screen as two tabs in a pager, one fragment per tab, with a
 * title-bar action that opens the screen for adding an authorization. Callers launch it through
 * start, which stores a table type in the intent. onCreate reads that extra back, defaulting to 0,
 * before the base class is initialized. The subscription field is released in onDestroy whenever
 * it has been set.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.PagerSlidingTabStrips;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.more.adapter.TabPagerAdapter;
import com.sylarel.enplus.ui.more.bean.LoginAuthorizeBean;
import com.sylarel.enplus.ui.more.fragment.AuthorizeToMeFragment;
import com.sylarel.enplus.ui.more.fragment.MyAuthorizeFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 登录授权界面
 */

public class AuthorizeLoginActivity extends BaseActivity {

    @BindView(R.id.pager_slide_tap_strips)
    PagerSlidingTabStrips pagerSlideTapStrips;

    @BindView(R.id.viewPager)
    ScrollViewPager viewPager;

    /**
     * These request codes (100, 101, 102) are kept distinct so a returned result can be told apart
     * by its code; loginRequestCode starts at the default of 100.
     */
    private final int defaultRequestCode = 100;
    public final int addRequestCode = 101;
    private final int approveRequestCode = 102;

    private int tableType = 0;  //表格类型
    public int loginRequestCode = defaultRequestCode;
    private int currentTab = 1;
    private int previousTab = 1;

    protected BaseSweepAdapter sweepAdapter;
    protected BaseSweepAdapter secondSweepAdapter;
    private Subscription subscription;  //订阅者
    private List<LoginAuthorizeBean> loginAuthorizes;
    private List<LoginAuthorizeBean> loginAuthorizesAlt;

    /**
     * The extra key written here must match the one onCreate reads, or every launch falls back to
     * table type 0.
     */
    public static void start(Context context, int tableType){
        Intent intent = new Intent(context, AuthorizeLoginActivity.class);
        intent.putExtra("authorize_login_table_type", tableType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so tableType is already set for anything the base class runs
        // during its onCreate.
        tableType = getIntent().getIntExtra("authorize_login_table_type", 0);
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_authorize_login);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("登录授权");

        titlebar.addAction("a00_01_yc_tj", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAuthorizeLoginActivity.start(AuthorizeLoginActivity.this);
            }
        });

        // Fragment order fixes tab order and must line up with the labels in the authorize_login
        // string array, which the adapter pairs with the fragments by position.
        MyAuthorizeFragment myAuthorizeFragment = MyAuthorizeFragment.newInstance();
        AuthorizeToMeFragment authorizeToMeFragment = AuthorizeToMeFragment.newInstance();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(myAuthorizeFragment);
        fragments.add(authorizeToMeFragment);
        String[] indicateText = SessionHolder.getContext().getResources().getStringArray(R.array.authorize_login);  //获取tab的文字
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, indicateText);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setNoScroll(true);
        pagerSlideTapStrips.setViewPager(viewPager);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no subscription was ever started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

}
