/*
 * Turns a list of rule tokens into an arithmetic expression string and evaluates it with the Rhino
 * script engine, returning the result as text. Every public overload leads to the private
 * evalResult(ruleList, valueMap, isFunnel). Field tokens (type 2) are replaced by the field's
 * numeric value from the map, and all other tokens are appended as they are. The shared instance
 * needs init() first; until then the engine is null and every evaluation returns "".
 */
package com.sylarel.enplus.ui.model.tools;

import com.sylarel.enplus.ui.model.bean.CalculateRuleBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * Description: 计算工具类,无分层 无拆分
 */
public class CalculateTools {

    private ScriptEngine scriptEngine;


    /**
     * With an empty value map, every field token becomes 0.
     */
    public String evalResult(List<CalculateRuleBean> ruleList){
        return evalResult(ruleList,new HashMap(0));
    }

    /**
     * Maps are merged in list order, so on a duplicate key the later map wins. Null maps in the
     * list are skipped, and a null list falls back to the empty-map overload.
     */
    public String evalResult(List<CalculateRuleBean> ruleList, List<Map<String,Object>> valueList){
        if(valueList!=null){
            Map<String, Object> dataMap = new HashMap<>();
            for (Map<String, Object> map : valueList) {
                if(map!=null){
                    dataMap.putAll(map);
                }
            }
            return evalResult(ruleList,dataMap);
        }
        return evalResult(ruleList);
    }

    /**
     * 计算获取计算结果
     * @param ruleList
     * @param valueMap
     * @return
     */
    public String evalResult(List<CalculateRuleBean> ruleList, Map<String,Object> valueMap){
        return evalResult(ruleList,valueMap,false);
    }

    /**
     * 计算获取计算结果
     * @param ruleList
     * @param valueMap
     * @return
     */
    public String evalResultByFunnel(List<CalculateRuleBean> ruleList, Map<String,Object> valueMap){
        // The funnel variant looks up values by templateId followed by field, so fields with the
        // same name from different templates don't collide.
        return evalResult(ruleList,valueMap,true);
    }

    /**
     * Example: the tokens field "a", "+", field "b" with a = 3 and b = "" build "(3)+0", and the
     * engine evaluates that. An empty or null rule list gives "".
     */
    private String evalResult(List<CalculateRuleBean> ruleList, Map<String,Object> valueMap,boolean isFunnel){
        if(ruleList == null || ruleList.size() == 0){
            return "";
        }
        StringBuffer calculateString = new StringBuffer();
        for (CalculateRuleBean bean : ruleList) {
            switch (bean.getType()){
                case 2:
                    Object value = null;
                    // With a null map, field tokens add nothing at all to the expression, not even
                    // 0.
                    if(valueMap != null){
                        if(isFunnel){
                            value = valueMap.get(bean.getTemplateId()+bean.getField());
                        }else{
                            value = valueMap.get(bean.getField());
                        }
                        if(value == null || "".equals(value)){
                            calculateString.append(0);
                        }else{
                            // The parentheses keep a negative value from joining the operator
                            // before it: "5-" followed by -2 becomes "5-(-2)".
                            calculateString.append("(").append(toNumberStr(value)).append(")");
                        }
                    }
                    break;
                default:
                    calculateString.append(bean.getValue());
                    break;
            }
        }
        String result = "";
        // If there is no engine or evaluation throws, the result stays "".
        try{
            if(scriptEngine != null){
                Object object = scriptEngine.eval(calculateString.toString());
                if(object != null){
                    result = object.toString();
                }
            }
        }catch (Exception e){
            e.toString();
        }
        return result;
    }

    /**
     * 计算数学表达式，直接输入计算结果
     * @param str
     * @return
     */
    public String evalResult(String  str){

        String result = "";
        try{
            if(scriptEngine != null){
                Object object = scriptEngine.eval(str);
                if(object != null){
                    result = object.toString();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }



    /**
     * The value is normalised through BigDecimal. toPlainString avoids exponent form, so "1E+3"
     * becomes "1000", and text that isn't a number becomes "0".
     */
    private static String toNumberStr(Object value){
        try{
            return new BigDecimal(String.valueOf(value).trim()).toPlainString();
        }catch (NumberFormatException e){
            return "0";
        }
    }

    private CalculateTools(){
    }

    /**
     * getEngineByName returns null when no engine is registered under "rhino", and every
     * evaluation then yields "".
     */
    public void init(){
        scriptEngine = new ScriptEngineManager().getEngineByName("rhino");
    }

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and class initialisation makes that thread-safe.
     */
    private static class InstanceHolder{
        private static CalculateTools instance = new CalculateTools();
    }

    public static CalculateTools getInstance(){
        return InstanceHolder.instance;
    }


}
