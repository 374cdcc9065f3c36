/*
 * Shows the menus of the one classification passed in the intent, with the entries flagged common
 * repeated in a separate common area. initView reads the classification and subscribes to
 * CommonMenuChangeEvent. Each event rewrites every item's common flag from the event's refId map,
 * then rebuilds the lists through loadClassifyMenu. The edit icon and the remove action both open
 * MenuTypeSettingActivity for the same classification; adding a menu routes it through
 * MenuClickRouter. The subscription is released in onDestroy.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.CommonMenuChangeEvent;
import com.sylarel.enplus.ui.main.bean.BaseMenuData;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MenuClassifyData;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.main.tools.MenuClickRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 应用分类首页
 *
 *
 */
public class MenuTypeActivity extends BaseMenuActivity{
    /**
     * Holds only this classification; it is cleared before each rebuild because loadClassifyMenu
     * appends to it.
     */
    private List<MenuClassifyData> classifyDataList = new ArrayList<>();
    private MainMenuClassifyBean classifyBean;
    /**
     * Kept so onDestroy can unsubscribe from the event bus.
     */
    private Subscription refreshSubscription;

    public static void start(Context context,MainMenuClassifyBean classifyBean){
        Intent intent = new Intent(context,MenuTypeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_menu_list",classifyBean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The classification extra is required, because its name is read on the next line.
        classifyBean = getIntent().getParcelableExtra("extra_menu_list");
        titleTv.setText(classifyBean.getName());
        // Subscribed here so that saves made in the settings screen update this screen while it
        // stays open.
        subscribeRefresh();
    }

    @Override
    public void initData() {
        super.initData();
        settingIv.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_bj"));
        settingIv.setOnClickListener(new OpenSettingClickListener());
        rootLayout.setVisibility(View.VISIBLE);
        loadClassifyMenu();
    }

    private void subscribeRefresh() {
        refreshSubscription = EventBus.getInstance().toObservable(CommonMenuChangeEvent.class)
                .subscribe(new Action1<CommonMenuChangeEvent>() {
                    @Override
                    public void call(CommonMenuChangeEvent refreshEvent) {
                        refreshCommonFlags(refreshEvent.getRefIdMap());
                    }
                });
    }

    /**
     * Builds the classification from classifyBean's fields and one MenuData per item. Items whose
     * isCommonMenu is true also go to the common list, sharing the same MenuData object. The
     * common area is shown only when at least one item is common. Callers must clear
     * classifyDataList first, or the classification is listed twice.
     */
    private void loadClassifyMenu() {
        if(classifyBean != null){
            MenuClassifyData menuClassifyData = new MenuClassifyData();
            menuClassifyData.setId(classifyBean.getId());
            menuClassifyData.setName(classifyBean.getName());
            menuClassifyData.setMenuIcon(classifyBean.getDisplayIcon());
            menuClassifyData.setMenuGrayIcon(classifyBean.getDisplayGrayIcon());
            menuClassifyData.setData(classifyBean);
            List<MenuData> menuDataList = new ArrayList<>();
            List<MenuData> commonMenuDataList = new ArrayList<>();
            if(classifyBean.isHasDataList()){
                for(MainMenuDataBean menuDataBean : classifyBean.getDataList()){
                    MenuData menuData = new MenuData();
                    menuData.setName(menuDataBean.getName());
                    menuData.setMenuIcon(menuDataBean.getDisplayIcon());
                    menuData.setMenuGrayIcon(menuDataBean.getDisplayGrayIcon());
                    menuData.setData(menuDataBean);
                    menuDataList.add(menuData);
                    if(menuDataBean.isCommonMenu()){
                        commonMenuDataList.add(menuData);
                    }
                }
            }
            menuClassifyData.setMenuDataList(menuDataList);
            classifyDataList.add(menuClassifyData);
            setClassifyMenus(classifyDataList);

            if(commonMenuDataList.size() > 0){
                commonMenuLayout.setVisibility(View.VISIBLE);
                setCommonMenus(commonMenuDataList);
            }else{
                commonMenuLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rewrites each item's flag in place with setIsCommon: "000" when its refId is in the map,
     * "001" otherwise. For example, map {a} with items a and b gives a "000" and b "001". It then
     * rebuilds the views.
     */
    private void refreshCommonFlags(Map<String, String> mIds){
        if(mIds == null || classifyBean == null || !classifyBean.isHasDataList()){
            return;
        }
        for(MainMenuDataBean menuObject : classifyBean.getDataList()){
            if(mIds.containsKey(menuObject.getRefId())){
                menuObject.setIsCommon("000");
            }else{
                menuObject.setIsCommon("001");
            }
        }
        classifyDataList.clear();
        loadClassifyMenu();
    }

    @Override
    boolean hasCommonMenu() {
        return true;
    }

    @Override
    boolean hasMoveMenu() {
        return false;
    }

    @Override
    boolean hasCommonEditable() {
        return false;
    }

    @Override
    public boolean isHomeMenuSetting() {
        return false;
    }

    @Override
    public void onBaseMenuChange(BaseMenuData data) {

    }

    @Override
    public boolean canEditClassify() {
        return false;
    }

    /**
     * Adding a menu here opens it: the base handling runs first, then MenuClickRouter dispatches
     * the click.
     */
    @Override
    public void onBaseMenuAdd(BaseMenuData data) {
        super.onBaseMenuAdd(data);
        MenuClickRouter.dispatchMenuClick(MenuTypeActivity.this,data);
    }

    /**
     * Removing does not call the base; it opens the settings screen for this classification
     * instead.
     */
    @Override
    public void onBaseMenuRemove(BaseMenuData data) {
        MenuTypeSettingActivity.start(MenuTypeActivity.this,classifyBean);
    }

    class OpenSettingClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            MenuTypeSettingActivity.start(MenuTypeActivity.this,classifyBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(refreshSubscription != null){
            refreshSubscription.unsubscribe();
        }
    }
}
