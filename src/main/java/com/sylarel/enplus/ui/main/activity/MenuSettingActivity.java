/*
 * Lets the user edit which menus appear in the home page's common area. initData takes the
 * classified menus from SessionHolder, or fetches them with loadMenuData when the session holds
 * none. bindMenuList then splits them: the common classification's entries go to commonMenuList
 * and commonMenuIds, and the other classifications become classifyDataList. The confirm icon sends
 * the inherited commonMenus back as one classification, and on success posts a MenuRefreshEvent
 * carrying the submitted beans. submitMenuSettings reads commonClassifyBean, which bindMenuList
 * sets only when a common-type classification is present.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.MenuRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.BaseMenuData;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MenuClassifyData;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页-常用应用编辑
 *
 */
public class MenuSettingActivity extends BaseMenuActivity{
    private static final String TAG = MenuSettingActivity.class.getSimpleName();
    /**
     * Entries of the common classification, kept unique by refId through commonMenuIds and handed
     * to setCommonMenus.
     */
    private List<MenuData> commonMenuList = new ArrayList<>();
    /**
     * Classifications other than the common one, each holding its filtered sub-menus.
     */
    private List<MenuClassifyData> classifyDataList = new ArrayList<>();
    /**
     * The common classification itself; its id and name head the submitted request.
     */
    private MainMenuClassifyBean commonClassifyBean;

    public static void start(Context context){
        Intent intent = new Intent(context,MenuSettingActivity.class);
        context.startActivity(intent);
    }

    public static void startWithMenus(Context context, ArrayList<MainMenuClassifyBean> mList){
        Intent intent = new Intent(context,MenuSettingActivity.class);
        intent.putExtra("extra_menu_list",mList);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titleTv.setText("应用菜单");
    }

    @Override
    public void initData() {
        super.initData();
        // The session cache comes first; a null or empty list falls back to a server request.
        List<MainMenuClassifyBean> mList = SessionHolder.getMainMenuClassifies();
        if(mList != null && !mList.isEmpty()){
            dataErrorView.hide();
            // The confirm icon and its submit listener are wired only when there is data to bind,
            // so this listener cannot submit before bindMenuList has run.
            settingIv.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
            settingIv.setOnClickListener(new SubmitClickListener());
            bindMenuList(mList);
        }else{
            loadMenuData();
        }
    }

