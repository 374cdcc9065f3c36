/*
 * Turns a parsed VoiceResult into app actions. It can open the flight or hotel list from spoken
 * city and date parameters, open a module whose keyword appears in the spoken name, and show a
 * clock-in confirmation dialog. It can also run delete actions on, or build a spoken summary of,
 * list items picked by position and list mode, and fill form field views with the words spoken
 * after a field's voice name. The list helpers write their answer text back under
 * VoiceKeys.RESULT, flag it for playback, and hand the same VoiceResult to the caller's callback
 * or listener. All methods are static and keep no state between calls.
 */
package com.sylarel.enplus.ui.main.tools;

import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.xfvoice.VoiceCallback;
import com.sylarel.enplus.frame.xfvoice.VoiceResultListener;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.manager.CityDataManager;
import com.sylarel.enplus.tools.ChineseNumberUtil;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.bill.activity.BillApprovedActivity;
import com.sylarel.enplus.ui.bill.activity.BillGroupTypeActivity;
import com.sylarel.enplus.ui.bill.activity.BillListActivity;
import com.sylarel.enplus.ui.bill.activity.BillPendActivity;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.activity.RecentContactsActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.CityType;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.company_circle.activity.ThemeListActivity;
import com.sylarel.enplus.ui.invoice.activity.MyInvoiceListActivty;
import com.sylarel.enplus.ui.main.activity.NoticesActivity;
import com.sylarel.enplus.ui.main.voice.TtsMenu;
import com.sylarel.enplus.ui.main.voice.VoiceKeys;
import com.sylarel.enplus.ui.main.voice.VoiceKeyword;
import com.sylarel.enplus.ui.main.voice.VoiceMenu;
import com.sylarel.enplus.ui.main.bean.BillBean;
import com.sylarel.enplus.ui.main.bean.MainOperaProcessAction;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.modelviews.ModelDetailView;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;
import com.sylarel.enplus.ui.model.modelviews.ModelSubsetView;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.report_form.activity.ReportGroupTypeActivity;
import com.sylarel.enplus.ui.rules.activity.RulesClassifyActivity;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.FlightListActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelListActivity;
import com.sylarel.enplus.ui.trip.route.activity.OrderListActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteListActivity;

import java.util.Date;
import java.util.List;

/**
 *
 * 语音处理的方法
 */
public class VoiceCommandHelper {


    /**
     * Does nothing unless the result carries parameters. The route is read from the CITY key, with
     * a fixed two-city route as the default given to getMapObject.
     */
    public static void openFlightSearch(BaseActivity act, VoiceResult result){
        if(result.isHasParams()){
            String route = StringUtils2.nullToEmpty(result.getMapObject(VoiceKeys.CITY, "长沙到北京"));
            String endCity = "", startCity = "";
            try {
                // The route splits on "到" first and then on "去". For example, "上海到广州" gives start
                // "上海" and end "广州". If there is more than one separator, only the first two
                // pieces are used. "上海到" yields a single piece because split drops trailing empty
                // strings, so cities[1] throws and the catch returns without opening anything.
                if(route.contains("到")){
                    String[] cities = route.split("到");
                    startCity = cities[0];
                    endCity = cities[1];
                }else if(route.contains("去")){
                    String[] cities = route.split("去");
                    startCity = cities[0];
                    endCity = cities[1];
                }else {
                    // When a route has neither separator, the spoken text is ignored and the fixed
                    // default pair is used instead.
                    String[] cities = "长沙到北京".split("到");
                    startCity = cities[0];
                    endCity = cities[1];
                }
            }catch (Exception e){
                return;
            }
            // The default date is today in the year-month-day pattern. The format is detected from
            // the string itself, so a date spoken in another pattern is parsed with its own
            // format.
            String date = StringUtils2.nullToEmpty(result.getMapObject(VoiceKeys.DATE, DateUtils.formatNow("yyyy年MM月dd日")));
            Date startDate = DateUtils.parseDate(date, DateUtils.detectDateFormat(date));
            CityDataManager cityDataManager = CityDataManager.getInstance();
            FilghtIntent intent = new FilghtIntent();
            // The search is built as one-way. The origin becomes the go city and the destination
            // the back city, with each looked up by name in its own CityType table.
            intent.setType(FilghtType.SINGLE);
            intent.setGoCity(cityDataManager.getCityByName(CityType.AIR_GO, startCity));
            intent.setBackCity(cityDataManager.getCityByName(CityType.AIR_BACK, endCity));
            intent.setGoDate(startDate);
            Intent listIntent = new Intent(act, FlightListActivity.class);
            // The whole FilghtIntent travels to the list screen under the "data" extra key.
            listIntent.putExtra("data", intent);
            act.startActivity(listIntent);
        }
    }

