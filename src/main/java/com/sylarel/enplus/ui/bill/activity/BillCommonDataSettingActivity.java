/*
 * Shows the bill types passed in by the caller as an editable menu and lets the user add items to
 * or remove them from the common list. When the user finishes, it uploads the new common order and
 * hands the edited list back. start packs the bill types and report id into the intent, initView
 * reads them back before the parent view setup runs, initData builds the menus, and onSettingClick
 * triggers the upload. The add and remove callbacks change the same item objects held in
 * reportData, so the list returned on success carries those changes.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.bill.bean.BillTypeBean;
import com.sylarel.enplus.ui.bill.bean.BillTypeItemBean;
import com.sylarel.enplus.ui.main.activity.GroupMenuActivity;
import com.sylarel.enplus.ui.main.adapter.MenuDisplayMode;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 审批单常用编辑界面
 */
public class BillCommonDataSettingActivity extends GroupMenuActivity {

    /** 传递的数据包含了常用的数据 */
    private ArrayList<BillTypeBean> reportData;

    /**
     * Report id from the "rid" extra, sent as the second argument of saveCommonData.
     */
    private String reportId;

    /**
     * Opens the screen for a result, so the caller receives the edited list under
     * "billTypeBeanList" with RESULT_OK.
     */
    public static void start(Activity activity, ArrayList<BillTypeBean> reportData, String rid, int requestCode) {
        Intent intent = new Intent(activity, BillCommonDataSettingActivity.class);
        intent.putParcelableArrayListExtra("extra_report_data", reportData);
        intent.putExtra("rid", rid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        // Both extras are read before super.initView, so they are already set when initData builds
        // the menu.
        this.reportData = getIntent().getParcelableArrayListExtra("extra_report_data");

        this.reportId = getIntent().getStringExtra("rid");

        titleTv.setText("编辑常用");
        applySkin("a00_01_yc_qd");
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        buildCommonMenu();
    }

    /**
     * The item's backing bean is the same object stored in reportData, so setting isCommon to
     * "000" here is what the returned list reports.
     */
    @Override
    public void onItemAdd(GroupMenuBean item) {
        super.onItemAdd(item);
        BillTypeItemBean itemData = (BillTypeItemBean) item.getData();
        itemData.setIsCommon("000");
    }

    /**
     * Mirror of onItemAdd: marks the bean with "001" after the parent removes the item.
     */
    @Override
    public void onItemRemove(GroupMenuBean item) {
        super.onItemRemove(item);
        BillTypeItemBean itemData = (BillTypeItemBean) item.getData();
        itemData.setIsCommon("001");
    }

    private void buildCommonMenu() {
        // With no data, the root layout keeps its current visibility and no menus are set.
        if (reportData == null || reportData.isEmpty()) return;
        rootLayout.setVisibility(View.VISIBLE);

        List<GroupMenuBean> commonMenuList = new LinkedList<>();
        List<GroupMenuDataSet> groupMenuList = new LinkedList<>();

        // Types without forms are skipped. A type with forms becomes one editable group holding
        // all its items, and items flagged common are also collected into the common list.
        for (BillTypeBean billTypeBean : reportData) {
            if(billTypeBean.isHasForm()){
                List<GroupMenuBean> menuBeans = new LinkedList<>();
                for (BillTypeItemBean billTypeItemBean : billTypeBean.getFormList()) {
                    GroupMenuBean bean = new GroupMenuBean();
                    bean.setMenuName(billTypeItemBean.getName());
                    bean.setMenuLogo(billTypeItemBean.getIconEditStr());
                    bean.setCommonUse(billTypeItemBean.isCommonType());
                    bean.setData(billTypeItemBean);
                    if (bean.isCommonUse()) {
                        bean.setSort(billTypeItemBean.getCommonSorts());
                        commonMenuList.add(bean);
                    }
                    menuBeans.add(bean);
                }
                if (!menuBeans.isEmpty()) {
                    GroupMenuDataSet set = new GroupMenuDataSet();
                    set.setDataSetEnum(MenuDisplayMode.EDITABLE); // 设置可以编辑模式
                    set.setMenuGroupName(billTypeBean.getDomainName());
                    set.setMenuBeanList(menuBeans);
                    groupMenuList.add(set);
                }
            }
        }

        // 根据sort字段排序
        Collections.sort(commonMenuList, new Comparator<GroupMenuBean>() {
            @Override
            public int compare(GroupMenuBean o1, GroupMenuBean o2) {
                return o1.getSort() - o2.getSort();
            }
        });
        setCommonMenus(commonMenuList);
        setGroupMenus(groupMenuList);
    }

    /**
     * 当用户选择了完成的时候，需要将用户选择的调整提交到服务器
     */
    @Override
    protected void onSettingClick() {
        super.onSettingClick();
        submitCommonSorts();
    }

    /**
     * Renumbers each common item's commonSorts to its current position, 0 through n-1, and sends
     * their ids in that order; with no common items an empty JSON list is sent.
     */
    private void submitCommonSorts() {
        loadDialog.show();
        List<Map<String, String>> list = new ArrayList<>(); // 按当前顺序提交常用项的id
        if (commonMenus != null && !commonMenus.isEmpty()) {
            for (int i = 0; i < commonMenus.size(); i++) {
                GroupMenuBean menuBean = commonMenus.get(i);
                BillTypeItemBean itemBean = (BillTypeItemBean) menuBean.getData();
                itemBean.setCommonSorts(i);
                Map<String, String> map = new HashMap<>();
                map.put("refId", itemBean.getId());
                map.put("dataType", "1");
                list.add(map);
            }
        }
        String jsonStr = JsonUtils.toUrlEncodedJson(list);
        ApiClient.getFileApi()
                .saveCommonData("1", reportId, jsonStr)
                .compose(new ResultTransformer<Object>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success a bill-approve event is posted, then the edited reportData is
                        // returned to the caller and the screen closes.
                        EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_APPROVE));
                        Intent resultIntent = new Intent();
                        resultIntent.putParcelableArrayListExtra("billTypeBeanList", reportData);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onFailed(int id, String msg) {
                    }

                    @Override
                    public void onError(int id, Throwable tr) {
                    }
                }));


    }
}
