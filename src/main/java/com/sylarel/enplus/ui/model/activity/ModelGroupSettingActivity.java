/*
 * Lets the user pick which business-model classifications and objects appear in the common list,
 * then saves that choice. launch passes the classification list in under "bModelListBeanList", and
 * initView reads it back. initData then turns each classification into an editable group, and
 * collects every item already flagged common, sorted by its stored order. The add and remove
 * callbacks write a common code onto the bean behind each item. saveSettings reads the inherited
 * commonMenus list in its current order, renumbers the sort values and posts them to the server.
 * On success it broadcasts a refresh event and hands the list back as the activity result.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.main.activity.GroupMenuActivity;
import com.sylarel.enplus.ui.main.adapter.MenuDisplayMode;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.bean.ModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyObjectBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 业务建模-常用设置
 */
public class ModelGroupSettingActivity extends GroupMenuActivity {

    private ArrayList<ModelClassifyBean> modelClassifyList;

    /**
     * The list travels under the key "bModelListBeanList", the same key initView reads and the
     * success callback writes back. The caller receives the edited list in onActivityResult under
     * reqCode.
     */
    public static void launch(Activity activity, ArrayList modelClassifyList, int reqCode) {
        Intent intent = new Intent(activity, ModelGroupSettingActivity.class);
        intent.putParcelableArrayListExtra("bModelListBeanList", modelClassifyList);
        activity.startActivityForResult(intent, reqCode);
    }


