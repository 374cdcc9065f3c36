/*
 * Lets the user choose the apps that make up one custom category, either a new one named on the
 * rename screen or an existing one being edited. The caller passes the whole category list in the
 * intent; populateClassifies offers the non-custom categories as choices and fills the common
 * section with the apps of the custom category whose name equals menuName. The submit button turns
 * the common section into a single-category payload, saves it, and posts events so MenuActivity
 * reloads and, when editing, listeners for that category id are notified.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.MenuSettingChangedEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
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
 * 新增自定义分类页
 */

public class MenuAddCustomActivity extends BaseMenuActivity {

    /**
     * 1 creates a new category and 2 edits the one in menuId; when the extra is missing the intent
     * default is also 1.
     */
    private int menuType = 1;
    /**
     * Set only in edit mode; for a new category it stays null and the payload sends an empty id
     * instead.
     */
    private String menuId;
    private String menuName;
    private List<MenuClassifyData> classifyDataList = new ArrayList<>();

    public static void startNew(Context context, String menuName, ArrayList<MainMenuClassifyBean> classifyList){
        Intent intent = new Intent(context,MenuAddCustomActivity.class);
        intent.putExtra("extra_menu_list",classifyList);
        intent.putExtra("extra_menu_type",1);
        intent.putExtra("extra_menu_name",menuName);
        context.startActivity(intent);
    }

    public static void startEdit(Context context,String menuId ,String menuName, ArrayList<MainMenuClassifyBean> classifyList){
        Intent intent = new Intent(context,MenuAddCustomActivity.class);
        intent.putExtra("extra_menu_id",menuId);
        intent.putExtra("extra_menu_list",classifyList);
        intent.putExtra("extra_menu_type",2);
        intent.putExtra("extra_menu_name",menuName);
        context.startActivity(intent);
    }

    /**
     * The common section holds the apps chosen for the category and can be edited; there is no
     * move action here.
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
    public void initView() {
        super.initView();
        setLimitToast(false);
        titleTv.setText("自定义设置");
        rootLayout.setVisibility(View.VISIBLE);
        settingIv.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
        settingIv.setOnClickListener(new SubmitClickListener());
        Intent intent = getIntent();
        menuType = intent.getIntExtra("extra_menu_type",1);
        if(intent.hasExtra("extra_menu_id")){
            menuId = intent.getStringExtra("extra_menu_id");
        }
        menuName = intent.getStringExtra("extra_menu_name");
        // The list extra may be absent, in which case populateClassifies returns after setting the
        // title.
        populateClassifies(intent.getParcelableArrayListExtra("extra_menu_list"));
    }

    private void populateClassifies(List<MainMenuClassifyBean> classifyList){
        // Set before the empty check so the name shows even when no categories arrive.
        commonTitleTv.setText(menuName);
        List<MenuData> commonMenuDatas = new ArrayList<>();

        if(classifyList == null || classifyList.isEmpty()){
            return;
        }

        // Example: for [common, Work (custom, apps a and b), Tools (apps c)] with menuName Work,
        // Tools is listed with c as a choice, a and b go into the common section and
        // commonMenuIds, and Work itself is not offered as a choice.
        for (MainMenuClassifyBean classifyBean:classifyList) {

            if (classifyBean.isCommonType()) {
                continue;
            }

            MenuData classfiyMenuData = new MenuData(classifyBean);
            List<MenuData> classifyMenuDataList = new ArrayList<>();

            if(classifyBean.isHasDataList()){

                for (MainMenuDataBean menuDataBean : classifyBean.getDataList()) {
                    if (menuDataBean != null) {
                        MenuData menuData = new MenuData(menuDataBean);
                        classifyMenuDataList.add(menuData);
                        // Matching is by name, not id, even in edit mode; menuName is the receiver
                        // of equals, so it must not be null once a custom category with data is
                        // reached.
                        if(classifyBean.isCustomType() && menuName.equals(classifyBean.getName())){
                            commonMenuDatas.add(menuData);
                            // commonMenuIds is an inherited map keyed by item id with empty
                            // values.
                            commonMenuIds.put(menuData.getId(),"");
                        }
                    }
                }
            }

            MenuClassifyData classifyData = new MenuClassifyData(classifyBean);
            classifyData.setMenuDataList(classifyMenuDataList);
            classifyData.setMenuData(classfiyMenuData);

            // Custom categories feed only the common section and are never shown as selectable
            // rows.
            if(!classifyBean.isCustomType()){
                classifyDataList.add(classifyData);
            }
        }
        setClassifyMenus(classifyDataList);
        setCommonMenus(commonMenuDatas);
    }

    @Override
    public void onMenuItemClick(BaseMenuData item) {
        //添加、删除，在选中事件中处理
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isSortEnabled() {
        return false;
    }

    class SubmitClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            submitCustomMenu();
        }
    }

    /**
     * Example: editing category 7 named Work with apps a and b sends a one-element list holding id
     * 7, name Work, the fixed icon and type values and dataList with a's and b's submit data,
     * encoded by JsonUtils; a new category sends an empty id.
     */
    private void submitCustomMenu(){

        // commonMenus is the base class's current common section; an empty one stops here with a
        // toast and no request is made.
        if(commonMenus == null || commonMenus.size() <= 0){
            showToast("分类应用不能为空");
            return;
        }
        List<Map<String,Object>> customMenuParams = new ArrayList<>();
        Map<String,Object> customMenu = new HashMap<>();

        if(menuType == 2){
            customMenu.put("id",menuId);
            customMenu.put("name",menuName);
        }else{
            customMenu.put("id","");
            customMenu.put("name",menuName);
        }

        customMenu.put("icon","1_1");
        customMenu.put("type","1");
        List<Map<String,Object>> dataList = new ArrayList<>();

        for(MenuData menuData:commonMenus){
            // Entries whose data is neither an app bean nor a category bean are skipped without
            // notice.
            if(menuData != null && menuData.getData() != null){
                if(menuData.getData() instanceof MainMenuDataBean){
                    dataList.add(((MainMenuDataBean)menuData.getData()).getSubmitData());
                }else if(menuData.getData() instanceof MainMenuClassifyBean){
                    dataList.add(((MainMenuClassifyBean)menuData.getData()).getSubmitData());
                }
            }
        }
        customMenu.put("dataList",dataList);

        // The save call takes a list even though exactly one category is sent.
        customMenuParams.add(customMenu);

        showLoadDialog(OperationState.LOAD);
        ApiClient.getFileApi()
                .saveCustomMenu(JsonUtils.toUrlEncodedJson(customMenuParams))
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        onSubmitSuccess(result);
                    }

                    public void onSubmitSuccess(String id){
                        // This event makes MenuActivity fetch its categories again.
                        EventBus.getDefault().post(new MenuSettingChangedEvent());
                        if(menuType == 2){
                            // In edit mode the shared CLASSIFY_MENU value briefly gets the key
                            // base key plus menuId so the event targets this one category; the
                            // finally restores the base key even if posting throws, because every
                            // user of CLASSIFY_MENU sees the same object.
                            MainMenuType classifyMenuType = MainMenuType.CLASSIFY_MENU;
                            String baseKey = classifyMenuType.getBaseKey();
                            classifyMenuType.setKey(baseKey+menuId);
                            try {
                                EventBus.getDefault().post(new EventMessage(classifyMenuType));
                            } finally {
                                classifyMenuType.setKey(baseKey);
                            }
                        }
                        promptDialog.successActivity();
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));
    }
}