    class SubmitClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            submitMenuSettings();
        }
    }

    private void loadMenuData() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getFileApi().getMenuClassifies()
                .compose(new ResultTransformer<ArrayList<MainMenuClassifyBean>>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<MainMenuClassifyBean>>() {
                    @Override
                    public void onSuccess(ArrayList<MainMenuClassifyBean> mList) {
                        // A successful but empty reply is treated like a failure: the retry view
                        // is shown with code 1006 and the content is hidden.
                        if(mList != null && !mList.isEmpty()){
                            dataErrorView.hide();
                            // The failure branches set dataContentLayout to GONE, so a success
                            // makes it visible again.
                            dataContentLayout.setVisibility(View.VISIBLE);
                            settingIv.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
                            settingIv.setOnClickListener(new SubmitClickListener());
                            bindMenuList(mList);
                        }else{
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Server failures and transport errors both show the retry view with the
                        // returned code.
                        dataErrorView.setRetryWarn(code);
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        dataErrorView.setRetryWarn(code);
                        dataContentLayout.setVisibility(View.GONE);

                    }
                }));
    }

    /**
     * Walks each classification once and builds a MenuData for each sub-item, skipping null
     * entries and the codes "018" and "017". Results go to the base activity through
     * setClassifyMenus and then setCommonMenus. The lists are appended to, not cleared, so a
     * second call adds more classifications; only commonMenuList is guarded against repeats, by
     * commonMenuIds.
     */
    private void bindMenuList(List<MainMenuClassifyBean> classifyList) {
        if(classifyList == null || classifyList.isEmpty()){
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        for(MainMenuClassifyBean item : classifyList){
            // Wraps the classification itself and becomes the header of its MenuClassifyData.
            final MenuData menuData = new MenuData(item);
            final List<MenuData> subMenuList = new ArrayList<>();
            if(item.isHasDataList()){
                for(MainMenuDataBean subItem : item.getDataList()){
                    if(subItem == null){
                        continue;
                    }

                    // Items with these codes are dropped entirely and appear in neither the
                    // classification nor the common list.
                    if("018".equals(subItem.getCode()) || "017".equals(subItem.getCode())){
                        continue;
                    }

                    MenuData subMenuData = new MenuData(subItem);
                    subMenuList.add(subMenuData);

                    // The item is already in subMenuList, but the list holds this same object, so
                    // the flag set afterwards still shows there.
                    if("011".equals(subItem.getCode())){
                        subMenuData.setCanCancelCommon(false);
                    }

                    // Pins items in the common area. A pending menu gets sort 0 and a chat menu
                    // gets sort 999, and neither can be moved. If both flags are true, the chat
                    // rule runs second and wins.
                    if(item.isCommonType()){
                        if(subItem.isPendMenu()){
                            subMenuData.setCanSort(false);
                            subMenuData.setSort(0);
                        }

                        if(subItem.isChatMenu()){
                            subMenuData.setCanSort(false);
                            subMenuData.setSort(999);
                        }

                        // commonMenuIds works as a set keyed by refId, with empty-string values.
                        // If a refId occurs twice, only the first occurrence is added.
                        if(!commonMenuIds.containsKey(subItem.getRefId())){
                            commonMenuList.add(subMenuData);
                            commonMenuIds.put(subItem.getRefId(),"");
                        }
                    }
                }
            }
            // The common classification is not listed with the others; it is only remembered. If
            // several are common-type, the last one is kept.
            if(!item.isCommonType()){
                MenuClassifyData classifyData = new MenuClassifyData(item);
                classifyData.setMenuDataList(subMenuList);
                classifyData.setMenuData(menuData);
                classifyDataList.add(classifyData);
            }else{
                commonClassifyBean = item;
            }
        }
        setClassifyMenus(classifyDataList);
        setCommonMenus(commonMenuList);
    }

    /**
     * Overrides of the base activity's capability hooks: this screen has an editable common area,
     * no moving of menus and no classification editing, and it reports itself as the home-menu
     * setting.
     */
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
        return true;
    }

    @Override
    public boolean isHomeMenuSetting() {
        return true;
    }

    /**
     * Changes are not acted on here; the edited state is read from commonMenus at submit time.
     */
    @Override
    public void onBaseMenuChange(BaseMenuData data) {

    }

    @Override
    public boolean canEditClassify() {
        return false;
    }

    /**
     * Builds a one-element request: a map with the common classification's id and name, the fixed
     * icon "0_1" and type "0", and a dataList holding each common entry's getSubmitData(). At the
     * same time it collects MainMenuDataBeans for the refresh event posted on success.
     */
    private void submitMenuSettings() {
        final List<MainMenuDataBean> dataBeans = new ArrayList<>();
        List<Map<String,Object>> requestList = new ArrayList<>();
        Map<String,Object> listMap = new HashMap<>();
        listMap.put("id",commonClassifyBean.getId());
        listMap.put("name",commonClassifyBean.getName());
        listMap.put("icon","0_1");
        listMap.put("type","0");
        List<Object> mList = new ArrayList<>();
        // Null entries and entries without data are skipped, and data of any other type is
        // ignored.
        for(MenuData item : commonMenus){
            if(item == null || item.getData() == null){
                continue;
            }
            if(item.getData() instanceof MainMenuDataBean){
                MainMenuDataBean data = (MainMenuDataBean) item.getData();
                dataBeans.add(data);
                mList.add(data.getSubmitData());
            }else if(item.getData() instanceof MainMenuClassifyBean){
                MainMenuClassifyBean data = (MainMenuClassifyBean) item.getData();
                MainMenuDataBean dataBean = new MainMenuDataBean();
                dataBean.setDataType(2);
                dataBean.setRefId(data.getId());
                dataBean.setName(data.getName());
                dataBean.setIcon(data.getIcon());
                dataBeans.add(dataBean);
                mList.add(data.getSubmitData());
            }
        }
        listMap.put("dataList",mList);
        requestList.add(listMap);
        showLoadDialog(OperationState.PROCESS);
        ApiClient.getFileApi().saveCommonMenus(JsonUtils.toUrlEncodedJson(requestList))
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // On success, listeners receive a SETTING_HOME_MENU refresh event carrying
                        // the beans in the same order as they were submitted; the success prompt
                        // is then shown.
                        MenuRefreshEvent menuEvent = new MenuRefreshEvent(MainMenuType.SETTING_HOME_MENU,true);
                        menuEvent.setMenuList(dataBeans);
                        EventBus.getInstance().post(menuEvent);
                        promptDialog.successActivity(OperationState.PROCESS.getSuccessMessage());
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable e) {

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
