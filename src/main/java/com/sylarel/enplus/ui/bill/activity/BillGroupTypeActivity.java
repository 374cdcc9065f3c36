/*
 * Loads the bill types from the server and shows them as grouped menus, with items flagged common
 * pulled into a leading common group. Tapping an item starts creation of that bill type and closes
 * this screen. Entering edit mode or using the setting action opens the common data setting screen
 * for a result. The list it returns replaces billTypeList and the menus are rebuilt from it.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.bean.BillTypeBean;
import com.sylarel.enplus.ui.bill.bean.BillTypeItemBean;
import com.sylarel.enplus.ui.main.activity.GroupMenuActivity;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class BillGroupTypeActivity extends GroupMenuActivity {

    /**
     * Read from "extra_sessionid" and passed to BillActivity when a bill is created.
     */
    private String sessionId;

    /** 报表的id */
    private String reportId;

    /** 单据类型列表，主要用于处理对常用的操作 */
    private ArrayList<BillTypeBean> billTypeList;

    /**
     * Shared request code for the setting screen; onActivityResult only rebuilds for results
     * carrying it.
     */
    private final int requestCode = 10001;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; rid is added only when
     * non-null, otherwise reportId stays null.
     */
    public static void start(Context context, String rid) {
        Intent intent = new Intent(context, BillGroupTypeActivity.class);
        if (rid != null) {
            intent.putExtra("rid", rid);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts without a report id.
     */
    public static void start(Context context) {
        start(context, null);
    }

    @Override
    public void initView() {

        sessionId = getIntent().getStringExtra("extra_sessionid");

        reportId = getIntent().getStringExtra("rid");

        titleTv.setText("单据类型");

        // The built-in common area is hidden because buildMenu adds common items as the first
        // group instead.
        hideCommonMenu();

        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        loadBillTypes();
    }

    /**
     * An empty filter string is sent. A non-empty result shows the content and builds the menus,
     * an empty one shows a retry warning and hides the content, and failure or error also hides
     * the content.
     */
    private void loadBillTypes() {
        loadDialog.show();
        ApiClient.getAccountApi()
                .getBillTypes("")
                .compose(new ResultTransformer<List<BillTypeBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<BillTypeBean>>() {
                    @Override
                    public void onSuccess(List<BillTypeBean> data) {
                        handleBillTypes(data);
                    }

                    private void handleBillTypes(List<BillTypeBean> data) {
                        if (data != null && !data.isEmpty()) {
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);

                            applySkin("a00_01_yc_bj");

                            // Copied into an ArrayList because the setting screen takes it as a
                            // parcelable ArrayList.
                            billTypeList = new ArrayList<>(data);

                            buildMenu();
                        }else{
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int id, String msg) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int id, Throwable tr) {
                        dataContentLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }


    /**
     * Unlike the setting screen, a common item goes only into the common group, and a domain whose
     * items are all common gets no group. For items A (common, sort 1), B and C (common, sort 0)
     * in one domain, the result is a common group C, A followed by a domain group B.
     */
    private void buildMenu() {
        if (billTypeList == null || billTypeList.isEmpty()) {
            return;
        }

        rootLayout.setVisibility(View.VISIBLE);

        List<GroupMenuBean> commonMenuList = new LinkedList<>();
        List<GroupMenuDataSet> groupMenuList = new LinkedList<>();
        for (BillTypeBean billTypeBean : billTypeList) {
            if (billTypeBean.isHasForm()) {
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
                    } else {
                        menuBeans.add(bean);
                    }
                }
                if (!menuBeans.isEmpty()) {
                    GroupMenuDataSet set = new GroupMenuDataSet();
                    set.setMenuGroupName(billTypeBean.getDomainName());
                    set.setMenuBeanList(menuBeans);
                    groupMenuList.add(set);
                }
            }
        }

        if (!commonMenuList.isEmpty()) {
            // 根据sort字段排序
            Collections.sort(commonMenuList, new Comparator<GroupMenuBean>() {
                @Override
                public int compare(GroupMenuBean o1, GroupMenuBean o2) {
                    return o1.getSort() - o2.getSort();
                }
            });
            // 设置一个常用的数据集
            GroupMenuDataSet commonSet = new GroupMenuDataSet();
            commonSet.setMenuGroupName("常用应用");
            commonSet.setMenuBeanList(commonMenuList);
            // Inserted at index 0 so the common group is listed before the domain groups.
            groupMenuList.add(0, commonSet); // 添加到第一个
        }
        setGroupMenus(groupMenuList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list carries the edited common flags and sorts, so rebuilding shows the new
        // common group.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            billTypeList = data.getParcelableArrayListExtra("billTypeBeanList");
            buildMenu();
        }
    }

    @Override
    public void onItemClick(GroupMenuBean item) {
        // The tenant of the tapped bill type is set before the create screen starts, then this
        // screen closes.
        BillTypeItemBean itemBean = (BillTypeItemBean) item.getData();
        setNextTenantId(itemBean.getTenantId());

        BillActivity.startCreate(this, itemBean.getId(), sessionId);

        finish();
    }


    /**
     * 进入编辑模式
     */
    @Override
    public void onEnterEditMode() {
        super.onEnterEditMode();
        // Only opens the setting screen when there are bill types to edit.
        if(this.billTypeList != null && !this.billTypeList.isEmpty()){
            BillCommonDataSettingActivity.start(this, this.billTypeList, this.reportId, this.requestCode);
        }
    }

    /**
     * 编辑完成
     */
    @Override
    protected void onSettingClick() {
        super.onSettingClick();
        BillCommonDataSettingActivity.start(this, this.billTypeList, this.reportId, this.requestCode);
    }
}
