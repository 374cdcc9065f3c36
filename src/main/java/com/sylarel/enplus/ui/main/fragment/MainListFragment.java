/*
 * Builds the home screen as a vertical stack of cards, one for each menu in the leading common
 * classify, and keeps those cards current. Menus come from the session cache when the user is the
 * same, or else from the server, and buildCards turns each menu into a card through createCard and
 * records it in cards. Pull-to-refresh asks every card to refresh, while bus events either rebuild
 * the stack or refresh only the cards of one MainMenuType. Cards call back through onLoadFinished
 * and onDataTagChanged, which stop the spinner and recompute the no-data view from cards.
 */
package com.sylarel.enplus.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.MenuRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.zxing.QrCodeActivity;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ClickDebounce;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.customview.AttendanceMenuView;
import com.sylarel.enplus.ui.main.customview.BillApproveView;
import com.sylarel.enplus.ui.main.customview.BillApprovedMenuView;
import com.sylarel.enplus.ui.main.customview.BillListView;
import com.sylarel.enplus.ui.main.customview.BillOverView;
import com.sylarel.enplus.ui.main.customview.BusinessListView;
import com.sylarel.enplus.ui.main.customview.BusinessModelView;
import com.sylarel.enplus.ui.main.customview.ClassifyMenuView;
import com.sylarel.enplus.ui.main.customview.InvoiceListView;
import com.sylarel.enplus.ui.main.customview.MainReportFormCard;
import com.sylarel.enplus.ui.main.customview.MenuItemView;
import com.sylarel.enplus.ui.main.customview.NoticeView;
import com.sylarel.enplus.ui.main.customview.PendTaskView;
import com.sylarel.enplus.ui.main.customview.RulesListCard;
import com.sylarel.enplus.ui.main.customview.ServiceListView;
import com.sylarel.enplus.ui.main.customview.TaskMenuView;
import com.sylarel.enplus.ui.main.customview.TripBookCard;
import com.sylarel.enplus.ui.main.customview.TripOrderView;
import com.sylarel.enplus.ui.main.customview.TripRouteListCard;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.more.activity.CompanyChangeActivity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 主页首页：常用应用（菜单分类中的常用分类）中的每个菜单显示为一张卡片（MenuItemView），
 * 下拉刷新全部卡片，收到 EventMessage 时刷新对应类型的卡片
 */
public class MainListFragment extends BaseFragment implements MainMenuCallback {

