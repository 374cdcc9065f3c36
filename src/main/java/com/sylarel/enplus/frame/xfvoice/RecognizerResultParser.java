/*
 * Turns one dictation JSON result into plain text.
 */
package com.sylarel.enplus.frame.xfvoice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果 JSON：{"ws":[{"cw":[{"w":"词"}]}, ...]}，按顺序拼接每段的第一个候选词
 */
public final class RecognizerResultParser {

    private RecognizerResultParser() {
    }

    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            // For {"ws":[{"cw":[{"w":"a"},{"w":"b"}]},{"cw":[{"w":"c"}]}]} the result is "ac";
            // segments without cw are skipped, and a missing w adds nothing.
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON yields an empty string and drops any text gathered before the error.
            return "";
        }
        return text.toString();
    }
}
