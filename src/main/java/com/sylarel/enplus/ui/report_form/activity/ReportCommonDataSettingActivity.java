/*
 * Lets the user pick which report template is the common one and saves that choice. launch()
 * passes the report groups and report id in the Intent, and initView reads them back.
 * buildCommonMenuData turns each group with templates into an editable menu group and puts the one
 * flagged item in the common row. onItemAdd and onItemRemove keep the single common slot and each
 * item's isCommon code in step. The settings click sends the common row to the server, then
 * returns the updated groups to the caller and closes the screen.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.main.activity.GroupMenuActivity;
import com.sylarel.enplus.ui.main.adapter.MenuDisplayMode;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;
import com.sylarel.enplus.ui.report_form.been.ReportTypeBean;
import com.sylarel.enplus.ui.report_form.been.ReportTypeItemBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 报表中心  常用管理
 */

public class ReportCommonDataSettingActivity extends GroupMenuActivity {

    /**
     * Report groups from the Intent; their template items are attached to the menu beans and
     * changed in place as the user edits.
     */
    private ArrayList<ReportTypeBean> reportTypes;
    /**
     * Report id sent with the save request.
     */
    private String reportId;
    /**
     * The menu bean now in the single common slot, or null when none is chosen.
     */
    private GroupMenuBean commonMenu;

