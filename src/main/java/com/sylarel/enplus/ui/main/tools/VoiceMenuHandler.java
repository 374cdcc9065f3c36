/*
 * Drives a spoken dialogue. dispatchVoiceResult sends a VoiceResult to a handler chosen by its
 * VoiceMenu, and each handler reads the recognized TEXT and checks the current TtsMenu step. A
 * handler returns a copy set to the next prompt, or null once the step is handed to the
 * VoiceCallback or needs no reply. When a reply fits no expected answer, handleFallback looks for
 * a new menu in the text and restarts dispatch with a fresh result. Attendance is asynchronous:
 * AttendanceSignHelper reports back later, sending prompts to the VoiceResultListener and the
 * final result to the VoiceCallback.
 */
package com.sylarel.enplus.ui.main.tools;

import com.sylarel.enplus.tools.ChineseNumberUtil;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.callback.VoiceCallback;
import com.sylarel.enplus.ui.main.voice.VoiceKeyword;
import com.sylarel.enplus.ui.main.voice.VoiceKeys;
import com.sylarel.enplus.ui.main.voice.VoiceMenu;
import com.sylarel.enplus.ui.main.callback.VoiceRobotCallback;
import com.sylarel.enplus.ui.main.voice.TtsMenu;
import com.sylarel.enplus.ui.main.bean.VoiceResult;

public class VoiceMenuHandler {
    /**
     * Receives the attendance prompts produced after the handler has returned. When it is unset,
     * those prompts are dropped.
     */
    private VoiceResultListener resultListener;

    /**
     * Menus without a case here, such as CAR, ADD_ACT and OTHER, come back as the same result
     * object, unchanged.
     */
    public VoiceResult dispatchVoiceResult(BaseActivity activity, VoiceCallback callback, VoiceResult result){
        switch (result.getVoiceMenu()){
            case AIRPLANE:
                return handleAirplane(activity, callback, result);
            case HOTEL:
                return handleHotel(activity, callback, result);
            case ATTENDANCE:
                return handleAttendance(activity, callback, result);
            case OPEN_ACT:
                return handleOpenAct(activity, callback, result);
            case BTN_ACT:
                return handleBtnAct(activity, callback, result);
            default:
        }
        return result;
    }

    private VoiceResult handleAttendance(final BaseActivity activity, final VoiceCallback callback,
                                         VoiceResult result){
        // Declared final because the helper's callback outlives this call and keeps updating this
        // copy for each message.
        final VoiceResult resultCopy = new VoiceResult(result);
        if(result.getTtsMenu() == TtsMenu.ATTENDDANCE) {
            // Messages are enabled and the callback installed before startSign, so any message
            // from startSign reaches this callback.
            AttendanceSignHelper.getInstance().setMessageEnabled(true);
            AttendanceSignHelper.getInstance().setCallback(new VoiceRobotCallback() {
                @Override
                public void onMessage(String msg, boolean end) {
                    // A non-final message moves to ATTENDDANCE_ASK, so the user's next reply
                    // arrives at the ATTENDDANCE_ASK branch below. The final message moves to
                    // LAST.
                    if(end) {
                        TtsMenu.LAST.setMessage(msg);
                        resultCopy.setTtsMenu(TtsMenu.LAST);
                    } else {
                        TtsMenu.ATTENDDANCE_ASK.setMessage(msg);
                        resultCopy.setTtsMenu(TtsMenu.ATTENDDANCE_ASK);
                    }
                    resultCopy.setRobot(true);
                    resultCopy.setPlayVoice(true);
                    if(resultListener != null){
                        resultListener.asynDealVoiceResult(resultCopy);
                    }
                }

                @Override
                public void onComplete() {
                    resultCopy.setTtsMenu(TtsMenu.LAST);
                    callback.onVoiceResult(resultCopy);
                }
            });
            AttendanceSignHelper.getInstance().startSign(activity);
        } else if(result.getTtsMenu() == TtsMenu.ATTENDDANCE_ASK){
            String text = resultCopy.getMapObject(VoiceKeys.TEXT, "");
            text = StringUtils2.toText(text);
            resultCopy.setRobot(true);
            resultCopy.setPlayVoice(true);
            // A reply containing "不" or "否" resets even if it also contains "是".
            if(text.contains("是") && !text.contains("不") && !text.contains("否")) {
                resultCopy.setTtsMenu(TtsMenu.LAST);
                AttendanceSignHelper.getInstance().retrySignIn();
            } else if(text.contains("不") || text.contains("否")) {
                resultCopy.setTtsMenu(TtsMenu.LAST);
                AttendanceSignHelper.getInstance().reset();
                callback.onVoiceResult(resultCopy);
            } else if(text.contains("继续")) {
                AttendanceSignHelper.getInstance().retrySignIn();
            } else {
                return handleFallback(activity, callback, resultCopy);
            }
        }
        // Apart from the fallback, attendance returns null because replies come later through the
        // callbacks.
        return null;
    }

