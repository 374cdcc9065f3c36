package com.sylarel.enplus.ui.main.voice;

/**
 * 语音结果（VoiceResult）参数表中的键
 */
public class VoiceKeys {

    /** 本轮对话的文字：识别出的文字，各轮对话读它，用户一行显示它 */
    public static final String TEXT = "text";
    /** 识别出的原始文字，同TEXT */
    public static final String SPEECH_TEXT = TEXT;
    /** 显示的内容，同TEXT */
    public static final String CONTENT = TEXT;
    /** 播报的内容 */
    public static final String PLAY_CONTENT = "play_content";
    /** 要打开的模块名称、字段名称 */
    public static final String NAME = "name";
    /** 日期 */
    public static final String DATE = "date";
    /** 城市或行程（"长沙到北京"） */
    public static final String CITY = "city";
    /** 操作关键字（VoiceKeyword） */
    public static final String KEYWORD = "keyword";
    /** 列表操作方式：第几条、前几条、全部（VoiceKeyword.LIST_NO、LIST_FRONT、LIST_ALL） */
    public static final String LIST_KEYWORD = "list_keyword";
    /** 条目序号，从1开始 */
    public static final String INDEX = "index";
    /** 确认提问 */
    public static final String ASK_TEXT = "ask_text";
    /** 操作结果 */
    public static final String RESULT = "result";
}