    /**
     * 启动本Activity
     * @param context 上下文
     * @param reportTypeBeanList 报表集合
     * @param reportId 报表id
     * @param requestCode 请求码
     */
    public static void launch(Activity context, ArrayList<ReportTypeBean> reportTypeBeanList, String reportId,
                              int requestCode) {
        // The extra keys here must match those read in initView; the caller receives the result
        // through onActivityResult with requestCode.
        Intent intent = new Intent(context, ReportCommonDataSettingActivity.class);
        intent.putParcelableArrayListExtra("extra_report_data", reportTypeBeanList);
        intent.putExtra("extra_report_rid",reportId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        // Fills the fields from the launch extras before super.initView runs.
        reportTypes = getIntent().getParcelableArrayListExtra("extra_report_data");
        reportId = getIntent().getStringExtra("extra_report_rid");
        titleTv.setText("编辑常用");
        //应用皮肤
        applySkin("a00_01_yc_qd");
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        buildCommonMenuData();
    }

    private void buildCommonMenuData(){
        // With a null or empty group list nothing is built, and rootLayout is not made visible
        // here.
        if (reportTypes != null && !reportTypes.isEmpty()){
            rootLayout.setVisibility(View.VISIBLE);
            List<GroupMenuBean> commonBeans = new LinkedList<>();
            List<GroupMenuDataSet> groupDataSets = new LinkedList<>();
            for (ReportTypeBean reportTypeBean : reportTypes) {
                // Groups without a template are skipped, so they get no menu group.
                if (reportTypeBean.isHasTemplate()){
                    List<GroupMenuBean> menuBeans = new LinkedList<>();
                    for (ReportTypeItemBean reportTypeItemBean : reportTypeBean.getTemplateList()) {
                        GroupMenuBean menuBean = new GroupMenuBean();
                        menuBean.setMenuName(reportTypeItemBean.getName());
                        menuBean.setMenuLogo(reportTypeItemBean.getIconEditStr());
                        menuBean.setCommonUse(reportTypeItemBean.isCommonType());
                        menuBean.setData(reportTypeItemBean);
                        // Only the first item marked common is taken while commonMenu is still
                        // null, so commonBeans ends up with at most one entry. Later common-marked
                        // items keep commonUse true but stay only in their group.
                        if (menuBean.isCommonUse() && commonMenu == null){
                            commonMenu = menuBean;
                            menuBean.setSort(reportTypeItemBean.getCommonSorts());
                            commonBeans.add(menuBean);
                        }
                        menuBeans.add(menuBean);
                    }
                    // A group whose template list is empty adds no menu group.
                    if (!menuBeans.isEmpty()){
                        GroupMenuDataSet groupMenuDataSet = new GroupMenuDataSet();
                        groupMenuDataSet.setDataSetEnum(MenuDisplayMode.EDITABLE);
                        groupMenuDataSet.setMenuGroupName(reportTypeBean.getName());
                        groupMenuDataSet.setMenuBeanList(menuBeans);
                        groupDataSets.add(groupMenuDataSet);
                    }
                }
            }
            //根据sort排序
            Collections.sort(commonBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBySort((GroupMenuBean) o1  , (GroupMenuBean)o2);
                }

                public int compareBySort(GroupMenuBean o1,GroupMenuBean o2) {
                    int o1Sort = o1.getSort();
                    int o2Sort = o2.getSort();
                    // Sorts ascending by sort value: sorts 3 and 1 order the item with 1 first.
                    return o1Sort - o2Sort;
                }
            });
            setCommonMenus(commonBeans);
            setGroupMenus(groupDataSets);
        }
    }

    @Override
    public boolean isEditable() {
        // Always editable, so items can be added to and removed from the common row.
        return true;
    }

    @Override
    public void onItemRemove(GroupMenuBean groupMenuBean) {
        super.onItemRemove(groupMenuBean);
        ((ReportTypeItemBean)groupMenuBean.getData()).setIsCommon("001");
        // Frees the slot so the next onItemAdd has no previous item to demote.
        if (commonMenu == groupMenuBean) {
            commonMenu = null;
        }
    }

    @Override
    public void onItemAdd(GroupMenuBean groupMenuBean) {
        // Only one common item is allowed, so adding a new one first takes the previous one off
        // the row and sets its code to "001", as onItemRemove does.
        if (commonMenu != null) {
            commonMenu.setCommonUse(false);
            commonMenus.remove(commonMenu);
            ((ReportTypeItemBean)commonMenu.getData()).setIsCommon("001");
        }
        // The slot is set before super.onItemAdd, and the new item's code is set to "000"
        // afterwards.
        commonMenu = groupMenuBean;
        super.onItemAdd(groupMenuBean);
        ((ReportTypeItemBean)groupMenuBean.getData()).setIsCommon("000");
    }

    @Override
    protected void onSettingClick() {
        // The current common row is saved on every settings click.
        super.onSettingClick();
        //提交常用
        submitCommonMenus();
    }

    private void submitCommonMenus(){
        loadDialog.show();
        List<Map<String ,String>> mapList = new ArrayList<>();
        if (commonMenus != null && !commonMenus.isEmpty()) {
            for (int i = 0;i < commonMenus.size();i++) {
                // Each item's sort value is set to its position on screen, so the first one gets
                // 0.
                ReportTypeItemBean reportTypeItemBean = (ReportTypeItemBean)(commonMenus.get(i).getData());
                //设置排序值  以屏幕排序为准
                reportTypeItemBean.setCommonSorts(i);
                // Each entry sends the item id as refId with dataType fixed at "1".
                Map<String ,String> map = new HashMap<>();
                map.put("refId",reportTypeItemBean.getId());
                map.put("dataType","1");
                mapList.add(map);
            }
        }

        //转换成Json格式
        Gson gson = new Gson();
        // An empty or null commonMenus list is still sent, as the JSON array "[]".
        String jsonTemplate = gson.toJson(mapList);
        // "3" is passed as the first argument, together with the launch report id and the JSON.
        ApiClient.getFileApi().saveCommonData("3",reportId,jsonTemplate)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        //通知主页刷新常用
                        EventBus.getInstance().post(new EventMessage(MainMenuType.REPORT_FORM));
                        //通知报表页刷新常用
                        Intent intent = new Intent();
                        // Returns the same reportTypes list under the key reportTypeItemBeanList
                        // so the report page can refresh its common entry.
                        intent.putParcelableArrayListExtra("reportTypeItemBeanList",reportTypes);
                        setResult(Activity.RESULT_OK,intent);

                        // The screen closes only on success; the failure and error callbacks do
                        // nothing.
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }
}
