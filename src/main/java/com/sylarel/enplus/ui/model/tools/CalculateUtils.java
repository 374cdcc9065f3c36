/*
 * Evaluates formula rules made of field references, constants, operators and nested attribute
 * values, using the Rhino script engine. The main path, evalResultAsyn, turns each rule into a
 * one-item Observable that runs on the IO scheduler. concatMap keeps the values in rule order, and
 * the pieces are collected on the Android main thread, joined into one expression and evaluated.
 * The result is delivered through ModelValueCallback instead of a return value. The synchronous
 * evalResult and evalResultByFunnel paths only substitute map values. Like the other singletons,
 * the instance needs init() before any evaluation produces a value.
 */
package com.sylarel.enplus.ui.model.tools;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.listener.ModelValueCallback;
import com.sylarel.enplus.ui.model.bean.CalculateResultBean;
import com.sylarel.enplus.ui.model.bean.CalculateRuleBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 计算公式工具类
 */
public class CalculateUtils {

    private ScriptEngine scriptEngine;


    /**
     * Maps are merged in list order, so a later map overrides an earlier one on a duplicate key. A
     * null list is passed on as an empty map, never null.
     */
    public void evalResult(List<CalculateRuleBean> ruleList, List<Map<String,Object>> valueList, ModelValueCallback callback){
        if(valueList!=null){
            Map<String, Object> dataMap = new HashMap<>();
            for (Map<String, Object> map : valueList) {
                if(map!=null){
                    dataMap.putAll(map);
                }
            }
            evalResult(ruleList,dataMap, callback);
        }else{
            evalResult(ruleList,new HashMap<String,Object>(), callback);
        }

    }

    /**
     * 计算获取计算结果
     * @param ruleList
     * @param valueMap
     * @param callback
     */
    public void evalResult(List<CalculateRuleBean> ruleList, Map<String,Object> valueMap, ModelValueCallback callback){
        evalResultAsyn(ruleList, valueMap, callback);
    }

    /**
     * 计算获取计算结果
     * @param ruleList
     * @param valueMap
     * @return
     */
    public String evalResultByFunnel(List<CalculateRuleBean> ruleList, Map<String,Object> valueMap){
        // Synchronous variant: it doesn't resolve attribute rules and looks values up by
        // templateId followed by field.
        return evalResult(ruleList,valueMap,true);
    }

    /**
     * 一般的计算方式
     * @param ruleList
     * @param valueMap
     * @param isFunnel
     * @return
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
                    if(valueMap != null){
                        if(isFunnel){
                            value = valueMap.get(bean.getTemplateId()+bean.getField());
                        }else{
                            value = valueMap.get(bean.getField());
                        }
                        if(value == null || "".equals(value)){
                            calculateString.append(0);
                        }else{
                            calculateString.append(toNumberStr(value));
                        }
                    }
                    break;
                default:
                    calculateString.append(bean.getValue());
                    break;
            }
        }
        String result = "";
        // If there is no engine or evaluation throws, the method returns "".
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
     * 计算数学表达式，需要先算内部的表达式
     * @param ruleList
     * @param valueMap
     * @param callback
     */
    private void evalResultAsyn(List<CalculateRuleBean> ruleList, Map<String,Object> valueMap, ModelValueCallback callback){
        // An empty rule list is answered at once on the caller's thread, before any scheduling.
        if(ruleList == null || ruleList.size() == 0){
            callback.onValueChanged("");
            return;
        }
        // results is filled only from the main-thread subscriber, and evaluation runs when its
        // size equals total, the number of rules.
        List<String> results = new ArrayList<>();
        int total = ruleList.size();
        Observable.from(ruleList)
                .concatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object o) {
                        CalculateRuleBean ruleBean = (CalculateRuleBean) o;
                        return toObservable(ruleBean);
                    }

