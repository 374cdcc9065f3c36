/*
 * Turns a tapped home-menu item into the activity it opens. dispatchMenuClick unwraps a
 * BaseMenuData: classify menus and MainMenuClassifyBean data go to routeMenuClassify, and other
 * MainMenuDataBean data goes to routeMainMenu. routeMainMenu first branches on data type: 1 is a
 * function entry chosen by code, 2 is a title with no action, and 3 to 5 are business entries
 * chosen by their related data. Business routes read "id", "name" and "hasBoard"; when "hasBoard"
 * is "0", ModelBoardActivity opens with a mode string.
 */
package com.sylarel.enplus.ui.main.tools;

import android.content.Context;
import android.content.Intent;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.zxing.QrCodeActivity;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.bill.activity.BillApprovedActivity;
import com.sylarel.enplus.ui.bill.activity.BillGroupTypeActivity;
import com.sylarel.enplus.ui.bill.activity.BillListActivity;
import com.sylarel.enplus.ui.bill.activity.BillOverActivity;
import com.sylarel.enplus.ui.bill.activity.BillPendActivity;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.RecentContactsActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.TripDialog;
import com.sylarel.enplus.ui.invoice.activity.MyInvoiceListActivty;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.activity.MenuTypeActivity;
import com.sylarel.enplus.ui.main.activity.NoticesActivity;
import com.sylarel.enplus.ui.main.bean.BaseMenuData;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.model.activity.ModelBoardActivity;
import com.sylarel.enplus.ui.model.activity.ModelClassifyActivity;
import com.sylarel.enplus.ui.model.activity.ModelObjectListActivity;
import com.sylarel.enplus.ui.model.activity.ResourceChartActivity;
import com.sylarel.enplus.ui.model.bean.ResourceIntent;
import com.sylarel.enplus.ui.more.activity.MyServiceListActivity;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;
import com.sylarel.enplus.ui.rules.activity.RulesClassifyActivity;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.route.activity.OrderListActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteListActivity;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;
import com.sylarel.enplus.ui.vacation.activity.HrInformationActivity;

public class MenuClickRouter {

    /**
     * 处理主页菜单点击
     */
    public static void dispatchMenuClick(Context context,BaseMenuData menuData) {

        // A null item is ignored, and so is data of any type other than the two checked here.
        if(menuData!=null){
            if(menuData.getData() instanceof MainMenuDataBean){ //菜单
                MainMenuDataBean menuDataBean=(MainMenuDataBean) menuData.getData();
                // A classify flag on a wrapper that is not MenuData falls to the else branch and
                // goes through routeMainMenu; a MenuData with a null classify bean does nothing.
                if(menuDataBean.isClassifyMenu() && menuData instanceof MenuData){ //分类
                    if(((MenuData) menuData).getClassifyBean()!=null){
                        MenuClickRouter.routeMenuClassify(context, ((MenuData) menuData).getClassifyBean());
                    }

                }else{ //功能入口
                    MenuClickRouter.routeMainMenu(context, menuDataBean);
                }
            }else if(menuData.getData() instanceof MainMenuClassifyBean){ //分类
                MenuClickRouter.routeMenuClassify(context,(MainMenuClassifyBean) menuData.getData());
            }

        }

    }