    @Override
    public void initView() {
        // loadGroups works only from this field, so it has to be filled here, before initData
        // builds the menus.
        modelClassifyList = getIntent().getParcelableArrayListExtra("bModelListBeanList");
        titleTv.setText("编辑常用");
        titlebar.addAction("a00_01_yc_qd", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });
        // 整屏页面隐藏了actionbar，页面自带标题栏的确定同样保存
        applySkin("a00_01_yc_qd");
        super.initView();
    }

    /**
     * The base class's setting action saves the same way as the title bar confirm action added in
     * initView.
     */
    @Override
    protected void onSettingClick() {
        saveSettings();
    }

    @Override
    public void initData() {
        // The base class prepares its data first, then the groups and common menus are handed to
        // it.
        super.initData();
        loadGroups();
    }

    private void loadGroups() {
        // With a null or empty list nothing is built, and rootLayout keeps whatever visibility it
        // already had.
        if (modelClassifyList != null && !modelClassifyList.isEmpty()) {
            rootLayout.setVisibility(View.VISIBLE);
            List<GroupMenuBean> commonMenus = new LinkedList<>();
            List<GroupMenuDataSet> groups = new LinkedList<>();
            for (ModelClassifyBean modelClassifyBean : modelClassifyList) {
                // The classification itself also becomes a menu item, flagged as a classify, so
                // the whole classification can be added to or removed from the common list.
                GroupMenuBean classityMenu = new GroupMenuBean();
                classityMenu.setMenuName(modelClassifyBean.getName());
                classityMenu.setClassify(true);
                classityMenu.setMenuLogo(modelClassifyBean.getIconEditStr());
                classityMenu.setCommonUse(modelClassifyBean.isCommonType());
                classityMenu.setData(modelClassifyBean);
                // Only items already marked common enter the common list, each carrying its stored
                // commonSorts value so the sort below can restore their order.
                if (modelClassifyBean.isCommonType()) {
                    classityMenu.setSort(modelClassifyBean.getCommonSorts());
                    commonMenus.add(classityMenu);
                }

                List<GroupMenuBean> menuBeans = new LinkedList<>();
                // Objects are read only when isHasList is true; otherwise the group is added with
                // an empty object list.
                if (modelClassifyBean.isHasList()) {
                    for (ModelClassifyObjectBean modelObjectBean : modelClassifyBean.getTemplateList()){
                        GroupMenuBean objectMenu = new GroupMenuBean();
                        objectMenu.setMenuName(modelObjectBean.getName());
                        objectMenu.setMenuLogo(modelObjectBean.getIconEditStr());
                        objectMenu.setCommonUse(modelObjectBean.isCommonType());
                        objectMenu.setData(modelObjectBean);
                        if (objectMenu.isCommonUse()) {
                            objectMenu.setSort(modelObjectBean.getCommonSorts());
                            commonMenus.add(objectMenu);
                        }
                        menuBeans.add(objectMenu);
                    }
                }
                // Each classification yields one editable group that also holds the
                // classification's own menu item, so the base class can offer the whole group as
                // one common entry.
                GroupMenuDataSet group = new GroupMenuDataSet();
                group.setDataSetEnum(MenuDisplayMode.EDITABLE);
                group.setMenuGroupName(modelClassifyBean.getName());
                group.setMenuBeanList(menuBeans);
                group.setEditClassify(true);
                group.setCommonUse(modelClassifyBean.isCommonType());
                group.setGroupMenuBean(classityMenu);
                group.setMenuLogo(modelClassifyBean.getIconEditStr());

                groups.add(group);

            }
            // Sorts ascending by stored sort value; for sorts 3 and 1 the comparison gives 3 - 1 =
            // 2, so the item with sort 1 comes first.
            Collections.sort(commonMenus, new Comparator<GroupMenuBean>() {
                @Override
                public int compare(GroupMenuBean menu1, GroupMenuBean menu2) {
                    return menu1.getSort() - menu2.getSort();
                }
            });



            setCommonMenus(commonMenus);
            setGroupMenus(groups);
        }
    }

    @Override
    public void onItemAdd(GroupMenuBean addingMenu) {
        // Before the base class moves the item, "000" is written to its bean. A non-classify item
        // can still carry a ModelClassifyBean, so both branches check for that type.
        if (addingMenu.isClassify()) {
            Object data = addingMenu.getData();
            if (data instanceof ModelClassifyBean) {
                ((ModelClassifyBean) data).setIsCommon("000");
            }
        } else {
            Object data = addingMenu.getData();
            if (data instanceof ModelClassifyBean) {
                ((ModelClassifyBean) data).setIsCommon("000");
            } else if (data instanceof ModelClassifyObjectBean) {
                ((ModelClassifyObjectBean) data).setIsCommon("000");
            }
        }
        super.onItemAdd(addingMenu);
    }

    @Override
    public void onItemRemove(GroupMenuBean removingMenu) {
        if (removingMenu.isClassify()) {
            // Removing a classification item also flips its commonUse flag here; object items
            // leave that flag to the base class. In both cases the bean then gets "001".
            removingMenu.setCommonUse(!removingMenu.isCommonUse());
            Object data = removingMenu.getData();
            if (data instanceof ModelClassifyBean) {
                ((ModelClassifyBean) data).setIsCommon("001");
            }
        } else {
            Object data = removingMenu.getData();
            if (data instanceof ModelClassifyBean) {
                ((ModelClassifyBean) data).setIsCommon("001");
            } else if (data instanceof ModelClassifyObjectBean) {
                ((ModelClassifyObjectBean) data).setIsCommon("001");
            }
        }
        super.onItemRemove(removingMenu);
    }

    private void saveSettings() {
        loadDialog.show();
        List<Map<String, String>> collections = new ArrayList<>();
        // An item's position in the current common list becomes its new commonSorts. For example,
        // the third entry gets 2. Each entry is sent as its id plus a dataType: "2" for
        // classifications, "1" for objects.
        if (commonMenus != null && !commonMenus.isEmpty()) {
            for (int i = 0; i < commonMenus.size(); i++) {
                GroupMenuBean commonMenu = commonMenus.get(i);
                Object object = commonMenu.getData();
                if (object instanceof ModelClassifyBean) {
                    ModelClassifyBean classifyBean = (ModelClassifyBean) object;
                    classifyBean.setCommonSorts(i);
                    String objectId = classifyBean.getId();
                    Map<String, String> item = new HashMap<>();
                    item.put("refId", objectId);
                    item.put("dataType", "2");
                    collections.add(item);
                } else if (object instanceof ModelClassifyObjectBean) {
                    ModelClassifyObjectBean objectBean = (ModelClassifyObjectBean) object;
                    objectBean.setCommonSorts(i);
                    String objectId = objectBean.getId();
                    Map<String, String> item = new HashMap<>();
                    item.put("refId", objectId);
                    item.put("dataType", "1");
                    collections.add(item);
                }
            }
        }
        // The list is JSON- and URL-encoded; with no common items an empty array is still sent,
        // which saves an empty common list.
        String param = JsonUtils.toUrlEncodedJson(collections);
        ApiClient.getFileApi().saveCommonData("2", null, param)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // The event asks listeners for the business-model menu to reload. The list
                        // then goes back to the caller under the launch key before the screen
                        // closes.
                        EventBus.getInstance().post(new EventMessage(MainMenuType.BUSINESS_MODEL));
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("bModelListBeanList", modelClassifyList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable throwable) {

                    }
                }));
    }
}
