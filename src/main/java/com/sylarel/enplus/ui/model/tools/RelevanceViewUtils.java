/*
 * Builds query conditions for a related document from relation mappings. Each relation is a map
 * whose targetField names a key in the current document's data, and whose sourceField and
 * sourceFieldType describe the field to filter on in the related document. getRelevanceCondition
 * pairs matching data entries with relations, reduces each value to plain text through
 * getMapValue, getValue and getIdStr, and returns the conditions as URL-encoded JSON.
 */
package com.sylarel.enplus.ui.model.tools;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 关联视图业务工具类
 */
public class RelevanceViewUtils {

    /**
     * A null or empty list gives false; otherwise it returns true as soon as one relation has a
     * non-empty sourceField.
     */
    public static  boolean isSourceCondition(List<Map<String,Object>> relations){
        if(relations == null || relations.isEmpty()){
            return false;
        }
        for(Map<String,Object> relation : relations){
            if(!"".equals(StringUtils2.toStr(relation.get("sourceField")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * relations must not be null. Relations with an empty targetField are skipped, and duplicates
     * are kept in list order.
     */
    public static List<String> getTargetList(List<Map<String,Object>> relations){
        List<String> targetList = new ArrayList<>();
        for(Map<String,Object> relation : relations){
            String mTargetField = StringUtils2.toStr(relation.get("targetField"));  //关联单据条件
            if(!"".equals(mTargetField)){
                targetList.add(mTargetField);
            }
        }
        return targetList;
    }

    /**
     * Collects the non-empty sourceField values, not the targetField ones, despite the local
     * variable's name.
     */
    public static List<String> getMapingSourceList(List<Map<String,Object>> relations){
        List<String> targetList = new ArrayList<>();
        for(Map<String,Object> relation : relations){
            String mTargetField = StringUtils2.toStr(relation.get("sourceField"));  //关联单据条件
            if(!"".equals(mTargetField)){
                targetList.add(mTargetField);
            }
        }
        return targetList;
    }

    /**
     * For each data entry, every relation whose targetField equals the entry's key adds one
     * condition holding nameVariable, fieldType and value. Two relations on the same key therefore
     * give two conditions. No match, or empty data, gives "".
     */
    public static String getRelevanceCondition(Map<String,Object> result, List<Map<String,Object>> relations,List<Map<String,Object>> mapings){
        if(result == null || result.isEmpty()){
            return "";
        }
        List<Map<String,Object>> conditionList = new ArrayList<>();
        for (Map.Entry<String,Object> entry : result.entrySet()){
            for(Map<String,Object> relation : relations){
                String mTargetField = StringUtils2.toStr(relation.get("targetField"));  //关联单据条件
                if(!"".equals(mTargetField) && mTargetField.equals(entry.getKey())){
                    Map<String,Object> mCondition = new HashMap<>();
                    mCondition.put("nameVariable",relation.get("sourceField"));  //关联单据条件
                    mCondition.put("fieldType",relation.get("sourceFieldType"));  //字段类型
                    mCondition.put("value",getMapValue(entry.getValue()));  //值
                    conditionList.add(mCondition);
                }
            }

        }
        String relevanceCondition = "";
        if(conditionList.size()>0){
            relevanceCondition = JsonUtils.toUrlEncodedJson(conditionList);
        }
        return relevanceCondition;
    }

    /**
     * For a map value, only the first entry in iteration order is used. An empty map falls through
     * to the text conversion, and null stays null in the condition.
     */
    private static String getMapValue(Object object){
        if(object instanceof HashMap  || object instanceof LinkedTreeMap){
            Map<String,Object> map = (Map<String,Object>) object;
            Set<Map.Entry<String,Object>> set = map.entrySet();
            Iterator<Map.Entry<String,Object>> iterator = set.iterator();
            while (iterator.hasNext()){
                Map.Entry<String,Object> entry = iterator.next();
                return getValue(entry.getValue());
            }
        }
        if(object == null){
            return null;
        }
        return StringUtils2.toStr(object);
    }

    /**
     * Strings are kept as they are, maps give their "id", and lists give their ids joined by
     * commas. Any other type, numbers included, gives "".
     */
    private static String getValue(Object object){
        if(object == null){
            return "";
        }
        if(object instanceof String){
            return String.valueOf(object);
        }
        if(object instanceof LinkedTreeMap || object instanceof HashMap){
            Map<String,Object> accountMap = (Map<String,Object>)object;
            return StringUtils2.toStr(accountMap.get("id"));
        }
        if(object instanceof ArrayList){
            return getIdStr((List<Map<String,String>>) object);
        }
        return "";
    }

    /**
     * Example: ids "1" and "2" give "1,2". A comma is added only after some text has been
     * collected, so ids "" and "7" give "7".
     */
    private static String getIdStr(List<Map<String,String>> deptList){
        if(deptList != null && deptList.size()>0){
            StringBuilder strId = new StringBuilder();
            for (Map<String,String> map:deptList){
                if(!"".equals(strId.toString())){
                    strId.append(",");
                }
                Object obj = map.get("id");
                strId.append(StringUtils2.toStr(obj));
            }
            return strId.toString();
        }else{
            return "";
        }
    }


}
