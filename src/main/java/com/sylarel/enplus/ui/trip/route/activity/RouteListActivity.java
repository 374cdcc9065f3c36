/*
 * Shows a paged, searchable list of the user's routes on top of BaseListActivity, with its own
 * title row inflated into topLayout. getData requests one page at a time and hands either the list
 * or an error code to processDataAndLayout; a ListRefreshEvent on the EventBus reloads from page 1
 * unless a search is active. Tapping a row opens either a bill detail or a route screen, and swipe
 * actions delete or close a route through the API. After either swipe action the local list and
 * adapter are updated and an EventMessage carrying MainMenuType.TRIP_LIST with the route id is
 * posted. The refresh subscription is taken in initView and released in onDestroy.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.guide.Component;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.component.GuideTipComponent;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;
import com.sylarel.enplus.ui.trip.route.holder.RouteListHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RouteListActivity extends BaseListActivity<RouteListBean> implements View.OnClickListener{

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as an
     * application context, which Android otherwise rejects.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RouteListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Filled in by initTitleBar; the action layout is the click target and the image carries the
     * skin tag.
     */
    private LinearLayout titleActionLayout;
    private ImageView titleActionImage;

    @Override
    public void initView() {
        super.initView();
        titlebar.applyStatusBarPadding();
        // the screen draws its own title row (initTitleBar), so the action bar's stays hidden
        titlebar.hideTitleBar();
        // Runs before subscribeRefresh; the title row only needs topLayout from the base class,
        // while the subscription can fire getData at any later time.
        initTitleBar();
        subscribeRefresh();
    }


    @Override
    protected void getData() {
        // The blocking load dialog appears only on a first or plain load; pull-to-refresh and
        // load-more already show their own progress, so both flags suppress it.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }

        // Fetches page pageNo with a page size of 20, a fixed "001" argument and the current
        // searchStr as filter.
        ApiClient.getModuleApi().getRouteList(pageNo, 20,"001", searchStr)
                .compose(new ResultTransformer<List<RouteListBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<RouteListBean>>() {
                    @Override
                    public void onSuccess(List<RouteListBean> routeListBeen) {
                        handleRouteList(routeListBeen);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures and errors both go to the int overload of processDataAndLayout,
                        // which takes the code instead of a list.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                    }

                    private void handleRouteList(List<RouteListBean> routeListBeen) {
                        dataErrorView.hide();
                        // A null success body becomes an empty list, so the list overload of
                        // processDataAndLayout never receives null.
                        List<RouteListBean> list = routeListBeen == null ? new ArrayList<RouteListBean>() : routeListBeen;
                        processDataAndLayout(list);
                    }
                }, 2));
    }

    private void initTitleBar() {
        // Inflated with no parent, so the view is attached only when it is added to topLayout
        // below.
        View view = LayoutInflater.from(this).inflate(R.layout.base_titlebar, null);

        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.base_title_root_layout);
        TextView title = (TextView) view.findViewById(R.id.base_title_maintitle_txt);
        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.base_title_back_layout);
        titleActionLayout = (LinearLayout) view.findViewById(R.id.base_title_action_layout1);

        titleActionImage = (ImageView) view.findViewById(R.id.base_title_action_img1);

        // 设置 元素，皮肤
        titleActionImage.setTag("skin:a00_01_yc_tj:bg");

        title.setText("我的行程");
        titleActionLayout.setVisibility(View.VISIBLE);

        backLayout.setOnClickListener(this);
        titleActionLayout.setOnClickListener(this);

        topLayout.addView(view);

        // Runs last so the skin tag already set on the action image is read when the whole
        // inflated row is themed.
        SkinHelper.applySkinToViews(view);

    }

    private void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(titleActionImage)
                .setAlpha(150)
                .setHighlightShape(Component.CIRCLE)
                .setHighlightCorner(ScreenUtil2.dpToPx(4.0F))
                .setExitAnimationId(android.R.anim.fade_out)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);

        builder.addComponent(new GuideTipComponent());

        Guide guide = builder.createGuide();

        guide.setShouldCheckLocInWindow(false);

        guide.show(this);
    }

    private Subscription refreshSubscription;

    // 订阅列表刷新事件
    private void subscribeRefresh() {
        // The Subscription is kept so onDestroy can unsubscribe; otherwise the bus would keep
        // calling this activity's getData after it is gone.
        refreshSubscription = EventBus.getInstance().toObservable(ListRefreshEvent.class).subscribe(new Action1<ListRefreshEvent>() {
            @Override
            public void call(ListRefreshEvent listRefreshEvent) {
                // 如果没有搜索，下拉刷新，立即更新listview
                if (searchStr == null || "".equals(searchStr)){
                    // Resetting to page 1 and emptying mData before getData makes the reload start
                    // over instead of continuing from the current page; with search text present
                    // the event is ignored and the filtered list stays as it is.
                    pageNo = 1;
                    mData.clear();
                    getData();
                }
            }
        });
    }

    /**
     * 标题栏返回按钮与右侧操作按钮
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles only the two views registered in initTitleBar; the action button opens
        // BillRouteActivity with the fixed "EMPAY_ROUTE" argument instead of a row id.
        switch (v.getId()){
            case R.id.base_title_back_layout:
                finish();
                break;

            case R.id.base_title_action_layout1:
                BillRouteActivity.start(this, "EMPAY_ROUTE");
                break;
        }
    }


    @Override
    protected void onListItemClick(int position, int type) {
        RouteListBean routeListBean = mData.get(position);
        // The row's tenant id is set before either screen is opened.
        setNextTenantId(routeListBean.getTenantId());
        String pageState = routeListBean.getDefaultPage();
        // Only a defaultPage of exactly "2" opens the bill detail by businessKey; any other value,
        // including null (equals is called on the literal), opens BillRouteActivity with the route
        // id.
        if ("2".equals(pageState)) {
            BillActivity.startDetail(this, routeListBean.getBusinessKey());
        } else {
            BillRouteActivity.start(this, routeListBean.getId());
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
        // The id and position are captured here so the asynchronous callbacks act on the row that
        // was swiped.
        final String id = mData.get(position).getId();

        // Only the delete and stop actions do anything; other actions are ignored.
        switch (action.getAction()){
            case ComEditAction.DELETE:
                deleteRoute(id, position);
                break;

            case ComEditAction.STOP:
                cancelRoute(id, position);
                break;
        }
    }

    /**
     * 删除调用接口
     */
    private void deleteRoute(final String id, final int position){

        ApiClient.getModuleApi().deleteRoute(id)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        handleDeleted(s);
                    }

                    private void handleDeleted(String s) {
                        promptDialog.success();
                        // Removes by the index captured when the swipe started, then redraws.
                        mData.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mData == null || mData.isEmpty()) {
                            // When the last row is deleted, the fixed code 1006 goes through the
                            // same int overload used for load failures.
                            processDataAndLayout(1006);
                        }
                        // TRIP_LIST is a single shared enum constant, so the target id set here
                        // stays on it for every later reader until the next setDataId.
                        MainMenuType type = MainMenuType.TRIP_LIST;
                        type.setDataId(id);
                        // Other EventBus subscribers learn which route changed through the id set
                        // on TRIP_LIST.
                        EventBus.getInstance().post(new EventMessage(type));
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * 撤回调用接口
     */
    private void cancelRoute(final String id, final int position){

        ApiClient.getModuleApi().closeTrip(id)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        handleCancelled(s);
                    }

                    private void handleCancelled(String s) {
                        promptDialog.success();
                        RouteListBean routeListBean = mData.get(position);
                        // Closing keeps the row and only sets its trip status locally to "007", so
                        // the list reflects the change without a new request.
                        routeListBean.setTripStatus("007");
                        mAdapter.notifyDataSetChanged();
                        MainMenuType type = MainMenuType.TRIP_LIST;
                        type.setDataId(id);
                        EventBus.getInstance().post(new EventMessage(type));
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row uses the same holder type, whatever the position or type.
        return RouteListHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // getItemData from the base class supplies the bean for this row.
        holder.refreshView(getItemData(position, type));
    }

    @Override
    protected void onDestroy() {
        // Empties and drops the list, then stops listening for refresh events before the base
        // teardown runs.
        if (mData != null){
            mData.clear();
            mData = null;
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
