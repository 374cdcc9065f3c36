/*
 * Edits which menus of a single classification count as common. buildClassifyData seeds
 * commonMenuIds with the refIds of items already flagged common and hands both lists to the base
 * activity. The confirm icon runs submitClassifySettings, which sends the items whose refId is
 * still in commonMenuIds. On success it posts three events: a MenuUpdateEvent, a
 * CommonMenuChangeEvent with the kept refIds, and a MenuRefreshEvent keyed by the classification
 * id.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.CommonMenuChangeEvent;
import com.sylarel.enplus.frame.rx.bus.event.MenuRefreshEvent;
import com.sylarel.enplus.frame.rx.bus.event.MenuUpdateEvent;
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
 * 应用分类编辑
 *
 */
public class MenuTypeSettingActivity extends BaseMenuActivity{
    /**
     * Holds only this classification.
     */
    private List<MenuClassifyData> classifyDataList = new ArrayList<>();
    private MainMenuClassifyBean classifyBean;

    public static void start(Context context,MainMenuClassifyBean classifyBean){
        Intent intent = new Intent(context,MenuTypeSettingActivity.class);
        intent.putExtra("extra_menu_list",classifyBean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The classification extra is required, because its name is read on the next line and
        // canEditClassify also uses it.
        classifyBean = getIntent().getParcelableExtra("extra_menu_list");
        titleTv.setText(classifyBean.getName());
    }

    @Override
    public void initData() {
        super.initData();
        settingIv.setImageDrawable(SkinHelper.getMipmapDrawable("a00_01_yc_qd"));
        settingIv.setOnClickListener(new SaveClickListener());
        rootLayout.setVisibility(View.VISIBLE);
        buildClassifyData();
    }

    class SaveClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            submitClassifySettings();
        }
    }

    /**
     * Wraps the classification and each of its items in MenuData. A common item's object is shared
     * between the full list and the common list, and its refId seeds the selection that
     * submitClassifySettings reads back.
     */
    private void buildClassifyData(){
        if(classifyBean != null){
            MenuData menuData = new MenuData(classifyBean);
            MenuClassifyData menuClassifyData = new MenuClassifyData(classifyBean);
            menuClassifyData.setMenuData(menuData);

            List<MenuData> menuDataList = new ArrayList<>();
            List<MenuData> commonMenuDataList = new ArrayList<>();
            if(classifyBean.isHasDataList()){
                for(MainMenuDataBean menuDataBean : classifyBean.getDataList()){
                    MenuData data = new MenuData(menuDataBean);
                    menuDataList.add(data);
                    if(menuDataBean.isCommonMenu()){
                        commonMenuDataList.add(data);
                        commonMenuIds.put(menuDataBean.getRefId(),"");
                    }
                }
            }
            menuClassifyData.setMenuDataList(menuDataList);
            classifyDataList.add(menuClassifyData);
            setClassifyMenus(classifyDataList);
            setCommonMenus(commonMenuDataList);
        }
    }

    @Override
    public void onBaseMenuChange(BaseMenuData data) {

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
        return true;
    }

    @Override
    public boolean isHomeMenuSetting() {
        return false;
    }

    /**
     * Classification editing is allowed only for custom-type classifications.
     */
    @Override
    public boolean canEditClassify() {
        return classifyBean.isCustomType();
    }

    /**
     * Sends one entry per item still selected, in the classification's order. For example, items
     * a, b, c with commonMenuIds {a, c} give body [{refId:a, dataType:"1"}, {refId:c,
     * dataType:"1"}] and rIds {a, c}. A refId in commonMenuIds that matches no item of this
     * classification is not sent.
     */
    private void submitClassifySettings(){
        final List<Map<String,String>> rIdsbody = new ArrayList<>();
        final Map<String,String> rIds = new HashMap<>();
        if(classifyBean.isHasDataList()){
            for(MainMenuDataBean menuObject : classifyBean.getDataList()){
                if(commonMenuIds.containsKey(menuObject.getRefId())){
                    Map<String,String> subBody = new HashMap<>();
                    subBody.put("refId",menuObject.getRefId());
                    subBody.put("dataType","1");
                    rIdsbody.add(subBody);
                    rIds.put(menuObject.getRefId(),"");
                }
            }
        }

        showLoadDialog(OperationState.PROCESS);
        ApiClient.getFileApi().saveCommonData("4", classifyBean.getId(), JsonUtils.toUrlEncodedJson(rIdsbody))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        EventBus.getInstance().post(new MenuUpdateEvent());
                        // rIds holds only this classification's selected refIds; MenuTypeActivity
                        // marks every one of its items missing from it as not common.
                        EventBus.getInstance().post(new CommonMenuChangeEvent(rIds));
                        MainMenuType menuType = MainMenuType.CLASSIFY_MENU;
                        // setKey changes the shared CLASSIFY_MENU constant's key to the base key
                        // plus this id, so a base key "k" and id "7" give "k7". Every later reader
                        // of that constant sees this key.
                        menuType.setKey(menuType.getBaseKey() + classifyBean.getId());
                        EventBus.getInstance().post(new MenuRefreshEvent(menuType));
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
}
