/*
 * Supplies table data for fixed reports. getTableHeaderList turns the parallel key and header
 * arrays from TableValues into TableHeadBean columns, and getTableContntData builds a fixed list
 * of sample rows. The class keeps no state, so each call returns fresh lists.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableDataHolder {


    /**
     * 获取固定报表的表头
     * @param type 报表类型
     * @return 表头列表
     */
    public List<TableHeadBean> getTableHeaderList(ReportType type){
        List<TableHeadBean> list = new ArrayList<>();
        String[] keys = null;
        String[] headers = null;
        // Only the four fixed types assign the arrays; any other type leaves headers null, so
        // callers must pass FIX_CONTRACT, FIX_PROCESS, FIX_BILL_DETAIL or FIX_BUDGET. A null type
        // throws when the switch runs.
        switch (type){
            case FIX_CONTRACT:
                keys = TableValues.contractKeys;
                headers = TableValues.contractHeaders;
                break;
            case FIX_PROCESS:
                keys = TableValues.processKeys;
                headers = TableValues.processHeaders;
                break;
            case FIX_BILL_DETAIL:
                keys = TableValues.billKeys;
                headers = TableValues.billHeaders;
                break;
            case FIX_BUDGET:
                keys = TableValues.budgetKeys;
                headers = TableValues.budgetHeaders;
                break;

            default:

                break;
        }
        // Loops over headers, so keys must be at least as long as headers; key i pairs with header
        // i.
        for(int i=0;i<headers.length;i++){
            TableHeadBean bean = new TableHeadBean();
            bean.setKey(keys[i]);
            bean.setText(headers[i]);
            // In the process report, every column except "id" and "name" gets type "3"; other
            // reports leave the type unset.
            if (type == ReportType.FIX_PROCESS && !"id".equals(keys[i]) && !"name".equals(keys[i])){
                bean.setType("3");
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Returns the same eight rows for every type: m0 holds a text label and m1 to m4 hold numeric
     * strings. A new HashMap is made for each row so the rows do not share one map.
     */
    public List<Map<String,String>> getTableContntData(ReportType type){
        List<Map<String,String>> list = new ArrayList<>();
        Map<String,String> map = new HashMap<>();
        map.put("m0","科目");
        map.put("m1","32");
        map.put("m2","65");
        map.put("m3","12");
        map.put("m4","98");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","中部");
        map.put("m1","32");
        map.put("m2","85");
        map.put("m3","17");
        map.put("m4","28");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","流程");
        map.put("m1","32");
        map.put("m2","82");
        map.put("m3","16");
        map.put("m4","98");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","机构");
        map.put("m1","32");
        map.put("m2","81");
        map.put("m3","44");
        map.put("m4","77");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","科目");
        map.put("m1","32");
        map.put("m2","68");
        map.put("m3","12");
        map.put("m4","81");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","人员");
        map.put("m1","22");
        map.put("m2","65");
        map.put("m3","12");
        map.put("m4","93");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","部门");
        map.put("m1","32");
        map.put("m2","65");
        map.put("m3","74");
        map.put("m4","98");
        list.add(map);
        map = new HashMap<>();
        map.put("m0","项目");
        map.put("m1","32");
        map.put("m2","84");
        map.put("m3","12");
        map.put("m4","58");
        list.add(map);
        return list;
    }


}
