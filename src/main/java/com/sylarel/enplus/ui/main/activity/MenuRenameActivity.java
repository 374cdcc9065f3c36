/*
 * Collects one category name and, once it is non-empty and not already in existingNames, either
 * renames an existing category on the server or, with no menu id, passes the name to
 * MenuAddCustomActivity to create a custom category. The launcher fixes the mode:
 * startRenameClassify supplies an id and the old name, startRenameAll the full category list.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.MenuSettingChangedEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 重命名页
 */

public class MenuRenameActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.rename_et)
    ClearableEditText editText;

    /**
     * Names already taken; only its keys are read.
     */
    private Map<String,String> existingNames;
    /**
     * Used only when creating a category, and forwarded unchanged to the custom-category screen.
     */
    private ArrayList<MainMenuClassifyBean> menuList;
    private String menuId;
    private String oldName;

    /**
     * 重命名单个分组
     */
    public static void startRenameClassify(Context context, String menuId, Map<String,String> existingNames,String oldName){
        Intent intent = new Intent(context,MenuRenameActivity.class);
        intent.putExtra("extra_menu_id",menuId);
        intent.putExtra("extra_menu_has_name", (Serializable) existingNames);
        intent.putExtra("old_name",oldName);
        context.startActivity(intent);
    }

    /**
     * 为新建的自定义分组命名
     */
    public static void startRenameAll(Context context,ArrayList<MainMenuClassifyBean> menuList,Map<String,String> existingNames){
        Intent intent = new Intent(context,MenuRenameActivity.class);
        intent.putExtra("extra_menu_list",menuList);
        intent.putExtra("extra_menu_has_name", (Serializable) existingNames);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain rename_et, which the binding class looks up as a required view.
        setContentViewId(R.layout.activity_menu_rename);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("分组命名");
        titlebar.addAction("a00_01_yc_qd",this);
        // Unchecked cast of the serialized map; a missing extra leaves it null, and then no
        // duplicate check is made.
        existingNames = (Map<String, String>) getIntent().getSerializableExtra("extra_menu_has_name");
        // The presence of the id extra, not its value, selects rename mode, which also prefills
        // the old name and opens the keyboard.
        if(getIntent().hasExtra("extra_menu_id")){
            menuId = getIntent().getStringExtra("extra_menu_id");
            oldName = getIntent().getStringExtra("old_name");
            editText.setText(oldName);
            KeyboardUtil.showKeyboard(editText);
        }else{
            menuList = getIntent().getParcelableArrayListExtra("extra_menu_list");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_action_layout1:
                // Both checks compare the raw text exactly as typed against the empty string and
                // the taken names.
                String editStr = editText.getText().toString();
                if("".equals(editStr)){
                    showToast("请输入名称");
                    return;
                }
                if(existingNames != null && existingNames.containsKey(editStr)){
                    showToast("分组名称不能重复");
                    return;
                }

                // An empty id counts as creating a new category, the same as no id; this screen
                // closes right after starting the next one, so going back from there returns to
                // the screen that opened it.
                if(menuId == null || "".equals(menuId)) {
                    //新建自定义分类
                    MenuAddCustomActivity.startNew(this, editStr,menuList);
                    finish();
                }else{
                    //修改应用分类名称
                    renameMenu(editStr);
                }
                break;
        }
    }

    /**
     * On success MenuSettingChangedEvent makes MenuActivity reload, and an EventMessage whose
     * CLASSIFY_MENU key is the base key plus menuId notifies listeners for this category.
     */
    private void renameMenu(String reName){
        loadDialog.show();
        ApiClient.getFileApi()
                .renameMenuClassify(menuId,reName)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        EventBus.getDefault().post(new MenuSettingChangedEvent());

                        //展开应用列表的菜单修改监听
                        MainMenuType classifyMenuType = MainMenuType.CLASSIFY_MENU;
                        classifyMenuType.setKey(classifyMenuType.getBaseKey()+menuId);
                        EventBus.getDefault().post(new EventMessage(classifyMenuType));

                        promptDialog.successActivity("操作成功");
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
