/*
 * Fixed header labels and key names for four table layouts. Each headers array has the same length
 * as its keys array: contract 8, process 9, bill 11, budget 5. Index i of one therefore lines up
 * with index i of the other, so both arrays must be edited together.
 */
package com.sylarel.enplus.ui.report_form.been;

public class TableValues {
    public final static String[] contractHeaders = {"序号","合同类型","签约数量","签约金额","未审批数量","未审批金额","总数量","总金额"};
    public final static String[] processHeaders = {"序号","单据名称","未提交","待处理","审批中","已审批","已结束","已终止","小计"};
    public final static String[] billHeaders = {"序号","单据编号","还款方式","科目","预算归属部门","合计金额","备注","申请人公司","申请人部门","申请人","单据状态"};
    public final static String[] budgetHeaders = {"预算维度","预算","占用","实际","执行率"};
    public final static String[] contractKeys = {"id","name","hasNum","hasAmount","noHasNum","noHasAmount","totalNum","totalAmount"};
    public final static String[] processKeys = {"id","name","未提交","待处理","审批中","已审批","已结束","已终止","小计"};
    public final static String[] billKeys = {"id","barCode","repayMethod","subject","budgetDeptName","totalAmount","summary","requserOrgName","requserDeptName","requserName","billStatus"};
    public final static String[] budgetKeys = {"m0","m1","m2","m3","m4"};
}
