/*
 * Turns a JSON object into nested Java maps, lists and scalars while keeping whole numbers as
 * Integer or Long instead of Double. read recurses through the tree: objects become LinkedTreeMap
 * in insertion order, arrays become ArrayList, JSON null becomes null, and booleans and strings
 * map directly. deserialize expects an object at the top; any other root fails the cast to Map.
 */
package com.sylarel.enplus.frame.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 对象转 Map：整数保持为 Integer/Long（Gson 默认全部转成 Double），对象为 LinkedTreeMap，数组为 ArrayList
 */
public class MapDeserializer implements JsonDeserializer<Map<String, Object>> {

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return (Map<String, Object>) read(json);
    }

    private Object read(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedTreeMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) json).entrySet()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : (JsonArray) json) {
                list.add(read(element));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            // Reads as scale() <= 0 || (stripped scale <= 0 && no '.'). "10" and "1.5E3" count as
            // whole numbers, and so does "10E-1", since it has no dot and equals 1. "1.0" stays a
            // Double because of its dot.
            if (number.scale() <= 0 || number.stripTrailingZeros().scale() <= 0 && !primitive.getAsString().contains(".")) {
                long value;
                try {
                    value = number.longValueExact();
                } catch (ArithmeticException e) {
                    // A whole number beyond long range, such as 1e30, falls back to Double.
                    return number.doubleValue();
                }
                // Narrowed to Integer when it fits: 10 gives Integer, 3000000000 gives Long.
                return value == (int) value ? (Object) (int) value : (Object) value;
            }
            return number.doubleValue();
        }
        return primitive.getAsString();
    }
}
