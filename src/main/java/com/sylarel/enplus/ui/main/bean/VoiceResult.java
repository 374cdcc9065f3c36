/*
 * Carries one voice-understanding result: the matched VoiceMenu and TtsMenu, three flags, and a
 * free-form params map. The map is filled through setMapObject or putMapObjectAll and read back by
 * key with a default. getContent and playContent derive the text to show and the text to speak,
 * choosing between a fixed message, the TtsMenu text and the entries under VoiceKeys.CONTENT and
 * VoiceKeys.PLAY_CONTENT.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.voice.TtsMenu;
import com.sylarel.enplus.ui.main.voice.VoiceKeys;
import com.sylarel.enplus.ui.main.voice.VoiceKeyword;
import com.sylarel.enplus.ui.main.voice.VoiceMenu;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 语音理解结果
 */

public class VoiceResult {

    private VoiceMenu voiceMenu;
    private TtsMenu ttsMenu;

    private Map<String,Object> params;  //自定义参数，随意扩展字段
    private boolean isPlayVoice;
    private boolean isRobot;
    private boolean isError;

    public VoiceResult() {

    }

    /**
     * Menus are shared by reference, while params gets its own HashMap copy, so puts on one
     * result's map do not reach the other; a null source map leaves params null.
     */
    public VoiceResult(VoiceResult voiceResult){
        voiceMenu = voiceResult.getVoiceMenu();
        ttsMenu = voiceResult.getTtsMenu();
        if(voiceResult.getParams() != null){
            params = new HashMap<>();
            params.putAll(voiceResult.getParams());
        }
    }

    public VoiceMenu getVoiceMenu() {
        return voiceMenu;
    }

    public void setVoiceMenu(VoiceMenu voiceMenu) {
        this.voiceMenu = voiceMenu;
    }

    public TtsMenu getTtsMenu() {
        return ttsMenu;
    }

    public void setTtsMenu(TtsMenu ttsMenu) {
        this.ttsMenu = ttsMenu;
    }

    public boolean isPlayVoice() {
        return isPlayVoice;
    }

    public void setPlayVoice(boolean playVoice) {
        isPlayVoice = playVoice;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * The map is created on first use as a LinkedHashMap, so keys keep insertion order; a map
     * handed in through setParams is written into directly.
     */
    public void setMapObject(String key,Object mapObject){
        if(params == null){
            params = new LinkedHashMap<>();
        }
        params.put(key,mapObject);
    }

    /**
     * d is returned when params is null or lacks the key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getMapObject(String key,T d){
        // Testing containsKey rather than null means a key stored with a null value returns null,
        // not d; the cast is unchecked, so a wrong T fails only where the caller uses the value.
        if(params != null && params.containsKey(key)){
            return (T) params.get(key);
        }
        return d;
    }

    public void putMapObjectAll(Map<String,Object> map){
        if(params == null){
            params = new LinkedHashMap<>();
        }
        params.putAll(map);
    }

    public boolean isHasParams(){
        return params != null && !params.isEmpty();
    }

    public VoiceKeyword getVoiceKeyword(){
        // NOKNOW comes back when params is null or the keyword key is absent.
        return (VoiceKeyword) getMapObject(VoiceKeys.KEYWORD, VoiceKeyword.NOKNOW);
    }

    public String getContent(){
        // An error result always gets the fixed message; otherwise a robot result shows the
        // TtsMenu text and any other result shows the CONTENT param, defaulting to "".
        return isError ? "无法理解您的话" : (isRobot() ? ttsMenu.getText() : StringUtils2.safeString(getMapObject(VoiceKeys.CONTENT,"")));
    }

    public String playContent(){
        String play = "";
        // PLAY_CONTENT is read only when params has entries; if it yields an empty string and a
        // TtsMenu is set, the TtsMenu text is spoken instead.
        if(params != null && !params.isEmpty()){
            play = StringUtils2.safeString(getMapObject(VoiceKeys.PLAY_CONTENT,""));
        }

        if(play == null || (play.isEmpty() && ttsMenu != null)){
            play = ttsMenu.getText();
        }
        return play;
    }
}