    public VoiceResult handleAirplane(BaseActivity activity, VoiceCallback callback, VoiceResult result){
        VoiceResult resultCopy = new VoiceResult(result);
        resultCopy.setRobot(true);
        resultCopy.setPlayVoice(true);
        String text = resultCopy.getMapObject(VoiceKeys.TEXT, "");
        text = StringUtils2.toText(text);
        if (result.getTtsMenu() == TtsMenu.AIRPLANE) {
            // The first prompt only advances to the step that follows AIRPLANE in TtsMenu's order;
            // the date and city steps below consume the replies.
            resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());

        } else if (result.getTtsMenu() == TtsMenu.AIRPLANE_DATE) {
            // Any text with 日 or 号, such as "三月五号", is stored as spoken. "今天" and "明天" must be the
            // whole reply, and they are stored as full yyyy年MM月dd日 dates.
            if(text.contains("日") || text.contains("号")){
                resultCopy.setMapObject(VoiceKeys.DATE, text);
                resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());
            } else if(text.contains("年") && text.contains("月") && text.contains("日")){
                resultCopy.setMapObject( VoiceKeys.DATE, text);
                resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());
            } else if("今天".equals(text)){
                resultCopy.setMapObject(VoiceKeys.DATE, DateUtils.getCurrentDate("yyyy年MM月dd日"));
                resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());
            } else if("明天".equals(text)) {
                resultCopy.setMapObject(VoiceKeys.DATE, DateUtils.formatWithPattern(DateUtils.getTomorrow(),"yyyy年MM月dd日"));
                resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());
            } else {
                return handleFallback(activity, callback, resultCopy);
            }
        } else if (result.getTtsMenu() == TtsMenu.AIRPLANE_CITY) {
            // The city step ends the flow. The callback receives the copy while it is still at
            // AIRPLANE_CITY with voice turned off, and only afterwards is the copy set to LAST and
            // returned.
            resultCopy.setPlayVoice(false);
            resultCopy.setMapObject(VoiceKeys.CITY, text);
            if(callback != null){
                callback.onVoiceResult(resultCopy);
            }
            resultCopy.setTtsMenu(TtsMenu.LAST);
        } else {
            // A TtsMenu outside this flow gives null.
            resultCopy = null;
        }
        return resultCopy;
    }

    public VoiceResult handleHotel(BaseActivity activity, VoiceCallback callback, VoiceResult result){
        VoiceResult resultCopy = new VoiceResult(result);
        resultCopy.setRobot(true);
        resultCopy.setPlayVoice(true);
        String text = resultCopy.getMapObject(VoiceKeys.TEXT, "");
        text = StringUtils2.toText(text);

        if (result.getTtsMenu() == TtsMenu.HOTEL) {
            // The hotel flow asks for the city before the date, the reverse of the airplane flow.
            resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());

        } else if (result.getTtsMenu() == TtsMenu.HOTEL_CITY) {
            resultCopy.setMapObject(VoiceKeys.CITY, text);
            resultCopy.setTtsMenu(resultCopy.getTtsMenu().next());

        } else if (result.getTtsMenu() == TtsMenu.HOTEL_DATE) {
            // A valid date ends the hotel flow with a callback, and the copy then moves to
            // TtsMenu.LAST.
            if(text.contains("日") || text.contains("号")){
                // Uses the same date rules as the airplane flow, but without the 年月日 case, and
                // voice playback is turned off before the callback.
                resultCopy.setPlayVoice(false);
                resultCopy.setMapObject(VoiceKeys.DATE, text);
                if(callback != null)
                    callback.onVoiceResult(resultCopy);
            } else if("今天".equals(text)){
                resultCopy.setPlayVoice(false);
                resultCopy.setMapObject(VoiceKeys.DATE, DateUtils.getCurrentDate("yyyy年MM月dd日"));
                if(callback != null)
                    callback.onVoiceResult(resultCopy);
            } else if("明天".equals(text)) {
                resultCopy.setPlayVoice(false);
                resultCopy.setMapObject(VoiceKeys.DATE, DateUtils.formatWithPattern(DateUtils.getTomorrow(),"yyyy年MM月dd日"));
                if(callback != null)
                    callback.onVoiceResult(resultCopy);
            } else {
                return handleFallback(activity, callback, resultCopy);
            }
            resultCopy.setTtsMenu(TtsMenu.LAST);
        } else {
            resultCopy = null;
        }

        return resultCopy;
    }

    //直接回调并结束对话
    public static VoiceResult handleOpenAct(BaseActivity activity, VoiceCallback callback, VoiceResult result){
        if(callback != null){
            callback.onVoiceResult(result);
        }
        result.setTtsMenu(TtsMenu.LAST);
        return null;
    }

    public VoiceResult handleBtnAct(BaseActivity activity, VoiceCallback callback, VoiceResult result){
        VoiceResult resultCopy = new VoiceResult(result);
        String text = resultCopy.getMapObject(VoiceKeys.TEXT, "");
        text = StringUtils2.toText(text);

        if (resultCopy.getTtsMenu() == TtsMenu.BTN_ACT) {
            resultCopy.setRobot(true);
            resultCopy.setPlayVoice(true);
            // Builds the confirmation question "是否确认…?" from the reply. It also stores the first
            // matching keyword, the list word and the spoken number (-1 when there is none) for
            // the confirmation step.
            resultCopy.setMapObject(VoiceKeys.ASK_TEXT,"是否确认"+text+"?");
            resultCopy.setMapObject(VoiceKeys.KEYWORD, findKeyword(text));
            resultCopy.setMapObject(VoiceKeys.LIST_KEYWORD, findListKeyword(text));
            resultCopy.setMapObject(VoiceKeys.INDEX, parseNumber(text));
            resultCopy.setTtsMenu(TtsMenu.BTN_ACT_ASK);
        } else if (resultCopy.getTtsMenu() == TtsMenu.BTN_ACT_ASK){
            // A reply with a refusal word is never a confirmation, and the callback gets the
            // incoming result rather than the copy.
            if((text.contains("是") || text.contains("确定") || text.contains("确认"))
                    && !(text.contains("否") || text.contains("不") || text.contains("取消"))){
                resultCopy.setTtsMenu(TtsMenu.LAST);
                if(callback != null){
                    callback.onVoiceResult(result);
                }
                return null;
            } else if(text.contains("否") || text.contains("不") || text.contains("取消")){
                // A refusal ends the exchange with null and no callback.
                return null;
            } else if(hasKnownMenu(resultCopy)){
                return handleFallback(activity, callback, resultCopy);
            } else {
                resultCopy.setRobot(true);
                resultCopy.setPlayVoice(true);
                resultCopy.setMapObject(VoiceKeys.ASK_TEXT,"是否确认"+text+"?");
                resultCopy.setMapObject(VoiceKeys.LIST_KEYWORD, findListKeyword(text));
                resultCopy.setMapObject(VoiceKeys.INDEX, parseNumber(text));
                return resultCopy;
            }
        } else {
            return null;
        }
        return resultCopy;
    }

    public VoiceResult handleFallback(BaseActivity activity, VoiceCallback callback, VoiceResult result){
        // The fresh result carries only the menu and TEXT, so the chosen handler starts from
        // whatever step a new VoiceResult holds.
        String text = StringUtils2.toText(result.getMapObject(VoiceKeys.TEXT, ""));
        VoiceMenu voiceMenu = detectMenu(text);
        if(voiceMenu != VoiceMenu.OTHER){
            VoiceResult resultCopy = new VoiceResult();
            resultCopy.setVoiceMenu(voiceMenu);
            resultCopy.setMapObject(VoiceKeys.TEXT, text);
            return dispatchVoiceResult(activity, callback, resultCopy);
        }
        // When no menu is found, the result is returned as passed in, so the caller gets the
        // current step back.
        return result;
    }

    public boolean hasKnownMenu(VoiceResult result) {
        String text = StringUtils2.toText(result.getMapObject(VoiceKeys.TEXT, ""));
        VoiceMenu voiceMenu = detectMenu(text);
        return voiceMenu != VoiceMenu.OTHER;
    }

    public static VoiceMenu detectMenu(String text){
        VoiceMenu voiceMenu;
        // Checks run in a fixed order, so text that matches both an airplane word and a hotel word
        // becomes AIRPLANE.
        if (text.contains(VoiceKeyword.AIRPLANE.getText()) || text.contains(VoiceKeyword.AIRPLANE_1.getText())){
            voiceMenu = VoiceMenu.AIRPLANE;
        } else if (text.contains(VoiceKeyword.HOTEL.getText())){
            voiceMenu = VoiceMenu.HOTEL;
        } else if (text.contains(VoiceKeyword.CAR.getText())){
            voiceMenu = VoiceMenu.CAR;
        } else if(text.contains(VoiceKeyword.ATTENDANCE.getText()) || text.contains(VoiceKeyword.ATTENDANCE_1.getText())){
            voiceMenu = VoiceMenu.ATTENDANCE;
        } else {
            // After an open word, a match on any keyword with an index from OPEN_COMPANY_CIRCLE up
            // to but not including OPEN_REPORT gives OPEN_ACT; otherwise the result is BTN_ACT.
            if(text.contains(VoiceKeyword.OPEN_1.getText()) || text.contains(VoiceKeyword.OPEN_2.getText())){
                for (int i = VoiceKeyword.OPEN_COMPANY_CIRCLE.getIndex(); i < VoiceKeyword.OPEN_REPORT.getIndex(); i++) {
                    VoiceKeyword action = VoiceKeyword.fromIndex(i);
                    String actionString = action.getText();
                    if(text.contains(actionString)) {
                        return VoiceMenu.OPEN_ACT;
                    }
                }
                return VoiceMenu.BTN_ACT;
            } else if (text.contains(VoiceKeyword.DElETE.getText()) || text.contains(VoiceKeyword.BROADCAST.getText()) || text.contains(VoiceKeyword.OPEN_1.getText())){
                return VoiceMenu.BTN_ACT;
            } else if (text.contains(VoiceKeyword.ADD_1.getText()) || text.contains(VoiceKeyword.ADD_2.getText()) ||text.contains(VoiceKeyword.ADD_3.getText())){
                return VoiceMenu.ADD_ACT;
            }
            voiceMenu = VoiceMenu.OTHER;
        }
        return voiceMenu;
    }

    /**
     * Scans VoiceKeyword in declaration order and returns the first keyword whose text occurs, or
     * null. A short keyword declared earlier wins over a later, longer one that contains it.
     */
    public static VoiceKeyword findKeyword(String text){
        for (VoiceKeyword s : VoiceKeyword.values()){
            if(text.contains(s.getText())){
                return s;
            }
        }
        return null;
    }

    /**
     * Null, empty or unparsable text gives -1. Otherwise the text first goes through
     * ChineseNumberUtil.chineseToNumber and is then parsed.
     */
    public static int parseNumber(String text){
        int result = -1;
        if(text == null || text.isEmpty())
            return result;
        text = ChineseNumberUtil.chineseToNumber(text);
        result = NumberParser.toIntOrDefault(text, -1);
        return result;
    }

    private VoiceKeyword findListKeyword(String text){
        // List words are tried in the order LIST_NO, LIST_FRONT, LIST_ALL, and the result is null
        // when none of them occurs.
        if(text.contains(VoiceKeyword.LIST_NO.getText())){
            return VoiceKeyword.LIST_NO;
        }
        if(text.contains(VoiceKeyword.LIST_FRONT.getText())){
            return VoiceKeyword.LIST_FRONT;
        }
        if(text.contains(VoiceKeyword.LIST_ALL.getText())){
            return VoiceKeyword.LIST_ALL;
        }
        return null;
    }

    public void setResultListener(VoiceResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Implemented by the owner to receive attendance prompts that arrive after dispatch has
     * returned.
     */
    public interface VoiceResultListener {
        void asynDealVoiceResult(VoiceResult result);
    }
}