    @BindView(R.id.main_statusbar)
    View systemStatusBarView;
    @BindView(R.id.main_title_company_red_point_view)
    View redPointView;
    @BindView(R.id.main_title_company_layout)
    FrameLayout companyLayout;
    @BindView(R.id.main_title_qrcode_iv)
    ImageView qrcodeIv;
    @BindView(R.id.main_title_title_txt)
    TextView titleTxt;
    @BindView(R.id.main_title_point_iv)
    ImageView pointIv;
    @BindView(R.id.main_title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.main_list_status_bar_tv)
    TextView statusBarTv;
    @BindView(R.id.main_list_status_bar_iv)
    ImageView statusBarIv;
    @BindView(R.id.main_list_status_bar_layout)
    RelativeLayout statusBarLayout;
    @BindView(R.id.main_session_no_data_iv)
    ImageView noDataIv;
    @BindView(R.id.main_list_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.main_list_scroll_view)
    SlideScrollView scrollView;
    @BindView(R.id.main_session_status_bar_layout)
    View statusBarView;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.main_title_company_iv)
    ImageView companyIv;
    @BindView(R.id.main_list_refresh)
    PullToRefreshLayout refreshLayout;

    private View rootView;
    /**
     * Mirrors the card views added to contentLayout, in the same order; buildCards clears both
     * together, and updateNoData and the refresh paths read only this list.
     */
    private final List<MenuItemView> cards = new ArrayList<>();
    /**
     * Both subscriptions are opened in onCreateView and released in onDestroyView, so bus events
     * reach this fragment only while its view exists.
     */
    private Subscription eventSubscription;
    private Subscription menuSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        // Binds the @BindView fields before subscribeEvents, whose handlers use contentLayout,
        // refreshLayout and titleTxt.
        ButterKnife.bind(this, rootView);
        SkinHelper.applySkinToViews(rootView);
        subscribeEvents();
        return rootView;
    }

    @Override
    public void initView() {
        refreshLayout.setCanRefresh(true);
        // Load-more is turned off and its listener only closes the footer, because the card stack
        // has no further pages.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(getActivity()));
        refreshLayout.setFooterView(new PullRefreshFoot(getActivity()));
        refreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A pull-down refreshes the existing cards, or loads the menus when no card was
                // built.
                refreshCards();
            }

            @Override
            public void loadMore() {
                refreshLayout.finishLoadMore();
            }
        });
        // The status-bar strip and the red point start hidden; statusBarView is later handed to
        // PendTaskView.
        statusBarLayout.setVisibility(View.GONE);
        statusBarView.setVisibility(View.GONE);
        redPointView.setVisibility(View.GONE);
        showTitle();
    }

    @Override
    public void initData() {
        // Menus and trip types are requested independently; neither request waits on the other.
        loadMenus();
        requestTripTypes();
    }

    private void showTitle() {
        UserInfo user = SessionHolder.getCurrentUserOrEmpty();
        titleTxt.setText(user.getTenantName());
        // 有多个租户时可以点击切换
        pointIv.setVisibility(user.isMoreTenant() ? View.VISIBLE : View.GONE);
    }

    /**
     * 同一用户用缓存的菜单，否则向服务器取
     */
    private void loadMenus() {
        // The cache is used only when SessionHolder reports the same user; for a different user
        // the cached classifies are skipped even if present, and a null cache also falls back to
        // the server.
        List<MainMenuClassifyBean> classifies = SessionHolder.isSameUser() ? SessionHolder.getMainMenuClassifies() : null;
        if (classifies != null) {
            buildCards(homeMenus(classifies));
        } else {
            requestMenus();
        }
    }

    private void requestMenus() {
        ApiClient.getFileApi().getMenuClassifies().compose(new ResultTransformer<ArrayList<MainMenuClassifyBean>>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<MainMenuClassifyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<MainMenuClassifyBean> result) {
                        // A null result is not cached, but buildCards still runs with an empty
                        // list, which clears any existing cards and shows the no-data view.
                        if (result != null) {
                            SessionHolder.setMainMenuClassifies(result);
                        }
                        buildCards(homeMenus(result));
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        // On failure the existing cards are kept; only the spinner stops and the
                        // no-data state is recomputed from them.
                        refreshLayout.finishRefresh();
                        updateNoData();
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        refreshLayout.finishRefresh();
                        updateNoData();
                    }
                }, 2, false));
    }

    /**
     * 快速差旅的出差类型，存起来给 TripDialog 用
     */
    private void requestTripTypes() {
        ApiClient.getMessageApi().getTripPlanTypeList().compose(new ResultTransformer<List<TripDialogBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<TripDialogBean>>() {
                    @Override
                    public void onSuccess(List<TripDialogBean> result) {
                        // Stores the result as received, null included; the failures below are
                        // ignored, leaving whatever SessionHolder already held.
                        SessionHolder.setTripDialogs(result);
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }, 0, false));
    }

    /**
     * 主页显示的菜单：第一个分类为常用分类时，它的菜单
     */
    private List<MainMenuDataBean> homeMenus(List<MainMenuClassifyBean> classifies) {
        // Only index 0 is checked: with [common, other] the common menus are returned, but with
        // [other, common] the result is empty. getDataList may return null, which buildCards
        // treats as no menus.
        if (classifies != null && !classifies.isEmpty() && classifies.get(0).isCommonType()) {
            return classifies.get(0).getDataList();
        }
        return new ArrayList<>();
    }

    private void buildCards(List<MainMenuDataBean> menus) {
        // Views and list are cleared together so that cards keeps matching the children of
        // contentLayout.
        contentLayout.removeAllViews();
        cards.clear();
        if (menus != null) {
            for (MainMenuDataBean menu : menus) {
                MenuItemView card = createCard(menu);
                // Menus with no card type yield null and are left out of both the list and the
                // layout.
                if (card != null) {
                    cards.add(card);
                    contentLayout.addView(card);
                }
            }
        }
        // Ends any pull-to-refresh in progress and shows no-data if no card reports data yet, so a
        // stack built only from menus without cards shows no-data.
        refreshLayout.finishRefresh();
        updateNoData();
    }

    /**
     * 按菜单的类型和编码选卡片，卡片点击进入的页面与 MenuClickRouter 对该菜单的处理一致；
     * 没有卡片的菜单（联系人、扫一扫等）不在主页显示
     */
    private MenuItemView createCard(MainMenuDataBean menu) {
        // The cast assumes the host activity is a BaseActivity; any other host throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity) getActivity();
        // Classify menus are checked first, so they get a ClassifyMenuView whatever their dataType
        // is.
        if (menu.isClassifyMenu()) {
            return new ClassifyMenuView(activity, menu, menu.getClassifyBean());
        }
        // For dataType 3, 4 or 5, task menus become TaskMenuView, resource menus get no card, and
        // the rest become BusinessListView.
        if (menu.getDataType() == 3 || menu.getDataType() == 4 || menu.getDataType() == 5) {
            if (menu.isTaskMenu()) {
                return new TaskMenuView(activity, menu);
            }
            if (menu.isResourceMenu()) {
                return null;
            }
            return new BusinessListView(activity, menu);
        }
        // Only dataType 1 reaches the code switch; the null check is needed because switching on a
        // null String throws NullPointerException.
        if (menu.getDataType() != 1 || menu.getCode() == null) {
            return null;
        }
        // For example, code "011" builds PendTaskView, which also receives statusBarView, while an
        // unlisted code such as "002" returns null. Cases that pass this hand the card the
        // MainMenuCallback reference through the constructor; the others do not.
        switch (menu.getCode()) {
            case "001":
                return new TripBookCard(activity, menu, this);
            case "003":
                return new BillApproveView(activity, menu, this);
            case "004":
                return new BusinessModelView(activity, menu, this);
            case "005":
                return new TripRouteListCard(activity, menu, this);
            case "006":
                return new AttendanceMenuView(activity, menu, this);
            case "007":
                return new RulesListCard(activity, menu, this);
            case "009":
                return new BillOverView(activity, menu, this);
            case "010":
                return new MainReportFormCard(activity, menu, this);
            case "011":
                return new PendTaskView(activity, statusBarView, menu, this);
            case "012":
                return new NoticeView(activity, NoticeView.TYPE_UNREAD, menu, this);
            case "014":
                return new BillListView(activity, menu, this);
            case "015":
                return new TripOrderView(activity, menu, this);
            case "016":
                return new BillApprovedMenuView(activity, menu);
            case "019":
                return new InvoiceListView(activity, menu);
            case "020":
                return new TaskMenuView(activity, menu);
            case "038":
                return new ServiceListView(activity, menu);
            default:
                return null;
        }
    }

    private void refreshCards() {
        // With no cards the stack is loaded again instead, which covers an earlier failed or empty
        // menu load.
        if (cards.isEmpty()) {
            loadMenus();
            return;
        }
        for (MenuItemView card : cards) {
            card.refresh();
        }
        // The spinner is stopped as soon as the loop ends; cards whose loads finish later can
        // still call onLoadFinished.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadFinished() {
        // Any card that finishes a load, whether it succeeded or failed, stops the spinner and
        // recomputes the no-data view.
        refreshLayout.finishRefresh();
        updateNoData();
    }

    @Override
    public void onDataTagChanged() {
        updateNoData();
    }

    /** 没有一张卡片有数据时显示无数据 */
    private void updateNoData() {
        // For example, with three cards where only the second reports data, the loop stops at it
        // and no-data is hidden; an empty cards list leaves hasData false, so no-data shows.
        boolean hasData = false;
        for (MenuItemView card : cards) {
            if (card.hasData()) {
                hasData = true;
                break;
            }
        }
        noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /**
     * REFRESH_VIEW：用户或租户变了，重新取菜单；SETTING_HOME_MENU：常用应用改了，按带来的菜单重建卡片；
     * 其它类型：刷新该类型的卡片。类型的 key 在基本键之后拼接了 id 时，只刷新该 id 的卡片；
     * dataId 交给卡片判断是否需要刷新
     */
    private void subscribeEvents() {
        eventSubscription = EventBus.getInstance().observe(EventMessage.class).subscribe(new Action1<EventMessage>() {
            @Override
            public void call(EventMessage message) {
                // Messages without params are ignored; each param is then handled in order, so one
                // message can both rebuild the stack and refresh cards.
                if (message.getParams() == null) {
                    return;
                }
                for (Object param : message.getParams()) {
                    // Enum constants are single instances, so == is an exact match. REFRESH_VIEW
                    // always goes to the server, skipping the menu cache that loadMenus would use.
                    if (param == MainMenuType.REFRESH_VIEW) {
                        showTitle();
                        requestMenus();
                    } else if (param == MainMenuType.SETTING_HOME_MENU) {
                        // Menus carried in the message rebuild the stack directly; without them
                        // the menus are fetched.
                        if (message.getData() != null) {
                            buildCards(message.getData());
                        } else {
                            requestMenus();
                        }
                    } else if (param instanceof MainMenuType) {
                        // Any other MainMenuType refreshes only its own cards; params that are not
                        // a MainMenuType are skipped.
                        refreshCards((MainMenuType) param);
                    }
                }
            }
        });
        menuSubscription = EventBus.getInstance().observe(MenuRefreshEvent.class).subscribe(new Action1<MenuRefreshEvent>() {
            @Override
            public void call(MenuRefreshEvent event) {
                // This bus event handles only SETTING_HOME_MENU, with the same rebuild-or-fetch
                // rule as above; other menu types are ignored here.
                if (event.getMenuType() == MainMenuType.SETTING_HOME_MENU) {
                    if (event.getMenuList() != null) {
                        buildCards(event.getMenuList());
                    } else {
                        requestMenus();
                    }
                }
            }
        });
    }

    private void refreshCards(MainMenuType type) {
        String key = type.getKey();
        // For example, baseKey "bill_pend" with key "bill_pend42" gives refId "42"; a key equal to
        // baseKey, or null, gives null and every card of the type is refreshed. Only lengths are
        // compared, so whatever follows the first baseKey.length() characters becomes refId.
        String refId = key != null && key.length() > type.getBaseKey().length() ? key.substring(type.getBaseKey().length()) : null;
        // 拼接的 id 用过即去掉，下次发送方再拼接
        type.setKey(type.getBaseKey());
        // A null dataId is passed on as "", and dataId is left on the constant for later events.
        String dataId = type.getDataId() == null ? "" : type.getDataId();
        for (MenuItemView card : cards) {
            // Cards are matched by identity of the type returned from card.getType().
            if (card.getType() != type) {
                continue;
            }
            MainMenuDataBean menu = card.getMenuData();
            // With a refId, a card qualifies when the refId equals the menu's refId, or when the
            // menu has ref data whose "id" value equals it; otherwise the card is skipped.
            if (refId != null && !refId.equals(menu.getRefId())
                    && !(menu.isHasRefData() && refId.equals(menu.getRefDataValue("id")))) {
                continue;
            }
            card.refreshFor(dataId);
        }
    }

    public void onClick(View v) {
        // Repeated taps inside the debounce window are dropped before any branch runs.
        if (ClickDebounce.isRepeatClick()) return;
        switch (v.getId()) {
            case R.id.main_title_company_layout:
                // Tenant switching opens only when the user has several tenants, matching the
                // arrow that showTitle shows.
                if (SessionHolder.getCurrentUserOrEmpty().isMoreTenant()) {
                    goActivity(CompanyChangeActivity.class);
                }
                break;
            case R.id.main_title_qrcode_iv:
                QrCodeActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions end with the view, so later bus events do not rebuild or refresh
        // cards of a destroyed view.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        if (menuSubscription != null && !menuSubscription.isUnsubscribed()) {
            menuSubscription.unsubscribe();
        }
    }
}
