/*
 * Carries one entry's id, an over flag, select and expand toggles, and a list of string maps, with
 * helpers that work out overspend and whether the list has entries.
 */
package com.sylarel.enplus.ui.bill.bean;

import java.util.List;
import java.util.Map;

public class BillOverBean {

    private String id;

    private String isoverflag;

    private boolean select;

    private boolean expend;

    private List<Map<String,String>> valList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsoverflag() {
        // A null flag reads as "", so isOver never compares against null.
        return null == isoverflag?"":isoverflag;
    }

    public void setIsoverflag(String isoverflag) {
        this.isoverflag = isoverflag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public List<Map<String, String>> getValList() {
        return valList;
    }

    public void setValList(List<Map<String, String>> valList) {
        this.valList = valList;
    }

    //是否超支
    public boolean isOver(){
        // Only the exact string "0" counts as not over. A null flag reads as "" and so counts as
        // over, as does any other value.
        return !"0".equals(getIsoverflag());
    }

    public boolean isHasList() {
        if (null != valList &&  valList.size() > 0 ){
            return true;
        }
        return false;
    }
}
