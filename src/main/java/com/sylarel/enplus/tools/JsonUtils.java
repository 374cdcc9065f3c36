/*
 * Gson-based JSON conversion, URL encoding helpers and an asset reader. fromJson uses the shared
 * static Gson. toJson and toUrlEncodedJson each build a Gson with HTML escaping turned off.
 * parseToMap builds one with MapDeserializer registered for Map<String, Object>, and parseToList
 * parses an array one element at a time.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.sylarel.enplus.frame.json.MapDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> json解析工具类</p>
 * <p>
 */
public class JsonUtils {

    private static final String LOG_TAG = JsonUtils.class.getSimpleName();

    /**
     * Created once by the static block below and used only by fromJson.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }




    /**
     * 校验Json字符串
     *
     * @param gsonable
     * @return
     */
    public static boolean isValidJson(String gsonable) {
        boolean isJsonData;
        try {
            // True only for JSON objects: "{}" passes, while "[1]" and "5" give false. Malformed
            // text such as "{a" throws a JsonParseException, which is caught and gives false.
            JsonElement jsonElement = new JsonParser().parse(gsonable);
            isJsonData = jsonElement.isJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            isJsonData = false;
        }
        return isJsonData;
    }

    /**
     * 转化为Json
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        String gsonStr = "";
        if (object != null)
            gsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(object);
        return gsonStr;
    }

    /**
     * gson 转 json 并且url编码
     *
     * @param object
     * @return
     */
    public static String toUrlEncodedJson(Object object) {
        // Null gives "". Example: {"k":"a b"} becomes %7B%22k%22%3A%22a+b%22%7D. Note that a space
        // becomes "+" rather than %20.
        String gsonStr = "";
        if (object != null) {
            gsonStr = new GsonBuilder().disableHtmlEscaping().create().toJson(object);
            try {
                gsonStr = URLEncoder.encode(gsonStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return gsonStr;
    }


    /**
     * urlencode
     */

    public static String urlEncode(String string) {
        String encodeStr = "";
        try {
            // A null string makes URLEncoder.encode throw NullPointerException, which is not
            // caught. The result is logged at error level on every call.
            encodeStr = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e(LOG_TAG, "getURLEncoder: " + encodeStr);
        return encodeStr;
    }



    /**
     * urldecode
     */

    public static String urlDecode(String string) {
        String encodeStr = "";
        try {
            // "+" decodes to a space, matching urlEncode. A malformed % sequence makes URLDecoder
            // throw IllegalArgumentException, which is not caught.
            encodeStr = URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e(LOG_TAG, "getURLEncoder: " + encodeStr);
        return encodeStr;
    }


    /**
     * 转化为实体类
     *
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        // Gson returns null for null or empty JSON, so callers must check for null.
        if (gson != null)
            t = gson.fromJson(json, cls);
        return t;
    }

    /**
     * 转化为map
     * @param jsonObjStr
     * @return
     */
    public static Map<String, Object> parseToMap(String jsonObjStr) {
        // A new Gson is built on each call so that the registered adapter does not affect the
        // shared instance. The shape of nested values depends on MapDeserializer.
        Gson gson = new GsonBuilder().registerTypeAdapter(
                new TypeToken<Map<String, Object>>() {
                }.getType(), new MapDeserializer()).create();
        Map<String, Object> jsonObjMap = null;
        if (gson != null)
            jsonObjMap = gson.fromJson(jsonObjStr,
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        return jsonObjMap;
    }


    /**
     * 转化为list
     *
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> List<T> parseToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> mList = new ArrayList<>();
        // Each element is converted separately with cls, since a List<T> type can't be passed
        // because of erasure. A top-level value that is not an array throws IllegalStateException
        // from getAsJsonArray.
        for (final JsonElement elem : new JsonParser().parse(json).getAsJsonArray()) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;
    }

    public static String readAssetAsString(Context context, String file) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            // readLine strips line breaks and the lines are joined with nothing between them, so
            // "a\nb" becomes "ab". Decoding uses the platform default charset. If the asset is
            // missing, the IOException is printed and the text read so far, possibly "", is
            // returned.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(file)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = sb.toString();
        return result;
    }

}
