/*
 * Pairs a bill operation (BillOperaAction.OperaAction) with an optional display alias. The
 * single-argument constructor sets the alias to "", and getAlias turns a null alias into "". So
 * readers always get a string even when a null is passed to the two-argument constructor or the
 * setter.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.ui.bill.pub.BillOperaAction;

/**
 * 操作Bean
 */

public class OperationBean {

    /**
     * 操作实体
     */
    private BillOperaAction.OperaAction operaAction;
    /**
     * 操作别名
     */
    private String alias;

    /**
     * With no alias given, the alias starts as "", so getAlias returns "" here.
     */
    public OperationBean(BillOperaAction.OperaAction operaAction){
        this.operaAction = operaAction;
        this.alias = "";
    }

    public OperationBean(BillOperaAction.OperaAction operaAction,String alias){
        this.operaAction = operaAction;
        this.alias = alias;
    }

    public BillOperaAction.OperaAction getOperaAction() {
        return operaAction;
    }

    public void setOperaAction(BillOperaAction.OperaAction operaAction) {
        this.operaAction = operaAction;
    }

    public String getAlias() {
        // Covers a null set through the setter or the two-argument constructor.
        return alias==null?"":alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