    /**
     * 弹出考勤成功页面
     */
    public static void showClockInSuccess(BaseActivity act, VoiceResult result){
        // The dialog only appears when the result's TTS menu value equals TtsMenu.LAST, and a null
        // result returns at once.
        if(result == null || result.getTtsMenu().getValue() != TtsMenu.LAST.getValue()){
            return;
        }
        ComAlertDialog dialog = new ComAlertDialog(act);
        dialog.show();
        dialog.setText("打卡成功", "确定");
        dialog.showOneBtn();
        // The single button only closes the dialog.
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 开始酒店查询
     */
    public static void openHotelSearch(BaseActivity act, VoiceResult result){
        // The DATE value may be a range such as "A到B", which sets both dates. A single date stays
        // for one night, because the end date becomes the day after the start.
        if(result.isHasParams()){
            String city = StringUtils2.nullToEmpty(result.getMapObject(VoiceKeys.CITY, "长沙"));
            String date = StringUtils2.nullToEmpty(result.getMapObject(VoiceKeys.DATE, DateUtils.formatNow("yyyy年MM月dd日")));
            Date startDate = null, endDate = null;
            try {
                if(date.contains("到")){
                    String[] dates = date.split("到");
                    startDate = DateUtils.parseDate(dates[0], DateUtils.detectDateFormat(dates[0]));
                    endDate = DateUtils.parseDate(dates[1], DateUtils.detectDateFormat(dates[1]));
                }else {
                    startDate = DateUtils.parseDate(date, DateUtils.detectDateFormat(date));
                    endDate = DateUtils.dayAfterDate(startDate);
                }
            }catch (Exception e){
                return;
            }
            // Either parse can give null, and the hotel list is not opened without both dates.
            if(startDate == null || endDate == null) return;
            HotelListActivity.start(act, CityDataManager.getInstance().getCityByName(CityType.HOTEL, city), false, null,
                    startDate,endDate, "");
        }
    }

    /**
     * Checks the spoken NAME against each keyword in turn, and only the first keyword it contains
     * opens a screen. If a name contains two keywords, the branch earlier in this chain wins. A
     * name that matches none does nothing.
     */
    public static void openModuleByVoice(BaseActivity act, VoiceResult voiceResult) {
        if(voiceResult == null){
            return;
        }
        String name = StringUtils2.nullToEmpty(voiceResult.getMapObject(VoiceKeys.NAME, ""));
        if(name.contains(VoiceKeyword.OPEN_COMPANY_CIRCLE.getValue())){
            ThemeListActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_ATTENDANCE.getValue())){
            SignInActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_MYBILL.getValue())){
            BillListActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_MYORDER.getValue())){
            OrderListActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_MYTRIP.getValue())){
            RouteListActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_MYPEND.getValue())){
            BillPendActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_BILLTYPE.getValue())){
            BillGroupTypeActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_APPROVED.getValue())){
            BillApprovedActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_UNREAD_NOTICES.getValue())){
            // The same notices screen opens with "1" for the unread keyword here and "2" for the
            // read keyword below.
            NoticesActivity.start(act, "1");
        }else if(name.contains(VoiceKeyword.OPEN_READ_NOTICES.getValue())){
            NoticesActivity.start(act, "2");
        }else if(name.contains(VoiceKeyword.OPEN_RULES.getValue())){
            // Before the rules screen opens, the activity on top of ActivityStack gets the current
            // user's tenant ID as its next tenant ID. This branch calls getCurrentUser, while the
            // chat branch calls getCurrentUserOrEmpty.
            ActivityStack.getInstance().currentActivity().setNextTenantId(SessionHolder.getCurrentUser().getTenantId());
            RulesClassifyActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_CONTACTS.getValue())){
            RecentContactsActivity.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_MYTASK.getValue())){
            TaskListActivity.start(act, false);
        }else if(name.contains(VoiceKeyword.OPEN_INVOICE.getValue())){
            MyInvoiceListActivty.start(act);
        }else if(name.contains(VoiceKeyword.OPEN_START_CHAT.getValue())){
            // The contact picker is titled for contacts, shows mobile numbers, posts and exited
            // contacts, and passes the current user's ID to setFilterSelect.
            SelectPersonOptions selectPersonOptions = new SelectPersonOptions.Builder()
                    .setTitle("联系人")
                    .isDisplayMobile(true)
                    .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                    .isShowPost(true)
                    .isShowExitContacts(true)
                    .build();
            ContactsActivity.start(act, selectPersonOptions);
        }else if(name.contains(VoiceKeyword.OPEN_REPORT.getValue())){
            ReportGroupTypeActivity.start(act, null);
        }
    }

    /**
     * 按语音指定的条目（第几条、前几条、全部）执行列表操作
     */
    public static <T> void processListOperations(VoiceResult voiceResult, List<T> dataList, VoiceCallback voiceCallback){
        // INDEX is 1-based, matching the loop counter. With LIST_NO only item index is chosen,
        // with LIST_FRONT items 1 to index, and with LIST_ALL every item. The defaults of -1 and
        // NOKNOW choose nothing, so the answer becomes "无法操作".
        int index = (int)voiceResult.getMapObject(VoiceKeys.INDEX, -1);
        VoiceKeyword listMode = (VoiceKeyword)voiceResult.getMapObject(VoiceKeys.LIST_KEYWORD, VoiceKeyword.NOKNOW);
        int size = dataList.size();
        int processCount = 0;
        for(int i = 1; i <= size; i ++){
            T t = dataList.get(i - 1);
            // Null entries are skipped but still use up a position, so numbering follows the list
            // and not the non-null items.
            if(t == null){
                continue;
            }
            OperaBtnBean operaBtnBean = null;
            if((listMode == VoiceKeyword.LIST_NO && index == i) || listMode == VoiceKeyword.LIST_FRONT && i <= index ||
                    listMode == VoiceKeyword.LIST_ALL){
                operaBtnBean = buildDeleteButton(voiceResult.getVoiceKeyword(), t);
            }
            if(operaBtnBean != null){
                // The callback receives the 0-based list position. For example, LIST_FRONT with
                // index 3 on a list of five bills sends positions 0, 1 and 2.
                voiceCallback.onSlideAction(new MainOperaProcessAction(operaBtnBean.getProcessBtn(), operaBtnBean.getBtnName()), i - 1);
                processCount ++;
            }
            // A LIST_NO request stops once its position is reached, because no later item can
            // match.
            if(listMode == VoiceKeyword.LIST_NO && index == i){
                break;
            }
        }
        // The answer is "正在处理" if at least one action was sent, even when others gave no button.
        // It is always played and passed on through onVoiceResultDeal.
        String result = processCount > 0 ? "正在处理" : "无法操作";
        voiceResult.setMapObject(VoiceKeys.RESULT, result);
        voiceResult.setPlayVoice(true);
        voiceCallback.onVoiceResultDeal(voiceResult);
    }

    /**
     * A button is returned only for the DElETE keyword on a BillBean, taken from the bill's button
     * under the DELETE key. Every other keyword or type gives null, which processListOperations
     * skips.
     */
    public static <T> OperaBtnBean buildDeleteButton(VoiceKeyword voiceKeyword,T t){
        OperaBtnBean operaBtnBean = null;
        if(voiceKeyword == VoiceKeyword.DElETE && t != null){
            if(t instanceof BillBean){
                operaBtnBean = ((BillBean) t).getBtnByKey(OperaProcessBtn.DELETE.getKey());
            }
        }
        return operaBtnBean;
    }

    /**
     * 拼接语音指定条目的播报内容
     */
    public static <T> void describeListItems(VoiceResult voiceResult, List<T> dataList, VoiceResultListener voiceResultListener){
        // Chooses items the same way as processListOperations but builds spoken text instead of
        // running actions.
        int index = (int)voiceResult.getMapObject(VoiceKeys.INDEX, -1);
        VoiceKeyword listMode = (VoiceKeyword)voiceResult.getMapObject(VoiceKeys.LIST_KEYWORD, VoiceKeyword.NOKNOW);
        int size = dataList.size();
        StringBuffer sb = new StringBuffer();
        for(int i = 1; i <= size; i ++){
            T t = dataList.get(i - 1);
            if(t == null){
                continue;
            }
            if(listMode == VoiceKeyword.LIST_NO && index == i){
                // A single requested item is read without a "第i条：" prefix or comma.
                sb.append(getItemMessage(t));
                break;
            }else if(listMode == VoiceKeyword.LIST_FRONT && i <= index){
                // Front and all modes prefix each item with its 1-based number and follow it with
                // a comma, so the text ends with a comma. Two bills "A" and "B" under LIST_ALL
                // give "第1条：A,第2条：B,".
                sb.append("第"+ i + "条：" + getItemMessage(t));
                sb.append(",");
            }else if(listMode == VoiceKeyword.LIST_ALL){
                sb.append("第"+ i + "条：" + getItemMessage(t));
                sb.append(",");
            }
        }
        // When nothing matches, the result is an empty string, but it is still flagged for
        // playback and sent through onVoiceResult.
        voiceResult.setMapObject(VoiceKeys.RESULT, sb.toString());
        voiceResult.setPlayVoice(true);
        voiceResultListener.onVoiceResult(voiceResult);
    }

    /**
     * Only BillBean items have a message, and any other type or null reads as an empty string.
     */
    private static <T> String getItemMessage(T t){
        String message = "";
        if(t != null){
            if(t instanceof BillBean){
                message = ((BillBean) t).getMessage();
            }
        }
        return message;
    }

    /**
     * 将语音内容中字段名之后的文字填入对应的字段视图
     */
    public static void fillModelViews(VoiceResult voiceResult, ModelViewInfo modelViewInfo){
        // The whole spoken NAME serves both to find the matching views and as the text that is
        // split for each field's value.
        String voiceKey = StringUtils2.nullToEmpty(voiceResult.getMapObject(VoiceKeys.NAME, ""));
        if(modelViewInfo != null){
            List<ModelFieldView> fieldViews = modelViewInfo.getViewByName(voiceKey);
            if(fieldViews != null && fieldViews.size() > 0){
                for(ModelFieldView modelFieldView : fieldViews){
                    // An add command only adds a row to detail and subset views and fills
                    // nothing. A delete button command fills nothing at all.
                    if(voiceResult != null && voiceResult.getVoiceMenu() == VoiceMenu.ADD_ACT){
                        if(modelFieldView instanceof ModelDetailView){
                            ((ModelDetailView)modelFieldView).onAddDetail();
                        }else if(modelFieldView instanceof ModelSubsetView){
                            ((ModelSubsetView)modelFieldView).initBottomLine();
                        }
                        continue;
                    }else if(voiceResult != null && voiceResult.getVoiceMenu() == VoiceMenu.BTN_ACT
                            && voiceResult.getVoiceKeyword() == VoiceKeyword.DElETE){
                        continue;
                    }
                    // Views without a field bean have no voice field name to split on and are
                    // skipped.
                    ModelFieldBean modelFieldBean = modelFieldView.getContainer().getFieldBean();
                    if(modelFieldBean == null){
                        continue;
                    }
                    // String.split treats the voice field name as a regular expression, and
                    // keys[1] is the text after its first match. For "金额三百" and field name "金额",
                    // the split gives ["", "三百"] and the value is "三百". If the name only ends the
                    // phrase, a single piece remains and the view is left unchanged.
                    String[] keys = voiceKey.split(modelFieldBean.getVoiceFieldName());
                    if(keys == null || keys.length <=1){
                        continue;
                    }
                    if(FieldType.TEXT.getmCode().equals(modelFieldBean.getFieldType()) ||
                            FieldType.MTEXT.getmCode().equals(modelFieldBean.getFieldType())){
                        // Text and multi-line text fields receive the remainder exactly as spoken.
                        modelFieldView.setViewValue(keys[1]);
                    }else if(FieldType.NUMBER.getmCode().equals(modelFieldBean.getFieldType()) ||
                            FieldType.MONEY.getmCode().equals(modelFieldBean.getFieldType())){
                        // Number and money fields receive an int from parseIntOrDefault, so a
                        // remainder that cannot be converted sets the value to -1.
                        modelFieldView.setViewValue(parseIntOrDefault(keys[1]));
                    }else if(FieldType.DATE.getmCode().equals(modelFieldBean.getFieldType())){

                    }
                }
            }
        }
    }

    /**
     * Null or empty input returns -1 without calling the converters. Otherwise the Chinese
     * numerals are converted first and the result is parsed with -1 as the fallback, so callers
     * cannot tell a failed parse from a real result of -1.
     */
    public static int parseIntOrDefault(String s){
        if(s == null || s.isEmpty()){
            return -1;
        }
        return NumberParser.toIntOrDefault(ChineseNumberUtil.chineseToNumber(s), -1);
    }

}
