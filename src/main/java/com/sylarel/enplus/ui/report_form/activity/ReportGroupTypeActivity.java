/*
 * Lists report templates as grouped menus and opens the matching report screen when a template is
 * tapped. initData fetches report types, and buildMenuGroups turns each type that has templates
 * into a menu group. It adds a leading group for templates marked as common use. Edit mode and the
 * settings button hand the current types to ReportCommonDataSettingActivity, and a successful
 * result replaces reportTypes and rebuilds the menus.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.main.activity.GroupMenuActivity;
import com.sylarel.enplus.ui.main.bean.GroupMenuBean;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.ReportTypeBean;
import com.sylarel.enplus.ui.report_form.been.ReportTypeItemBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReportGroupTypeActivity extends GroupMenuActivity{

    /**
     * Taken from the launch intent and only forwarded to the settings screen.
     */
    private String reportRid;

    /**
     * Last loaded or edited list of types; a null or empty list stops both the menu building and
     * the settings launch.
     */
    private ArrayList<ReportTypeBean> reportTypes;

    /**
     * The request code passed to ReportCommonDataSettingActivity.launch.
     */
    private final int settingRequestCode = 10001;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
     */
    public static void start(Context context, String reportRid){
        Intent intent = new Intent(context, ReportGroupTypeActivity.class);
        intent.putExtra("extra_report_rid", reportRid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The title, skin and menu setup run before super.initView.
        reportRid = getIntent().getStringExtra("extra_report_rid");

        titleTv.setText("报表查询");
        applySkin("a00_01_yc_bj");

        hideCommonMenu();

        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        loadReportTypes();
    }

    private void loadReportTypes() {
        loadDialog.show();

        // Requests the report type list with the fixed argument "000"; the callback then decides
        // which views are shown.
        ApiClient.getTaskApi().getReportTypeList("000")
                .compose(new ResultTransformer<List<ReportTypeBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<ReportTypeBean>>() {
                    @Override
                    public void onSuccess(List<ReportTypeBean> data) {
                        handleResult(data);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errorCode, Throwable error) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    private void handleResult(List<ReportTypeBean> data) {
                        // An empty list is treated like a failure: a warning shows and the menu
                        // area is hidden.
                        if(data==null || data.isEmpty()){
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        }else{
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);

                            reportTypes = new ArrayList<>(data);
                            buildMenuGroups();
                        }
                    }
                },2,true));
    }

    /**
     * A template marked common goes into the common group and also into its own type's group. For
     * example, a common template under type A shows in both "常用应用" and A.
     */
    private void buildMenuGroups(){
        if(reportTypes == null || reportTypes.isEmpty())
            return;

        rootLayout.setVisibility(View.VISIBLE);

        GroupMenuDataSet commonMenuDataSet;
        List<GroupMenuBean> commonMenuBeans = new LinkedList<>();
        List<GroupMenuDataSet> menuDataSets = new LinkedList<>();
        for(ReportTypeBean item : reportTypes){
            // Types without templates, and types whose template list gives no beans, add no group.
            if(item.isHasTemplate()){
                List<GroupMenuBean> beans = new LinkedList<>();
                for(ReportTypeItemBean templateItem : item.getTemplateList()){
                    GroupMenuBean menuBean = new GroupMenuBean();
                    menuBean.setMenuName(templateItem.getName());
                    menuBean.setMenuLogo(templateItem.getIconEditStr());
                    menuBean.setCommonUse(templateItem.isCommonType());
                    // The template bean is attached as data so that onItemClick can cast it back
                    // and dispatch on its report type.
                    menuBean.setData(templateItem);

                    if(menuBean.isCommonUse()){
                        menuBean.setSort(templateItem.getCommonSorts());
                        commonMenuBeans.add(menuBean);
                    }

                    beans.add(menuBean);
                }

                if(!beans.isEmpty()){
                    GroupMenuDataSet menuDataSet = new GroupMenuDataSet();
                    menuDataSet.setMenuGroupName(item.getName());
                    menuDataSet.setMenuBeanList(beans);

                    menuDataSets.add(menuDataSet);
                }
            }
        }

        if (!commonMenuBeans.isEmpty()) {
            commonMenuDataSet = new GroupMenuDataSet();
            commonMenuDataSet.setMenuGroupName("常用应用");
            commonMenuDataSet.setMenuBeanList(commonMenuBeans);

            // Inserted at position 0 so the common group always appears first.
            menuDataSets.add(0, commonMenuDataSet);
        }

        setGroupMenus(menuDataSets);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == settingRequestCode){
                // The returned list replaces reportTypes entirely before the menus are rebuilt.
                reportTypes = data.getParcelableArrayListExtra("reportTypeItemBeanList");
                buildMenuGroups();
            }
        }
    }

    @Override
    public void onItemClick(GroupMenuBean item) {

        ReportTypeItemBean bean = (ReportTypeItemBean) item.getData();
        // CUSTOM_DETAIL opens the fixed report screen with a request built from the template. The
        // other named types go to their own activities, and any other type falls through to the
        // filter screen.
        if (bean.getReportTypeValue() == ReportType.CUSTOM_DETAIL) {
            Intent it = new Intent(this, FixReportctivity.class);
            ReportQueryRequest request = new ReportQueryRequest();
            request.setTemplateId(bean.getId());
            request.setReportType(bean.getReportTypeValue());
            request.setTitle(bean.getName());
            it.putExtra("request", request);
            this.startActivity(it);
        }else if (bean.getReportTypeValue() == ReportType.CUSTOM_TOTAL) {
            SummaryReportActivity.start3(this,bean.getId(),bean.getDataType(),bean.getName());
        }else if (bean.getReportTypeValue() == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
            AttendanceReportActivity.start(this,bean.getName());
        }else if(bean.getReportTypeValue() == ReportType.CUSTOM){
            CustomActivity1.start(ReportGroupTypeActivity.this,bean.getId(),bean.getName());
        }else{
            ReportFilterActivity.start(this, bean.getReportTypeValue(),bean.getId(),bean.getName());
        }

    }

    @Override
    public void onEnterEditMode() {
        super.onEnterEditMode();

        if(reportTypes == null || reportTypes.isEmpty())
            return;

        ReportCommonDataSettingActivity.launch(this, reportTypes, reportRid, settingRequestCode);
    }

    @Override
    protected void onSettingClick() {
        super.onSettingClick();

        if(reportTypes == null || reportTypes.isEmpty())
            return;

        ReportCommonDataSettingActivity.launch(this, reportTypes, reportRid, settingRequestCode);
    }
}
