/*
 * Sets message text on a TextView. The face-expression methods wrap the text in a SpannableString
 * and leave the [xx] tags as written. The URL variant also turns web addresses into clickable
 * links. Null or empty text shows as an empty string.
 */
package com.sylarel.enplus.ui.chat.ui.pub.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * 消息文字的显示：表情（[xx] 形式的标签）和网址
 */
public class MoonUtil {

    /**
     * 显示文字；表情标签没有对应的表情图片时按原文显示
     *
     * @param align ImageSpan 的对齐方式
     */
    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        // Delegates with a scale of 1, meaning faces are the same size as the text.
        identifyFaceExpression(context, textView, value, align, 1f);
    }

    /**
     * @param scale 表情相对文字的大小
     */
    public static void identifyFaceExpression(Context context, TextView textView, String value, int align, float scale) {
        textView.setText(TextUtils.isEmpty(value) ? "" : new SpannableString(value));
    }

    /**
     * 显示文字并把其中的网址变为可点击的链接
     */
    public static void identifyFaceExpressionAndUrlTags(Context context, TextView textView, MsgDirectionEnum direction, String value, int align) {
        SpannableString text = new SpannableString(TextUtils.isEmpty(value) ? "" : value);
        // Only web URLs get URLSpans; phone numbers and email addresses stay plain text.
        Linkify.addLinks(text, Linkify.WEB_URLS);
        textView.setText(text);
    }
}
