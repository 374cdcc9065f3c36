/*
 * Shows the app menu categories for arranging, loading them from a session cache or from the
 * server and turning them into display rows in buildClassifyList, which passes them to the base
 * class through setClassifyMenus. Two event-bus subscriptions opened in initView keep the screen
 * current: a menu-setting change requests the categories again, and a badge change only redraws
 * the adapter. The raw list kept in classifyList is handed to the settings, new-category naming
 * and edit screens, so until a load finishes they receive null. onDestroy drops any pending
 * delayed load and releases both subscriptions.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.BadgeChangedEvent;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.MenuSettingChangedEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.BaseMenuData;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MenuClassifyData;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.tools.MenuClickRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 页面菜单设置页
 */

public class MenuActivity extends BaseMenuActivity {

    private boolean hasLoaded;
    /**
     * Bound to the main looper so the delayed load runs on the UI thread; onDestroy clears its
     * queue so a load still waiting cannot run after the activity is gone.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both subscriptions are kept only so onDestroy can release them.
     */
    private Subscription dataChangeSubscription;
    private Subscription refreshSubscription;
    /**
     * Last list given to buildClassifyList, in server order and including the common category; it
     * is forwarded to other menu screens and read by getCustomClassifyNames.
     */
    private ArrayList<MainMenuClassifyBean> classifyList;
    /**
     * Display rows derived from classifyList, cleared on every rebuild; it never holds the common
     * category or a category without a data list.
     */
    private List<MenuClassifyData> classifyDataList = new ArrayList<>();

