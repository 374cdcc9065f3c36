package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.manager.SkinManager;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.UnreadCountEvent;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.AVChatKit;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;
import com.sylarel.enplus.ui.main.adapter.MainPagerAdapter;
import com.sylarel.enplus.ui.main.fragment.MainListFragment;
import com.sylarel.enplus.ui.main.fragment.MainMeFragment;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.tools.HotUpdateHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 主页：两页（首页卡片列表、我的），底部两个页签，中间的加号进入应用菜单
 */
public class MainActivity extends BaseScreenActivity {

    /** 本次启动后是否第一次进入主页，第一次进入时检查热更新 */
    public static boolean firstLaunch = true;
    /** 是否有未读消息（菜单上显示红点） */
    public static boolean hasUnreadMessages;
    /** 是否有未读通知 */
    public static boolean hasUnreadNotices;
    /** 是否有待批单据 */
    public static boolean hasUnreadTasks;

    @BindView(R.id.main_vp)
    ScrollViewPager mainVp;
    @BindView(R.id.main_list_tv)
    TextView listTv;
    @BindView(R.id.main_me_tv)
    TextView meTv;
    @BindView(R.id.main_plus_img)
    ImageView plusImg;
    @BindView(R.id.main_bottom_view)
    View bottomView;
    @BindView(R.id.main_tips_count)
    TextView tipsCountTv;
    @BindView(R.id.unread_tips_dot)
    ImageView unreadTipsDot;

    private MainPagerAdapter pagerAdapter;
    private Subscription unreadSubscription;
    private Subscription eventSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // 主页已打开时回到主页，关闭其上的页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_main);
    }

    @Override
    public void initView() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), createFragments());
        mainVp.setAdapter(pagerAdapter);
        mainVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        // 恢复当前账号的皮肤
        SkinManager.getInstance().restoreSkin(this, null);
        // 登录 IM（同分享页：用户ID同时作为账号和密码）
        String account = SessionHolder.getCurrentUserOrEmpty().getUserId();
        AVChatKit.setAccount(account);
        new ImManager(this).getLoginManager().login(account, account);
        subscribeUnreadEvents();
        refreshUnreadMessages();

        if (firstLaunch) {
            firstLaunch = false;
            new HotUpdateHelper(this).setUpdateBean(SessionHolder.getCurrentUserOrEmpty().getAppVersion());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadMessages();
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainListFragment());
        fragments.add(new MainMeFragment());
        return fragments;
    }

    /**
     * 重新创建两页（登录、切换租户后用户变了）
     */
    public void refreshFragments() {
        if (pagerAdapter != null) {
            pagerAdapter.setFragments(createFragments());
            mainVp.setCurrentItem(0);
            selectTab(0);
        }
    }

    private void selectTab(int position) {
        listTv.setSelected(position == 0);
        meTv.setSelected(position == 1);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_list_layout:
                mainVp.setCurrentItem(0);
                break;
            case R.id.main_me_layout:
                mainVp.setCurrentItem(1);
                break;
            case R.id.main_plus_img:
                MenuActivity.start(this);
                break;
        }
    }

    /**
     * 待批数显示在首页页签上；未读通知、未读消息显示红点
     */
    private void subscribeUnreadEvents() {
        unreadSubscription = EventBus.getInstance().observe(UnreadCountEvent.class).subscribe(new Action1<UnreadCountEvent>() {
            @Override
            public void call(UnreadCountEvent event) {
                if (event.getType() == UnreadCountEvent.UnreadEventType.TASK) {
                    hasUnreadTasks = event.getCount() > 0;
                    tipsCountTv.setText(event.getCount() > 99 ? "99+" : String.valueOf(event.getCount()));
                    tipsCountTv.setVisibility(hasUnreadTasks ? View.VISIBLE : View.GONE);
                } else if (event.getType() == UnreadCountEvent.UnreadEventType.NOTICE) {
                    hasUnreadNotices = event.getCount() > 0;
                }
                showUnreadDot();
            }
        });
        eventSubscription = EventBus.getInstance().observe(EventMessage.class).subscribe(new Action1<EventMessage>() {
            @Override
            public void call(EventMessage message) {
                Object[] params = message.getParams();
                if (params == null) {
                    return;
                }
                for (int i = 0; i < params.length; i++) {
                    if (params[i] == MainMenuType.RECENT) {
                        refreshUnreadMessages();
                    } else if (params[i] == MainMenuType.UNREAD_NOTICES && i + 1 < params.length
                            && params[i + 1] instanceof Boolean) {
                        // 通知列表带回是否还有未读
                        hasUnreadNotices = (Boolean) params[i + 1];
                        showUnreadDot();
                    }
                }
            }
        });
    }

    private void refreshUnreadMessages() {
        hasUnreadMessages = NIMClient.getService(MsgService.class).getTotalUnreadCount() > 0;
        showUnreadDot();
    }

    private void showUnreadDot() {
        unreadTipsDot.setVisibility(hasUnreadMessages || hasUnreadNotices ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unreadSubscription != null && !unreadSubscription.isUnsubscribed()) {
            unreadSubscription.unsubscribe();
        }
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }
}