    public static void routeMainMenu(Context context, MainMenuDataBean menuData) {

        // Data types other than 1 to 5 match no branch and open nothing.
        if(menuData.getDataType() == 1 ) {  //功能入口

            // The code must not be null, since a switch on a null String throws
            // NullPointerException; unlisted codes such as "013" open nothing.
            switch(menuData.getCode()) { //按类型点击菜单

                case "001": //快速差旅
                    // The dialog is attached to the current activity, but the chosen screen is
                    // started from the passed context with FLAG_ACTIVITY_NEW_TASK, which Android
                    // requires when that context is not an activity.
                    TripDialog tripDialog = new TripDialog(ActivityStack.getInstance().currentActivity());
                    tripDialog.setTripDelegate(new TripDialog.TripEnterDelegate() {
                        @Override
                        public void onEnterTrip(TripType type) {
                            Intent intent = null;
                            switch (type) {
                                case AIR:
                                    intent = new Intent(context, AirplaneBookActivity.class);
                                    break;
                                case HOTEL:
                                    intent = new Intent(context, HotelBookActivity.class);
                                    break;
                                case CAR:
                                    intent = new Intent(context, CarRentalActivity.class);
                                    break;
                                case OTHER:
                                    intent = new Intent(context, SupplementActivity.class);
                                    break;
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    tripDialog.show();
                    break;

                case "002": //联系人
                    RecentContactsActivity.start(context);
                    break;

                case ("003"): //票据
                    BillGroupTypeActivity.start(context, menuData.getRefId());
                    break;

                case ("004"): //模块
                    ModelClassifyActivity.start(context);
                    break;

                //线路管理
                case ("005"):
                    RouteListActivity.start(context);
                    break;

                case "006": //考勤打卡
                    SignInActivity.start(context);
                    break;

                case "007": //制度管理
                    // Passes the current user's tenant id to the current activity before opening
                    // the rules screen; getCurrentUser is used here, unlike getCurrentUserOrEmpty
                    // in "017".
                    ActivityStack.getInstance().currentActivity().setNextTenantId(SessionHolder.getCurrentUser().getTenantId());
                    RulesClassifyActivity.start(context);
                    break;
                case "008": //扫一扫
                    QrCodeActivity.start(context);
                    break;
                case "009": //单据已超
                    BillOverActivity.start(context);
                    break;
                case "010": //报表
                    ReportGroupTypeActivity.start(context,menuData.getRefId());
                    break;
                case "011": //单据待批
                    BillPendActivity.start(context);
                    break;
                case "012": //系统通知
                    // Passes "1" when MainActivity.hasUnreadNotices is true and "2" otherwise.
                    NoticesActivity.start(context, MainActivity.hasUnreadNotices ? "1" : "2");
                    break;
                case "014": //单据审核

                    BillListActivity.start(context);
                    break;

                //线路订单
                case ("015"):
                    OrderListActivity.start(context);
                    break;

                case "016": //单据已批
                    BillApprovedActivity.start(context);
                    break;

                case "017": //常用联系人
                    // Opens the contact picker with mobile numbers and posts shown and the current
                    // user filtered out.
                    ContactsActivity.start(context, new SelectPersonOptions.Builder().setTitle("联系人").isDisplayMobile(true).setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).isShowPost(true).isShowExitContacts(true).build());
                    break;
                case "018": //人力资料查询
                    HrInformationActivity.start(context);
                    break;
                case "019": //发票
                    MyInvoiceListActivty.start(context);
                    break;
                // Case order does not matter in a switch, so "038" can sit between "019" and
                // "020".
                case "038":
                    MyServiceListActivity.open(context);
                    break;
                case "020": //任务处理

                    // With related data, "hasBoard" "0" opens a board in mode "3" for resource
                    // menus and "2" otherwise, and any other "hasBoard" value opens the object
                    // list. Without related data, the task list opens. Unlike the business branch,
                    // this one never checks isTaskMenu.
                    if(menuData.isHasRefData()){ //有关联数据
                        String refId=menuData.getRefDataValue("id");
                        String refName=menuData.getRefDataValue("name");
                        if("0".equals(menuData.getRefDataValue("hasBoard"))){
                            if(menuData.isResourceMenu()){ //资源
                                ModelBoardActivity.start(context, refName, refId ,"3");
                            }else {
                                ModelBoardActivity.start(context, refName, refId ,"2");
                            }

                        }else{
                            ModelObjectListActivity.start(context, refId);
                        }
                    }else{
                        TaskListActivity.start(context,false);
                    }
                    break;

            }

        }else if(menuData.getDataType() == 2){  //标题

        }else if( menuData.getDataType() == 3 || menuData.getDataType() == 4 || menuData.getDataType() == 5){ //业务
            // Business entries without related data open nothing.
            if(menuData.isHasRefData()){ //有关联数据
                String refId=menuData.getRefDataValue("id");
                String refName=menuData.getRefDataValue("name");
                // Resource is checked before task, so an item that is both opens mode "3".
                // Example: a task menu with "hasBoard" "0" opens ModelBoardActivity with mode "4".
                if("0".equals(menuData.getRefDataValue("hasBoard"))){
                    if(menuData.isResourceMenu()){ //资源
                        ModelBoardActivity.start(context, refName, refId ,"3");
                    }else if(menuData.isTaskMenu()){ //任务
                        ModelBoardActivity.start(context, refName, refId ,"4");
                    }else {
                        ModelBoardActivity.start(context, refName, refId ,"2");
                    }
                }else{
                    // Without a board, a resource opens its chart with the id and the menu name, a
                    // task opens the task list without the id, and anything else opens the object
                    // list for refId.
                    if(menuData.isResourceMenu()) {
                        ResourceChartActivity.start(context, new ResourceIntent(refId, menuData.getName()));
                    }else if (menuData.isTaskMenu()) {
                        TaskListActivity.start(context,false);
                    }
                    else {
                        ModelObjectListActivity.start(context, refId);
                    }
                }
            }
        }

    }

    /**
     * A null bean opens nothing.
     */
    public static void routeMenuClassify(Context context, MainMenuClassifyBean classifyBean) {

        if(classifyBean != null) {
            // Mode "1" is used only for a business classify with related data and "hasBoard" "0";
            // every other case opens MenuTypeActivity with the bean itself.
            if(classifyBean.isBusinessType() && classifyBean.isHasRefData()){ //分类，业务，有关联数据
                String refId=classifyBean.getRefDataValue("id");
                String refName=classifyBean.getRefDataValue("name");
                if("0".equals(classifyBean.getRefDataValue("hasBoard"))){
                    ModelBoardActivity.start(context, refName, refId ,"1");
                }else{
                    MenuTypeActivity.start(context, classifyBean);
                }
            }else{
                MenuTypeActivity.start(context,classifyBean);
            }
        }


    }
}