    public static void start(Context context){
        Intent intent = new Intent(context,MenuActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // titleTv, settingIv and classifyAdapter are inherited from BaseMenuActivity, so the base
        // setup runs before they are used.
        super.initView();
        titleTv.setText("应用菜单");
        settingIv.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_bj"));
        settingIv.setOnClickListener(new SettingClickListener());
        // Subscribed once per activity instance; the matching unsubscribe happens in onDestroy.
        subscribeEvents();
        enableSortMode();
    }

    @Override
    public void initData() {
        super.initData();
        // For the same user the cached categories are shown at once; otherwise a loading dialog
        // opens and loadMenus runs two seconds later, still preferring the cache and falling back
        // to the server.
        if(SessionHolder.isSameUser()){
            loadMenus();
        }else{
            showLoadDialog(OperationState.LOAD);
            loadMenuDelayed();
        }
    }

    private void loadMenuDelayed(){
        // Posted 2000 ms ahead on the main handler; the dialog opened in initData is closed here
        // by finishLoadDialog only when the cache path is taken.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMenus();
            }
        },2000);
    }

    private void loadMenus() {
        // Only a null cache causes a server request; a cached list, even an empty one, is built
        // directly and the dialog closed.
        List<MainMenuClassifyBean> classifyList = SessionHolder.getMainMenuClassifies();
        if(classifyList != null){
            buildClassifyList(classifyList);
            finishLoadDialog();
        }else{
            requestMenus(true,false);
        }
    }

    private void subscribeEvents(){
        // The raw Action1 receives Object, so each event is cast back to the class it was filtered
        // by.
        refreshSubscription = EventBus.getDefault().toObservable(MenuSettingChangedEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRefreshEvent((MenuSettingChangedEvent) o);
            }

            public void onRefreshEvent(MenuSettingChangedEvent event) {
                // A menu-setting change, such as the ones posted after a rename or a saved custom
                // category, reloads from the server with a dialog; jumpPrevPage is false, so no
                // home-menu event follows.
                requestMenus(true,false);
            }
        });

        dataChangeSubscription = EventBus.getDefault().toObservable(BadgeChangedEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onBadgeChanged((BadgeChangedEvent) o);
            }

            public void onBadgeChanged(BadgeChangedEvent event) {
                // Only redraws; the category data is not reloaded. The inherited adapter can still
                // be null, hence the check.
                if(classifyAdapter != null){
                    classifyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * hasDlg decides whether a loading dialog opens first; jumpPrevPage, true only when called
     * after a delete, also pushes the refreshed common category to the home menu.
     */
    private void requestMenus(boolean hasDlg,final boolean jumpPrevPage){
        if(hasDlg) {
            showLoadDialog(OperationState.LOAD);
        }
        ApiClient.getFileApi().getMenuClassifies().compose(new ResultTransformer<ArrayList<MainMenuClassifyBean>>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<MainMenuClassifyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<MainMenuClassifyBean> result) {
                        onMenusLoaded(result);
                    }

                    public void onMenusLoaded(ArrayList<MainMenuClassifyBean> classifyList){
                        // A non-empty response is rendered and cached in SessionHolder so later
                        // loads of this screen skip the network; null or empty shows the retry
                        // view and hides the content.
                        if(classifyList != null && !classifyList.isEmpty()) {
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);
                            buildClassifyList(classifyList);
                            SessionHolder.setMainMenuClassifies(classifyList);
                            // 是常用应用时,刷新首页应用菜单布局
                            if(jumpPrevPage && classifyList.get(0).isCommonType()){
                                promptDialog.success("操作成功");
                                EventMessage event = new EventMessage(MainMenuType.SETTING_HOME_MENU,true);
                                event.setData(classifyList.get(0).getDataList());
                                EventBus.getDefault().post(event);
                            }
                        }else{
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        dataContentLayout.setVisibility(View.GONE);
                    }
                },2));
    }

    /**
     * Rebuilds all rows from scratch. Example: for [common, A with apps x and a classify item y
     * whose refId is B, B with apps, C without a data list], rows become A and B, y carries B's
     * bean, and common and C are dropped. If y pointed at C it would get null, since C is not
     * indexed.
     */
    private void buildClassifyList(List<MainMenuClassifyBean> menuClassifyList){
        // Stored before the empty check, so a null or empty input also resets classifyList; in
        // that case setClassifyMenus is not called and rootLayout is not made visible.
        classifyList = (ArrayList<MainMenuClassifyBean>) menuClassifyList;
        classifyDataList.clear();
        if(menuClassifyList == null || menuClassifyList.isEmpty()){
            return;
        }

        //将应用分类为key,方便应用为分类类型时添加分类详情数据
        Map<String,MainMenuClassifyBean> classifyBeanMap = new HashMap<>();
        // Only categories with a data list are indexed, so a classify item that refers to an empty
        // or unknown category gets a null bean.
        for (MainMenuClassifyBean classifyBean:menuClassifyList){
            if(classifyBean != null && classifyBean.isHasDataList()){
                classifyBeanMap.put(classifyBean.getId(), classifyBean);
            }
        }

        rootLayout.setVisibility(View.VISIBLE);
        for(MainMenuClassifyBean classifyBean:menuClassifyList){

            // The common category is left out here, matching hasCommonMenu returning false.
            if(classifyBean.isCommonType()){
                continue;
            }

            MenuClassifyData classifyData = new MenuClassifyData(classifyBean);
            List<MenuData> menuDataList = new ArrayList<>();

            if(classifyBean.isHasDataList()){
                //应用
                for(MainMenuDataBean menuDataBean : classifyBean.getDataList()){

                    if(menuDataBean != null) {
                        MenuData menuData = new MenuData(menuDataBean);

                        if(menuDataBean.isClassifyMenu()){
                            menuData.setClassifyBean(classifyBeanMap.get(menuDataBean.getRefId()));
                        }
                        menuDataList.add(menuData);
                    }
                }
                classifyData.setMenuDataList(menuDataList);
            }else{
                continue;
            }
            classifyDataList.add(classifyData);
        }
        //设置数据显示
        setClassifyMenus(classifyDataList);
    }

    /**
     * These flags shape BaseMenuActivity for this screen: no common section and no common editing,
     * a move action, and no search.
     */
    @Override
    boolean hasCommonMenu() {
        return false;
    }

    @Override
    boolean hasMoveMenu() {
        return true;
    }

    @Override
    boolean hasCommonEditable() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean isSortEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so closing through finish always uses these transitions.
        overridePendingTransition(R.anim.activity_display, R.anim.window_out_anim);
    }

    @Override
    public void onMoveClick() {
        super.onMoveClick();
        MenuRenameActivity.startRenameAll(this,classifyList,getCustomClassifyNames());
    }

    @Override
    public void onMenuItemClick(final BaseMenuData item) {
        // Selection positions 0, 1 and 2 follow the order of the three labels passed here: rename,
        // edit, delete.
        SingleSelectDialog dialog = new SingleSelectDialog(this, "重命名", "编辑", "删除");
        dialog.show();
        dialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int pos) {
                if(pos == 0){
                    //重命名
                    MenuRenameActivity.startRenameClassify(MenuActivity.this,item.getId(),getCustomClassifyNames(),item.getName());
                }else if(pos == 1){
                    //编辑
                    if(item != null && item.getData() instanceof MainMenuClassifyBean){
                        // Edit is offered only for items backed by a category bean; the edit
                        // screen finds the chosen apps again by matching this name against the
                        // custom categories in classifyList.
                        MenuAddCustomActivity.startEdit(MenuActivity.this,item.getId(),item.getName(),classifyList);
                    }
                }else if(pos == 2){
                    //删除
                    showDeleteConfirm(item.getId());
                }
            }
        });
    }

    private void showDeleteConfirm(final String classifyId){
        BaseCommonDialog delDlg = new BaseCommonDialog(this);
        delDlg.show();
        delDlg.canceledOnTouchOutside(false);
        delDlg.setText("确定删除此分类？","取消","确定");
        delDlg.setCancelListener(null,false);
        delDlg.setSureListener(null,false);
        delDlg.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object viewId) {

            }

            @Override
            public void cancelDialogAction(Object viewId) {
                deleteClassify(classifyId);
            }
        });
    }

    private void deleteClassify(String classifyId){
        // On success the categories are reloaded with jumpPrevPage true, so the home menu is
        // refreshed too when the first category is the common one.
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getFileApi().deleteMenuClassify(classifyId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        requestMenus(true,true);
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }, 0,false));
    }

    @Override
    public void onBaseMenuAdd(BaseMenuData addData) {
        // The base handling runs first, then the added item is dispatched like an ordinary menu
        // click.
        super.onBaseMenuAdd(addData);
        MenuClickRouter.dispatchMenuClick(this,addData);
    }

    @Override
    public void onBaseMenuRemove(BaseMenuData removeData) {
        // Opens the settings screen with the current list, the same target as the title-bar
        // setting button.
        MenuSettingActivity.startWithMenus(this,classifyList);
    }

    class SettingClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            MenuSettingActivity.startWithMenus(MenuActivity.this,classifyList);
        }
    }

    /**
     * Custom category names become map keys with empty values; the rename screen only tests
     * containsKey, so names of other category types are not reserved, equal names collapse to one
     * key, and a null classifyList yields an empty map.
     */
    private Map<String,String> getCustomClassifyNames(){
        Map<String,String> customClassifyNames = new HashMap<>();
        if(classifyList != null) {
            for(MainMenuClassifyBean classifyBean:classifyList){
                if(classifyBean.isCustomType()){
                    customClassifyNames.put(classifyBean.getName(),"");
                }
            }
        }
        return customClassifyNames;
    }

    @Override
    protected void onDestroy() {
        // Removing every queued callback cancels a load still waiting out its 2000 ms; the
        // subscriptions are released before super so no event reaches this screen after
        // destruction.
        mainHandler.removeCallbacksAndMessages(null);
        if(dataChangeSubscription != null) {
            dataChangeSubscription.unsubscribe();
        }
        if(refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