                    public Observable<?> toObservable(CalculateRuleBean ruleBean){
                        // A failure in one rule becomes a calculated "0" instead of ending the
                        // whole sequence.
                        Observable<Object> observable = ((Observable<Object>) createCalculateObservable(ruleBean, valueMap))
                                .onErrorReturn(new Func1<Throwable, Object>() {
                                    @Override
                                    public Object call(Throwable e) {
                                        CalculateResultBean errorBean = new CalculateResultBean();
                                        errorBean.setCalculate(true);
                                        errorBean.setValue("0");
                                        return errorBean;
                                    }
                                });
                        return observable;

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error, "0" stands in for the missing piece, and evaluation
                        // still happens if that completes the count.
                        results.add("0");
                        if(total== results.size()){
                            evalResult(results,callback);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // A calculated piece joins the expression. A non-calculated piece (type 6)
                        // goes straight to the callback and is not added to results, so
                        // results.size() can reach total only when no rule has type 6.
                        if(o instanceof CalculateResultBean){
                            CalculateResultBean resultBean = (CalculateResultBean)o;
                            if(resultBean.isCalculate()){
                                results.add(StringUtils2.toStr(resultBean.getValue()));
                                if(total== results.size()){
                                    evalResult(results,callback);
                                }
                            }else{
                                callback.onValueChanged(StringUtils2.toStr(resultBean.getValue()));
                            }
                        }

                    }
                });
    }

    /**
     * Each Observable emits one CalculateResultBean for its rule and then completes. For type 2
     * this happens only when valueMap is non-null.
     */
    private Observable<?> createCalculateObservable(CalculateRuleBean rule, Map<String,Object> valueMap){
        return Observable.create(new Observable.OnSubscribe(){
            @Override
            public void call(Object o) {
                emit((Subscriber<? super CalculateResultBean>) o);
            }

            public void emit(Subscriber<? super CalculateResultBean> subscriber){
                CalculateResultBean bean = new CalculateResultBean();
                switch (rule.getType()){
                    case 2:
                        if(valueMap != null){
                            bean.setCalculate(true);
                            // Looks fields up by field name only, not by template-prefixed key.
                            Object value = valueMap.get(rule.getField());
                            if(value == null || "".equals(value)){
                                bean.setValue("0");
                            }else{
                                bean.setValue(toNumberStr(value));
                            }
                            subscriber.onNext(bean);
                            subscriber.onCompleted();
                        }
                        break;
                    // Types 4 and 5 get their value from the rule's attrParams, which may answer
                    // later through its callback. The value is normalised to a number string, and
                    // null becomes "0".
                    case 4:
                    case 5:
                        bean.setCalculate(true);
                        rule.getAttrParams().getValue(valueMap, new ModelValueCallback() {
                            @Override
                            public void onValueChanged(String value) {
                                if(value != null){
                                    bean.setValue(toNumberStr(value));
                                }else{
                                    bean.setValue("0");
                                }
                                subscriber.onNext(bean);
                                subscriber.onCompleted();
                            }
                        });

                        break;
                    // Type 6 passes its text through without number normalisation and is marked
                    // not calculated, so it is reported directly instead of entering the
                    // expression.
                    case 6:
                        bean.setCalculate(false);
                        rule.getAttrParams().getValue(valueMap, new ModelValueCallback() {
                            @Override
                            public void onValueChanged(String value) {
                                if(value != null){
                                    bean.setValue(value);
                                }else{
                                    bean.setValue(null);
                                }
                                subscriber.onNext(bean);
                                subscriber.onCompleted();
                            }
                        });
                        break;
                    // Operators, brackets and constants use the rule's literal value.
                    default:
                        bean.setCalculate(true);
                        bean.setValue(rule.getValue());
                        subscriber.onNext(bean);
                        subscriber.onCompleted();
                        break;
                }
            }
        }).subscribeOn(Schedulers.io());

    }


    /**
     * Joins the collected pieces with no separator and evaluates the result. A missing engine, a
     * null result or an evaluation error all leave the value as "", and the callback is still
     * called once.
     */
    private void evalResult(List<String> results, ModelValueCallback callback) {
        StringBuffer calculateString = new StringBuffer();
        for (String result : results) {
            calculateString.append(result);
        }
        String value = "";
        try{
            if(scriptEngine == null){
                value = "";
            }else{
                Object object = scriptEngine.eval(calculateString.toString());
                value = object.toString();
            }
        }catch (Exception e){
            e.toString();
        }
        callback.onValueChanged(value);
    }


    /**
     * 计算数学表达式，直接输入计算结果
     * @param str
     * @return
     */
    public String evalResult(String str){

        String result = "";
        try{
            if(scriptEngine != null){
                Object object = scriptEngine.eval(str);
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
     * Parses through BigDecimal so "1E+3" becomes "1000"; anything that isn't a number becomes
     * "0".
     */
    private static String toNumberStr(Object value){
        try{
            return new BigDecimal(String.valueOf(value).trim()).toPlainString();
        }catch (NumberFormatException e){
            return "0";
        }
    }

    private CalculateUtils(){
    }

    /**
     * Leaves scriptEngine null when no engine named "rhino" is available, and evaluations then
     * produce "".
     */
    public void init(){
        scriptEngine = new ScriptEngineManager().getEngineByName("rhino");
    }

    /**
     * The holder idiom creates the singleton on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder{
        private static CalculateUtils instance = new CalculateUtils();
    }

    public static CalculateUtils getInstance(){
        return InstanceHolder.instance;
    }


}
