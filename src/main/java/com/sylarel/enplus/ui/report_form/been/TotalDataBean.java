package com.sylarel.enplus.ui.report_form.been;

import java.util.List;

/**
 * One data row: a key plus a list of items that each carry an id and a value. getItemValueById
 * returns the value of the first item whose id matches. It gives "" for a null id, null values or
 * no match, without the row-key matching that TotalData.getValueForId adds on top.
 */
public class TotalDataBean {
    private String key;
    private List<TotalDataItemBean> values;


    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<TotalDataItemBean> getValues() {
        return values;
    }

    public void setValues(List<TotalDataItemBean> values) {
        this.values = values;
    }

    public boolean isHasValues(){
        return values != null && values.size() > 0;
    }

    /**
     * 根据xData id 获取内容
     * @param id
     * @return
     */
    public String getItemValueById(String id){
        if (id != null && values != null){
            for (TotalDataItemBean item : values
                    ) {
                if (id.equals(item.getId())){
                    return item.getValue();
                }
            }
        }
        return "";
    }

}
